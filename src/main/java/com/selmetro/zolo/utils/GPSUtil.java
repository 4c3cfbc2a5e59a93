package com.selmetro.zolo.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtil {

    private GPSUtil() {

    }

    /**
     * True when the GPS location provider is switched on.
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
