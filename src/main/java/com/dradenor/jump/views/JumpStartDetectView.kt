/*
 * A camera-detection overlay for a sport session, built as a ConstraintLayout that inflates its
 * own layout and looks up every child in init. The tip text and which buttons show are fixed once
 * from `type` at construction. The host then calls showDetectStyle to fit the person outline,
 * registers click handlers through the setOn… methods, and pushes progress, error state, scene
 * props, voice and music state in from outside. The follow-along video shares two flags across
 * setSmallVideo, the follow-jump icon and the video's close button, so its start(false) runs at
 * most once per view.
 */
package com.dradenor.jump.views

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.utils.DeviceUtil
import com.dradenor.jump.JumpResources
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.models.SportsPropsList
import com.dradenor.jump.router.SportRouteHelper.INSTANCE as SportRouteHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper
import com.dradenor.jump.utils.SportConfigUtils.INSTANCE as SportConfigUtils
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.viewmodel.ui.dpToPx
import com.dradenor.jump.viewmodel.ui.gone
import com.dradenor.jump.viewmodel.ui.show

class JumpStartDetectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    val type : Int
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These four buttons are nullable and are always reached through safe calls, so a layout
     * without one of them just skips its logic.
     */
    private var cameraSwitch: ImageView? = null
    private var voice: ImageView? = null
    private var bgm: ImageView? = null
    private var back: ImageView? = null
    private lateinit var mBottomBigText: TextView //底部大字
    private lateinit var mProgressView: JumpDetectProgressView
    private lateinit var mIvPerson: ImageView

    private lateinit var mClBottom: ConstraintLayout
    private lateinit var mRectRange: View

    private lateinit var mIvShowGuide : ImageView
    private lateinit var mIvShowScene : ImageView //跳绳道具icon
    private lateinit var mIvSceneHead : RecyclingImageView  //跳绳道具 - 头部动画
    private lateinit var mIvSceneLeft : RecyclingImageView  //跳绳道具 - 左脸部动画
    private lateinit var mIvSceneRight : RecyclingImageView  //跳绳道具 - 右脸部动画
    private lateinit var mIvSceneBg : RecyclingImageView   //跳绳道具 - 背景动画
    private lateinit var mIvSceneNew : ImageView   //跳绳道具 - new气泡
    /**
     * Set to true the first time the follow video is started, by either setSmallVideo or the
     * follow-jump click, so start(false) is never called twice.
     */
    private var videoViewInit = false

    private lateinit var mIvFollowJump : ImageView //跟练跳icon
    /**
     * Tracks whether the follow video panel is meant to be visible. setSmallVideo, the follow-jump
     * click and the close listener all read and write it, and it is passed on to their callbacks.
     */
    private var followVideoShow = false

    private var stateView: JumpRunningStateView? = null //提示语正确/错误 状态图
    private lateinit var mFollowVideoView: SportFollowVideoView //跟练跳view

    private lateinit var mIvSkeleton : ImageView //骨骼点开关
    private lateinit var mIvMirrorScreen: ImageView // 投屏图标
    private lateinit var mPartnerView : JumpPartnerView

    init {
        inflate(context, JumpResources.LayoutRes.jump_start_detect, this)
        cameraSwitch = findViewById(JumpResources.IdRes.jump_btn_capture)
        mRectRange = findViewById(JumpResources.IdRes.view_rect_range)
        mIvPerson = findViewById(JumpResources.IdRes.iv_detect_person)
        mClBottom = findViewById(JumpResources.IdRes.head_layout)
        voice = findViewById(JumpResources.IdRes.jump_btn_voice)
        bgm = findViewById(JumpResources.IdRes.jump_btn_bgm)
        back = findViewById(JumpResources.IdRes.jump_btn_back)
        mIvShowGuide = findViewById(JumpResources.IdRes.iv_show_guide)
        mIvShowScene = findViewById(JumpResources.IdRes.iv_show_scene)
        mIvSceneHead = findViewById(JumpResources.IdRes.iv_scene_head)
        mIvSceneLeft = findViewById(JumpResources.IdRes.iv_scene_left)
        mIvSceneRight = findViewById(JumpResources.IdRes.iv_scene_right)
        mIvSceneBg = findViewById(JumpResources.IdRes.iv_scene_bg)
        mIvSceneNew = findViewById(JumpResources.IdRes.iv_scene_new)
        mIvFollowJump = findViewById(JumpResources.IdRes.iv_follow_jump)
        mBottomBigText = findViewById(JumpResources.IdRes.big_text)
        mProgressView = findViewById(JumpResources.IdRes.detect_progress_view)
        stateView = findViewById(JumpResources.IdRes.jump_running_state_view)
        mFollowVideoView = findViewById(JumpResources.IdRes.follow_video_view)
        mIvSkeleton = findViewById(JumpResources.IdRes.iv_skeleton)
        mIvMirrorScreen = findViewById(JumpResources.IdRes.jump_btn_mirror_screen)
        mPartnerView = findViewById(JumpResources.IdRes.partner_view)
        // Type-specific texts take priority over the dynamic home tip. For example, type 13 always
        // gets the sit-up text even when homeTips is non-empty. The dynamic tip is used only when
        // it is non-empty, and the common text is the fallback.
        mBottomBigText.text = when {
            type == 45 -> context.getString(JumpResources.StringRes.rope_detect_big_tips_ball_type_content)
            type == 13 -> context.getString(JumpResources.StringRes.rope_detect_big_tips_sit_up_type_content)
            type == 14 -> context.getString(JumpResources.StringRes.rope_detect_big_tips_sit_reach_type_content)
            DyHelper.homeTips.isNotEmpty() -> DyHelper.homeTips
            else -> context.getString(JumpResources.StringRes.rope_detect_big_tips_common_content)
        }
        // The music button and the voice button are mutually exclusive: guide-capable types get
        // music, and all others get voice.
        if(SportTypeUtils.canShowGuide(type)) {
            bgm?.visibility = View.VISIBLE
            voice?.visibility = View.GONE
        } else {
            bgm?.visibility = View.GONE
            voice?.visibility = View.VISIBLE
        }
        // The mirror-screen icon's visibility is decided once here, and the exposure event fires
        // only when the icon is shown.
        if(SportRouteHelper.isCompliant()){
            mIvMirrorScreen.visibility = View.VISIBLE
            EventReporter.reportEvent("EUE_047", "type", type.toString())
        } else {
            mIvMirrorScreen.visibility = View.GONE
        }
    }

    /**
     * Exposes the prop icon. setSceneNewBubble also reads its visibility to decide whether the
     * "new" bubble may appear.
     */
    fun getShowScene() = mIvShowScene

    //设置搭子
    fun setPartnerStatus(show : Boolean){
        // Showing the partner view starts playback only after a 1000 ms delay. Hiding it stops
        // playback at once.
        if(show){
            mPartnerView.show()
            postDelayed({
                mPartnerView.startPlay()
            },1000)
        } else {
            mPartnerView.gone()
            mPartnerView.stopPlay()
        }
    }

    //检测区域需要改变的view
    fun updateRange(rect: RectF?, width: Int, height: Int) {
       // A null rect hides the range marker. Otherwise the marker is placed directly at the rect's
       // edges, each truncated by toInt(), so a left of 10.7 becomes 10.
       if (rect == null) {
            mRectRange.visibility = View.GONE
        } else {
            mRectRange.visibility = View.VISIBLE
           mRectRange.layout(
                rect.left.toInt(),
                rect.top.toInt(),
                rect.right.toInt(),
                rect.bottom.toInt()
            )
        }
    }

    fun setOnMirrorScreenClick(listener: OnClickListener?) {
        // On click, the projection-screen page is opened through the router first, and only when
        // the context is an Activity. The caller's listener is then always invoked with the
        // clicked icon.
        mIvMirrorScreen.setOnClickListener {
            ((context as? Activity)?.let { activity ->
                SportRouteHelper.openSchema(
                    activity,
                    "zyb://sport/page/projectionScreen?ZybHideTitle=1&webviewFrameNotAdapterIphoneX=1&ZybScreenFull=1&hideNativeTitleBar=1"
                )
            })
            listener?.onClick(it)
        }
    }

    /**
     * 开始识别时->设置检测页面样式,控件状态
     */
    fun showDetectStyle() {
        //问号引导icon
        if(SportTypeUtils.isValidType(type)){
            showGuideIcon(true)
        } else {
            showGuideIcon(false)
        }
        //切换摄像头
        if(SportTypeUtils.isSpecialMode(type)){
            showCameraIcon(false)
        }else {
            showCameraIcon(true)
        }
        //按屏幕高度调整人形图尺寸
        if(SportTypeUtils.isAltType(type)){
            // The outline height is the screen height in pixels minus 40 dp, and the width is
            // height / 1.975. For example, a height of 1975 px gives a width of 1000 px.
            val params = mIvPerson.layoutParams
            params.height = DeviceUtil.toPixel(DeviceUtil.getScreenHeight(context)) - dpToPx(40)
            params.width = (params.height/1.975f).toInt()
            // The 20 dp bottom margin is applied only when the bottom container sits in a
            // ConstraintLayout; otherwise its margin is left unchanged.
            if(mClBottom.layoutParams is ConstraintLayout.LayoutParams){
                val constraintLayoutParams = mClBottom.layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParams.bottomMargin = dpToPx(20)
            }
       }else{
            when(type){
                //上半身，使用新的人型图
                57 -> {
                    val params = mIvPerson.layoutParams
                    // The size and rules are changed only if layout params exist. The
                    // bottom/center-horizontal placement replaces centering only when the parent
                    // is a RelativeLayout, but the upper-body drawable is set either way.
                    if(params != null){
                        params.width = dpToPx(390)
                        params.height = dpToPx(311)
                        if(params is RelativeLayout.LayoutParams){
                            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        }
                    }
                    mIvPerson.setImageResource(JumpResources.DrawableRes.icon_upper_part_of_body)
                }
                //仰卧起坐
                13 -> {
                    val params = mIvPerson.layoutParams
                    if(params != null){
                        params.width = dpToPx(409)
                        params.height = dpToPx(256)
                    }
                    mIvPerson.setImageResource(JumpResources.DrawableRes.icon_sit_up)
                }
                //坐立体前屈
                14 -> {
                    val params = mIvPerson.layoutParams
                    if(params != null){
                        params.width = dpToPx(343)
                        params.height = dpToPx(284)
                    }
                    mIvPerson.setImageResource(JumpResources.DrawableRes.icon_sit_reach)
                }
                else -> {
                    // A dynamic config takes priority over the ad-type branch. If it is dynamic
                    // but recImg is null, nothing changes, and the ad-type image is not used as a
                    // fallback.
                    if(DyHelper.isDynamic()){
                        val img = DyHelper.recImg
                        if(img != null){
                            val params = mIvPerson.layoutParams
                            if(params != null){
                                params.width = dpToPx(DyHelper.recImgW)
                                params.height = dpToPx(DyHelper.recImgH)
                            }
                            mIvPerson.setImageBitmap(img)
                        }
                    }else if(SportTypeUtils.isAdType(type)) {
                        // Extended ad types get a 157×310 dp outline and other ad types get
                        // 249×490 dp. A type matching no branch keeps the layout's default image
                        // and size.
                        val params = mIvPerson.layoutParams
                        if(params != null){
                            params.width = dpToPx(if(SportTypeUtils.isExtendedType(type)) 157 else 249)
                            params.height = dpToPx(if(SportTypeUtils.isExtendedType(type)) 310 else 490)
                        }
                        mIvPerson.setImageResource(JumpResources.DrawableRes.jump_start_detect_side_way)
                    }
                }
            }
       }
    }

    fun setSmallVideo(videoUrl: String?,show: Boolean, clickListener: ((view: View, show: Boolean) -> Unit)?) {
        // When the feature switch is off or the URL is null or empty, only the icon is hidden. The
        // callback below still runs with whatever followVideoShow already held.
        if(SportConfigUtils.isXpSwitchOn()) {
            if(videoUrl.isNullOrEmpty()) {
                mIvFollowJump.visibility = View.GONE
            } else {
                mIvFollowJump.visibility = View.VISIBLE
                EventReporter.reportEvent("EUE_051", "type", type.toString(), "stage", "identify")
                // initData runs on every call with a non-empty URL, before deciding whether to
                // show the video.
                mFollowVideoView.initData(videoUrl)
                if (show) {
                    mFollowVideoView.visibility = View.VISIBLE
                    followVideoShow = true
                    if (!videoViewInit) {
                        videoViewInit = true
                        mFollowVideoView.start(false)
                    }
                } else {
                    // With show=false the flag is cleared but the video view's visibility is not
                    // touched.
                    followVideoShow = false
                }
            }
        } else {
            mIvFollowJump.visibility = View.GONE
        }
        // The callback receives this whole view, not the follow-jump icon.
        clickListener?.invoke(this, followVideoShow)
    }

    fun setOnCameraSwitch(listener: OnClickListener?) {
        cameraSwitch?.setOnClickListener {
            listener?.onClick(it)
        }
    }

    fun setOnVoiceClick(listener: OnClickListener?) {
        voice?.setOnClickListener {
            // Selection is flipped and the icon redrawn before the listener runs, so the listener
            // can read the new state from the view's isSelected.
            val selected = voice?.isSelected?:false
            voice?.isSelected = !selected
            voice?.setImageResource(
                if (voice?.isSelected == true) JumpResources.DrawableRes.jump_btn_voice_open1
                else JumpResources.DrawableRes.jump_btn_voice_close1
            )
            listener?.onClick(it)
        }
    }

    fun setOnBmgClick(listener: OnClickListener?) {
        bgm?.setOnClickListener {
            listener?.onClick(it)
        }
    }

    fun setOnBackClick(listener: OnClickListener?) {
        back?.setOnClickListener {
            listener?.onClick(it)
        }
    }

    fun setSkeleton(block: (Boolean)->Unit){
        // The skeleton is on only when the per-type config allows the icon and the saved
        // preference is on. For example, preference on with config off gives a hidden icon and
        // block(false).
        val isTypeShown = SportConfigUtils.isPointIconShown(type)
        var isSkeletonTypeShown = JumpPreferenceHelper.isSkeletonTypeShown(type)
        updateSkeletonIcon(isTypeShown, isSkeletonTypeShown)
        val showSkeleton = isSkeletonTypeShown && isTypeShown
        block(showSkeleton)
        mIvSkeleton.setOnClickListener {
            // The click re-reads the stored preference instead of the captured variable, then
            // inverts it, saves it and notifies block. The icon is redrawn as visible because it
            // can only be clicked when shown.
            isSkeletonTypeShown = !JumpPreferenceHelper.isSkeletonTypeShown(type)
            JumpPreferenceHelper.setSkeletonTypeShown(type,isSkeletonTypeShown)
            block(isSkeletonTypeShown)
            updateSkeletonIcon(true, isSkeletonTypeShown)
            EventReporter.reportEvent("EUE_070", "type", type.toString(),"status",if(isSkeletonTypeShown) "1" else "0")
        }
        // This exposure event reports the saved preference alone, not the combined showSkeleton
        // value. In the example above it therefore sends status "1".
        EventReporter.reportEvent("EUE_069","type",type.toString(),"status",if(isSkeletonTypeShown) "1" else "0")
    }

    private fun updateSkeletonIcon(isTypeShown: Boolean,isSkeletonTypeShown: Boolean){
        // When the type is not allowed the icon is hidden and its image left as it was.
        if(isTypeShown){
            mIvSkeleton.show()
            mIvSkeleton.setImageResource(if(isSkeletonTypeShown) JumpResources.DrawableRes.icon_skeleton_open else JumpResources.DrawableRes.icon_skeleton_close)
        } else {
            mIvSkeleton.gone()
        }
    }

    //规范动作跳绳提示
    fun setOnShowGuideClick(listener: OnClickListener?) {
        mIvShowGuide.setOnClickListener {
            listener?.onClick(it)
        }
    }

    /**
     * @param list 本地存有的道具id列表
     * @param listener 点击道具列表icon的回调
     */
    fun setOnTabSceneClick(list : List<SportsPropsList.ListItem>? = null,listener: OnClickListener?) {
        mIvShowScene.setOnClickListener {
            // The bubble is cleared only when it is actually visible and the config is not
            // dynamic. Then all prop ids from `list` are saved with -1, or an empty list if `list`
            // is null. The listener runs on every click.
            if (!DyHelper.isDynamic() && mIvSceneNew.visibility == View.VISIBLE) {
                //点击道具icon -> 清空new气泡 -> 保存本地的道具id列表
                EventReporter.reportEvent("EUE_055", "type", type.toString())
                mIvSceneNew.visibility = View.GONE
                JumpPreferenceHelper.saveLocalSceneIds(list?.map { it.propId }.orEmpty(), -1)
            }
            listener?.onClick(it)
        }
    }

    /**
     * 跟练跳点击回调
     */
    fun setOnFollowJumpClick(clickListener: ((view: View, show: Boolean) -> Unit)?) {
        mIvFollowJump.setOnClickListener {
            // Each click flips the flag. Hiding only sets the video view to GONE and does not stop
            // it, and showing starts it only on the first show.
            followVideoShow = !followVideoShow
            if (followVideoShow) {
                mFollowVideoView.visibility = View.VISIBLE
                if (!videoViewInit) {
                    mFollowVideoView.start(false)
                    videoViewInit = true
                }
            } else {
                mFollowVideoView.visibility = View.GONE
            }
            // The callback receives the follow-jump icon as its view.
            clickListener?.invoke(it, followVideoShow)
        }
    }

    /**
     * 跟练跳关闭点击回调
     */
    fun setOnFollowVideoCloseClick(clickListener: ((view: View, close: Boolean) -> Unit)?) {
        mFollowVideoView.setOnCloseListener {
            // Closing always passes false as the second callback argument, because followVideoShow
            // is cleared just before.
            followVideoShow = false
            mFollowVideoView.visibility = View.GONE
            clickListener?.invoke(it, followVideoShow)
        }
    }

    //是否显示规范动作跳绳提示icon
    private fun showGuideIcon(show: Boolean){
        mIvShowGuide.visibility = if(show) View.VISIBLE else View.GONE
    }

    //是否显示可以切换的道具icon
    fun showSceneIcon(show: Boolean){
        mIvShowScene.visibility = if(show) View.VISIBLE else View.GONE
    }

    //是否显示切换摄像头icon
    private fun showCameraIcon(show: Boolean){
        cameraSwitch?.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * 是否显示new气泡
     */
    fun setSceneNewBubble(show: Boolean) {
        // The "new" bubble can appear only while the prop icon is visible and the config is not
        // dynamic. Otherwise it is forced gone whatever `show` is. The show event fires on every
        // call that shows it.
        if (getShowScene().visibility == View.VISIBLE && !DyHelper.isDynamic()) {
            if (show) {
                mIvSceneNew.visibility = View.VISIBLE
                EventReporter.reportEvent("EUE_054", "type", type.toString())
            } else {
                mIvSceneNew.visibility = View.GONE
            }
        } else {
            mIvSceneNew.visibility = View.GONE
        }

    }
    /**
     * 更改道具
     */
    fun updateScene(sceneModel: JumpScene,effectModel: JumpScene){
        // A sceneId of 0 hides all three face overlays. Otherwise the first matching placement
        // (whole face, left, right) is shown alone. A scene matching none of them leaves the
        // overlays as they were.
        if(sceneModel.sceneId == 0){
            mIvSceneHead.gone()
            mIvSceneLeft.gone()
            mIvSceneRight.gone()
        }else if(sceneModel.isFaceScene()){
            mIvSceneHead.show()
            mIvSceneLeft.gone()
            mIvSceneRight.gone()
            showSceneImg(mIvSceneHead,sceneModel)
        }else if(sceneModel.isSceneLeftFace()){
            mIvSceneHead.gone()
            mIvSceneLeft.show()
            mIvSceneRight.gone()
            showSceneImg(mIvSceneLeft,sceneModel)
        }else if(sceneModel.isSceneRightFace()){
            mIvSceneHead.gone()
            mIvSceneLeft.gone()
            mIvSceneRight.show()
            showSceneImg(mIvSceneRight,sceneModel)
        }
        // The background overlay shows only for a non-zero, non-partner background effect; every
        // other case hides it.
        if(effectModel.sceneId == 0 || effectModel.isPartner()){
            mIvSceneBg.gone()
        } else if(effectModel.isBgEffect()){
            mIvSceneBg.show()
            showSceneImg(mIvSceneBg,effectModel)
        }else{
            mIvSceneBg.gone()
        }
    }

    private fun showSceneImg(imgView: RecyclingImageView, model: JumpScene){
        // With local resources, a background effect with no local images passes 0, and
        // setImageResource(0) leaves the view empty. Remote images use the default loading
        // drawable for both the placeholder and the error image.
        if(model.useLocalRes){
            imgView.setImageResource(when{
                model.isBgEffect() ->  model.localSceneImg.firstOrNull() ?: 0
                else -> model.localCoverRes
            })
        } else {
            imgView.bind(when{
                model.isBgEffect() -> model.sceneImg.firstOrNull() //如果包含多项特效的话展示第一项
                else -> model.sceneCoverImg
            }, JumpResources.DrawableRes.jump_loading_scene_default, JumpResources.DrawableRes.jump_loading_scene_default)
        }
    }

    //是否语音播报 true：允许 false：禁止
    fun setVoiceState(open: Boolean){
        // Sets the state without calling the click listener and uses the same icon mapping as the
        // voice click, so external and user changes look the same.
        voice?.isSelected = open
        voice?.setImageResource(
            if (voice?.isSelected == true) JumpResources.DrawableRes.jump_btn_voice_open1
            else JumpResources.DrawableRes.jump_btn_voice_close1
        )
    }

    //背景音乐的状态 true：有背景音乐
    fun setBgmState(open: Boolean){
        // true shows the music icon and false shows the muted icon. The click listener is not
        // triggered.
        bgm?.isSelected = open
        bgm?.setImageResource(
            if (bgm?.isSelected == true) JumpResources.DrawableRes.jump_btn_music_img
            else JumpResources.DrawableRes.jump_btn_music_mute_img
        )
    }

    fun textGone() {
        // Hides the whole bottom container, which holds more than the big text.
        mClBottom.visibility = View.GONE
    }

    fun setProgress(progress: Int){
        // Forwarded unchanged to the progress view, which owns the range set by setMaxProgress.
        mProgressView.setProgress(progress)
    }

    fun setMaxProgress(maxProgress: Int) {
        mProgressView.setMaxProgress(maxProgress)
    }

    /**
     * 设置异常提示语状态
     */
    fun setErrorState(state: Int) {
        // stateView is nullable, so this and the two error-state methods below do nothing when it
        // is absent.
        stateView?.setState(state)
    }

    /**
     * 重置异常提示语状态
     */
    fun resetErrorState() {
        // Delegates to the state view's reset; no state is kept in this class.
        stateView?.resetState()
    }

    /**
     * 设置异常提示语状态发生变化回调监听
     */
    fun setErrorStateChange(callback: ((Int) -> Unit)?) {
        // The callback is handed to the state view, which decides when a state change is reported.
        stateView?.setErrorStateChange(callback)
    }
}
