/*
 * Runs one camera-tracked exercise session from launch extras to teardown. onCreate reads the
 * extras, builds a JumpRopeManager from them and starts a chain of camera, storage and microphone
 * permission requests. Every branch of that chain that keeps the screen open ends in
 * handlePreviewCallBack, which starts detection once. The screen then swaps full-screen overlays
 * in one frame layout: init, detection, countdown, running. MediaController plays the cues and
 * background music for each stage, and curState routes engine error states to whichever overlay is
 * current.
 */
package com.dradenor.sportlab

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.base.Callback
import com.baidu.homework.common.statistics.StatisticsHelper
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.utils.FileUtils
import com.baidu.homework.common.utils.INoProguard
import com.baidu.homework.common.utils.PreferenceHelper
import com.syronix.log.Logger
import com.syronix.sport.JumpConfig
import com.syronix.sport.JumpRopeManager
import com.syronix.sport.config.SportInfo
import com.syronix.sport.state.JumpRopeStateMachine
import com.syronix.view.CameraTextureView
import com.syronix.view.HeadWidgetDrawer
import com.dradenor.base.ui.flow.updateState
import com.dradenor.permission.PermissionUtils
import com.dradenor.jump.JumpPreference
import com.dradenor.sportlab.utils.SPUtil.INSTANCE as SPUtil
import com.dradenor.sportlab.viewmodel.SportLabViewModel
import com.dradenor.sportlab.views.SportInitView
import com.dradenor.sportlab.views.SportRunningView
import com.dradenor.sportlab.views.SportStartDetectView
import com.dradenor.sportlab.views.SportStartDownGo
import java.io.File
import java.util.UUID

/**
 * Implements MediaController.IJumpStatusListener, so the media controller can ask jumpStart()
 * whether the countdown has finished.
 */
abstract class SportLabBaseActivity : ZybBaseActivity(),
    MediaController.IJumpStatusListener {
    /**
     * onCreate looks up main_view, camera_view and front_frame_layout in this layout right after
     * setContentView.
     */
    abstract fun getLayoutId(): Int
    private var permissionDialog: AlertDialog? = null
    private var camera: CameraTextureView? = null
    private var frontFrameLayout: FrameLayout? = null
    /**
     * Sport id from the "type" extra, default 1; passed to the engine, the view model and every
     * statistics event, and picks the label in getPermissionAppString.
     */
    internal var type: Int = 1
    /**
     * Value 0 takes the landscape path: engine frames stay off until the orientation check
     * returns, the landscape dialog layout is used, and showDetectView plays no cue itself. The
     * engine gets 1 for value 1 and 2 for anything else.
     */
    private var screenOrientation: Int = 1
    /**
     * Mapped to the engine camera position: 0 gives 1, any other value gives 2.
     */
    private var bodyDirection: Int = 0
    /**
     * Session length from the "time" extra. It feeds the view model, the countdown and the running
     * view, and its half marks a cue in onTimeDown.
     */
    private var totalTime: Int = 60
    private var gtType = 0
    internal var jumpFrom: String? = ""
    private var videoSkimming: String? = ""
    internal var runningView: SportRunningView? = null
    /**
     * Set by the running view's follow-jump switch and cleared when its video is closed.
     */
    internal var jumpShow = false
    internal var activityId: String? = ""
    internal var taskId: String? = ""
    internal var behaviorId: String? = ""
    /**
     * Stage marker read by showRunningErrorState: 1 while the detection view is up, 3 once the
     * running view is requested. startDetect sets 2 only briefly, before showDetectView sets 1.
     */
    internal var curState = 0
    /**
     * Stream id returned by playSoundId(17), kept so the next onDetectStart or onDetectSuccess can
     * stop that cue.
     */
    private var detectId = 0
    private var isMuted = false
    internal var startSystemTime = 0L
    /**
     * True between onStop and onResume; onJumpBegin does not start background music while it is
     * set.
     */
    private var isStateStop = false
    /**
     * True only when storage and audio are both granted; becomes the preview flag of the
     * JumpConfig built in showStartView.
     */
    private var needRecordVideo = false
    /**
     * Several permission branches call handlePreviewCallBack; this flag lets only the first one
     * start detection.
     */
    private var hasInit = false
    /**
     * Set when the countdown ends and the engine starts; jumpStart() reports it.
     */
    internal var isJumpStart = false
    internal var main: GraphicOverlay? = null
    internal var zybSport: JumpRopeManager? = null
    internal lateinit var orientationDetectLauncher: ActivityResultLauncher<Intent>
    internal var sportStartDetectView: SportStartDetectView? = null
    /**
     * Holds the per-session file paths that startDetect creates; onDestroy deletes whichever of
     * them are still empty.
     */
    internal var sportResultData: JumpResultData = JumpResultData()
    internal val viewModel by viewModels<SportLabViewModel>()
    /**
     * Every delayed task (detect cue, hint hide, orientation launch) goes through this handler, so
     * onDestroy can drop them all in one call.
     */
    internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    internal val normalTextColor = Color.parseColor("#FFFFFFFF")
    /**
     * Alpha 0xB8 is 184 of 255, about 72% opaque black.
     */
    internal val normalTextBgColor = Color.parseColor("#B8000000")
    /**
     * Same 72% alpha over a red tone.
     */
    internal val limitTimeBgColor = Color.parseColor("#B8F54327")
    internal val widgetBean = HeadWidgetDrawer.CountLabel()
    internal val timeBean = HeadWidgetDrawer.CountLabel()
    internal val log = Logger.getLogger("SportLabBaseActivity")
    /**
     * Created on first use, in onCreate. NONE means the lazy init takes no lock, so the controller
     * should only be touched from the main thread.
     */
    private val mediaController: MediaController by lazy(LazyThreadSafetyMode.NONE) {
        MediaController(this, this)
    }

    companion object {
        /**
         * Used both as the engine's ready count and as the detection view's maximum progress, so
         * the bar fills exactly when the engine reports ready.
         */
        const val DETECT_SUCCESS_COUNT = 20
        /**
         * Fixed base name for the rec mp4. Unlike the jpg and mp4 names, which take a fresh UUID
         * per session, every session reuses this one file.
         */
        const val REC_VIDEO_PATH = "a81bcd69-a895-4327-8b12-621350531acd"

        /**
         * 音量百分比
         */
        const val PERCENT_VOLUME = 0.7f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on for the whole session.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Must run before setContentView's followers: the view model event and getConfig below
        // both read the fields it fills.
        processIntentData()
        setContentView(getLayoutId())
        setSwapBackEnabled(false)

        // A null jumpFrom is sent as an empty string.
        viewModel.dispatchEvent(
            SportLabViewModel.SportLabUiEvent.InitBaseDataUiEvent(
                totalTime, type, jumpFrom ?: ""
            )
        )

        main = findViewById<GraphicOverlay>(R.id.main_view)
        camera = findViewById(R.id.camera_view)
        frontFrameLayout = findViewById(R.id.front_frame_layout)

        // The first overlay shown while permissions are pending; its back button closes the
        // screen.
        val sportInitView = SportInitView(this).apply {
            setOnBackClick { finish() }
        }
        addViewToParent(sportInitView)
        // Registers a listener that takes no action on state changes.
        initJumpRopeState() // 初始化状态机
        zybSport = JumpRopeManager(
            this,
            getConfig(),
            AppContextHolder.isDebug()
        )
        // In landscape the engine drops frames until the orientation activity returns and
        // registerEvent's result handler turns them back on.
        if (screenOrientation == 0) {
            zybSport?.setFramesEnabled(false)
        }
        // Starts the permission chain that ends in startDetect.
        showPermissionDialog()
        // registerForActivityResult inside must be called before the activity is started, which
        // onCreate satisfies.
        registerEvent()
        mediaController.initSoundPool()

        StatisticsHelper.onEventParams(
            "EUE_001",

            "jump_status", SPUtil.getCameraFacingStatString(),

            "jumpfrom", jumpFrom,

            "type", type.toString()
        )
    }

    /**
     * Stays false through detection and the countdown, and is set only once the engine starts.
     */
    override fun jumpStart(): Boolean {
        return isJumpStart
    }

    private fun getConfig(): SportInfo {
        // The engine reports detection and errors to CommonJumpCallback and the lab result to
        // LabSportCallback.
        val commonCallback = CommonJumpCallback(this)
        val labSportCallback = LabSportCallback(this)
        // For example type 2004, screenOrientation 0 and bodyDirection 1 give sport id 2004,
        // orientation 2 and camera position 2.
        return SportInfo.SportInfoBuilder()
            .setSportId(type)
            .setOrientation(if (screenOrientation == 1) 1 else 2)
            .setCameraPosition(if (bodyDirection == 0) 1 else 2)
            .setReadyCount(DETECT_SUCCESS_COUNT)
            .setActionCallback(commonCallback)
            .setPoseDetector(labSportCallback)
            .build()
    }

    private fun registerEvent() {
        // Time, count and motion status of the view model drive the screen (LifecycleFlowBlock).
        viewModel.uiStates.updateState(lifecycleScope, lifecycle, block = LifecycleFlowBlock(this))

        // Any return from the orientation check, whatever its result code, re-enables engine
        // frames and queues the detect cue 500 ms later.
        orientationDetectLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            zybSport?.setFramesEnabled(true)
            onDetectStart(true)
        }
    }

    internal fun showFinishDialog(
        content: String, btnConfirm: String = ""
    ) {
        // Not cancelable and with no close icon, so the single right button is the only way out,
        // and it finishes the activity.
        val dialogBuilder = dialogUtil.messageDialog(this)
            .title(content)
            .rightButton("我知道了")
            .showCloseIcon(false)
            .cancelable(false)
            .clickListener(object : DialogUtil.ButtonClickListener {
                override fun onLeftButtonClick() {
                }

                override fun onRightButtonClick() {
                    finish()
                }
            })
        // The second argument becomes the dialog's message body only when it is non-empty.
        if (btnConfirm.isNotEmpty()) {
            dialogBuilder.message(btnConfirm)
        }
        dialogBuilder.show()
    }

    /**
     * 初始化状态机
     */
    private fun initJumpRopeState() {
        JumpRopeStateMachine.init(object : JumpRopeStateMachine.StateListener {
            override fun onStateChanged(state: Int) {
            }
        })
    }

    /**
     * Unset string extras come back null; unset int extras take the defaults given here.
     */
    private fun processIntentData() {
        if (intent == null) {
            return
        }
        type = intent.getIntExtra("type", 1)
        screenOrientation = intent.getIntExtra("screenOrientation", 1)
        bodyDirection = intent.getIntExtra("bodyDirection", 0)
        totalTime = intent.getIntExtra("time", 60)
        jumpFrom = intent.getStringExtra("jumpfrom")
        activityId = intent.getStringExtra("gtactivityId")
        taskId = intent.getStringExtra("gttaskId")
        behaviorId = intent.getStringExtra("gtbehaviorId")
        gtType = intent.getIntExtra("gttype", 0)
        videoSkimming = intent.getStringExtra("videoSkimming")
    }

    override fun onStop() {
        super.onStop()
        // The flag stops a jump that begins while the screen is hidden from starting music.
        isStateStop = true
        mediaController.pauseBGM()
    }

    override fun onResume() {
        super.onResume()
        isStateStop = false
        mediaController.resumeBGM()
        // Resumes the engine after the media controller.
        zybSport?.onHostResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A throw in any step skips the steps after it and is only printed.
        try {
            mediaController.destroySoundPool()
            mediaController.releaseBGM()
            mediaController.releaseSound()
            // Only zero-length files are removed; see checkAndRemoveFile.
            checkAndRemoveFile(File(this.sportResultData.jpgFilePath))
            checkAndRemoveFile(File(this.sportResultData.mp4FilePath))
            checkAndRemoveFile(File(this.sportResultData.recFilePath))
            // Drops pending detect cues, hint hiding and the delayed orientation launch so they
            // cannot run after destroy.
            mainHandler.removeCallbacksAndMessages(null)
            viewModel.dispatchEvent(SportLabViewModel.SportLabUiEvent.DestroyUiEvent)
            zybSport?.release()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the pre-countdown values from SportStartDownGo; only step 3 plays anything.
     */
    fun onDetectStep(step: Int) {
        if (step != 3) {
            return
        }
        mediaController.playSound(1)
        mediaController.playSound(11)
    }

    override fun onPause() {
        // The engine is paused before the activity's own onPause.
        zybSport?.onHostPause()
        super.onPause()
        mediaController.stopSound()
    }

    /**
     * 显示识别跳绳过程view，展示识别过程
     */
    private fun showDetectView(autoPlay: Boolean = true) {
        StatisticsHelper.onEventParams(
            "EUE_030",
            "type", type.toString()
        )

        // The detection view replaces the init view, and the skimming video path from the intent
        // goes to it.
        sportStartDetectView = SportStartDetectView(
            this, type = type, bodyDirection = bodyDirection, videoPath = videoSkimming
        ).also {
            it.resetErrorState()
            it.setErrorStateChange { state -> onRunningErrorChange(state) }
            it.setOnBackClick {
                StatisticsHelper.onEventParams(
                    "EUE_011",
                    "type", type.toString()
                )
                onBackPressed()
            }
            it.setMaxProgress(DETECT_SUCCESS_COUNT)
            it.showDetectStyle()
            // The engine switches the camera first, then the stored facing flips: 0 becomes 1, 1
            // becomes 0, and any other stored value becomes 1.
            it.setOnCameraSwitch {
                StatisticsHelper.onEventParams(
                    "EUE_008",
                    "type", type.toString()
                )
                zybSport?.switchCamera()
                when (SPUtil.getCameraFacing()) {
                    0 -> {
                        SPUtil.setCameraFacing(1)
                    }

                    1 -> {
                        SPUtil.setCameraFacing(0)
                    }

                    else -> {
                        SPUtil.setCameraFacing(1)
                    }
                }
            }
            // A selected button means sound on: setMute receives the inverse of the selection, and
            // setVoiceState below shows !isMuted.
            it.setOnVoiceClick { view ->
                if (view.isSelected) {
                    StatisticsHelper.onEventParams(
                        "EUE_010",
                        "type", type.toString()
                    )
                } else {
                    StatisticsHelper.onEventParams(
                        "EUE_009",
                        "type", type.toString()
                    )
                }
                setMute(!view.isSelected)
            }
            it.setVoiceState(!isMuted)
            it.setOnMirrorScreenClick {
                StatisticsHelper.onEventParams("EUE_048", "type", type.toString())
            }
            // Remembers the follow-video choice so showRunningViewView can open with the same
            // state.
            it.setOnFollowJumpClick { _, isShow -> videoInitShowInRunningView = isShow }
            it.setOnFollowVideoCloseClick { _, _ -> videoInitShowInRunningView = false }
        }
        addViewToParent(sportStartDetectView!!)
        // Marks when the detection view appeared.
        startSystemTime = System.currentTimeMillis()

        // In landscape the cue starts from the orientation result handler instead.
        if (screenOrientation != 0) {
            onDetectStart(autoPlay)
        }
        curState = 1
    }

    /**
     * 展示开始三倒计时view
     */
    internal fun showStartView() {
        // Posted to the UI thread so the overlay can be swapped safely from any caller.
        runOnUiThread {
            val sportStartDownGo = SportStartDownGo(this).also {
                // Preview follows needRecordVideo from the permission result; audio recording
                // stays off in every case.
                val config = JumpConfig.Builder()
                    .setPreview(this.needRecordVideo)
                    // 默认不录音
                    .setRecord(false)
                    .build()
                addViewToParent(it)

                it.onPreCountDown { count -> onDetectStep(count) }
                // When the countdown ends, the engine starts, background music begins and the
                // timer starts. The timer's start then leads to showRunningView.
                it.start(type, totalTime) {
                    zybSport?.startSport(config)
                    isJumpStart = true
                    onJumpBegin()
                    // The timer's start shows the running view (MotionStatus.Start).
                    viewModel.dispatchEvent(SportLabViewModel.SportLabUiEvent.StartTimerUiEvent)
                }
            }
        }
    }

    /**
     * 展示正在识别view，时间流逝
     */
    internal fun showRunningView() {
        // Set before the view exists, so showRunningErrorState already routes to the running view.
        // Its null check covers the gap until the view is built.
        curState = 3
        runOnUiThread {
            runningView = SportRunningView(
                this,
                videoUrl = videoSkimming ?: "",
                followJumpType = type
            ).also {
                it.setOnBackClick {
                    StatisticsHelper.onEventParams(
                        "EUE_011",
                        "type", type.toString()
                    )
                    onBackPressed()
                }
                it.setOnVoiceClick { view ->
                    if (view.isSelected) {
                        StatisticsHelper.onEventParams(
                            "EUE_010",
                            "type", type.toString()
                        )
                    } else {
                        StatisticsHelper.onEventParams(
                            "EUE_009",
                            "type", type.toString()
                        )
                    }
                    setMute(!view.isSelected)
                }
                it.setOnFollowJumpSwitch { _, isShow -> jumpShow = isShow }
                it.setOnFollowVideoCloseClick { _, _ -> jumpShow = false }
                addViewToParent(it)

                it.setVoiceState(!isMuted)
                // The running view starts from the full session length.
                it.setTime(totalTime)
                it.resetErrorState()
                it.setErrorStateChange { state -> onRunningErrorChange(state) }
                // Carries the follow-video choice made on the detection view.
                it.setFollowJumpInitShow(videoInitShowInRunningView)
            }
        }
    }

    private var videoInitShowInRunningView = false

    /**
     * Stores the flag so views built later show the right voice state, then tells the media
     * controller.
     */
    fun setMute(isMute: Boolean) {
        this.isMuted = isMute
        mediaController.onMuteChange(isMute)
    }

    /**
     * 添加view到父布局进行展示
     *
     * @param view 新添加的view
     */
    private fun addViewToParent(view: View) {
        // removeAllChildView uses runOnUiThread, which runs at once on the main thread, so the old
        // overlay is removed before the new one is added. The two -1 values are MATCH_PARENT for
        // width and height.
        removeAllChildView()
        frontFrameLayout?.addView(view, -1, -1)
    }

    /**
     * 移除父布局的所有子布局
     */
    fun removeAllChildView() {
        runOnUiThread {
            frontFrameLayout?.removeAllViews()
        }
    }

    /**
     * 开始跳绳回调
     */
    fun onJumpBegin() {
        StatisticsHelper.onEventParams(
            "EUE_015",
            "start_status", SPUtil.getCameraFacingStatString(),
            "jumpfrom", jumpFrom,
            "type", type.toString()
        )
        if (!isStateStop) {
            mediaController.startBGM()
        }
    }

    /**
     * 跳绳计数回调
     */
    fun onJumpCount(count: Int) {
        // A count of 0 plays nothing; any positive count plays sound 207 at 0.8 volume on both
        // channels.
        if (count > 0) {
            mediaController.playSound(207, 0.8f, 0.8f)
        }
    }

    /**
     * 跳绳结束回调
     */
    fun onJumpEnd() {
        StatisticsHelper.onEventParams(
            "EUE_017",
            "end_status_1", SPUtil.getCameraFacingStatString(),
            "jumpfrom", jumpFrom,
            "type", type.toString(),
            "maskid", ""
        )
        // Only pauses the music; onDestroy releases it.
        mediaController.pauseBGM()
    }

    /**
     * 计时回调
     */
    fun onTimeDown(timeRep: Int) {
        // Stops any playing cue first, so time cues do not overlap.
        mediaController.stopSound()
        // The checks run in order, so with a totalTime of 20 the half mark is 10 and sound 15
        // plays, not 16. With 60, sound 16 plays at 30.
        if (timeRep == 10) {
            mediaController.playSound(15)
        } else if (timeRep == 5) {
            mediaController.playSound(3)
            mediaController.playSound(13)
        } else if (timeRep == totalTime / 2) {
            mediaController.playSound(16)
        }
    }

    /**
     * 跳绳过程中错误状态变化，对应播放提示语
     *
     * @param newState 新的状态
     */
    private fun onRunningErrorChange(newState: Int) {
        // States not listed here play nothing.
        when (newState) {
            11 -> {
                mediaController.playSound(202)
            }

            12 -> {
                mediaController.playSound(201)
            }

            21 -> {
                mediaController.playSound(205)
            }

            31 -> {
                mediaController.playSound(206)
            }

            41 -> {
                mediaController.playSound(203)
            }

            42 -> {
                mediaController.playSound(204)
            }
        }
    }

    private fun checkAndRemoveFile(file: File?) {
        if (file == null || !file.exists()) {
            return
        }
        // getFilename creates empty files up front, so a path the engine never wrote to stays at
        // zero bytes and is deleted, while recorded output is kept.
        if (file.length() == 0L) {// Case 文件大小为零
            file.delete()
        }
    }

    /**
     * 展示权限申请对话框
     */
    private fun showPermissionDialog() {
        // The explanation dialog appears only when at least one of the three permissions is
        // missing. Its cancel button closes the screen; its confirm button starts the same chain
        // as the else branch.
        if (!hasAllPermission()) {
            customPermissionDialog(this, cancel = Callback {
                StatisticsHelper.onEvent("EUE_021")
                finish()
            }, confirm = Callback {
                StatisticsHelper.onEvent("EUE_020")
                requestCameraPermission()
            })
            StatisticsHelper.onEvent("EUE_019")
        } else {
            requestCameraPermission()
        }
    }

    private fun customPermissionDialog(activity: Activity?, cancel: Callback?, confirm: Callback?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // If the dialog cannot be built or shown, the cancel callback runs, which closes the
        // screen.
        try {
            val layoutRes = if (screenOrientation == 0) R.layout.motion_permission_dialog_view_land else R.layout.motion_permission_dialog_view
            val inflate = layoutInflater.inflate(layoutRes, null, false)
            val qdesText: TextView = inflate.findViewById(R.id.jump_permission_dialog_view_title_des)
            val rdesText: TextView = inflate.findViewById(R.id.jump_permission_dialog_radio_des)
            val sdesText: TextView = inflate.findViewById(R.id.jump_permission_dialog_storage_des)
            val qdesStr = "运动开始前，请同意以下权限"
            val rdesStr = "用于生成运动视频中的录音，提升技术准确性"
            val sdesStr = "用于保存运动功能和优化运动动作识别功能"
            qdesText.text = qdesStr
            rdesText.text = rdesStr
            sdesText.text = sdesStr

            inflate.findViewById<View>(R.id.jump_permission_dialog_view_cancel).setOnClickListener {
                cancel?.call()
                permissionDialog?.dismiss()
            }
            inflate.findViewById<View>(R.id.jump_permission_dialog_view_agree).setOnClickListener {
                confirm?.call()
                permissionDialog?.dismiss()
            }

            // Kept in a field so the two button handlers can dismiss it after running their
            // callbacks.
            permissionDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(inflate).create()
            permissionDialog?.setCanceledOnTouchOutside(false)
            // Only the inflated layout's own background is visible.
            permissionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            permissionDialog?.show()
        } catch (e: Throwable) {
            cancel?.call()
        }
    }

    /**
     * 判断是否拥有应用权限
     *
     * @return 拥有权限返回true，否则返回false
     */
    private fun hasAllPermission(): Boolean {
        return PermissionUtils.hasPermissions(
            this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission() {
        // Camera is required: a plain denial finishes the screen, and a permanent denial offers
        // settings, with both choices closing the screen.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
            // 申请权限
            PermissionUtils.requestPermissions(this, {
                requestStoragePermission()
            }, {
                if (PermissionUtils.isPermanentlyDenied(this, Manifest.permission.CAMERA)) {
                    // 跳转到应用设置界面
                    val content = "相机功能将用于" + getPermissionAppString() + "计数，前往设置-手动打开相机。"
                    permissionCommonDialog(this, content, Callback {
                        finish()
                    }, Callback {
                        goToSettingPage()
                        finish()
                    })
                } else {
                    finish()
                }
            }, Manifest.permission.CAMERA)
        } else {
            requestStoragePermission()
        }
    }

    /**
     * 请求存储权限
     */
    private fun requestStoragePermission() {
        // Storage is optional: denial, including cancelling the settings prompt, moves on to the
        // microphone request.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(this, {
                requestRadioPermission()
            }, {
                if (PermissionUtils.isPermanentlyDenied(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 跳转到应用设置界面
                    val content = "存储功能将用于保存" + getPermissionAppString() + "功能，前往设置-手动打开存储权限。"
                    permissionCommonDialog(this, content, Callback {
                        requestRadioPermission()
                    }, Callback {
                        goToSettingPage()
                        finish()
                    })
                } else {
                    requestRadioPermission()
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            requestRadioPermission()
        }
    }

    /**
     * 请求麦克风权限
     */
    private fun requestRadioPermission() {
        // Every branch that keeps the screen open ends in handlePreviewCallBack, with the current
        // storage and audio grant as its argument.
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.requestPermissions(this, {
                handlePreviewCallBack(hasAllRecordPermission())
            }, {
                if (PermissionUtils.isPermanentlyDenied(this, Manifest.permission.RECORD_AUDIO)) {
                    // 跳转到应用设置界面
                    val content = "麦克风功能将用于" + getPermissionAppString() + "视频录音，前往设置-手动打开麦克风权限。"
                    permissionCommonDialog(this, content, Callback {
                        handlePreviewCallBack(hasAllRecordPermission())
                    }, Callback {
                        goToSettingPage()
                        finish()
                    })
                } else {
                    handlePreviewCallBack(hasAllRecordPermission())
                }
            }, Manifest.permission.RECORD_AUDIO)
        } else {
            handlePreviewCallBack(hasAllRecordPermission())
        }
    }

    /**
     * 处理预览回调
     *
     * @param isAllow 是否允许
     */
    private fun handlePreviewCallBack(isAllow: Boolean) {
        // The preference and needRecordVideo are updated on every call, even when detection has
        // already started.
        PreferenceHelper.putBoolean(
            JumpPreference.KEY_USER_ALLOW_RECORD,
            isAllow
        )
        this.needRecordVideo = isAllow
        if (hasInit) {
            return
        }
        hasInit = true
        startDetect()
    }

    /**
     * 开始检测
     */
    private fun startDetect() {
        // In landscape this only schedules the orientation check; detection setup continues right
        // away.
        detectScreenOrientation()
        viewModel.dispatchEvent(SportLabViewModel.SportLabUiEvent.InitTimerUiEvent)
        // The jpg and mp4 share one fresh UUID, while the rec file always uses REC_VIDEO_PATH. Any
        // of the paths is null when storage is not mounted or creation fails.
        val uuid = UUID.randomUUID().toString()
        val path: String? = getFilename(uuid, "jpg")
        val path2: String? = getFilename(uuid, "mp4")
        val path3: String? = getFilename(REC_VIDEO_PATH, "mp4")
        sportResultData.localId = uuid
        sportResultData.jpgFilePath = path
        sportResultData.mp4FilePath = path2
        sportResultData.recFilePath = path3
        // The engine gets the stored camera facing before it is bound to the texture view and
        // given the output paths.
        val cameraFacing = PreferenceHelper.getInt(JumpPreference.KEY_USER_LAST_USE_CAMERA_STATE)
        zybSport?.setCameraFacing(cameraFacing)
        zybSport?.bindCameraView(camera)
        curState = 2
        zybSport?.setVideoSource(sportResultData.jpgFilePath, sportResultData.mp4FilePath)
        showDetectView()

        //5秒后隐藏提示语
        mainHandler.postDelayed({
            sportStartDetectView?.textGone()
        }, 5 * 1000L)
    }
    private fun detectScreenOrientation(){
//检测屏幕方向
        if (screenOrientation == 0) {
            //delay 2s
            delay(2000L) {
                // Launched 2 seconds after detection setup; the result is handled by the launcher
                // registered in registerEvent.
                orientationDetectLauncher.launch(SportOrientationDetectActivity.createIntent(this, type))
            }
        }
    }
    /**
     * (根据录音权限决定)开始检测
     */
    internal fun onDetectStart(autoPlay: Boolean) {
        // Stops the previous detect cue so a second start does not play it twice.
        mediaController.stopSound(detectId)
        if (autoPlay) {
            mainHandler.postDelayed({
                detectId = mediaController.playSoundId(17)
                log.e("playSoundId(VOICE_START_DETECT)")
            }, 500)
        } else {
            // The new stream id is kept so the cue can be stopped when detection succeeds.
            detectId = mediaController.playSoundId(17)
        }
    }

    /**
     * 跳绳识别成功
     */
    internal fun onDetectSuccess() {
        // The detect cue is cut off before the success sounds play.
        mediaController.stopSound(detectId)
        mediaController.playSound(0)
        mediaController.playSound(10)
    }

    /**
     * 跳绳错误状态展示
     */
    fun showRunningErrorState(newState: Int) {
        // Only stages 1 and 3 show errors, and only when their view exists and is on screen; other
        // stages drop the state.
        runOnUiThread {
            if (curState == 3) {
                val view = runningView
                if (view != null && view.isShown()) {
                    view.setErrorState(newState)
                }
            } else if (curState == 1) {
                val view = sportStartDetectView
                if (view != null && view.isShown()) {
                    view.setErrorState(newState)
                }
            }
        }
    }

    /**
     * 获取应用的缓存路径及文件名
     *
     * @return 路径+文件名字符串
     */
    private fun getFilename(name: String, subfix: String): String? {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                // For example name "abc" and suffix "jpg" give abc.jpg in the cache directory. The
                // file is created empty here and its absolute path is returned.
                val directory = File(FileUtils.getDir(FileUtils.FileDirectory.CACHE), String.format("%s.%s", name, subfix))
                if (!directory.getParentFile().exists()) {
                    directory.getParentFile().mkdirs()
                }
                directory.createNewFile()
                return directory.getAbsolutePath()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 展示透传权限弹窗（拍照、文件存储、麦克风）
     *
     * @param activity   当前页面
     * @param content    展示的文案
     * @param cancel     取消按钮的响应事件
     * @param autoConfig 去设置按钮的响应事件
     */
    private fun permissionCommonDialog(
        activity: Activity?,
        content: String,
        cancel: Callback,
        autoConfig: Callback,
    ) {
        // Returns without showing anything when the activity is null or finishing, so neither
        // callback runs.
        if (activity == null || activity.isFinishing) {
            return
        }
        DialogUtil().messageDialog(activity)
            .message(content)
            .leftButton("取消")
            .rightButton("去设置")
            .title("")
            .showCloseIcon(false)
            .cancelable(false)
            .clickListener(object : DialogUtil.ButtonClickListener {
                override fun onLeftButtonClick() {
                    cancel.call()
                }

                override fun onRightButtonClick() {
                    autoConfig.call()
                }
            })
            .show()
    }

    private fun hasAllRecordPermission(): Boolean {
        // Storage and audio together decide needRecordVideo; camera is not checked here because
        // the chain only reaches this point after camera is granted.
        return PermissionUtils.hasPermissions(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * 跳转到应用设置界面
     */
    private fun goToSettingPage() {
        // Opens this app's system details page, where permissions can be turned on by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            val uri: Uri? = Uri.fromParts("package", packageName, null)
            data = uri
        }
        startActivity(intent)
    }

    private fun getPermissionAppString(): String {
        // Any type outside 2001 to 2010, including the default 1, gets the fallback label.
        return when(type){
            2001->"仰卧起坐"
            2002->"体前屈"
            2003->"开合跳"
            2004->"跳绳"
            2005->"左右横跳"
            2006->"原地直腿跳"
            2007->"前后交替跳"
            2008->"前后交替踏步"
            2009->"前后交叉跳"
            2010->"直腿前后跳"
            else -> "示例应用"
        }
    }

    /**
     * 延时执行
     */
    private fun delay(delayMillis: Long = 0L, function: () -> Unit) {
        // Posted on mainHandler so onDestroy's removeCallbacksAndMessages also cancels it.
        mainHandler.postDelayed({
            function()
        }, delayMillis)
    }

    class JumpResultData : INoProguard {
        var localId: String? = ""
        var jpgFilePath: String? = ""
        var mp4FilePath: String? = ""
        var recFilePath: String? = ""
    }
}
