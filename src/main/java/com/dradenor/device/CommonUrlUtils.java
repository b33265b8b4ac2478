/*
 * Reads the device's Android id for URL parameters. It returns an empty string for a null context,
 * a missing value or a runtime failure of the settings lookup.
 */
package com.dradenor.device;

import android.content.Context;
import android.provider.Settings;

/** Device values added to common URL parameters. */
public final class CommonUrlUtils {

    private CommonUrlUtils() {
    }

    /** The Android id of the device ("" when unavailable). */
    public static String getAdid(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
