/*
 * Tells the page whether a passport login is active by returning {"isLogin": true} or {"isLogin":
 * false}.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

//返回当前登录状态
@FeAction(name = "is_login")
public final class IsLoginWebAction extends WebAction {
  @Override
  public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
    if (returnCallback != null) {
      try {
        // The boolean is concatenated into JSON text and then parsed, giving for example
        // {"isLogin":true}. A null callback skips all of this.
        JSONObject jsonObject = new JSONObject(
                "{\"isLogin\":" + LoginManager.getInstance().isPassportLogin() + "}");
        returnCallback.call(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
