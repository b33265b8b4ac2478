/*
 * Shows the user's "my" tab: avatar, nickname, grade and sex, a list of entry modules, a banner,
 * and a pulsing medal button with its popups. onStart reads the login state and sends five load
 * events to TabMyViewModel. observeUiState, wired once from initViews, turns each property of the
 * view model's UI state into view updates and shows toasts from its effect stream. The touch and
 * click handlers on the medal button, applyMedalShow and startMedalPulse all share
 * pulseAnimatorSet and the scale of headMedalIv. Timestamps taken in onResume and onPause give a
 * seconds-visible statistic.
 */
package com.dradenor.sports.activity.my

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.homework.app.AppHolder
import com.baidu.homework.common.login.LoginManager
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.net.img.ImageLoader
import com.baidu.homework.common.net.model.v1.UserInfo
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.ImageUrlUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.StatusBarUtils
import com.baidu.sapi2.social.config.Sex
import com.syronix.rlog.logger.AppDotEvent
import com.syronix.utils.LogUtils
import com.dradenor.base.ui.ext.collectOnLifecycle
import com.dradenor.base.ui.ext.collectProperty
import com.dradenor.base.ui.ext.flowOnLifecycle
import com.dradenor.bfsports.R
import com.dradenor.jump.views.dialog.SafePopupWindow
import com.dradenor.parent.ext.ViewFinder
import com.dradenor.parent.ext.ViewUtils
import com.dradenor.sports.activity.base.BaseFragment
import com.dradenor.sports.activity.index.IndexActivity
import com.dradenor.sports.activity.my.adapter.TabMyModuleListAdapter
import com.dradenor.sports.activity.my.data.MyPreference
import com.dradenor.sports.activity.my.bitmap.CircleBorderBitmapTransformer
import com.dradenor.sports.activity.my.viewmodel.TabMyViewModel
import com.dradenor.sports.activity.my.wiget.MedalDialog
import com.dradenor.sports.activity.my.wiget.MyBannerController
import com.dradenor.sports.activity.my.wiget.RandomMedalDialog
import com.dradenor.sports.common.net.model.v1.SportsMedalAll
import com.dradenor.sports.common.net.model.v1.SportsMedalShow
import com.dradenor.sports.common.net.model.v1.SportsUserUcenter
import com.dradenor.sports.message.MessageCountManager
import com.dradenor.sports.stat.StatUtilsKt
import com.dradenor.sports.utils.RLogHelper
import com.dradenor.sports.utils.ScreenUtils
import com.dradenor.sports.utils.UriRouter
import com.dradenor.sports.utils.UserInfoManager
import com.dradenor.sports.widget.JumpMedalNewView
import com.dradenor.sports.widget.SecureTextView

/**
 * Acts as its own View.OnClickListener for the login button and both avatar click areas; onClick
 * tells them apart by view id.
 */
class MyFragment : BaseFragment(), View.OnClickListener, IndexActivity.IndexPageListener {

    // 系统状态栏高度
    private val statusBarHeight by lazy(LazyThreadSafetyMode.NONE) { StatusBarUtils.getStatusBarHeight(context) }

    // 标题栏高度 = 48dp + 状态栏高度
    private val titleBarHeight by lazy(LazyThreadSafetyMode.NONE) {
        // Used both as the title bar's layout height and as the scroll threshold in
        // updateTitleVisibility. For example, a 72px status bar plus 48dp at density 3 (144px)
        // gives 216px.
        DisplayUtil.dp2px(AppHolder.getApplication(), 48) + statusBarHeight
    }

    /** 标题容器 */
    private val titleLayout by ViewFinder.find<LinearLayout>(this, R.id.title)

    /** 小头像 */
    private val headSmallIv by ViewFinder.find<RecyclingImageView>(this, R.id.head_small)

    /** 滚动视图 */
    private val scrollView by ViewFinder.find<NestedScrollView>(this, R.id.scroll_view)

    /** 标题栏昵称 */
    private val nickNameSmall by ViewFinder.find<SecureTextView>(this, R.id.nick_name_small)

    /** 大头像 */
    private val headBigIv by ViewFinder.find<RecyclingImageView>(this, R.id.head_big)

    /** 大昵称 */
    private val nickNameBig by ViewFinder.find<SecureTextView>(this, R.id.nick_name_big)

    /** 年级 */
    private val gradeText by ViewFinder.find<SecureTextView>(this, R.id.grade)

    /** 性别 */
    private val sexText by ViewFinder.find<SecureTextView>(this, R.id.sex)

    /** 登录按钮 */
    private val loginText by ViewFinder.find<SecureTextView>(this, R.id.login)

    /** 标题栏 - 头像点击区域*/
    private val titleHeadClickArea by ViewFinder.find<View>(this, R.id.title_head_click_area)

    /** 大头像点击区域 */
    private val headClickArea by ViewFinder.find<View>(this, R.id.head_click_area)

    /** 功能列表 */
    private val recyclerView by ViewFinder.find<RecyclerView>(this, R.id.recycler_view)

    /** 头像徽章区域 和按钮*/
    private val headMedalIv by ViewFinder.find<RecyclingImageView>(this, R.id.head_medal)
    /**
     * Container of the medal button; its touch and click listeners shrink, restore and re-pulse
     * headMedalIv.
     */
    private val llMedalBtn: LinearLayoutCompat by ViewFinder.find(this, R.id.ll_medal_big)
    private val tvMedalTitle: TextView by ViewFinder.find(this, R.id.tv_medal_name)
    private val ivMedalBubble: ImageView by ViewFinder.find(this, R.id.iv_bubble_big)

    // 顶部banner
    private val medalView by lazy(LazyThreadSafetyMode.NONE) { MyBannerController(mRootView) }

    // 徽章弹窗
    private val medalDialog by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy result is computed once; if mRootView is null at that moment the dialog stays
        // null and every later medalDialog?. call is skipped.
        mRootView?.let {
            // Passing popupHelper here means the first access to medalDialog also creates
            // popupHelper. The callback asks the view model for dialog medals, and the answer
            // returns through dialogMedalStatus to showMedalDialog.
            MedalDialog(activity, it, popupHelper) {
                viewModel.handleEvent(TabMyViewModel.Event.LoadDialogMedalsEvent)
            }
        }
    }

    // 随机徽章弹窗
    private val popupHelper by lazy(LazyThreadSafetyMode.NONE) {
        // Null for good if the fragment has no activity on first access. The callback forwards the
        // chosen index as a ShowMedalDetailEvent.
        activity?.let {
            RandomMedalDialog(it) { index ->
                viewModel.handleEvent(TabMyViewModel.Event.ShowMedalDetailEvent(index))
            }
        }
    }

    /**
     * 功能列表adapter
     */
    private val moduleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // First access also creates moduleClickHandler, which routes row clicks back into this
        // fragment.
        TabMyModuleListAdapter(LogUtils.getActivityFrom(context), moduleClickHandler)
    }

    /** 点击事件 */
    private val moduleClickHandler by lazy(LazyThreadSafetyMode.NONE) {
        // Holds the fragment so item clicks can call checkLogin and openListItem on it.
        ModuleItemClickHandler(this)
    }

    // 头像描边
    private val avatarOptions by lazy(LazyThreadSafetyMode.NONE) {
        // Draws a 2dp opaque white ring around both avatars, whether they come from a URL or a
        // drawable.
        CircleBorderBitmapTransformer(
            DisplayUtil.dp2px(AppHolder.getApplication(), 2).toFloat(),
            Color.parseColor("#FFFFFFFF")
        )
    }

    // 是否登录
    private var isLoggedIn: Boolean = false

    // onResume 时间戳，用于onPause 计算duration
    private var lastResumeTime = 0L

    private val viewModel: TabMyViewModel by viewModels()

    override fun onTabSelected() {}

    override fun getLayoutResId(): Int {
        return R.layout.fragment_my
    }

    /**
     * initViews
     */
    override fun initViews() {
        // 设置标题栏高度和昵称最大宽度
        applyTitleLayoutHeight()
        // Must run before the nickname is laid out, so long names are clipped to the width that is
        // left.
        applyTitleMaxWidth()
        // 更新标题显示状态
        updateTitleVisibility(0)

        // 初始化RecyclerView
        initRecyclerView()
        // 绑定点击事件
        bindClickListeners()
        // 观察UI状态
        observeUiState()

        // 统计
        StatUtilsKt.sendStatArgs("MY_FRAGMENT_initViews")
        RLogHelper.sendEvent(AppDotEvent("MY_FRAGMENT_initViews"))
    }

    /** 设置标题栏高度 */
    private fun applyTitleLayoutHeight() {
        // The cast assumes the title's parent is a FrameLayout and throws otherwise; assigning
        // layoutParams back makes the new height take effect.
        val layoutParams = titleLayout.layoutParams
        (layoutParams as FrameLayout.LayoutParams).height = titleBarHeight
        titleLayout.layoutParams = layoutParams
    }

    /** 设置大昵称最大宽度 */
    private fun applyTitleMaxWidth() {
        // Reserves 196dp for the avatar and the medal button; on a 1080px screen at density 3 that
        // leaves 1080 - 588 = 492px.
        nickNameBig.maxWidth = ScreenUtils.getScreenWidth() - DisplayUtil.dp2px(AppHolder.getApplication(), 196)
    }

    /** 初始化RecyclerView */
    private fun initRecyclerView() {
        // Vertical list whose rows come from applyUserCenter through moduleAdapter.updateItems.
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = moduleAdapter
        }
    }

    /** 绑定点击事件 */
    private fun bindClickListeners() {
        // 登录按钮
        loginText.setOnClickListener(this)
        // Both avatar areas share onClick and differ only in the reported position.
        titleHeadClickArea.setOnClickListener(this)
        headClickArea.setOnClickListener(this)

        // 滚动监听 - 控制标题栏显示
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            updateTitleVisibility(scrollY)
        })

        // 徽章按钮
        // 按下缩放反馈
        llMedalBtn.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Stops the pulse on press so the fixed 0.85 press scale is not overwritten by the
                // running animation.
                pulseAnimatorSet?.cancel()
                headMedalIv.scaleX = 0.85f
                headMedalIv.scaleY = 0.85f
            }
            // Returning false leaves the event unconsumed, so the click listener below still
            // fires.
            false
        }

        // 点击防抖，800ms 内只响应一次
        llMedalBtn.setOnClickListener(object : View.OnClickListener {
            // Lives in this listener object only. It starts at 0, so the first click always
            // passes. Example: clicks at 10000ms and 10500ms, the second is ignored (500 ≤ 800);
            // one at 10900ms passes because lastClickTime is still 10000.
            private var lastClickTime = 0L
            override fun onClick(v: View) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastClickTime > 800) {
                    lastClickTime = now
                    // 隐藏小气泡
                    ViewUtils.gone(ivMedalBubble)
                    // Undoes the 0.85 press scale set on ACTION_DOWN before the new pulse starts
                    // from 1.0.
                    headMedalIv.scaleX = 1f
                    headMedalIv.scaleY = 1f
                    // 隐藏大气泡
                    medalDialog?.dismiss()
                    // 再次脉冲
                    startMedalPulse()

                    // Once stored, applyMedalShow keeps the small bubble hidden on every later
                    // refresh.
                    PreferenceUtils.setBoolean(MyPreference.MY_COLLISION_GAME_BIG_TIPS_SHOW, true)
                }
            }
        })
    }

    /** 滚动时更新标题栏显示状态 */
    private fun updateTitleVisibility(scrollY: Int) {
        // The check is strict, so at scrollY exactly equal to titleBarHeight the title is shown.
        if (scrollY < titleBarHeight) {
            titleLayout?.let { ViewUtils.gone(it) }
        } else {
            titleLayout?.let { ViewUtils.visible(it) }
        }
    }

    // 生命周期
    override fun onStart() {
        super.onStart()
        // The snapshot is taken before the requests so that the state callbacks see the current
        // login state.
        isLoggedIn = LoginManager.getInstance().isLoggedIn()
        requestAllStates()
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        StatUtilsKt.sendStatArgs("MY_FRAGMENT_onResume")
        RLogHelper.sendEvent(AppDotEvent("MY_FRAGMENT_onResume"))
    }

    override fun onPause() {
        super.onPause()
        val now = System.currentTimeMillis()
        val resumeTime = lastResumeTime
        // Reports whole seconds by integer division, for example 65400ms gives 65; a clock that
        // did not move forward sends nothing.
        if (now > resumeTime) {
            val duration = (now - resumeTime) / 1000
            StatUtilsKt.sendStatArgs("FNV_001", "duration", duration.toString())
        }
    }

    override fun onDestroy() {
        StatUtilsKt.sendStatArgs("MY_FRAGMENT_onDestroy")
        RLogHelper.sendEvent(AppDotEvent("MY_FRAGMENT_onDestroy"))
        // 释放动画
        scaleXAnimator?.cancel()
        scaleYAnimator?.cancel()
        pulseAnimatorSet?.cancel()
        super.onDestroy()
    }

    // 数据请求
    private fun requestAllStates() {
        // Called on every onStart and again after a successful login from the login button, so all
        // five sections reload together.
        viewModel.handleEvent(TabMyViewModel.Event.LoadUserInfoEvent)
        viewModel.handleEvent(TabMyViewModel.Event.LoadUserCenterEvent)
        viewModel.handleEvent(TabMyViewModel.Event.LoadRandomMedalEvent)
        viewModel.handleEvent(TabMyViewModel.Event.LoadBannersEvent)
        viewModel.handleEvent(TabMyViewModel.Event.ShowMedalEvent)
    }

    /**
     * Each collectProperty block reacts to one property of TabMyUiState; states other than the
     * success variants are ignored, except for the banner.
     */
    private fun observeUiState() {
        // 观察UI状态
        viewModel.uiStates.flowOnLifecycle(lifecycleScope, lifecycle) { coroutineScope, lastValues ->
            collectProperty(coroutineScope, lastValues, TabMyViewModel.TabMyUiState::userInfoStatus) {
                if (it is TabMyViewModel.UserInfoStatus.Success) {
                    applyUserInfo(it.userInfo)
                }
            }
            collectProperty(coroutineScope, lastValues, TabMyViewModel.TabMyUiState::userCenterStatus) {
                if (it is TabMyViewModel.UserCenterStatus.Success) {
                    applyUserCenter(it.userUcenter)
                }
            }
            collectProperty(coroutineScope, lastValues, TabMyViewModel.TabMyUiState::userBannerStatus) {
                if (it is TabMyViewModel.UserBannerStatus.Loaded) {
                    medalView.updateBanner(it.bannerList)
                } else {
                    // Any state other than Loaded clears the banner, so stale items are not left
                    // on screen.
                    medalView.updateBanner(emptyList())
                }
            }
            collectProperty(coroutineScope, lastValues, TabMyViewModel.TabMyUiState::userMedalStatus) {
                if (it is TabMyViewModel.UserMedalStatus.Shown) {
                    // showDialog is passed as layoutChanged and decides whether the dialog's medal
                    // list is refreshed.
                    applyMedalShow(it.medalInfo, it.showDialog)
                }
            }
            collectProperty(coroutineScope, lastValues, TabMyViewModel.TabMyUiState::userRandomMedalStatus) {
                if (it is TabMyViewModel.UserRandomMedalStatus.Loaded) {
                    popupHelper?.showMedal(it.medalInfo)
                }
            }
            collectProperty(coroutineScope, lastValues, TabMyViewModel.TabMyUiState::dialogMedalStatus) {
                if (it is TabMyViewModel.DialogMedalStatus.Loaded) {
                    // An empty list opens no popup.
                    if (it.medals.isNotEmpty()) {
                        showMedalDialog(it.medals)
                    }
                }
            }
        }

        viewModel.uiEffect.collectOnLifecycle(lifecycleScope, lifecycle) { effect ->
            if (effect is TabMyViewModel.Effect.ShowToast) {
                DialogUtil.showToast(effect.msg)
                // Two seconds after the toast, popupHelper is marked not shown again.
                mRootView?.postDelayed({ popupHelper?.setShown(false) }, 2000)
            }
        }
    }

    /** 处理用户信息 */
    private fun applyUserInfo(userInfo: UserInfo) {
        // 头像
        if (userInfo.avatar.isNullOrEmpty()) {
            applyDefaultAvatar()
        } else {
            // Keeps the part before the first dot, for example "abc123.jpg" gives "abc123". split
            // always returns at least one element, so a key is always present; a null URL leaves
            // the previous images in place.
            val key = userInfo.avatar.split(".").takeIf { it.isNotEmpty() }?.firstOrNull()
            val url = key?.let { ImageUrlUtils.getUrl(it, false) }
            if (url != null) {
                loadAvatarUrl(this.headSmallIv, url)
                loadAvatarUrl(this.headBigIv, url)
            }
        }

        // With no user name, both nicknames fall back to the default text.
        nickNameBig?.text = userInfo.uname ?: "运动少年"
        nickNameSmall?.text = if (LoginManager.getInstance().isLoggedIn()) userInfo.uname ?: "运动少年" else "登录/注册"

        // 年级 + 性别
        gradeText?.text = when {
            // A real user (uid > 0) whose isShowGrade is 0 sees the unset label; every other case
            // is mapped through the grade value.
            userInfo.uid > 0 && userInfo.isShowGrade == 0 -> "未设置"
            else -> UserInfoManager.getGradeName(userInfo.grade)
        }
        sexText?.text = userInfo.sex.getName()

        // 登录按钮显隐
        loginText?.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
    }

    /** 默认头像 */
    private fun applyDefaultAvatar() {
        val defaultDrawableRes = getDefaultAvatarRes()
        loadAvatarRes(headSmallIv, defaultDrawableRes)
        loadAvatarRes(headBigIv, defaultDrawableRes)
    }

    private fun getDefaultAvatarRes(): Int {
        // A missing sex counts as male; any value other than MALE gets the female drawable.
        val sex = UserInfoManager.getUserInfo().sex ?: Sex.MALE
        return when (sex) {
            Sex.MALE -> R.drawable.tab_my_head_male_image
            else -> R.drawable.tab_my_head_female_image
        }
    }

    /** 处理功能列表数据 */
    private fun applyUserCenter(data: SportsUserUcenter) {
        // 更新Adapter数据
        moduleAdapter.updateItems(data.list)
    }

    /** 展示徽章信息 */
    private fun applyMedalShow(data: SportsMedalShow, layoutChanged: Boolean) {
        // Logged in: show the button form. The bubble stays visible until the click handler stores
        // the preference flag.
        if (isLoggedIn) {
            // 展示按钮形态
            ViewUtils.visible(llMedalBtn)
            ViewUtils.visible(headMedalIv)
            ViewUtils.visible(tvMedalTitle)
            if (PreferenceUtils.getBoolean(MyPreference.MY_COLLISION_GAME_BIG_TIPS_SHOW)) {
                ViewUtils.gone(ivMedalBubble)
            } else {
                ViewUtils.visible(ivMedalBubble)
            }
            // With no medal image, a built-in game drawable and fixed text are shown instead.
            if (data.avatar?.img.isNullOrEmpty()) {
                headMedalIv.setImageResource(R.drawable.tab_my_collision_game_btn_game)
                tvMedalTitle.text = "点击有惊喜"
            } else {
                headMedalIv.bind(data.avatar?.img)
                tvMedalTitle.text = data.avatar?.title
            }
            // Scheduled pulses that find a set already running leave it alone, so repeated
            // refreshes do not stack animations.
            startMedalPulse()
        } else {
            ViewUtils.gone(llMedalBtn)
            ViewUtils.gone(headMedalIv)
            ViewUtils.gone(tvMedalTitle)
            ViewUtils.gone(ivMedalBubble)
            // 未登录 → 展示默认值
            medalDialog?.setLoginLoginStatus(data.avatar?.img)
        }
        // The dialog's medal list is rebuilt only when the state asks for the dialog.
        if (!layoutChanged) {
            return
        }
        // 初始化/更新徽章列表
        medalDialog?.setDeafultListMessage(data.list)
    }

    /**
     * 列表点击
     */
    private fun openListItem(activity: Activity, item: SportsUserUcenter.ListItem) {
        // Opens the item's link through the router with the resolved activity.
        UriRouter.openUri(activity, item.jumpUrl)
    }

    internal class ModuleItemClickHandler(
        private val fragment: MyFragment
    ) : TabMyModuleListAdapter.ItemClickListener {

        /**
         * A null item, a null jumpUrl or no reachable activity ends the click silently, without a
         * statistic.
         */
        override fun onItemClick(item: SportsUserUcenter.ListItem?) {
            if (item == null) return

            // 跳转链接不能为空
            if (item.jumpUrl == null) return
            val activity = LogUtils.getActivityFrom(fragment.context)
            if (activity == null) return

            /** 点击统计 */
            StatUtilsKt.sendStatArgs(
                "FNV_009",
                "bf_bottom_content", item.title ?: "",
                "isLogin", if (LoginManager.getInstance().isLoggedIn()) "1" else "0"
            )

            // 需要登录的入口先校验登录
            if (item.isNeedLogin == 1L) {
                // Entries flagged with isNeedLogin == 1L are opened only through
                // fragment.checkLogin's callback.
                fragment.checkLogin {
                    fragment.openListItem(activity, item)
                }
            } else {
                fragment.openListItem(activity, item)
            }

            // For the item with id 7, the current count of unread system messages is reported and
            // then reset to 0 on every click.
            if (item.id == 7) {
                StatUtilsKt.sendStatArgs(
                    "FNV_011",
                    "count",
                    MessageCountManager.getCount(MessageCountManager.MessageType.USER_SYSTEM_MESSAGE).toString()
                )
                MessageCountManager.setCount(MessageCountManager.MessageType.USER_SYSTEM_MESSAGE, 0)
            }
        }
    }

    override fun onClick(v: View?) {
        val activity = LogUtils.getActivityFrom(context)
        when (v?.id) {
            R.id.title_head_click_area -> {
                /** 标题栏 - 点击头像 */
                StatUtilsKt.sendStatArgs("FNV_002", "position", "1")
                // Logged in opens the profile page; otherwise login starts from this fragment.
                if (LoginManager.getInstance().isLoggedIn()) {
                    UriRouter.openUri(activity, "zyb://sport-base/page/profile")
                } else {
                    // 跳转登录页面
                    LoginManager.getInstance().loginFromFragment(this)
                }
            }
            R.id.head_click_area -> {
                /** 中间大头像 - 点击跳转 */
                StatUtilsKt.sendStatArgs("FNV_002", "position", "0")
                if (LoginManager.getInstance().isLoggedIn()) {
                    UriRouter.openUri(activity, "zyb://sport-base/page/profile")
                } else {
                    // 跳转登录页面
                    LoginManager.getInstance().loginFromFragment(this)
                }
            }
            R.id.login -> {
                /** 注册/登录按钮 */
                StatUtilsKt.sendStatArgs("FNV_006")
                // After login, all page states are requested again.
                checkLogin { requestAllStates() }
            }
        }
    }

    /** 加载drawable中的资源头像 */
    private fun loadAvatarRes(imageView: ImageView, resList: Int) {
        // The loading placeholder also serves as the error image for local avatars.
        ImageLoader.with(imageView)
            .load(resList)
            .placeholder(R.drawable.common_uxc_placeholder_loading)
            .error(R.drawable.common_uxc_placeholder_loading)
            .transform(avatarOptions)
            .into(imageView)
    }

    /** 加载网络头像 */
    private fun loadAvatarUrl(imageView: ImageView, avatarUrl: String) {
        // The sex-based default avatar is shown while loading and when the URL fails.
        val i1 = getDefaultAvatarRes()
        ImageLoader.with(imageView)
            .load(avatarUrl)
            .placeholder(i1)
            .error(i1)
            .transform(avatarOptions)
            .into(imageView)
    }

    /** 弹出徽章列表 */
    private var dialog: SafePopupWindow? = null

    private fun showMedalDialog(list: List<SportsMedalAll.ListItem>) {
        if (dialog != null && dialog!!.isShowing) {
            return
        }

        // A new full-screen medal view is built for each popup.
        val medalView = JumpMedalNewView(requireContext())
        medalView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        dialog = SafePopupWindow.Builder(requireContext()).run {
            setContentView(medalView)
            // The popup covers the screen.
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setAlpha(0.28f)
            setFocusable(false)
            setShowListener(object : SafePopupWindow.PopupShowListener {
                // Fills the view with the medal list once it is shown; its close button dismisses
                // this popup.
                override fun onPopupShow(view: View, contentViewId: Int, pop: PopupWindow) {
                    (view as? JumpMedalNewView)?.run {
                        setModels(list)
                        setCloseClick { pop.dismiss() }
                    }
                }
            })
            build()
        }
        // Centred over the scroll view; the statistic is sent after the popup is shown.
        dialog?.showAtLocation(scrollView, Gravity.CENTER, 0, 0)

        StatUtilsKt.sendStatArgs("FNV_024")
    }

    // 动画及缓存
    private var scaleXAnimator: ObjectAnimator? = null
    private var scaleYAnimator: ObjectAnimator? = null
    /**
     * Recreated by every startMedalPulse run that finds no running set; cancelled on touch and in
     * onDestroy.
     */
    private var pulseAnimatorSet: AnimatorSet? = null

    /** 徽章按钮的脉冲动画 */
    private fun startMedalPulse() {
        // Runs 800ms later. Several calls in that window all post runnables, but only the first
        // builds the set and the rest return because it is running.
        headMedalIv?.postDelayed({
            val set = pulseAnimatorSet
            if (set != null && set.isRunning) return@postDelayed
            pulseAnimatorSet?.cancel()
            pulseAnimatorSet = AnimatorSet()
            // Scales from 1.0 to 0.8 and back forever; with the 1000ms set duration, one
            // shrink-and-grow cycle takes 2 seconds.
            scaleXAnimator = ObjectAnimator.ofFloat(headMedalIv, "scaleX", 1.0f, 0.8f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            scaleYAnimator = ObjectAnimator.ofFloat(headMedalIv, "scaleY", 1.0f, 0.8f).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            pulseAnimatorSet?.duration = 1000
            pulseAnimatorSet?.playTogether(scaleXAnimator, scaleYAnimator)
            pulseAnimatorSet?.start()
        }, 800)
    }

    companion object
}
