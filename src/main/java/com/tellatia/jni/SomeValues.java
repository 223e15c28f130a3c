/*
 * Each static getter reads one SDK setting as a string resource through the application instance
 * returned by App.getInstance(). getVersion is the exception: it reads the installed package info
 * instead of a resource.
 */
package com.tellatia.jni;

import android.content.pm.PackageManager;

import com.tellatia.App;
import com.tellatia.R;

/**
 * The SDK keys and ids the app starts its SDKs with. They are settings: string resources
 * (res/values/utilA.xml) that ship empty. getVersion is the app's own version name.
 */
public class SomeValues {

    private static String value(int resId) {
        // Every SDK getter funnels through this one lookup, so adding a setting needs only a new
        // resource and a getter that passes its id.
        return App.getInstance().getString(resId);
    }

    public static String getAdSdkParam0() {
        return value(R.string.sdk_ad_sdk_param0);
    }

    public static String getAdSdkParam1() {
        return value(R.string.sdk_ad_sdk_param1);
    }

    public static String getAdSdkParam2() {
        return value(R.string.sdk_ad_sdk_param2);
    }

    public static String getAlvivanAppKey() {
        return value(R.string.sdk_alvivan_app_key);
    }

    public static String getAlvivanAppSecret() {
        return value(R.string.sdk_alvivan_app_secret);
    }

    public static String getAmapiKeey() {
        return value(R.string.sdk_amap_api_key);
    }

    public static String getBuglyAppId() {
        return value(R.string.sdk_bugly_app_id);
    }

    public static String getQqAppId() {
        return value(R.string.sdk_qq_app_id);
    }

    public static String getUmengAppId() {
        return value(R.string.sdk_umeng_app_id);
    }

    public static String getWeixinAppId() {
        return value(R.string.sdk_weixin_app_id);
    }

    public static String getVersion() {
        App app = App.getInstance();
        try {
            // Passing flags 0 asks the package manager for no extra sections, because only
            // versionName is read.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" rather than null when the package cannot be found.
            // AppUtils.getVersionName returns null in the same case, so callers of the two differ.
            return "";
        }
    }
}
