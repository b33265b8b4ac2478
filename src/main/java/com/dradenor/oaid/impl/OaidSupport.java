/*
 * Checks by reflection whether the MSA SDK class is present and, only then, passes the certificate
 * from a CertCallback to MdidSdkHelper.InitCert, logging whether it was accepted.
 */
package com.dradenor.oaid.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dradenor.log.LogUtils;

/**
 * Whether the MSA SDK is there, and handing it the app's certificate before a request.
 */
final class OaidSupport {

    /** Gives the certificate text to hand to the SDK ("" when there is none yet). */
    interface CertCallback {
        String loadCert();
    }

    private OaidSupport() {
    }

    static boolean isAvailable() {
        try {
            // Catching Throwable also covers NoClassDefFoundError and linkage errors, so a build
            // without the SDK gets false instead of a crash.
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    static void registerCallback(Context context, CertCallback callback) {
        if (!isAvailable() || callback == null) {
            return;
        }
        String cert = callback.loadCert();
        // A null or empty certificate skips InitCert entirely.
        if (!TextUtils.isEmpty(cert)) {
            boolean ok = MdidSdkHelper.InitCert(context, cert);
            LogUtils.info("OaidSupport", "init cert: %s", String.valueOf(ok));
        }
    }
}
