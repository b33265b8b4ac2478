/*
 * Sends pay events to StatTracker as an event id followed by alternating key/value strings. Each
 * value goes through String.valueOf, so a null source or detail is sent as "null".
 */
package com.syronix.pay.log;

import com.baidu.homework.common.stat.StatTracker;

/**
 * Stat events of payment results and errors.
 */
public final class PayErrorReporter {

    private PayErrorReporter() {
    }

    /** channel: 1 alipay, 2 wechat, 3 other. */
    public static void reportPayError(int channel, String source, int errorCode, String detail) {
        StatTracker.onEventParams("PAY_ERROR", "channel", String.valueOf(channel), "source", String.valueOf(source),
                "code", String.valueOf(errorCode), "detail", String.valueOf(detail));
    }

    public static void reportError(int what, String source) {
        StatTracker.onEventParams("PAY_RESULT_ERROR", "type", String.valueOf(what), "source", String.valueOf(source));
    }

    public static void reportEvent(int what, String source) {
        StatTracker.onEventParams("PAY_RESULT", "type", String.valueOf(what), "source", String.valueOf(source));
    }

    public static void sendDeprecatedNlogEvent(String event, String[] params) {
        // A null params array becomes an empty one, so the event is sent without parameters.
        StatTracker.onEventParams(event, params == null ? new String[0] : params);
    }
}
