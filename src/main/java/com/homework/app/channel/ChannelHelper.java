/*
 * Looks up the channel in the package's meta-data, trying the keys in KEYS in order and returning
 * the first non-empty value.
 */
package com.homework.app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the distribution (UMS) channel that the package declares in its application meta-data.
 */
public final class ChannelHelper {

    /**
     * Order matters: the first key wins when both are set.
     */
    static final String[] KEYS = {"UMS_CHANNEL", "UMENG_CHANNEL"};

    private ChannelHelper() {
    }

    /**
     * The first of the meta-data values UMS_CHANNEL, UMENG_CHANNEL that is set, or null when the
     * package declares neither (or context is null).
     */
    public static String getUmsChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info == null ? null : info.metaData;
            if (meta == null) {
                return null;
            }
            for (String key : KEYS) {
                // get returns the raw object, so a number declared in the manifest comes back
                // through toString, e.g. 1001 as "1001"; an empty string is skipped.
                Object value = meta.get(key);
                if (value != null && value.toString().length() > 0) {
                    return value.toString();
                }
            }
        } catch (Exception ignore) {
        }
        // A missing package, an exception or no usable key all give null.
        return null;
    }
}
