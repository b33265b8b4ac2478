/*
 * Replaces the current screen with a new ZybWebActivity on the "closeAndOpenWindow" request, with
 * optional dialog texts. onAction reads url, hideNav and five dialog fields into a
 * ZybWebActivity.IntentBuilder, keeps the page's callback, starts the new activity with code 2233
 * and finishes the caller. onActivityResult answers the stored callback with an empty JSON object
 * for that code.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "closeAndOpenWindow")
public class closeAndOpenWindowWebAction extends WebAction {
    private static final String ACTION_OPEN_WINDOW_PARAM_URL = "url";
    private static final String ACTION_PARAM_HIDE_NAV = "hideNav";
    public static final String INPUT_DIALOG_CLOSE_BTN = "dialogCloseBtn";
    public static final String INPUT_DIALOG_LEFT_TEXT = "dialogLeftText";
    public static final String INPUT_DIALOG_RIGHT_TEXT = "dialogRightText";
    public static final String INPUT_DIALOG_SUBTITLE = "dialogSubTitle";
    public static final String INPUT_DIALOG_TITLE = "dialogTitle";
    private static final int REQUEST_CODE = 2233;
    private HybridWebView.ReturnCallback callback;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // "url" is required: getString throws JSONException when it is missing, before anything is
        // stored or started. So whenever has("url") is reached below, the key is present.
        String url = params.getString("url");
        int hideNav = params.optInt("hideNav", 0);
        this.callback = returnCallback;
        String dialogTitle = params.optString(INPUT_DIALOG_TITLE);
        String dialogSubTitle = params.optString(INPUT_DIALOG_SUBTITLE);
        String dialogLeftText = params.optString(INPUT_DIALOG_LEFT_TEXT);
        String dialogRightText = params.optString(INPUT_DIALOG_RIGHT_TEXT);
        // The close-button flag defaults to 1 when absent, while the text fields default to "".
        int dialogCloseBtn = params.optInt(INPUT_DIALOG_CLOSE_BTN, 1);
        ZybWebActivity.IntentBuilder intentBuilder = new ZybWebActivity.IntentBuilder(activity);
        // Dialog texts are set only when the title or subtitle is non-empty; left and right texts
        // alone are ignored. Example: title "" with subtitle "x" passes all five values.
        if (!TextUtils.isEmpty(dialogTitle) || !TextUtils.isEmpty(dialogSubTitle)) {
            intentBuilder.setDialogText(dialogTitle, dialogSubTitle, dialogLeftText, dialogRightText, dialogCloseBtn);
        }
        if (params.has("url")) {
            intentBuilder.setUrl(url);
        }
        // hideNav is applied only when the key exists, and its value is passed as read rather than
        // compared against 1.
        if (params.has(ACTION_PARAM_HIDE_NAV)) {
            intentBuilder.setHideNav(hideNav);
        }
        // Uses the same code as OpenWindowWebAction, and the current activity finishes right after
        // the start.
        activity.startActivityForResult(intentBuilder.build(), REQUEST_CODE);
        activity.finish();
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent);
        // Any result code with 2233 gives the empty reply, including a cancel.
        if (requestCode == REQUEST_CODE && this.callback != null) {
            this.callback.call(new JSONObject());
        }
    }
}
