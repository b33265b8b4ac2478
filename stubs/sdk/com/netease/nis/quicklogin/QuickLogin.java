// Stands in for the carrier one-key login SDK (com.netease.nis.quicklogin.QuickLogin), a
// sign-in service that needs a SIM card and the carrier's gateway. This host has neither: the
// operator type is 5 (unknown), and number prefetch and token requests report failure through
// their listeners, so the app routes to phone login.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.UUID;

public class QuickLogin {

    /** Operator type when no carrier network is present. */
    public static final int OPERATOR_UNKNOWN = 5;

    private static final QuickLogin INSTANCE = new QuickLogin();

    private String businessId = "";
    private String preCheckUrl = "";
    private int prefetchTimeout;
    private boolean debug;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId == null ? "" : businessId;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setPreCheckUrl(String url) {
        this.preCheckUrl = url;
    }

    public void setPrefetchNumberTotalTimeout(int seconds) {
        this.prefetchTimeout = seconds;
    }

    /** The carrier of the active data network: none here. */
    public int checkNetWork(Context context) {
        return OPERATOR_UNKNOWN;
    }

    /** The carrier of the SIM card: none here. */
    public int getOperatorType(Context context) {
        return OPERATOR_UNKNOWN;
    }

    public void clearScripCache(Context context) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError(requestId(), "no carrier network");
    }

    public void getToken(QuickLoginTokenListener listener) {
        listener.onGetTokenError(requestId(), -1, "no carrier network");
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError(requestId(), -1, "no carrier network");
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
