/*
 * Reads the install referrer from the vivo referrer library using the Application context, logs it
 * and returns it; synchronized, so concurrent callers read one at a time.
 */
package com.dradenor.util.referrer;

import android.app.Application;
import android.content.Context;

import com.dradenor.log.Logger;
import com.dradenor.log.LogManager;

public class JumpState {
    private static final Logger logger = LogManager.getLogger("VivoUtils");
    public static synchronized String getReferrer(Context context) {
        String value = com.vivo.referrer.InstallReferrer.getReferrer((Application) context.getApplicationContext());
        logger.info("install referrer params:%s", value);
        return value;
    }
}
