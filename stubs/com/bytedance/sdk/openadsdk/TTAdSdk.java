// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not served): init does
// nothing; the ad manager's natives load no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
