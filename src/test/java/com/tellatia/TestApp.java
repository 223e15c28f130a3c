package com.tellatia;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app as Robolectric hosts it: Robolectric creates "Test" + the manifest's Application when
 * that class exists. Each test is a new process of the app, but the classes (and their statics)
 * stay loaded from test to test, so what the last test's process left in them is cleared first, as
 * in a new process: the Picasso singleton that App.onCreate sets, LoginActivity's "active", the
 * location client (made on the last process's context, it would listen to that device) and the
 * default uncaught-exception handler (App chains to the one it finds).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        LoginActivity.active = false;
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field client = com.tellatia.tools.location.LocationManager.class.getDeclaredField("client");
            client.setAccessible(true);
            client.set(com.tellatia.tools.location.LocationManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
