/*
 * Writes the page's text to the system clipboard as plain text and may show a toast. The page
 * always gets an empty result, even when nothing was copied.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.syronix.action.model.HYCore_copyToClipboardModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** Copies content to the clipboard; hint null shows the default prompt, "" none, other text itself. */
public class CoreCopyToClipboardPluginAction extends AbsPluginAction<HYCore_copyToClipboardModel.Param, HYCore_copyToClipboardModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_copyToClipboardModel.Param param, ResponseCallback<HYCore_copyToClipboardModel.Result> callback) {
        Activity activity = call.getActivity();
        // With no activity, or null or empty content, nothing is copied and no toast appears, but
        // the callback below still fires.
        if (activity != null && !TextUtils.isEmpty(param.content)) {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("text", param.content));
            // Only null falls back to the default prompt. For example, a null hint shows the
            // default, "" shows nothing, and "Saved" shows "Saved".
            String hint = param.hint == null ? "已复制" : param.hint;
            if (!hint.isEmpty()) {
                LoadingDialog.showToast(hint);
            }
        }
        callback.callback(new HYCore_copyToClipboardModel.Result());
    }
}
