/*
 * Stand-in for com.facebook.soloader.SoLoader, the device's native library loader that Fresco
 * starts with (a plain stand-in: under the host the application has no native library folder for
 * the served loader to scan). Libraries load through the JVM's own loader.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private static boolean initialized;

    public static void init(Context context, int flags) {
        initialized = true;
    }

    public static boolean loadLibrary(String shortName) {
        if (!initialized) {
            throw new IllegalStateException("SoLoader.init() not yet called");
        }
        System.loadLibrary(shortName);
        return true;
    }
}
