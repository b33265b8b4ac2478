/*
 * Shows short share messages by passing text, or a string resource, to LoadingDialog. The calls
 * pass null checks and a resource lookup down to showTextToastWithFlag, which shows the message
 * only when ShareConfig reports it is not initialized.
 */
package com.baidu.homework.share.util;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.share.ShareConfig;

public class ShareToast {
    public static void showToast(String textToast) {
        // Uses the app-wide context, so callers need no Context of their own.
        showTextToast(AppContextHolder.getContext(), textToast);
    }

    public static void showResToast(Context context, int resId) {
        showResToastWithFlag(context, resId, false);
    }

    public static void showTextToast(Context context, String textToast) {
        showTextToastWithFlag(context, textToast, false);
    }

    /**
     * Resolves the string resource and then follows the same path as text messages; a null context
     * shows nothing.
     */
    public static void showResToastWithFlag(Context context, int resId, boolean flag) {
        if (context != null)
            showTextToastWithFlag(context, context.getResources().getString(resId), flag);
    }

    public static void showTextToastWithFlag(Context context, String textToast, boolean flag) {
        // Shows nothing when context is null or when ShareConfig.isInitialized() returns true;
        // otherwise the text and flag go to LoadingDialog.show.
        if (context != null && !ShareConfig.getInstance().isInitialized())
            LoadingDialog.show(context, 0, textToast, flag);
    }
}
