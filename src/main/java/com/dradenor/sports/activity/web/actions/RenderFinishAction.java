/*
 * Accepts the page's "renderFinish" request and does nothing with it, so the page gets no reply
 * and no state changes.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "renderFinish")
public final class RenderFinishAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        // Nothing to handle for this action
    }
}
