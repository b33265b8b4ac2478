/*
 * Classifies the device as phone or tablet from the screen-layout size bits of the application
 * context. LARGE and XLARGE count as tablet, and without a context the answer is PHONE.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.homework.base.AppContextHolder;

/**
 * Kind of device: {@link #PHONE} or {@link #TABLET} (by the screen size class).
 */
public class DeviceTypeUtils {

    public static final int PHONE = 0;
    public static final int TABLET = 1;

    public static int getType() {
        Context c = AppContextHolder.getAppContext();
        if (c == null) {
            return PHONE;
        }
        // The mask keeps only the size bits. Example: SCREENLAYOUT_SIZE_NORMAL (2) gives PHONE,
        // SCREENLAYOUT_SIZE_LARGE (3) gives TABLET.
        int size = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? TABLET : PHONE;
    }
}
