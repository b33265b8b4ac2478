/*
 * Shows a toast for the showToast plugin call, mapping the numeric position parameter to a gravity
 * and then confirming with isSuc set to true.
 */
package com.syronix.action.plugin;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.common.ui.dialog.ToastDialog;
import com.syronix.action.model.HYCore_showToastModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * 该class 为HYCore.showToast action的实现
 */
public final class CoreShowToastPluginAction {

    public final void onPluginAction(PluginCall call, HYCore_showToastModel.Param params, ResponseCallback<HYCore_showToastModel.Result> callback) {
        // The 60dp vertical offset is converted to pixels for the current screen density before
        // the toast is placed.
        int offsetY = DisplayUtil.dpToPx(60.0f);
        Application application = AppContextHolder.getApplication();
        if (application != null) {
            String content = params.content;
            if (content != null) {
                long position = params.position;
                // 17 为居中
                int gravity = 17;
                // Position 0 is top and 2 is bottom. Position 1 has an empty branch and, like any
                // other value, keeps the centered default, so position 5 also shows in the center.
                if (position == 0L) {
                    gravity = Gravity.TOP;
                } else if (position == 1L) {
                } else if (position == 2L) {
                    gravity = Gravity.BOTTOM;
                }
                // The callback fires only after the toast is requested and only when content is
                // present.
                ToastDialog.Helper.show((Context) application, content, gravity, 1, offsetY);
                HYCore_showToastModel.Result result = new HYCore_showToastModel.Result();
                result.isSuc = true;
                callback.callback(result);
            }
        }
    }
}
