// Stands in for the carrier one-key login SDK (com.netease.nis.quicklogin.QuickLogin), a
// sign-in service that needs a SIM card and the carrier's gateway. This host has neither: the
// operator type is 5 (unknown), and number prefetch and token requests report failure through
// their listeners, so the app routes to phone login. Only a test's own call to setCarrier puts the
// device on a carrier network: prefetch then reports the masked number, token requests the access
// code that the carrier gateway (the replacement server) issued.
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
    private int operator = OPERATOR_UNKNOWN;
    private String maskedNumber;
    private String accessCode;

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

    /**
     * The timeout, like the debug flag and pre-check URL, is only stored here and has no effect.
     */
    public void setPrefetchNumberTotalTimeout(int seconds) {
        this.prefetchTimeout = seconds;
    }

    /** Puts the device on carrier network operator (1-3) with a SIM of maskedNumber; OPERATOR_UNKNOWN takes it off. */
    public void setCarrier(int operator, String maskedNumber, String accessCode) {
        this.operator = operator;
        this.maskedNumber = maskedNumber;
        this.accessCode = accessCode;
    }

    /** The carrier of the active data network. */
    public int checkNetWork(Context context) {
        return operator;
    }

    /** The carrier of the SIM card. */
    public int getOperatorType(Context context) {
        return operator;
    }

    public void clearScripCache(Context context) {
    }

    /**
     * The stub calls the listener at once, on the calling thread, before this method returns,
     * whereas the real SDK answers later, after its request to the carrier gateway.
     */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (operator == OPERATOR_UNKNOWN) {
            listener.onGetMobileNumberError(requestId(), "no carrier network");
        } else {
            listener.onGetMobileNumberSuccess(requestId(), maskedNumber);
        }
    }

    public void getToken(QuickLoginTokenListener listener) {
        onePass(listener);
    }

    public void onePass(QuickLoginTokenListener listener) {
        if (operator == OPERATOR_UNKNOWN) {
            listener.onGetTokenError(requestId(), -1, "no carrier network");
        } else {
            listener.onGetTokenSuccess(requestId(), accessCode);
        }
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
