/*
 * Holds the one waiting payment as singleton state. startPay fills in the callback, the product
 * code and a fresh status, and a worker thread runs the blocking Alipay call. sendResult turns a
 * reply into a handler message, and the handler calls back onPayResult, which takes the callback
 * out and answers it. Fields are written on the worker thread and read on the handler's thread, so
 * each value is set before the message that reads it is sent.
 */
package com.syronix.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.syronix.pay.api.PayCallback;
import com.syronix.pay.log.PayErrorReporter;
import com.syronix.pay.log.PayLog;
import com.syronix.pay.result.PayResult;
import com.syronix.pay.result.PayResultHandler;
import com.syronix.pay.result.PayResultReceiver;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

/**
 * Runs one payment at a time: startPay hands the order to the billing channel off the main
 * thread, the answer of the channel the order went through (the Alipay result string, WeChat's
 * pay reply through WXPayEntryActivity, the QQ wallet reply through onActivityResult) goes to a
 * PayResultHandler as a message (what 1 Alipay, 2 WeChat, 3 QQ wallet; arg1 the product code), and
 * the handler's verdict reaches the caller's PayCallback as (result code, what, channel status).
 * Another channel's answer belongs to no order here and is dropped.
 */
public class PayManager implements PayResultReceiver {

    /**
     * These values are both the message's what and the payType the caller's callback receives.
     */
    public static final int WHAT_ALIPAY = 1;
    public static final int WHAT_WECHAT = 2;
    public static final int WHAT_QQ_WALLET = 3;

    private static final PayManager INSTANCE = new PayManager();

    /**
     * Made on the first startPay and kept afterwards; it holds this manager only through a weak
     * reference.
     */
    private PayResultHandler handler;
    /**
     * Non-null exactly while a payment waits for its answer. sendResult drops replies while it is
     * null, and onPayResult clears it.
     */
    private PayCallback payCallback;
    private int payCode;
    /**
     * The channel's own status for the latest reply. It is reset to "" for each payment, so a new
     * payment never reports an old status.
     */
    private String lastStatus = "";
    private boolean debug;
    private boolean statEnabled = true;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    void setStatEnabled(boolean statEnabled) {
        this.statEnabled = statEnabled;
    }

    /**
     * Starts a payment of product payCode for the order that orderParams names; the answer comes
     * to callback on the thread that started the first payment (the main thread). A payment still
     * waiting for its answer is replaced.
     */
    public void startPay(final Activity activity, final String orderParams, final int payCode, final int buyCount,
                         PayCallback callback) {
        if (handler == null) {
            handler = new PayResultHandler(new WeakReference<PayResultReceiver>(this));
        }
        this.payCallback = callback;
        this.payCode = payCode;
        this.lastStatus = "";
        PayLog.logInfo("startPay payCode: " + payCode + " buyCount: " + buyCount);
        if (statEnabled) {
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_START", new String[]{"type", String.valueOf(payCode)});
        }
        final String orderInfo = appendBuyCount(orderParams, buyCount);
        // PayTask.pay blocks for the whole payment, so it runs on its own thread, named "pay".
        new Thread(new Runnable() {
            @Override
            public void run() {
                String raw;
                try {
                    raw = new PayTask(activity).pay(orderInfo, true);
                } catch (Throwable e) {
                    PayLog.logError(e);
                    raw = "";
                }
                sendResult(WHAT_ALIPAY, raw);
            }
        }, "pay").start();
    }

    /**
     * Examples: ("order?id=7", 2) gives "order?id=7&buyCount=2", and ("order", 2) gives
     * "order?buyCount=2". A buyCount of 0 or less leaves the string as it is, and a null
     * orderParams counts as "".
     */
    private static String appendBuyCount(String orderParams, int buyCount) {
        String order = orderParams == null ? "" : orderParams;
        if (buyCount <= 0) {
            return order;
        }
        return order + (order.contains("?") ? "&" : "?") + "buyCount=" + buyCount;
    }

    /** WeChat's pay reply (type 5), handed over by WXPayEntryActivity. */
    public void handleResp(BaseResp resp) {
        if (resp == null) {
            return;
        }
        sendResult(WHAT_WECHAT, resp);
    }

    /** A pay page's activity result: the QQ wallet's reply in the data's extras. */
    public void onActivityResult(int resultCode, Intent data) {
        if (data == null) {
            PayLog.logInfo("pay activity result without data: " + resultCode);
            return;
        }
        com.tencent.mobileqq.openpay.data.pay.PayResponse resp = new com.tencent.mobileqq.openpay.data.pay.PayResponse();
        resp.fromBundle(data.getExtras());
        sendResult(WHAT_QQ_WALLET, resp);
    }

    private void sendResult(int what, Object obj) {
        // The handler is read once, so the check and the send use the same one.
        PayResultHandler target = handler;
        // startPay sends every order through Alipay: another channel's answer is no order's
        if (target == null || payCallback == null || what != WHAT_ALIPAY) {
            PayLog.logErrorWithTrace("no payment waiting for a result, what: " + what);
            return;
        }
        // Set before the message is sent, so onPayResult reads this reply's status: the Alipay
        // resultStatus, WeChat's errCode or the QQ wallet's retCode, as text.
        if (obj instanceof String) {
            lastStatus = new com.syronix.pay.support.AlipayResult((String) obj).getResultStatus();
        } else if (obj instanceof BaseResp) {
            lastStatus = String.valueOf(((BaseResp) obj).errCode);
        } else if (obj instanceof com.tencent.mobileqq.openpay.data.base.BaseResponse) {
            lastStatus = String.valueOf(((com.tencent.mobileqq.openpay.data.base.BaseResponse) obj).retCode);
        }
        // arg1 carries the waiting payment's product code; arg2 is 0.
        Message msg = target.obtainMessage(what, payCode, 0, obj);
        target.sendMessage(msg);
    }

    @Override
    public void onPayResult(PayResult result, int payType) {
        // The callback is taken out before it is called, so a second result for the same payment
        // finds null and is ignored.
        PayCallback callback = payCallback;
        payCallback = null;
        if (callback == null) {
            return;
        }
        // A punished result reports the sub code stored on PAY_ZFB_PUNISHED; every other result
        // reports the status sendResult saved.
        String status = result == PayResult.PAY_ZFB_PUNISHED ? result.getSubCode() : lastStatus;
        if (debug) {
            PayLog.logInfo("pay result: " + result + " type: " + payType + " status: " + status);
        }
        // The status passed on is never null: null or empty becomes "".
        callback.onPayResult(result.getCode(), payType, TextUtils.isEmpty(status) ? "" : status);
    }
}
