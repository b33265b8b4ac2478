/*
 * Reports external storage as available only when its state equals MEDIA_MOUNTED, so a read-only
 * mount counts as unavailable. isAvailable is the same check under a shorter name.
 */
package com.baidu.homework.common.utils;

import android.os.Environment;

/**
 * External storage state.
 */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAvailable() {
        return isExternalStorageAvailable();
    }
}
