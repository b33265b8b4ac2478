/*
 * Adapts two optional callbacks to the dialog's button listener: the left button runs
 * cancelCallback and the right runs confirmCallback, and a null callback makes that click do
 * nothing.
 */
package com.dradenor.sportlab

import com.baidu.homework.callback.VoidCallback
import com.baidu.homework.common.ui.dialog.LoadingDialog

class PermissionDialogListener(
    private val cancelCallback: VoidCallback?,
    private val confirmCallback: VoidCallback?
) : LoadingDialog.DialogButtonListener {
    override fun OnLeftButtonClick() {
        cancelCallback?.call()
    }

    override fun OnRightButtonClick() {
        confirmCallback?.call()
    }
}
