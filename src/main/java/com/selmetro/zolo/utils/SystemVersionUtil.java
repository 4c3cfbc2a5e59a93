package com.selmetro.zolo.utils;

import android.os.Build;

/**
 * The phone's OS version, model and brand, as sent with feedback.
 */
public class SystemVersionUtil {

    private SystemVersionUtil() {

    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
