/*
 * Five outcomes with fixed codes, and each constant also holds a mutable sub code.
 */
package com.syronix.pay.result;

/**
 * Outcome of a payment as PayResultHandler decides it. The code is what PayCallback.onPayResult
 * receives as its result (0 paid, negative not paid). PAY_ZFB_PUNISHED carries the channel's sub
 * code of the refusal.
 */
public enum PayResult {
    PAY_SUCCESS(0),
    PAY_FAIL(-1),
    PAY_CANCEL(-2),
    PAY_FAIL_NET(-3),
    PAY_ZFB_PUNISHED(-4);

    private final int code;
    /**
     * Stored on the enum constant itself, so every use of that constant shares it until it is set
     * again. A null is stored as "".
     */
    private String subCode = "";

    PayResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode == null ? "" : subCode;
    }
}
