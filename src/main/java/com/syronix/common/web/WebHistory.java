/*
 * Wraps a platform back-forward list and exposes only its current index.
 */
package com.syronix.common.web;

import android.webkit.WebBackForwardList;

public class WebHistory {
    private WebBackForwardList list;

    public static WebHistory from(WebBackForwardList list) {
        // A null list gives a null wrapper, so callers must check the result.
        if (list == null) {
            return null;
        }
        WebHistory webHistory = new WebHistory();
        webHistory.list = list;
        return webHistory;
    }

    public int getCurrentIndex() {
        return this.list.getCurrentIndex();
    }
}
