/*
 * Reads a JumpResult from the launch intent and binds it to the top card view. When a channel is
 * clicked in the bottom layout, the card produces a file for that channel, and the file goes with
 * shareListener to shareToPlatform. Every share outcome closes the screen, and only success and
 * failure send an event.
 */
package com.dradenor.jump

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.share.ShareUtils
import com.dradenor.jump.models.JumpResult
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.views.JumpShareTopView
import com.dradenor.sports.activity.base.BaseActivity
import com.dradenor.sports.activity.share.widget.JumpShareBottomLayout
import kotlinx.coroutines.launch

/**
 * Share card of a workout result: the card (JumpShareTopView) is drawn from the result, and the
 * chosen channel receives it as an image file. Over BaseActivity, as the training card, so QQ's reply
 * reaches the listener that the share hands to setIUiListener.
 */
class JumpShareActivity : BaseActivity() {

    companion object {
        private const val KEY_JUMP_RESULT = "key_jump_result"

        /**
         * Callers build the launch intent here, so the extra key always matches the one onCreate
         * reads.
         */
        @JvmStatic
        fun createIntent(context: Context, jumpResult: JumpResult): Intent =
            Intent(context, JumpShareActivity::class.java).putExtra(KEY_JUMP_RESULT, jumpResult)
    }

    private lateinit var topView: JumpShareTopView
    private lateinit var bottomLayout: JumpShareBottomLayout

    /**
     * Success reports status 1 and failure reports status 0 under the same event, then the screen
     * finishes. A cancel finishes without reporting, and the two click callbacks do nothing.
     */
    private val shareListener = object : ShareUtils.ShareListener {
        override fun onShareSuccess(target: ShareUtils.ShareTarget?) {
            EventReporter.reportEvent("FOP_004", "status", "1")
            finish()
        }

        override fun onShareCancel(target: ShareUtils.ShareTarget?) {
            finish()
        }

        override fun onShareFail(target: ShareUtils.ShareTarget?, errCode: Int, msg: String?) {
            EventReporter.reportEvent("FOP_004", "status", "0")
            finish()
        }

        override fun onShareChannelClick(target: ShareUtils.ShareTarget?) {
        }

        override fun onShareCancelClick() {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jump_share_activity)
        // A missing extra, or an extra of another type, becomes null through the safe cast. The
        // screen then closes before the lateinit views are assigned, so they are never read unset.
        val model = intent.getSerializableExtra(KEY_JUMP_RESULT) as? JumpResult
        if (model == null) {
            finish()
            return
        }
        topView = findViewById(R.id.jump_share_top)
        bottomLayout = findViewById(R.id.jump_share_bottom)
        topView.setModel(model)
        bottomLayout.setCancelClick { finish() }
        bottomLayout.setOnItemClick { clickType ->
            lifecycleScope.launch {
                // Collection runs in lifecycleScope, so it stops when the screen is destroyed.
                // Every file the flow emits is shared to the clicked channel.
                topView.getFile(clickType).collect { file ->
                    bottomLayout.shareToPlatform(clickType, file, shareListener)
                }
            }
        }
    }
}
