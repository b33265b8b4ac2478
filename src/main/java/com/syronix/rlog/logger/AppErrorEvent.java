/*
 * An error event of kind "error" that adds its code and reason to BaseEvent's parameters.
 */
package com.syronix.rlog.logger;

import java.util.List;

/**
 * An error with its code and reason (also a crash read back from the crash file).
 */
public class AppErrorEvent extends BaseEvent {

    private int errorCode;
    private String errorReason;

    /**
     * Leaves the name "" and the code 0.
     */
    private AppErrorEvent() {
        super("error", "");
    }

    public AppErrorEvent(String name, int errorCode) {
        super("error", name);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    @Override
    protected void addParams(List<String> out) {
        // The code is always sent, as "0" when it was never set; the reason is sent only when
        // non-empty.
        put(out, "errorCode", String.valueOf(errorCode));
        put(out, "errorReason", errorReason);
    }
}
