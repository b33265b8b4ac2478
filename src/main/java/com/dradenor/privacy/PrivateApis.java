/*
 * Guarded reads of device identifiers. Every method first checks the consent flag in ContextHolder
 * and that the context is not null, and only then asks the system. Empty or failed answers become
 * the empty string or the caller's default.
 */
package com.dradenor.privacy;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Privacy-sensitive device values. Each one is read only after the privacy terms are agreed
 * ({@link ContextHolder#isInitUserPrivacy()}); before that the empty value or the given default
 * is returned.
 */
public final class PrivateApis {

    private PrivateApis() {
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" before consent or when it is not a valid id.
     */
    public static String getAndroidId(Context context) {
        if (!ContextHolder.isInitUserPrivacy() || context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty value and one that VerifyUtil.verifyAndroidId rejects both become "", so
        // callers get one empty result for every unusable case.
        if (TextUtils.isEmpty(id) || !VerifyUtil.verifyAndroidId(id)) {
            return "";
        }
        return id;
    }

    /**
     * The SIM operator name, or def before consent or when none is known.
     */
    public static String getProviderName(Context context, String def) {
        if (!ContextHolder.isInitUserPrivacy() || context == null) {
            return def;
        }
        // A null TelephonyManager or an empty operator name falls back to def, and so does any
        // exception thrown during the lookup.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return TextUtils.isEmpty(name) ? def : name;
        } catch (Exception e) {
            return def;
        }
    }
}
