package com.selmetro.zolo.utils.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selmetro.zolo.utils.MD5Util;

import java.io.File;
import java.io.IOException;

/**
 * Strings kept in a DiskLruCache in dir. Keys are stored as their MD5, so any string may be a
 * key. A new app version starts with an empty cache.
 */
public class DiskLruCacheHelper {
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private DiskLruCache mDiskLruCache;

    public DiskLruCacheHelper(Context context, File dir) throws IOException {
        int appVersion = 1;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mDiskLruCache = DiskLruCache.open(dir, appVersion, 1, MAX_SIZE);
    }

    /**
     * A failed write is only printed; the old value, if any, stays.
     */
    public void put(String key, String value) {
        try {
            DiskLruCache.Editor editor = mDiskLruCache.edit(MD5Util.md5Encrypt(key, false));
            // null while another edit of this key is open
            if (editor != null) {
                editor.set(0, value);
                editor.commit();
                mDiskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under key or it cannot be read.
     */
    public String getAsString(String key) {
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(MD5Util.md5Encrypt(key, false));
            if (snapshot != null) {
                try {
                    return snapshot.getString(0);
                } finally {
                    snapshot.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
