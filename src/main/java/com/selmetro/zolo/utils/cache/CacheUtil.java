/*
 * Keeps one disk cache helper, built once at class load over the application's cache directory,
 * and passes string puts and gets to it.
 */
package com.selmetro.zolo.utils.cache;

import com.selmetro.zolo.application.ZoloApplication;

import java.io.IOException;

public class CacheUtil {
    private static DiskLruCacheHelper helper;

    static {
        try {
            helper = new DiskLruCacheHelper(ZoloApplication.getInstance(), ZoloApplication.getInstance().getCacheDir());
        } catch (IOException e) {
            // A failed build is only printed, leaving helper null.
            e.printStackTrace();
        }
    }

    public static void putString(String key, String value){
        helper.put(key,value);
    }

    public static String getAsString(String key){
        return helper.getAsString(key);
    }
}
