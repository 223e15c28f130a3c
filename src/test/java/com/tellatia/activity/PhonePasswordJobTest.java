package com.tellatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tellatia.LoginActivity;
import com.tellatia.R;
import com.tellatia.entity.TokenFeed;
import com.tellatia.server.LocalServer;
import com.zennora.live.service.base.ServiceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Core A4's "change password": LoginActivity's password mode → ActivityPhonePassword against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhonePasswordJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        String url = LocalServer.start();
        if (!url.equals(ServiceManager.instance().getBaseUrl())) {
            ServiceManager.instance().resetBaseUrl(url);
        }
    }

    @Test
    public void passwordSetWithTheIssuedCodeLogsInAndAWrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        click(login.findViewById(R.id.txt_switch));
        click(login.findViewById(R.id.btn_change_password));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ActivityPhonePassword.class.getName(), request.intent.getComponent().getClassName());
        ActivityPhonePassword page = Robolectric.buildActivity(ActivityPhonePassword.class, request.intent).setup().get();

        String phone = "137" + (System.nanoTime() % 100000000L);
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Matcher code = Pattern.compile(phone + ": (\\d+)").matcher("");
        try {
            click(page.findViewById(R.id.btn_ask_code));
            waitFor(() -> code.reset(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        ((EditText) page.findViewById(R.id.edt_password1)).setText("pw123456");
        ((EditText) page.findViewById(R.id.edtPassword2)).setText("pw123456");

        ((EditText) page.findViewById(R.id.edt_code)).setText(code.group(1).equals("000000") ? "000001" : "000000");
        click(page.findViewById(R.id.btn_commit));
        waitFor(() -> "修改密码失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.edt_code)).setText(code.group(1));
        click(page.findViewById(R.id.btn_commit));
        waitFor(page::isFinishing);
        Intent result = shadowOf(page).getResultIntent();
        TokenFeed feed = (TokenFeed) result.getSerializableExtra(TokenFeed.class.getName());
        assertNotNull(feed.getToken());

        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        assertTrue(login.isFinishing());
        assertEquals(feed.getToken(), ((TokenFeed) shadowOf(login).getResultIntent().getSerializableExtra(TokenFeed.class.getName())).getToken());
    }

    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
