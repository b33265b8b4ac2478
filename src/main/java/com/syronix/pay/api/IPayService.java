/*
 * Contract to start a payment from an Activity, reporting the outcome to a PayCallback, with a
 * debug switch.
 */
package com.syronix.pay.api;

import android.app.Activity;

import com.dradenor.router.IServiceProvider;

public interface IPayService extends IServiceProvider {

    void startPay(Activity activity,String createModOrderUrl, int payCode, int buyCount, PayCallback payCallback);
    void setDebugMode(boolean isDebugMode);
}
