package app.util;

import android.util.Log;

/**
 * App log: every line goes to logcat under the prefix set by init followed by the caller's tag.
 * error and warn always print; log and gt are debug output and print only when init enabled it.
 */
public class Logger {

    private static String prefix = "";
    private static boolean debug = true;

    public static void init(String tagPrefix, boolean debugEnabled) {
        prefix = tagPrefix == null ? "" : tagPrefix;
        debug = debugEnabled;
    }

    public static void error(String tag, String msg) {
        Log.e(prefix + tag, "" + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(prefix + tag, "" + msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(prefix + tag, "" + msg);
        }
    }

    public static void gt(String tag, String msg) {
        if (debug) {
            Log.v(prefix + tag, "" + msg);
        }
    }
}
