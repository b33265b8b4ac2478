/*
 * Turns payment outcomes posted as Android Messages into one PayResult for a PayResultReceiver.
 * The message's what value selects which parser reads obj, and arg1 carries the pay code that
 * PayProduct.fromCode turns into a product; a parser may report failure details itself.
 * handleMessage then sends one success, cancel or fail event tagged with the product description
 * and passes the result and the what value to the receiver, which must exist when the handler is
 * built.
 */
package com.syronix.pay.result;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.log.CommonLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.syronix.pay.log.PayErrorReporter;
import com.syronix.pay.log.PayLog;
import com.syronix.pay.support.AlipayResult;

public class PayResultHandler extends Handler {

    private WeakReference<PayResultReceiver> activityRef;
    private CommonLog logger = CommonLog.getLog(PayResultHandler.class.getSimpleName());
    private PayResultReceiver callback;

    /**
     * Fails fast with a RuntimeException if the weak reference is already cleared; afterwards the
     * receiver is held directly in callback, not read again from activityRef.
     */
    public PayResultHandler(WeakReference<PayResultReceiver> activity) {
        activityRef = activity;
        callback = activityRef.get();
        if (callback == null) {
            PayLog.logErrorWithTrace("");
            throw new RuntimeException("Activity弱引用不存在");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback == null) {
            PayLog.logErrorWithTrace("");
            return;
        }

        // arg1 is read as the pay code; an unknown value falls back to PAY_DEFAULT, whose
        // description is empty.
        PayProduct payProduct = PayProduct.fromCode(msg.arg1);
        // Any what value not listed below keeps this failure result and still goes through
        // reporting and the callback.
        PayResult payResult = PayResult.PAY_FAIL;
        switch (msg.what) {
            case 3:
                payResult = handleWechatPayResult(msg, payProduct);
                break;
            case 1:
                payResult = handleAlipayResult(msg, payProduct);
                break;
            case 1223:
                payResult = handleSilentSuccess(msg, payProduct);
                break;
            case 1121:
                payResult = handleNoopResult(msg, payProduct);
                break;
            case 2:
                payResult = handleWechatBaseResult(msg, payProduct);
                break;
        }

        // Only the success and cancel branches call a second PayErrorReporter method;
        // PAY_FAIL_NET, PAY_ZFB_PUNISHED and plain failures all send the same fail event here.
        if (payResult == PayResult.PAY_SUCCESS) {
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_SUCCEED", new String[]{"type", msg.what + "", "source", payProduct.getDescription()});
            PayErrorReporter.reportError(msg.what, payProduct.getDescription());
        } else if (payResult == PayResult.PAY_CANCEL) {
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_CANCEL", new String[]{"type", msg.what + "", "source", payProduct.getDescription()});
            PayErrorReporter.reportEvent(msg.what, payProduct.getDescription());
        } else {
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_FAIL", new String[]{"type", msg.what + "", "source", payProduct.getDescription()});
        }

        // Any Throwable from the receiver is logged and reported, not rethrown, so it does not
        // escape handleMessage on the looper thread.
        try {
            callback.onPayResult(payResult, msg.what);
        } catch (Throwable e) {
            PayLog.logErrorWithTrace("" + Log.getStackTraceString(e) + "");
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_OTHER_ERROR", new String[]{"source", payProduct.getDescription(), "detail", e.getMessage() + ""});
        }
    }

    /**
     * Expects obj to be a WeChat OpenSDK BaseResp: errCode 0 maps to success, -2 to cancel, -1 to
     * failure with error reporting, and any other code to failure without reporting.
     */
    private PayResult handleWechatBaseResult(Message msg, PayProduct payProduct) {
        BaseResp wechatResp = (BaseResp) msg.obj;
        PayLog.logErrorIfDebug("" + wechatResp.errCode + ",str: " + wechatResp.errStr + " ] ");
        PayResult ret = PayResult.PAY_FAIL;
        if (wechatResp.errCode == 0) {
            PayLog.logErrorWithTrace("");
            ret = PayResult.PAY_SUCCESS;
        } else if (wechatResp.errCode == -1) {
            PayLog.logErrorWithTrace("");
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_OTHER_ERROR", new String[]{"source", payProduct.getDescription(), "detail", wechatResp.errStr + ""});
            PayErrorReporter.reportPayError(2, payProduct.getDescription(),
                    wechatResp.errCode, wechatResp.errStr + "," + wechatResp.openId + "," + wechatResp.transaction);
            ret = PayResult.PAY_FAIL;
        } else if (wechatResp.errCode == -2) {
            PayLog.logErrorWithTrace("");
            ret = PayResult.PAY_CANCEL;
        }

        return ret;
    }

    /**
     * Parses obj as an Alipay result string and branches on its status text: 9000 and 8000 give
     * success, 6001 cancel, 6002 PAY_FAIL_NET, and anything else, including a null status, a
     * failure that may be refined below.
     */
    private PayResult handleAlipayResult(Message msg, PayProduct payProduct) {
        PayResult ret;
        AlipayResult alipayResult = new AlipayResult((String) msg.obj);
        String resultStatus = alipayResult.getResultStatus();
        PayLog.logErrorIfDebug("" + resultStatus + ", str:" + alipayResult.toString() + " ] ");
        if (TextUtils.equals(resultStatus, "9000")) {
            ret = PayResult.PAY_SUCCESS;
            PayLog.logErrorWithTrace("");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            logger.w("支付宝支付8000，小概率事件");
            PayLog.logErrorWithTrace("");
            ret = PayResult.PAY_SUCCESS;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            ret = PayResult.PAY_CANCEL;
            PayLog.logErrorWithTrace("");
        } else if (TextUtils.equals(resultStatus, "6002")) {
            PayLog.logErrorWithTrace("");
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_OTHER_ERROR", new String[]{"source", payProduct.getDescription(),
                    "detail", ""});
            ret = PayResult.PAY_FAIL_NET;
            try {
                PayErrorReporter.reportPayError(1, payProduct.getDescription(), Integer.parseInt(resultStatus), "");
            } catch (Exception e) {
                PayLog.logError(e);
            }
        } else {
            PayLog.logErrorWithTrace("");
            ret = PayResult.PAY_FAIL;
            PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_OTHER_ERROR", new String[]{"source", payProduct.getDescription(),
                    "detail", "" + alipayResult.toString()});
            // The status is parsed before reportPayError runs, so a null or non-numeric status
            // throws here and skips both the report and the 4000 check; the catch only logs,
            // leaving ret as PAY_FAIL.
            try {
                PayErrorReporter.reportPayError(1, payProduct.getDescription(),
                        Integer.parseInt(resultStatus), alipayResult.toString());
                // For status 4000 the nested result JSON is inspected; an empty result or a
                // missing alipay_trade_app_pay_response object returns plain PAY_FAIL.
                if (TextUtils.equals(resultStatus, "4000")) {
                    String result = alipayResult.getResult();
                    if (TextUtils.isEmpty(result))
                        return ret;
                    JSONObject jObj = new JSONObject(result);
                    JSONObject jObjResponse = jObj.optJSONObject("alipay_trade_app_pay_response");
                    if (null == jObjResponse) {
                        return ret;
                    }
                    // Only a response code of 40006 turns the result into PAY_ZFB_PUNISHED
                    // carrying its sub_code, or an empty string; a missing code reads as -1 and
                    // keeps PAY_FAIL.
                    int jsonCode = jObjResponse.optInt("code", -1);
                    if (jsonCode == 40006) {
                        ret = PayResult.PAY_ZFB_PUNISHED;
                        ret.setSubCode(jObjResponse.optString("sub_code", ""));
                    }
                }
            } catch (Exception e) {
                PayLog.logError(e);
            }
        }

        return ret;
    }

    /**
     * obj must be a com.tencent.mobileqq.openpay BaseResponse, which is cast before its subtype is
     * checked; anything that is not a PayResponse returns PAY_FAIL without a report.
     */
    private PayResult handleWechatPayResult(Message msg, PayProduct payProduct) {
        PayResult ret = PayResult.PAY_FAIL;
        com.tencent.mobileqq.openpay.data.base.BaseResponse wechatResp = (com.tencent.mobileqq.openpay.data.base.BaseResponse) msg.obj;
        PayLog.logErrorIfDebug("" + wechatResp.retCode + "" + wechatResp.retMsg + " ] ");
        // A failed PayResponse maps to cancel or to a reported failure; a successful one maps to
        // success only when isPayByWeChat is false, otherwise the default PAY_FAIL is returned.
        if (wechatResp instanceof com.tencent.mobileqq.openpay.data.pay.PayResponse) {
            com.tencent.mobileqq.openpay.data.pay.PayResponse resp = (com.tencent.mobileqq.openpay.data.pay.PayResponse) wechatResp;
            if (!resp.isSuccess()) {
                // retCode is tested first, so retMsg is read only when retCode is not -1; a
                // message containing the fixed phrase also counts as a cancel.
                if (wechatResp.retCode == -1 || wechatResp.retMsg.contains("用户主动放弃支付")) {
                    PayLog.logErrorWithTrace("");
                    ret = PayResult.PAY_CANCEL;
                } else {
                    PayLog.logErrorWithTrace("");
                    ret = PayResult.PAY_FAIL;

                    PayErrorReporter.sendDeprecatedNlogEvent("AT_PAY_OTHER_ERROR", new String[]{"", payProduct.getDescription(),
                            "", "" + wechatResp.retCode + "" + wechatResp.retMsg});

                    PayErrorReporter.reportPayError(3, payProduct.getDescription(),
                            wechatResp.retCode, wechatResp.retMsg);
                }
            } else if (!resp.isPayByWeChat()) {
                PayLog.logErrorWithTrace("");
                ret = PayResult.PAY_SUCCESS;
            }
        }
        return ret;
    }

    /**
     * Ignores the message content and always returns success for this what value.
     */
    private PayResult handleSilentSuccess(Message msg, PayProduct payProduct) {
        PayLog.logErrorIfDebug("");

        return PayResult.PAY_SUCCESS;
    }

    /**
     * Like handleSilentSuccess, the message is ignored and success is returned, so this what value
     * still triggers the success event.
     */
    private PayResult handleNoopResult(Message msg, PayProduct payProduct) {
        PayLog.logErrorIfDebug("");

        return PayResult.PAY_SUCCESS;
    }
}
