/*
 * Runs SdkCompat setup by API level: the before-Oreo step below O, otherwise the from-Oreo step,
 * followed on levels O through R inclusive by one more step.
 */
package com.dradenor.compat;

import android.os.Build;

public final class SdkVersionDispatcher {
    public static final SdkVersionDispatcher instance = new SdkVersionDispatcher();
    private SdkVersionDispatcher() { }

    public final void initForSdkVersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            SdkCompat.instance.initBeforeOreo();
        } else {
            SdkCompat.instance.initFromOreo();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            SdkCompat.instance.initOreoToR();
        }
    }
}
