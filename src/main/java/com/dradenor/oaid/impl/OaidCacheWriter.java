/*
 * Stores the certificate text in private shared preferences, and builds the CertCallback through
 * which OaidSupport.registerCallback reads it back. write does nothing when there is no app
 * context or cert is null, and apply saves in the background.
 */
package com.dradenor.oaid.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;

/**
 * Keeps the OAID certificate that OaidCertManager downloads (preferences "oaid_cert") and reads it
 * back for the SDK.
 */
final class OaidCacheWriter {

    private static final String PREFS = "oaid_cert";
    private static final String KEY = "cert";

    private OaidCacheWriter() {
    }

    static void write(String cert) {
        Context context = AppContextHolder.getAppContext();
        if (context == null || cert == null) {
            return;
        }
        prefs(context).edit().putString(KEY, cert).apply();
    }

    static OaidSupport.CertCallback createCallback(Context context) {
        // The read happens on each loadCert call rather than when the callback is made, so a
        // certificate written later is still seen. A missing key gives "".
        return () -> prefs(context).getString(KEY, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
