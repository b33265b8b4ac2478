/*
 * Shows a dialog with a masked phone number and reports the user's choice through the callback.
 * The main button passes true, the optional alternate link passes false, and either click then
 * closes the dialog. Closing with the close control, the back key or an outside touch only
 * dismisses it and never calls the callback.
 */
package com.baidu.homework.activity.user.bind;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.res.R;
import com.syronix.design.dialog.DesignDialog;

public class BindPhoneDialog {
    public static void showBindDialog(Activity activity, String phone,
                                      String title, boolean hasOtherBtn, boolean isRegistered,
                                      final ResponseCallback<Boolean> callback) {
        // Nothing is shown, and the callback is never called, when there is no activity or the
        // phone string is null or empty.
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }

        final DesignDialog bindPhoneDialog = new DesignDialog();

        View dialogRootView = LayoutInflater.from(activity).inflate(R.layout
                .bind_dialog_rootview, null);

        TextView tex_maskPhoneNum = dialogRootView.findViewById(R.id.tv_maskPhoneNum);
        Button bindDialogBtn = dialogRootView.findViewById(R.id.bind_dialog_btn);
        TextView tex_bindOther = dialogRootView.findViewById(R.id.tv_bindOther);
        TextView tex_registerd = dialogRootView.findViewById(R.id.tv_registered);

        // Both clickable views share one listener, and onBindDialogClick tells them apart by view
        // id.
        View.OnClickListener listener = v -> onBindDialogClick(callback, bindPhoneDialog, v);
        bindDialogBtn.setOnClickListener(listener);
        tex_bindOther.setOnClickListener(listener);

        String maskPhone = PassportAgreementHelper.maskPhoneNumber(phone);
        tex_maskPhoneNum.setText(maskPhone);
        if (!hasOtherBtn) {
            tex_bindOther.setVisibility(View.GONE);
        }
        if (isRegistered) {
            tex_registerd.setVisibility(View.VISIBLE);
        }
        // Bottom padding is 62 dp while the alternate link is visible and 90 dp when it is hidden.
        // It is converted to pixels for the current display before use.
        float buttonHight = hasOtherBtn ? 62.0F : 90.0F;
        // A null or empty title falls back to a fixed default text.
        bindPhoneDialog.createBuilder(activity).padding(0, 0, 0, DisplayUtil.dp2px(activity, buttonHight)).title(TextUtils.isEmpty(title) ? "手机号已注册" : title)
                .view(dialogRootView).cancelable(true).canceledOnTouchOutside(true).closeListener(
                () -> {
                    dismissBindDialog(bindPhoneDialog);
                }).show();
    }

    private static void onBindDialogClick(ResponseCallback callback, DesignDialog bindPhoneDialog, View v) {
        int id = v.getId();
        // A view id matching neither branch skips the callback, and the dialog is still dismissed.
        if (id == R.id.bind_dialog_btn) {
            callback.callback(true);
        } else if (id == R.id.tv_bindOther) {
            callback.callback(false);
        }
        // Dismissal runs after the callback has returned, whichever view was clicked.
        bindPhoneDialog.dismiss();
    }

    private static void dismissBindDialog(DesignDialog bindPhoneDialog) {
        bindPhoneDialog.dismiss();
    }
}
