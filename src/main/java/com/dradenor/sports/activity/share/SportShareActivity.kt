/*
 * Shows a share screen for a BFSportShareModel passed in the launching Intent, and closes at once
 * if the model is missing. onCreate loads the model into the top layout and wires the bottom
 * layout, the background switch button and the share callbacks. When a share item is picked, the
 * top layout produces a file as a Flow, and each non-null file is handed to the bottom layout for
 * sharing. Statistics are sent on open, cancel, item pick, background switch, and share success or
 * failure. Share success, failure and cancellation all finish the activity.
 */
package com.dradenor.sports.activity.share

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.share.ShareUtils
import com.dradenor.bfsports.R
import com.dradenor.parent.ext.bindView
import com.dradenor.sports.activity.base.BaseActivity
import com.dradenor.sports.activity.share.model.BFSportShareModel
import com.dradenor.sports.activity.share.widget.JumpShareBottomLayout
import com.dradenor.sports.activity.share.widget.JumpShareTopLayout
import com.dradenor.sports.stat.sendStatArgs
import kotlinx.coroutines.launch

class SportShareActivity: BaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, model: BFSportShareModel): Intent {
            return Intent(context, SportShareActivity::class.java).apply {
                putExtra("key_jump_result", model)
            }
        }
    }

    /**
     * Set only in onCreate. The `!!` reads in the listeners rely on onCreate having finished the
     * activity before any listener is bound when this is null.
     */
    private var model: BFSportShareModel? = null

    private val bottomLayout by bindView<JumpShareBottomLayout>(R.id.share_bottom)

    private val topLayout by bindView<JumpShareTopLayout>(R.id.share_top)

    private val switchBgButton by bindView<TextView>(R.id.tv_switch_share_bg)

    private val scrollView by bindView<NestedScrollView>(R.id.nestedScrollView)

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jump_share_view)

        // The safe cast turns a missing extra or one of another Parcelable type into null.
        model = intent.getParcelableExtra<Parcelable>("key_jump_result") as? BFSportShareModel
        // The return stops all later setup, so no click listener or statistic can run with a null
        // model.
        model ?: run {
            finish()
            return
        }

        model?.let {
            topLayout.loadShareData(it)
            applyRoundedOutline(scrollView)
        }

        bottomLayout.setCancelClick {
            sendStatArgs(
                "",
                "jumpfrom", model!!.subtitle ?: "",
                "level", model!!.shareUrl ?: ""
            )
            finish()
        }
        bottomLayout.setOnItemClick { clickType ->
            lifecycleScope.launch {
                topLayout.getFile(clickType).collect { file ->
                    file?.let {
                        bottomLayout.shareToPlatform(clickType, it, shareListener)
                    }
                }
            }
            // Maps the item type to a channel code shifted up by one, for example clickType 3
            // gives 4. Any value outside 1 to 4 gives 1.
            val channel = when (clickType) {
                1 -> {
                    2
                }
                2 -> {
                    3
                }
                3 -> {
                    4
                }
                4 -> {
                    5
                }
                else -> 1
            }
            // Sent as soon as the coroutine is launched, without waiting for the file or the share
            // result.
            sendStatArgs(
                "",
                "jumpfrom", model!!.subtitle ?: "",
                "level", model!!.shareUrl ?: "",
                "sharing_channel",channel.toString(),
                "index", topLayout.index.toString()
            )
        }
        // Statistic for the screen being opened.
        sendStatArgs(
            "",
            "jumpfrom", model!!.subtitle ?: "",
            "level", model!!.shareUrl ?: ""
        )
        switchBgButton.setOnClickListener {
            topLayout.switchShareBackground()
            sendStatArgs(
                "",
                "jumpfrom", model!!.subtitle ?: "",
                "level", model!!.shareUrl ?: ""
            )
        }

    }

    /**
     * 使用轮廓绘制进行圆角裁剪
     */
    private fun applyRoundedOutline(view: View?) {
        // Outline clipping needs Lollipop. On older devices the view keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view == null) return
                    // The 16dp radius is converted to pixels each time the outline is computed,
                    // using the view's current size.
                    outline?.setRoundRect(0, 0, view.width, view.height, DisplayUtil.dp2px(this@SportShareActivity, 16f).toFloat())
                }
            }
            // Without this, the outline would only shape the shadow and would not clip the
            // content.
            view?.clipToOutline = true
        }
    }

    /**
     * 用户响应事件
     */
    private val shareListener: ShareUtils.ShareListener = object : ShareUtils.ShareListener {
        override fun onShareSuccess(channel: ShareUtils.ShareTarget?) {
            sendStatArgs(
                "",
                "jumpfrom", model!!.subtitle ?: "",
                "level", model!!.shareUrl ?: "",
                "status","1"
            )
            finish()
        }

        override fun onShareFail(channel: ShareUtils.ShareTarget?, code: Int, reason: String?) {
            sendStatArgs(
                "",
                "jumpfrom", model!!.subtitle ?: "",
                "level", model!!.shareUrl ?: "",
                "status","0"
            )
            finish()
        }

        override fun onShareCancel(channel: ShareUtils.ShareTarget?) {
            finish()
        }

        override fun onShareChannelClick(channel: ShareUtils.ShareTarget?) {
        }

        override fun onShareCancelClick() {
            // 点击取消不关闭界面
        }
    }



    // 设置返回动画
    override fun onPause() {
        super.onPause()
        // Zero resources turn off the transition animation when the screen is paused.
        overridePendingTransition(0, 0);
    }
}
