/*
 * A no-argument callback that dismisses the loading dialog, then has the activity's view model
 * open the result page with the activity's sceneModel2.
 */
package com.dradenor.jump

import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.dradenor.jump.viewmodel.SportViewModel2

class DismissAndOpenAction(
    private val dialog: LoadingDialog,
    private val activity: JumpBaseActivity
) : () -> Unit {
    override fun invoke() {
        dismissAndOpen()
    }

    fun dismissAndOpen() {
        dialog.dismiss()
        val model: SportViewModel2 = activity.viewModel
        model.openResultPage(activity, activity.sceneModel2)
    }
}
