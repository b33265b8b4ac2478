/*
 * Callback interface that PayManager implements to receive the handler's decision.
 */
package com.syronix.pay.result;

/**
 * Receives what PayResultHandler made of a channel's answer; payType is the message's what (1
 * Alipay, 2 WeChat, 3 QQ wallet, ...).
 */
public interface PayResultReceiver {
    void onPayResult(PayResult result, int payType);
}
