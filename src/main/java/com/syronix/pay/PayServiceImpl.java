/*
 * Thin service object: startPay and setDebugMode forward to the PayManager singleton, and init has
 * nothing to prepare.
 */
package com.syronix.pay;

import android.app.Activity;
import android.content.Context;

import com.syronix.pay.api.IPayService;
import com.syronix.pay.api.PayCallback;

/**
 * The pay service that RouterUtils.getService(IPayService.class) finds (route "/pay/service"):
 * payments run through PayManager.
 */
public class PayServiceImpl implements IPayService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startPay(Activity activity, String createModOrderUrl, int payCode, int buyCount, PayCallback payCallback) {
        // The order URL is passed on as PayManager's orderParams.
        PayManager.getInstance().startPay(activity, createModOrderUrl, payCode, buyCount, payCallback);
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        // Sets PayManager's debug directly, apart from PayDebugSwitch.install.
        PayManager.getInstance().setDebug(isDebugMode);
    }
}
