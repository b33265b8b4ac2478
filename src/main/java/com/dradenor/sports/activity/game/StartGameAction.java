/*
 * Forwards the page's start-game call, with its activity and JSON arguments, to
 * GameJumpHelper.instance.startGame, and never uses the return callback.
 */
package com.dradenor.sports.activity.game;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "zyb_startGame")
public final class StartGameAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject jSONObject,
            HybridWebView.ReturnCallback returnCallback) {
        GameJumpHelper.instance.startGame(activity, jSONObject);
    }
}
