/*
 * Turns two optional callbacks into the dialog's button listener, so a left or right press runs
 * the matching callback, and a null callback makes that press do nothing.
 */
package com.dradenor.jump.utils;

import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.common.ui.dialog.LoadingDialog;

/**
 * 权限对话框按钮监听器
 */
public final class PermissionDialogListener implements LoadingDialog.DialogButtonListener {

    final VoidCallback leftCallback;

    final VoidCallback rightCallback;

    /**
     * Package-private, so only code in this package builds it; either argument may be null.
     */
    PermissionDialogListener(VoidCallback leftCallback, VoidCallback rightCallback) {
        this.leftCallback = leftCallback;
        this.rightCallback = rightCallback;
    }

    @Override
    public void OnLeftButtonClick() {
        if (leftCallback != null) {
            leftCallback.call();
        }
    }

    @Override
    public void OnRightButtonClick() {
        if (rightCallback != null) {
            rightCallback.call();
        }
    }
}
