package com.syronix.hybrid.plugin.call;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;

/**
 * One call of a plugin action: the activity it runs in and the callback of the page.
 */
public class PluginCall {
    private final Activity activity;
    private final HybridWebView.ReturnCallback callback;
    private boolean actionNotFound;

    public PluginCall(Activity activity, HybridWebView.ReturnCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public HybridWebView.ReturnCallback getCallback() {
        return callback;
    }

    /** Tells the page that the action it called is not available. */
    public void onActionNotFound() {
        actionNotFound = true;
        if (callback != null) {
            callback.call("{\"callResult\":false}");
        }
    }

    public boolean isActionNotFound() {
        return actionNotFound;
    }
}
