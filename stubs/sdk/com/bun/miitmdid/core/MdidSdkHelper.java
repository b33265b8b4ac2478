// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), a device service that a JVM host
// does not have. It answers like a device whose OAID is supported and not limited: the OAID is a
// random id made once per app data (kept in the "msa_stand_in" preferences), as a device's OAID
// stays the same until it is reset; VAID and AAID are empty.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {

    /** The result is delivered through the listener. */
    public static final int INFO_RESULT_DELAY = 1008614;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static volatile long globalTimeout;
    private static volatile String cert;

    private MdidSdkHelper() {
    }

    public static void setGlobalTimeout(long timeoutMs) {
        globalTimeout = timeoutMs;
    }

    public static long getGlobalTimeout() {
        return globalTimeout;
    }

    /** Keeps the app's certificate; false for an empty one. */
    public static boolean InitCert(Context context, String certPem) {
        if (certPem == null || certPem.isEmpty()) {
            return false;
        }
        cert = certPem;
        return true;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        String oaid = isGetOAID ? deviceOaid(context) : "";
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public boolean isSupportRequestOAIDPermission() {
                return false;
            }

            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        };
        if (listener != null) {
            listener.onSupport(supplier);
        }
        return INFO_RESULT_DELAY;
    }

    /** The device has no OAID permission to ask for: granted at once. */
    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) {
            listener.onGranted(new String[0]);
        }
    }

    private static synchronized String deviceOaid(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
