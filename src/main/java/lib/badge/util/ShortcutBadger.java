// The app's badge wrapper over the served ShortcutBadger (me.leolin.shortcutbadger).
package lib.badge.util;

import android.content.Context;

public class ShortcutBadger {
    public static boolean applyCount(Context context, int badgeCount) {
        return me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgeCount);
    }
}
