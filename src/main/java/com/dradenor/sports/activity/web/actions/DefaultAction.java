/*
 * Fallback action that answers any request with {"callResult": false} to tell the page the call
 * was not handled. With a null callback it does nothing.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前端调用Native接口传的参数不对
 */
public class DefaultAction extends WebAction {

	@Override
	public void onAction(Activity activity, JSONObject params,
			HybridWebView.ReturnCallback jsWebViewCallback) throws JSONException {
		if (jsWebViewCallback != null) {
			jsWebViewCallback.call(new JSONObject().put("callResult", false));
		}
	}

}
