/*
 * Starts the server once for the class, and before each test logs a new random device in as a
 * guest through AuthManager, keeping the TokenFeed. The test then fetches the user through
 * UserProfileManager and checks that it is the token's user, which shows that the later call
 * carries the login token.
 */
package com.norratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.UUID;

import static com.tellatia.JobsTestBase.call;

/** The REST facade against the stand-in server: the device login's token is sent with later calls. */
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
        // A fresh random id for each test makes every login a new guest, so tests do not share a
        // user.
        device.setDeviceUuid(UUID.randomUUID().toString());
        login = (TokenFeed) call(cb -> AuthManager.getInstance().guestLogin(device, cb));
        assertNotNull(login);
    }

    @Test
    public void deviceLoginGivesTokenThatLaterCallsSend() throws Exception {
        assertEquals(0, login.getLiveToken().getState());
        User user = (User) call(cb -> UserProfileManager.getInstance().fetchUser(cb));
        // The fetched user's id must equal the uid inside the login's token.
        assertEquals((long) login.getLiveToken().getUid(), user.getId());
    }
}
