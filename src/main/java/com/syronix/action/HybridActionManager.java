/*
 * Looks up a web view's action by name, for callers that dispatch page calls themselves. A found
 * action that needs activity results is also registered on the view with addAction, so the view
 * later passes those results to it. Null input or an unknown name yields null.
 */
package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * Finds the web action for a name for views that run page calls themselves; actions that wait
 * for activity results are kept by the web view.
 */
public final class HybridActionManager {

    private static final HybridActionManager INSTANCE = new HybridActionManager();

    private HybridActionManager() {
    }

    public static HybridActionManager getInstance() {
        return INSTANCE;
    }

    public WebAction getWebAction(HybridWebView webView, String action) {
        if (webView == null || action == null) {
            return null;
        }
        WebAction webAction = webView.findAction(action);
        if (webAction != null && webAction.isNeedOnActiviyResult) {
            webView.addAction(webAction);
        }
        return webAction;
    }
}
