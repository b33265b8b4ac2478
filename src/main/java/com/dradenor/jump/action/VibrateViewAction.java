/*
 * Gives a long-press haptic pulse through the activity's window decor view when the page asks.
 * params and the callback are ignored. Nothing happens when there is no activity, window or decor
 * view.
 */
package com.dradenor.jump.action;

import android.app.Activity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_vibrateFeedback")
public final class VibrateViewAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null) {
            return;
        }
        // 震动反馈
        Window window = activity.getWindow();
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView != null) {
            // The boolean result is ignored, and the system's haptic settings decide whether
            // anything is felt.
            decorView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }
}
