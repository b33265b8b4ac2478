/*
 * Copies the request's content text to the system clipboard and, if a hint is given, shows the
 * hint as a message. The page callback is never called, whether the copy succeeds or not.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制文字到系统剪切板
 */
public class CopyToClipboardAction extends WebAction {

  @Override
  public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
    String text = params.optString("content");
    // Missing or empty content returns before the clipboard is touched, and no hint is shown.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    String hint = params.optString("hint");
    new LoadingDialog();
    try {
      // Below API 11, setText is called on the older android.text.ClipboardManager. Otherwise a
      // plain-text ClipData labelled "text" becomes the primary clip.
      if (Build.VERSION.SDK_INT < 11) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
      } else {
        ClipData clipData = ClipData.newPlainText("text", text);
        ((android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clipData);
      }
      if (!TextUtils.isEmpty(hint)) {
        LoadingDialog.showMessage(activity, hint, false);
      }
    } catch (Exception e) {
      // Clipboard failures are only logged, so the page cannot tell that the copy failed.
      e.printStackTrace();
    }
  }

}
