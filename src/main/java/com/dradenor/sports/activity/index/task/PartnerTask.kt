/*
 * Runs a home-screen task that requests a rank-init response and shows a full-screen partner popup
 * only when its partnerExpire value is at least six days in seconds; otherwise it reports false to
 * resultListener. Control goes onLaunch, then the network callback, then
 * showDialogWithDismissAction, whose show listener PartnerDialogCallback finds the popup's views,
 * starts animations and sets click handlers. The button and exit-animation paths all end in
 * onDialogClosed, which stops sounds, stores the per-login-state flag that isReady reads and
 * cancels animators. notifyHomeEvent(false) at launch is later followed by notifyHomeEvent() on
 * the skip, error, stop and close paths.
 */
package com.dradenor.sports.activity.index.task

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.PreferenceHelper
import com.bumptech.glide.Glide
import com.dradenor.bfsports.R
import com.dradenor.jump.SoundPoolManager
import com.dradenor.jump.utils.LoadState
import com.dradenor.jump.views.JumpPartnerView
import com.dradenor.jump.views.dialog.SafePopupWindow
import com.dradenor.parent.liveeventbus.LiveEventBus
import com.dradenor.parent.util.fadeOutView
import com.dradenor.sports.activity.home.data.HomePreference
import com.dradenor.sports.activity.home2.HomeFragmentV2
import com.dradenor.sports.common.net.model.v1.SportsRankInit
import com.dradenor.sports.stat.StatUtilsKt.sendStatArgs
import com.dradenor.sports.utils.UriRouter

/**
 * 伙伴分身任务
 */
class PartnerTask : IndexTask(4) {

    /**
     * 伙伴弹窗
     */
    private var partnerDialog: SafePopupWindow? = null

    /**
     * Lets isReady and outside callers read the stored flag without a task instance.
     */
    companion object {
        /**
         * 是否有展示过
         */
        fun isDialogNeeded(): Boolean {
            // 登录了，如果展示过，那么就不在展示，没有登录，如果展示过，那么不在展示
            return if (LoginManager.getInstance().isPassportLogin()) {
                // Logged-in users read their own key, and guests read a separate one, so a showing
                // recorded as a guest is not applied after login.
                PreferenceHelper.getBoolean(HomePreference.IS_SHOW_PARTNER_LOGIN_DIALOG)
            } else {
                PreferenceHelper.getBoolean(HomePreference.IS_SHOW_PARTNER_UN_LOGIN_DIALOG)
            }
        }
    }

    /**
     * Stream ids from SoundPoolManager.playSound; -1 means scheduleFlowers has not started that
     * sound, and releaseFlowers skips it.
     */
    private var flowerTimerId = -1
    private var titleTimerId = -1

    /**
     * Both run with INFINITE repeat, so they are kept here for cancelAnimators to stop from onStop
     * or onDialogClosed.
     */
    private var pulseSet: AnimatorSet? = null
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * Ready only while the flag for the current login state is false, that is, before
     * onDialogClosed has stored a showing for that state.
     */
    override fun isReady(): Boolean {
        return !isDialogNeeded()
    }

    override fun onLaunch(activity: Activity) {
        // Blocks other home dialogs through the static flag and the "HOME_PARTNER_EVENT" bus while
        // the request and popup are pending.
        notifyHomeEvent(false)
        SoundPoolManager.getInstance().loadSounds(null, 0, false, false, true)
        val input = SportsRankInit.Input.buildInput()
        NetCallbacks.request(activity, input, object : NetCallbacks.ResponseListener<SportsRankInit?>() {

            override fun onResponse(result: SportsRankInit?) {
                onRankInit(result)
            }

            private fun onRankInit(result: SportsRankInit?) {
                // A null result reaches neither notifyHomeEvent nor resultListener, so the home
                // event stays false.
                result?.apply {
                    // partnerExpire is stored in LoadState before the checks, so it is kept even
                    // when the popup is skipped.
                    LoadState.INSTANCE.setState(partnerExpire)
                    // A negative value ends the task with false and lets the home screen show
                    // dialogs again.
                    if (partnerExpire < 0) {
                        notifyHomeEvent()
                        resultListener?.onTaskResult(this@PartnerTask, false)
                        return
                    }
                    // 不足6天时不展示，直接传递结束
                    if (partnerExpire < (6 * 24 * 60 * 60)) { // 6天
                        notifyHomeEvent()
                        resultListener?.onTaskResult(this@PartnerTask, false)
                        return
                    }

                    // The empty action makes processAction in onDialogClosed a no-op for this
                    // caller.
                    showDialogWithDismissAction(activity) {}
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                // A network failure ends the task the same way as a skip.
                notifyHomeEvent()
                resultListener?.onTaskResult(this@PartnerTask, false)
            }
        })
    }

    private fun showDialogWithDismissAction(activity: Activity, action: () -> Unit) {
        // Returns without calling resultListener or notifyHomeEvent.
        if (activity.isFinishing) {
            return
        }

        // Stopping the activity dismisses the popup and cancels animators without writing the
        // shown flag, so the popup can appear on a later launch; home is notified only if the
        // popup was actually showing.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    val wasShowing = partnerDialog?.isShowing == true
                    partnerDialog?.dismiss()
                    if (wasShowing) {
                        notifyHomeEvent()
                    }
                    cancelAnimators()
                }
            })
        }

        // Full-screen, alpha 0.28, non-focusable popup; PartnerDialogCallback receives the
        // inflated views once it is shown.
        partnerDialog = SafePopupWindow.Builder(activity)
            .setLayoutRes(R.layout.layout_dialog_sport_partner)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            .setAlpha(0.28f)
            .setFocusable(false)
            .setShowListener(PartnerDialogCallback(activity, this, action))
            .build()


        // Anchored at the top of the activity's content view; the trailing lambda reports false to
        // resultListener, and when it runs is up to SafePopupWindow.
        partnerDialog?.showAtLocationSafe(activity.findViewById<View>(android.R.id.content), Gravity.TOP, 0, 0) {
            resultListener?.onTaskResult(this@PartnerTask, false)
        }

        // The two sounds start 800 ms after the show call, on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({
            scheduleFlowers()
        }, 800)
        // 弹窗曝光 FO8_088
        // isLogin：是否登录 1-已登录 0-未登录
        sendStatArgs("FO8_088", "isLogin", if (LoginManager.getInstance().isPassportLogin()) "1" else "0")
    }

    private fun scheduleFlowers() {
        // The returned ids are kept so releaseFlowers can stop these exact streams.
        flowerTimerId = SoundPoolManager.getInstance().playSound(290, null, 1.0f, 1.0f, 0, 0)
        titleTimerId = SoundPoolManager.getInstance().playSound(291, null, 1.0f, 1.0f, 0, 0)
    }

    /**
     * Defaults to true; the static flag and the bus post always carry the same value.
     */
    private fun notifyHomeEvent(canShowDialog: Boolean = true) {
        HomeFragmentV2.setPartnerAllowed(canShowDialog)
        LiveEventBus.get("HOME_PARTNER_EVENT")?.post(canShowDialog)
    }

    private fun releaseFlowers() {
        if (titleTimerId != -1) {
            SoundPoolManager.getInstance().stopSound(titleTimerId)
        }
        if (flowerTimerId != -1) {
            SoundPoolManager.getInstance().stopSound(flowerTimerId)
        }
    }

    private fun cancelAnimators() {
        // Either may be null if onPopupShow never ran.
        pulseSet?.cancel()
        rotateAnimator?.cancel()
    }

    /**
     * Scales between 1.0 and 0.9 with REVERSE; the set's 1000 ms duration applies to each child,
     * so one full shrink-and-grow takes 2 s and repeats until cancelAnimators.
     */
    private fun startTextPulse(btnGo: TextView) {
        val scaleX = ObjectAnimator.ofFloat(btnGo, "scaleX", 1.0f, 0.9f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        val scaleY = ObjectAnimator.ofFloat(btnGo, "scaleY", 1.0f, 0.9f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        pulseSet = AnimatorSet().apply {
            play(scaleX).with(scaleY)
            duration = 1000
        }
        pulseSet?.start()
    }

    /**
     * 弹窗结束动画
     */
    private fun playExitAnimation(targetView: View, popupWindow: PopupWindow, processAction: () -> Unit) {
        // Moves the partner from its current offset to 200 px right and 500 px down, at 70% scale
        // and 0.6 alpha, all over 500 ms.
        val translateX = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_X, targetView.translationX, 200f)
        val scaleX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1f, 0.7f)
        val translateY = ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, targetView.translationY, 500f)
        val scaleY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1f, 0.7f)
        val fadeOut = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0.6f) // 轻微淡出

        // The listener is added right after start() but before any frame runs, so onAnimationEnd
        // is still delivered.
        AnimatorSet().apply {
            duration = 500
            play(translateX).with(translateY).with(scaleY).with(scaleX).with(fadeOut)
            start()
        }.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            // Android also calls onAnimationEnd after a cancel, so a cancelled exit animation
            // still closes the dialog.
            override fun onAnimationEnd(animation: Animator) {
                onDialogClosed(popupWindow, processAction)
            }
        })
    }

    /**
     * One full turn per 3000 ms at linear speed; RESTART jumps from 360 back to 0, which looks
     * seamless, and the started animator is returned for the caller to store.
     */
    private fun startRotation(iv: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(iv, "rotation", 0f, 360f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = 3000
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Stops sounds, stores the shown flag, cancels animators, then dismisses; processAction runs
     * only if the popup was still showing, so a repeated call does not run it twice, while
     * notifyHomeEvent runs on every call.
     */
    private fun onDialogClosed(popupWindow: PopupWindow, processAction: () -> Unit) {
        releaseFlowers()
        // The flag key follows the login state at close time, matching the key isDialogNeeded
        // reads for that state.
        if (LoginManager.getInstance().isPassportLogin()) {
            PreferenceHelper.putBoolean(HomePreference.IS_SHOW_PARTNER_LOGIN_DIALOG, true)
        } else {
            PreferenceHelper.putBoolean(HomePreference.IS_SHOW_PARTNER_UN_LOGIN_DIALOG, true)
        }
        cancelAnimators()
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            processAction.invoke()
        }
        notifyHomeEvent()
    }

    /**
     * Show listener for the partner popup; as a nested class it uses PartnerTask's private members
     * for animators and closing.
     */
    class PartnerDialogCallback(
        private val activity: Activity,
        private val task: PartnerTask,
        private val processAction: () -> Unit,
    ) : SafePopupWindow.PopupShowListener {

        override fun onPopupShow(contentView: View, layoutId: Int, popupWindow: PopupWindow) {
            val ivPartnerFlower = contentView.findViewById<ImageView>(R.id.iv_sport_partner_flower)
            val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
            val ivBg = contentView.findViewById<ImageView>(R.id.iv_sport_partner_bg1)
            val btnGo = contentView.findViewById<TextView>(R.id.tv_ready_go)
            val ivPartner = contentView.findViewById<JumpPartnerView>(R.id.iv_sport_partner)
            val ivPartnerTitle = contentView.findViewById<ImageView>(R.id.iv_sport_partner_title)
            val tvPartnerContent = contentView.findViewById<TextView>(R.id.tv_partner_content)
            // The type is set before the view is resized and playback starts.
            ivPartner.setType(JumpPartnerView.TYPE_HOME_DIALOG)

            // Replaces the layout params of pagView with a 240 dp square converted to pixels.
            ivPartner.pagView.layoutParams = ViewGroup.LayoutParams(
                DisplayUtil.dp2px(AppContextHolder.getApplication(), 240f),
                DisplayUtil.dp2px(AppContextHolder.getApplication(), 240f)
            )
            ivPartner.startPlay()
            ivPartner.setOnClickListener {
                onJumpRopeClick(task, popupWindow, processAction, activity, it)
            }

            // Glide ties the GIF load to the activity.
            Glide.with(activity).asGif()
                .load("https://cdn.example/sports/action/anim_medal_ribbon_vertical-1ed506ad.gif")
                .into(ivPartnerFlower)
            // Cancels any earlier rotation first so a repeated show does not leave an infinite
            // animator running.
            task.rotateAnimator?.cancel()
            task.rotateAnimator = task.startRotation(ivBg)

            task.startTextPulse(btnGo)

            btnGo.setOnClickListener {
                onPartnerJumpClick(task, popupWindow, processAction, activity, it)
            }

            // The close icon dismisses nothing directly; the popup closes when the exit animation
            // ends.
            ivClose.setOnClickListener {
                onGoButtonClick(btnGo, ivBg, ivPartnerFlower, ivPartnerTitle, tvPartnerContent, task, ivPartner, popupWindow, processAction, it)
            }
        }

        /**
         * 启动小跳
         */
        private fun onJumpRopeClick(task: PartnerTask, popupWindow: PopupWindow, processAction: () -> Unit, activity: Activity, it: View) {
            // Closes the dialog first, which stops sounds and stores the flag, then sets LoadState
            // ready and opens the jump-rope route.
            task.onDialogClosed(popupWindow, processAction)
            LoadState.INSTANCE.setReady(true)
            UriRouter.openUri(activity, "app://sports/jumprope?type=1&time=60&jumpfrom=partner1")
            sendStatArgs(
                "FO8_090", "jumpfrom", "partner", "isLogin",
                if (LoginManager.getInstance().isPassportLogin()) "1" else "0"
            )
        }

        /**
         * 启动小跳
         */
        private fun onPartnerJumpClick(task: PartnerTask, popupWindow: PopupWindow, processAction: () -> Unit, activity: Activity, it: View) {
            // Same sequence and stat event as onJumpRopeClick, so the partner view and the go
            // button lead to the same route.
            task.onDialogClosed(popupWindow, processAction)
            LoadState.INSTANCE.setReady(true)
            UriRouter.openUri(activity, "app://sports/jumprope?type=1&time=60&jumpfrom=partner1")
            sendStatArgs(
                "FO8_090", "jumpfrom", "partner", "isLogin",
                if (LoginManager.getInstance().isPassportLogin()) "1" else "0"
            )
        }

        /**
         * 关闭按钮：隐藏弹窗内容并播放伙伴收起动画
         */
        private fun onGoButtonClick(
            btnGo: TextView,
            ivBg: ImageView,
            ivPartnerFlower: ImageView,
            ivPartnerTitle: ImageView,
            tvPartnerContent: TextView,
            task: PartnerTask,
            ivPartner: JumpPartnerView,
            popupWindow: PopupWindow,
            processAction: () -> Unit,
            it: View,
        ) {
            // Fades the surrounding views while the partner alone plays the exit animation.
            fadeOutView(btnGo)
            fadeOutView(ivBg)
            fadeOutView(ivPartnerFlower)
            fadeOutView(ivPartnerTitle)
            fadeOutView(tvPartnerContent)
            // Dismissal and the home notification happen about 500 ms later, when the exit
            // animation ends.
            task.playExitAnimation(ivPartner, popupWindow, processAction)
            sendStatArgs(
                "FO8_089", "isLogin",
                if (LoginManager.getInstance().isPassportLogin()) "1" else "0"
            )
        }
    }
}
