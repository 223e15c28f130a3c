/*
 * Returns the Google advertising id, caching it in a static field after the first non-empty
 * result. The first lookup asks Play Services. If that yields nothing, the value last saved under
 * google_aid in iHeaderCustomTimelyParams.e is used instead. A fresh id that differs from the
 * saved one is written back.
 */
package com.bytedance.embedapplog.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class d_2 {

    private static volatile String a;

    public static String a(Context context, c.c.b.c.h iHeaderCustomTimelyParams) {
        if (TextUtils.isEmpty(a)) {
            synchronized (d_2.class) {
                // Second check inside the lock: another thread may have filled the cache while
                // this one waited, in which case the Play Services call is skipped.
                if (!TextUtils.isEmpty(a)) return a;
                String result = "";
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        result = info.getId();
                    }
                } catch (Throwable throwable) {
                    // Missing Play Services classes are swallowed silently; any other failure is
                    // printed, and the saved fallback below is used.
                    if (!(throwable instanceof ClassNotFoundException)
                            && !(throwable instanceof NoClassDefFoundError))
                        throwable.printStackTrace();
                }
                // Fall back to the stored id, or store a newly read one
                if (TextUtils.isEmpty(result)) {
                    result = iHeaderCustomTimelyParams.e.getString("google_aid", null);
                } else if (!TextUtils.equals(
                        iHeaderCustomTimelyParams.e.getString("google_aid", null),
                        result)) {
                    if (!(TextUtils.isEmpty(result) || context == null)) {
                        iHeaderCustomTimelyParams.e.edit()
                                .putString("google_aid", result)
                                .apply();
                    }
                }
                // If both the live and the saved value are empty or null, a stays empty, so the
                // next call repeats the whole lookup.
                a = result;
            }
        }
        return a;
    }
}
