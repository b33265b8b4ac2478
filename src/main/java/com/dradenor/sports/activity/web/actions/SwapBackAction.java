/*
 * Handles the page's "swapBack" request by turning the host screen's swipe-back setting on or off
 * from the "enabled" parameter. It only acts on a ZybBaseActivity, where it calls
 * setSwapBackEnabled, and it also calls setSwapEnable when that activity implements SwapControl.
 */
package com.dradenor.sports.activity.web.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.SwapControl;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "swapBack")
public final class SwapBackAction extends WebAction {
    private static final String ACTION_PARAM_ENABLED = "enabled";
    public static final Companion Companion = new Companion(null);

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        boolean hasEnabled = true;
        // A null params object and a missing "enabled" key both leave the current setting
        // unchanged.
        if (params == null || !params.has(ACTION_PARAM_ENABLED)) {
            hasEnabled = false;
        }
        if (hasEnabled) {
            // getBoolean accepts a boolean or a "true"/"false" string, and throws JSONException
            // for other values.
            boolean enabled = params.getBoolean(ACTION_PARAM_ENABLED);
            // SwapControl is only checked inside this branch, so a SwapControl activity that isn't
            // a ZybBaseActivity is left alone.
            if (activity instanceof ZybBaseActivity) {
                if (activity instanceof SwapControl) {
                    ((SwapControl) activity).setSwapEnable(enabled);
                }
                ((ZybBaseActivity) activity).setSwapBackEnabled(enabled);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
