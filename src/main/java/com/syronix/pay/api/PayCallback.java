package com.syronix.pay.api;

/**
 * Pay Callback Interface
 */
public interface PayCallback {
    void onPayResult(int result, int payType, String aliPayCode);
}
