// Stands in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), a billing service that
// needs the Alipay app or its cashier, which no registry serves. No payment can be made here:
// every order is answered "unpaid" in the SDK's result form
// "resultStatus={...};memo={...};result={...}". Only a test's own call to setAnswerForTest may
// set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The SDK's "order not paid" answer. */
    public static final String UNPAID = "resultStatus={4000};memo={unpaid};result={}";

    private static volatile String answer = UNPAID;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays the order described by orderInfo; blocks until the payment ends (call it off the main
     * thread) and returns the result string.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns the set answer at once, ignoring both arguments; the real SDK opens the Alipay
        // cashier and waits.
        return answer;
    }

    /** For tests only: the answer the next payments get (null restores "unpaid"). */
    public static void setAnswerForTest(String result) {
        answer = result == null ? UNPAID : result;
    }
}
