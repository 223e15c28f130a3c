/*
 * Builds one Device from the secure ANDROID_ID, several Build fields, the display size in pixels,
 * and the app's label, version name and version code. Most numbers are turned into strings by
 * concatenating them with "", but the version code stays an int.
 */
package com.tellatia.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tellatia.entity.user.Device;

/**
 * Describes this device and the installed app for the device login and binding requests.
 */
public class DeviceInfo {

    public static Device collect(Context context) {
        Device device = new Device();
        device.setDeviceUuid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setDeviceModel(Build.MODEL);
        device.setDeviceName(Build.DEVICE);
        device.setDeviceSysVersion(Build.VERSION.RELEASE);
        // Both this field and deviceSdk carry the same SDK_INT API level, for example "33".
        device.setDeviceSysVersionCode("" + Build.VERSION.SDK_INT);
        device.setDeviceSdk("" + Build.VERSION.SDK_INT);
        device.setDeviceManufacturer(Build.MANUFACTURER);
        device.setDeviceProduct(Build.PRODUCT);
        device.setDeviceBrand(Build.BRAND);
        device.setDeviceBoard(Build.BOARD);

        // Width and height are the current display metrics in pixels, so they can swap when the
        // screen is rotated.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        device.setDeviceWidth("" + metrics.widthPixels);
        device.setDeviceHeight("" + metrics.heightPixels);

        device.setAppName("" + context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // When AppUtils cannot read the package info, the version name is null here and the code
        // on the next line is -1.
        device.setAppVersion(AppUtils.getVersionName(context));
        device.setAppCode(AppUtils.getVersionCode(context));
        return device;
    }
}
