package com.tellatia.tools.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * The app's one AMap location client: start() reports fixes to a listener until stop().
 */
public class LocationManager {

    private static final LocationManager INSTANCE = new LocationManager();

    private AMapLocationClient client;
    private AMapLocationListener listener;

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, AMapLocationListener listener) {
        if (client == null) {
            client = new AMapLocationClient(context.getApplicationContext());
        }
        if (this.listener != null) {
            client.unRegisterLocationListener(this.listener);
        }
        this.listener = listener;
        client.setLocationListener(listener);
        client.startLocation();
    }

    public synchronized void stop() {
        if (client == null) {
            return;
        }
        client.stopLocation();
        if (listener != null) {
            client.unRegisterLocationListener(listener);
            listener = null;
        }
    }
}
