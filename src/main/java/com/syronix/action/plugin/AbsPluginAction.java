/*
 * Base for plugin actions, which take the page's parsed Param and answer a Result through a
 * ResponseCallback. It gives subclasses two helpers. permission checks runtime permissions and can
 * ask for them. awaitResult registers a one-shot listener on the page's web view for an activity
 * result tied to a fresh request code.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.hybrid.plugin.call.PluginCall;

import org.json.JSONObject;

/**
 * A plugin action: runs with the page's Param and answers with a Result.
 */
public abstract class AbsPluginAction<P, R> {
    public abstract void onPluginAction(PluginCall pluginCall, P param, ResponseCallback<R> callback);

    /** 0 when every permission is held; else -1, after asking for them when apply is set (a weak request answers 0). */
    protected static long permission(Activity activity, boolean apply, String... permissions) {
        // Without an activity nothing can be checked or asked, so the answer is -1.
        if (activity == null) {
            return -1;
        }
        for (String p : permissions) {
            // 0 is PackageManager.PERMISSION_GRANTED; the first missing permission decides the
            // outcome.
            if (ContextCompat.checkSelfPermission(activity, p) != 0) {
                if (!apply) {
                    return -1;
                }
                // Asks for the whole list with request code 0 and returns at once, without waiting
                // for the user's answer.
                ActivityCompat.requestPermissions(activity, permissions, 0);
                return 0;
            }
        }
        return 0;
    }

    /** What a plugin action does with the result of the screen it started. */
    protected interface ActivityResult {
        void onResult(Activity activity, int resultCode);
    }

    /**
     * A request code of its own, whose result, when the page's activity gets it, goes once to
     * onResult (the page's web view hands results to the actions it keeps).
     */
    protected static int awaitResult(PluginCall call, final ActivityResult onResult) {
        // A fresh code keeps this listener from taking results meant for other requests; the
        // call's web view must be a HybridWebView or the cast throws.
        final int requestCode = WebAction.generateRequestCode();
        ((HybridWebView) call.getCallback().getWebview()).addAction(new WebAction() {
            // No page-side work: this action exists only to receive onActivityResult.
            @Override
            public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
            }

            @Override
            public void onActivityResult(Activity activity, HybridWebView webView, int req, int res, Intent data) {
                if (req == requestCode) {
                    // Removing itself before calling onResult makes it fire once, even if the same
                    // code comes back again.
                    webView.removeAction(this);
                    onResult.onResult(activity, res);
                }
            }
        });
        return requestCode;
    }
}
