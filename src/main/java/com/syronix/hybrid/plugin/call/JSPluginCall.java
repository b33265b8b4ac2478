package com.syronix.hybrid.plugin.call;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.LoadViewController;

/**
 * A plugin call that came from a page's JavaScript; its container may hide its loading view.
 */
public class JSPluginCall extends PluginCall {

    public JSPluginCall(Activity activity, HybridWebView.ReturnCallback callback) {
        super(activity, callback);
    }

    /** The page container when it controls a loading view, else null. */
    public LoadViewController getBaseHybridInterface() {
        Activity activity = getActivity();
        return activity instanceof LoadViewController ? (LoadViewController) activity : null;
    }
}
