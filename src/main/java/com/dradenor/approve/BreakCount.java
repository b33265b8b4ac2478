/*
 * Single check for one-key login: asks the carrier SDK for the operator type on every call and
 * accepts only the values 1 to 3.
 */
package com.dradenor.approve;

import android.content.Context;

import com.netease.nis.quicklogin.QuickLogin;

/**
 * Whether one-key login may be offered: only on a carrier network that the SDK recognises
 * (operator types 1-3: mobile, unicom, telecom).
 */
public final class BreakCount {

    private BreakCount() {
    }

    public static boolean isVerifyEnabled(Context context) {
        int operator = QuickLogin.getInstance().getOperatorType(context);
        return operator >= 1 && operator <= 3;
    }
}
