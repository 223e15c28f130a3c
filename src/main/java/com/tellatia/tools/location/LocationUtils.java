package com.tellatia.tools.location;

import com.amap.api.location.AMapLocation;

public class LocationUtils {

    /**
     * A location fix as the app keeps it; x is the latitude and y the longitude, as the app sends a
     * spot to the server (ServiceManager's x and y, the nearby posts' path) and a post keeps it.
     */
    public static class LocationInfo {
        public double latitude;
        public double longitude;
        public double x;
        public double y;
        public String city;
        public String address;
        /** Administrative code of the district, as used by AreaManager. */
        public String locationCode;

        @Override
        public String toString() {
            return "LocationInfo{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city
                    + ", address=" + address + ", locationCode=" + locationCode + "}";
        }
    }

    public static LocationInfo toLocationInfo(AMapLocation location) {
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.x = info.latitude;
        info.y = info.longitude;
        info.city = location.getCity();
        info.address = location.getAddress();
        info.locationCode = location.getAdCode();
        return info;
    }
}
