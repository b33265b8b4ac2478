/*
 * Joins build fields with '|' into one string and appends the screen size from the context's
 * resources when a context is given. The static Companion instance is the only way in, as both
 * constructors are private.
 */
package com.dradenor.util2;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * A one-line description of the device: brand, model, Android release and API level, and the
 * screen size in pixels, e.g. "google|Pixel 5|13|33|1080x2340".
 */
public final class DeviceInfoHelper {

    public static final Companion Companion = new Companion();

    private DeviceInfoHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getDeviceInfo(Context context) {
            StringBuilder sb = new StringBuilder();
            sb.append(Build.BRAND).append('|')
                    .append(Build.MODEL).append('|')
                    .append(Build.VERSION.RELEASE).append('|')
                    .append(Build.VERSION.SDK_INT);
            // Without a context only brand, model, release and API level are given: four fields
            // instead of five.
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                sb.append('|').append(dm.widthPixels).append('x').append(dm.heightPixels);
            }
            return sb.toString();
        }
    }
}
