/*
 * A null-tolerant wrapper over the system dialog result, so handlers answer through the app's own
 * type; with a null inside, confirm and cancel do nothing.
 */
package com.syronix.common.web;

/**
 * The answer of a JavaScript dialog (alert, confirm, beforeunload).
 */
public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        if (result != null) {
            result.confirm();
        }
    }

    public void cancel() {
        if (result != null) {
            result.cancel();
        }
    }
}
