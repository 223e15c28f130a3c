package com.norratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.medium.ChargeOrder;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserArmy;
import com.tellatia.entity.user.UserPlatform;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.medium.ChargeClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tellatia.JobsTestBase.call;

/** The REST facade against the stand-in server: what is sent comes back to the callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestLayerTest {

    private TokenFeed login;

    @BeforeClass
    public static void startServer() throws Exception {
        com.tellatia.JobsTestBase.startServer();
    }

    @Before
    public void deviceLogin() throws Exception {
        Device device = new Device();
        device.setDeviceUuid(UUID.randomUUID().toString());
        login = (TokenFeed) call(cb -> AuthManager.getInstance().guestLogin(device, cb));
        assertNotNull(login);
    }

    @Test
    public void deviceLoginGivesTokenThatLaterCallsSend() throws Exception {
        assertEquals(0, login.getLiveToken().getState());
        User user = (User) call(cb -> UserProfileManager.getInstance().fetchUser(cb));
        assertEquals((long) login.getLiveToken().getUid(), user.getId());
    }

    @Test
    public void postedItemComesBackFromListCursorAndGet() throws Exception {
        long me = login.getLiveToken().getUid();
        UserPlatform platform = new UserPlatform();
        platform.setPlatformId(7);
        platform.setPlatformUserId("fan-" + me);
        UserPlatform saved = (UserPlatform) call(cb -> ServiceCaller.getInstance().saveUserPlatform2(cb, platform));
        assertEquals(me, saved.getUid());
        assertTrue(saved.getCreateTime() > 0);

        List<UserPlatform> list = (List<UserPlatform>) call(cb -> ServiceCaller.getInstance().listUserPlatform2(cb));
        assertTrue(list.stream().anyMatch(p -> ("fan-" + me).equals(p.getPlatformUserId())));
        UserPlatform got = (UserPlatform) call(cb -> ServiceCaller.getInstance().getUserPlatform2(cb, 7));
        assertEquals(7, got.getPlatformId());
        assertNull(call(cb -> ServiceCaller.getInstance().getUserPlatform2(cb, 8)));

        for (String nick : new String[]{"a", "b", "c"}) {
            call(cb -> ServiceCaller.getInstance().saveUserArmy2(cb, 2, me, nick, "img"));
        }
        assertEquals(me, ((UserArmy) call(cb -> ServiceCaller.getInstance().getUserArmy2(cb))).getUid());
        CursorPage<DataFeed<UserArmy, User>> page = (CursorPage<DataFeed<UserArmy, User>>)
                call(cb -> UserLoader.getInstance().loadUserArmies(cb, me, 2, 2, null));
        assertEquals(2, page.getSize());
        assertEquals("c", page.getContent().get(0).getK().getPlatformUserId());
        assertEquals(me, page.getContent().get(0).getV().getId());
        CursorPage<DataFeed<UserArmy, User>> rest = (CursorPage<DataFeed<UserArmy, User>>)
                call(cb -> UserLoader.getInstance().loadUserArmies(cb, me, 2, 2, page.getNextPageable()));
        assertEquals("a", rest.getContent().get(0).getK().getPlatformUserId());
        assertNull(rest.getNextPageable());
    }

    @Test
    public void smsLoginAcceptsOnlyTheIssuedCode() throws Exception {
        String phone = "139" + (System.nanoTime() % 100000000L);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertEquals(Boolean.TRUE, call(cb -> ServiceCaller.getInstance().requestCheckCode(cb, phone)));
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(phone + ": (\\d+)").matcher(log.toString());
        assertTrue(code.find());
        String wrong = code.group(1).equals("000000") ? "000001" : "000000";

        assertNull(call(cb -> AuthManager.getInstance().phoneLogin2(phone, wrong, cb)));
        TokenFeed feed = (TokenFeed) call(cb -> AuthManager.getInstance().phoneLogin2(phone, code.group(1), cb));
        assertEquals(1, feed.getLiveToken().getState());
        assertEquals(login.getLiveToken().getUid(), feed.getLiveToken().getUid());
    }

    @Test
    public void chargeOrderStaysUnpaid() throws Exception {
        Ware ware = new Ware();
        ware.setMedium(60);
        ware.setCostMedium(600);
        String pay = (String) call(cb -> ServiceCaller.getInstance().createWxOrder(cb, ware));
        String orderId = new JSONObject(pay).getString("out_trade_no");

        ChargeClient charges = ServiceManager.getService(ChargeClient.class);
        assertTrue(charges.cursor(1, 50, null).execute().body().getContent().stream().noneMatch(o -> orderId.equals(o.getId())));
        ChargeOrder order = charges.cursor(0, 50, null).execute().body().getContent().stream()
                .filter(o -> orderId.equals(o.getId())).findFirst().get();
        assertEquals(0, order.getState());
        assertNull(order.getTimePaid());
        long me = login.getLiveToken().getUid();
        assertTrue(((List<?>) call(cb -> MediumApi.getInstance().listUserMedium2(cb, me))).isEmpty());
    }
}
