package com.syronix.hybrid.util;

import java.io.File;

/**
 * Whether an su binary is present on the device (rooted), looked up once and kept.
 */
public class SuStateCached {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    };

    private Boolean suEnable;

    public synchronized boolean isSuEnable() {
        if (suEnable == null) {
            boolean found = false;
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    found = true;
                    break;
                }
            }
            suEnable = found;
        }
        return suEnable;
    }
}
