package com.selmetro.zolo.utils;

import android.util.Log;

/**
 * App log under one tag. A null message is logged as "null".
 */
public class LogUtil {
    private static final String TAG = "Zolo";

    private LogUtil() {

    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
