package com.selmetro.zolo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SPUtil {
    private static final String SP_NAME = "zolo";

    private SPUtil() {

    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False when the key was never stored.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSP(context).getBoolean(key, false);
    }

    /**
     * Empty when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return getSP(context).getString(key, "");
    }

    public static void put(Context context, String key, boolean value) {
        getSP(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).apply();
    }
}
