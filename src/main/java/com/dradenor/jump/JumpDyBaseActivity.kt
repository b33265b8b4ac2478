/*
 * Runs one camera-tracked workout session for a subclass that picks the layout orientation and
 * handles the hooks. onCreate reads the launch extras, and a permission check then starts either
 * an introduction screen or SportCamera with a detection view. When the camera's readiness score
 * reaches getMaxProgress(), a countdown runs, then a running view, and the final data batch is
 * saved and reported. The int field state is shared by camera callbacks, dialogs and back handling
 * to decide what each may do. Each screen replaces the previous one inside frontFrameLayout, and
 * delayed work goes through mainHandler so onDestroy can cancel it.
 */
package com.dradenor.jump

import com.dradenor.jump.report.JumpStatsBase
import com.dradenor.jump.report.JumpStatsPlain
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.base.AppEnv
import com.baidu.homework.common.ui.dialog.DialogUtil
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.PreferenceUtils
import com.syronix.sport.JumpCallback
import com.syronix.sport.SportCamera
import com.syronix.sport.SportData
import com.syronix.sport.SportEndInfo
import com.syronix.sport.SportResultCallback
import com.syronix.sport.SportStartConfig
import com.syronix.sport.WorkoutRate
import com.syronix.sport.config.SportConfig
import com.syronix.sport.log.SportLog
import com.syronix.ui.CameraStateView
import com.syronix.view.SportViewLayout
import com.syronix.view.SportViewState
import com.dradenor.base.ui.flow.updateState
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.models.DyTotalModel
import com.dradenor.jump.models.ImgInfo
import com.dradenor.jump.models.JumpResultData
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.models.PreModel
import com.dradenor.jump.report.SportRecorder
import com.dradenor.jump.report.SportRecorderImpl
import com.dradenor.jump.utils.JumpAbConfig
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpConfig
import com.dradenor.jump.utils.JumpStat
import com.dradenor.jump.utils.JumpUtils
import com.dradenor.jump.utils.OrientationDetect
import com.dradenor.jump.utils.RecordPermissionHelper
import com.dradenor.jump.utils.ScreenUtils
import com.dradenor.jump.viewmodel.SportViewModel2
import com.dradenor.jump.viewmodel.ext.dp2px
import com.dradenor.jump.views.JumpInitView
import com.dradenor.jump.views.JumpQuitReasonView2
import com.dradenor.jump.views.JumpRunningView
import com.dradenor.jump.views.JumpShowSceneView
import com.dradenor.jump.views.JumpStartDetectView
import com.dradenor.jump.views.JumpStartDownGo
import com.dradenor.jump.views.dialog.JumpBackDialog
import com.dradenor.jump.views.dialog.SafePopupWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Subclasses fill in the abstract hooks at the bottom; this class owns the camera, the screen flow
 * and the exit dialogs.
 */
abstract class JumpDyBaseActivity: ZybBaseActivity() {
    companion object {
        /**
         * Message codes handled by ActivityHandler: MSG_NO_START_DISMISS_GUIDE hides the detection
         * view's text, and MSG_GUIDE_END dismisses the scene guide popup.
         */
        private const val MSG_GUIDE_END = 706
        private const val MSG_NO_START_DISMISS_GUIDE = 707

        /**
         * Packs the launch parameters as extras under the same keys onCreate reads back.
         * createIntent always puts "time", so onCreate's fallback of 60 only applies to intents
         * built some other way.
         */
        fun createIntent(
            activity: Context,
            type: Int = 1,
            time: Int = 30,
            gtBehaviorId: String = "",
            gtTaskId: String = "",
            gtActivityId: String = "",
            count: Int = 0,
            jumpFrom: String = "",
            gtType: Int = 0,
            abData: ImgInfo? = null,
            dynamicModel: DyTotalModel? = null
        ): Intent {
            // The same DyHelper.isLandScape() check also decides, in initViews, whether the screen
            // is forced to landscape, so the chosen class and the orientation agree.
            val cls: Class<*> = if(DyHelper.isLandScape()) JumpDyLandScapeIndexActivity::class.java else JumpDyIndexActivity::class.java

            val intent = Intent(activity, cls)
            intent.putExtra("type", type)
            intent.putExtra("time", time)
            // count survives only in count mode; for example a type where JumpUtils.isCountMode is
            // false and count 50 arrives as 0.
            intent.putExtra("count", if (JumpUtils.isCountMode(type)) count else 0)
            intent.putExtra("gtbehaviorId", gtBehaviorId)
            intent.putExtra("gttaskId", gtTaskId)
            intent.putExtra("gtactivityId", gtActivityId)
            intent.putExtra("jumpfrom", jumpFrom)
            intent.putExtra("gttype", gtType)
            // The casts route the nullable models through the Serializable overload of putExtra;
            // onCreate reads them back with safe casts, so null or a mismatched type becomes null.
            intent.putExtra("abInfo", abData as Serializable?)
            intent.putExtra("dynamicInfo", dynamicModel as Serializable?)

            return intent
        }
    }

    /**
     * Runs on the main looper and holds the activity only weakly, so a message delivered after the
     * activity is gone is dropped instead of touching it; onDestroy also empties the queue.
     */
    class ActivityHandler(obj: JumpDyBaseActivity) : Handler(Looper.getMainLooper()){
        private val activityRef: WeakReference<JumpDyBaseActivity> = WeakReference<JumpDyBaseActivity>(obj)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                when (msg.what) {
                    MSG_NO_START_DISMISS_GUIDE -> {
                        activity.startDetectView?.textGone()
                    }

                    MSG_GUIDE_END -> {
                        activity.sceneGuideDialog?.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Holds the session's count, time, records and upload calls; its state outlives the views
     * swapped in and out of frontFrameLayout.
     */
    private val viewModel: SportViewModel2 by viewModels()

    private var sceneGuideDialog: SafePopupWindow? = null

    var graphicOverlay: GraphicOverlay? = null
        private set
    protected var startDetectView: JumpStartDetectView? = null
        private set
    var sportViewLayout: SportViewLayout? = null
        private set
    private var frontFrameLayout: FrameLayout? = null

    private var imgInfo: ImgInfo? = null
    private var dynamicModel: DyTotalModel? = null

    /**
     * Becomes true only in the countdown's end callback, right before the camera starts the sport.
     */
    var isDetectReady = false
    /**
     * Guards the EUE_033 event so it is sent at most once per activity instance, on the first
     * frame.
     */
    private var frameAvailable = false
    /**
     * addLightEvent measures elapsed time from these; with the initial 0, any light event passes
     * its 10-second threshold at once.
     */
    protected var lastDarkStartTime: Long = 0
    protected var lightStartTime: Long = 0

    protected var recorder: SportRecorder? = null
        private set

    private var camera: SportCamera? = null

    // 0: idle, 1: detecting, 2: counting down, 3: running, 4: finished
    private var state = 0

    private var voiceOn = false
    private var sceneEnabled = false

    private var count: Int = 0
    var type: Int = 1
        private set
    private val jumpStats: JumpStatsBase = JumpStatsPlain()
    /**
     * Exposed through the accessors below; 41 and 42 are the error codes onLightState passes for
     * the two light conditions.
     */
    private var lastTipMillis41 = 0L
    private var lastTipMillis42 = 0L

    fun getStats(): JumpStatsBase? = jumpStats
    fun getLastTimeMillis41(): Long = lastTipMillis41
    fun setLastTimeMillis41(value: Long) { lastTipMillis41 = value }
    fun getLastTimeMillis42(): Long = lastTipMillis42
    fun setLastTimeMillis42(value: Long) { lastTipMillis42 = value }
    private var time: Int = 60
    private var gtType: Int = 0

    private var backDialog: JumpBackDialog? = null
    private var quitDialog: SafePopupWindow? = null

    var detectStartTime: Long = 0
        private set
    var jumpFrom: String = ""
        private set
    var activityId = ""
        private set
    var taskId = ""
        private set
    var behaviorId: String = ""
        private set
    var resultData: JumpResultData = JumpResultData()
        private set
    private var preModel: PreModel = PreModel()
    private var runningView: JumpRunningView? = null

    /**
     * Read once when the activity is constructed; changeScene does nothing while it is false.
     */
    private var sceneFeatureOn = JumpAbConfig.isSceneOpen()
    private var allowRecord = false
    /**
     * Makes the start logic in setVoiceOn run at most once, even if the permission callback fires
     * again.
     */
    private var detectStarted = false

    /**
     * Created on first use without synchronization.
     */
    private val mainHandler: ActivityHandler by lazy(LazyThreadSafetyMode.NONE) { ActivityHandler(this) }

    private val firstViewState = SportViewState.Data()
    private val secondViewState = SportViewState.Data()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Missing extras fall back to these defaults and null strings become "", so the rest of
        // the class never sees null ids.
        type = intent.getIntExtra("type", 1)
        time = intent.getIntExtra("time", 60)
        count = intent.getIntExtra("count", 0)
        jumpFrom = intent.getStringExtra("jumpfrom")?:""
        activityId = intent.getStringExtra("gtactivityId")?:""
        taskId = intent.getStringExtra("gttaskId")?:""
        behaviorId = intent.getStringExtra("gtbehaviorId")?:""
        gtType = intent.getIntExtra("gttype", 0)

        // Safe casts leave the models null when the extra is absent or of another type;
        // buildCameraConfig then uses its defaults.
        imgInfo = intent.getSerializableExtra("abInfo") as? ImgInfo
        dynamicModel = intent.getSerializableExtra("dynamicInfo") as? DyTotalModel

        JumpStat.send("EUE_056")
        initViews()
    }

    private fun initViews() {
        // The recorder is created before any view or camera, so every later callback can report
        // through it.
        val recorderImpl = SportRecorderImpl()
        recorderImpl.setType(type)
        this.recorder = recorderImpl

        if(DyHelper.isLandScape()) ScreenUtils.setScreenLandscape(this, true)

        setContentView(R.layout.activity_dy_jump_index)
        setSwapBackEnabled(false)

        graphicOverlay = findViewById(R.id.main_view)
        sportViewLayout = findViewById<SportViewLayout>(R.id.camera_view)
        frontFrameLayout = findViewById<FrameLayout>(R.id.front_frame_layout)
        SportLog.setLogger(object: SportLog.Logger{})
        detectStarted = false

        // Placeholder screen shown until the permission callback decides the next step; its back
        // button simply finishes.
        val guideView = JumpInitView(this)
        guideView.setOnBackClick { finish() }
        addContentView(guideView)
        showScene()
        // The view model gets the same launch parameters before it loads the scene list.
        viewModel.init(time, type, count, jumpFrom, behaviorId, taskId, activityId, gtType)
        viewModel.loadScene(type, time, count, 0, 0)
        // Nothing camera-related starts until this callback reaches setVoiceOn.
        RecordPermissionHelper().check(type, this) {allow ->
            setVoiceOn(allow)
        }
    }

    /**
     * Called only from startCamera, inside its try block. It builds the two callback objects the
     * camera reports through and folds them into a SportConfig.
     */
    private fun buildCameraConfig(): SportConfig {
        // resetCamera swaps in a fresh JumpResultData through a coroutine, so the new value is
        // assigned after this function returns, not before the camera is built.
        this.resetCamera()
        val cameraCallback: JumpCallback = object : JumpCallback {
            override fun onFrontCover(s: String?) {}
            // runOnUiThread keeps the view update on the main thread, whatever thread delivers the
            // callback.
            override fun onBodyFrame(rect: RectF?, i: Int, i1: Int) {
                runOnUiThread { startDetectView?.updateRange(rect, i, i1) }
            }

            override fun onPreviewVideoReady(z: Boolean, s: String?) {
                // true maps to 0 and false to 1 for uploadPreviewVideo; a null path uploads
                // nothing.
                val a = if (z) 0 else 1
                if (s != null) {
                    viewModel.uploadPreviewVideo(this@JumpDyBaseActivity, s, a, type)
                }
            }

            override fun onPreviewSize(previewWidth: Int, previewHeight: Int) {
                val metric = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metric)
                graphicOverlay?.setImageSourceInfo(previewWidth, previewHeight, false)
            }

            override fun onFrameDebut(width: Int, height: Int) {}
            override fun onFrameAvailable() {
                if (!frameAvailable) {
                    frameAvailable = true
                    JumpStat.send("EUE_033", "type", type.toString())
                }
            }

            // Progress is shown until the score equals getMaxProgress(); for example 19 only moves
            // the bar, while 20 starts the transition. At 20 it reports detection, cancels the
            // pending text-hide message, sets state to 2 so back presses are ignored, and points
            // the camera at resultData's output files. After 100 ms it starts the countdown and
            // tells the subclass.
            override fun onJumpReady(fs: Array<PointF>?, currentMaxScore: Int) {
                val onboardView = startDetectView
                onboardView?.setProgress(currentMaxScore)

                if (currentMaxScore == getMaxProgress()) {
                    recorder?.reportDetectFinish(detectStartTime, type, jumpFrom)
                    mainHandler.removeMessages(MSG_NO_START_DISMISS_GUIDE)
                    state = 2
                    camera?.setOutputPaths(resultData.jpgFilePath, resultData.mp4FilePath)
                    mainHandler.postDelayed({
                        showStartCountdown()
                        onDetectFinished(preModel.sceneModel.sceneId, preModel.effectModel.sceneId)
                    }, 100)
                    drawPoints(fs)
                }
            }

            // Light events count only during detection (state 1). The logged texts read too bright
            // for -22 and too dark for -21, which report light codes 1 and 2 and go through the
            // 10-second check with errors 41 and 42. Normal light, -20, clears to error 40 at once
            // without a time check.
            override fun onLightState(lightState: Int) {
                if (state != 1) {
                    return
                }
                when (lightState) {
                    -22 -> {
                        recorder?.reportLight(1)
                        this@JumpDyBaseActivity.addLightEvent(
                            this@JumpDyBaseActivity.lightStartTime,
                            41,
                            this@JumpDyBaseActivity.state
                        )

                        JumpUtils.logWithTag("亮度:太亮")
                    }

                    -21 -> {
                        recorder?.reportLight(2)
                        this@JumpDyBaseActivity.addLightEvent(
                            this@JumpDyBaseActivity.lastDarkStartTime,
                            42,
                            this@JumpDyBaseActivity.state
                        )
                        JumpUtils.logWithTag("亮度:太暗")
                    }

                    -20 -> {
                        this@JumpDyBaseActivity.onErrorState(
                            40,
                            this@JumpDyBaseActivity.state
                        )
                        JumpUtils.logWithTag("亮度:正常")
                    }
                }
            }

            override fun onTiltState(state: Int) {}

            // Any camera error ends the session with a "data error" toast.
            override fun onJumpError(errno: Int) {
                finish()
                JumpUtils.toast("数据错误")
            }

            override fun onShakeState(state: Int) {}

            override fun onJumpDistanceError(errno: Int, maxHeight: Float, currentHeight: Float) {}
        }

        val sportCamera: SportResultCallback = object : SportResultCallback {
            // A null end info is saved with a score of 0f.
            override fun onPostSportEnd(u: SportEndInfo?) {
                setDarkSinceScore(u?.score ?: 0f)
            }

            // Final results of the sport. State 4 makes showBackDialog return false, so back then
            // exits directly.
            override fun onDataBatch(
                isBreakRecord: Boolean,
                bestRecord: Int,
                workoutRateList: ArrayList<WorkoutRate>?
            ) {
                JumpUtils.log("isBreakRecord:" + isBreakRecord + ", bestRecord:" + bestRecord + ", workoutRateList:" + workoutRateList)
                state = 4
                if (isBreakRecord) {
                    viewModel.setBreakRecord(true)
                    viewModel.setBestRecord(bestRecord)
                }
                reportJumpResult(viewModel.getCurrentCount(), viewModel.getCurrentTime())
                //计算运动数据
                if (workoutRateList != null && workoutRateList.size > 0) {
                    viewModel.uploadWorkoutRate(resultData.localId ?: "", workoutRateList, getSceneIdsText())
                }

                // The task is reported only for gtType 1.
                if(this@JumpDyBaseActivity.gtType == 1){
                    viewModel.reportTask(this@JumpDyBaseActivity, behaviorId, taskId, activityId, gtType)
                }

                onSportFinished(preModel.sceneModel.sceneId, preModel.effectModel.sceneId)
            }

            // A null data object leaves the count unchanged; drawPoints ignores null points.
            override fun onSportData(b: SportData?) {
                b?.also {
                    viewModel.updateCount(b.count)
                }

                drawPoints(b?.points)
            }
        }

        // Without a dynamic model, sport type defaults to 2 and name and resource path are null.
        // Detect mode is 2 for double mode and 1 otherwise.
        val builder: SportConfig = SportConfig.Builder()
            .setType(type)
            .setMaxProgress(getMaxProgress())
            .setSportType(dynamicModel?.baseModel?.sport_type ?: 2)
            .setSportName(dynamicModel?.baseModel?.sport_name)
            .setResourcePath(dynamicModel?.baseModel?.dyResourcePath)
            .setDetectMode(if(JumpUtils.isDoubleMode(type)) 2 else 1)
            .setJumpCallback(cameraCallback)
            .setSportCallback(sportCamera)
            .setCameraStateListener(CameraStateView.StateListener { state -> JumpUtils.log(state.toString()) })
            .build()

        return builder
    }

    private fun showScene() {
        // Collects viewModel.uiStates tied to the lifecycle, with a handler that ignores each
        // state.
        viewModel.uiStates.updateState(lifecycleScope, lifecycle) { _, _, _ -> }
    }

    /**
     * Every call stores the permission in preferences and in allowRecord; it does not change
     * voiceOn. The start step below runs only on the first call.
     */
    private fun setVoiceOn(allow: Boolean) {
        PreferenceUtils.setBoolean(JumpPreference.KEY_USER_ALLOW_RECORD, allow)
        allowRecord = allow
        // 防止重复调用
        if (detectStarted) return

        detectStarted = true
        // First-time users see the introduction with request code 628, and onActivityResult then
        // starts the camera. Otherwise the camera starts here.
        if (JumpConfig.shouldShowGuide(this, type)) {
            showIntroduce(true)
        } else {
            startCamera()
        }
    }

    private fun startCamera(){
        JumpStat.send(
            "EUE_001",
            "jump_status", JumpConfig.getCameraStateText(),
            "jumpfrom", jumpFrom,
            "type", type.toString()
        )

        // If construction throws, the activity finishes and camera stays null. Later camera calls
        // are null-safe and do nothing, though the detection view is still set up.
        try {
            camera = SportCamera(this, buildCameraConfig(), AppEnv.isDebug())
        } catch (e: Exception) {
            finish()
            e.printStackTrace()
            JumpUtils.toast("数据错误，请重试")
        }

        // Detection stays off until the IO coroutine below has set the recording path, and is
        // switched on afterwards on the main thread. This ensures the recording path is in place
        // before detection begins.
        camera?.setDetecting(false)

        this.onDetectStart()

        // Two seconds later, if still detecting and no exit dialog is open, an orientation
        // detector is enabled that disables itself on its first callback, so it reports at most
        // once. The state check sees 1 because showDetectView below sets it first.
        runDelayed(2000L) {
            if (state == 1
                && !isFinishing) {
                if (quitDialog?.isShowing != true
                    && backDialog?.isShowing != true) {
                    val detect = OrientationDetect(this)
                    detect.setOrientationCallback { _ ->
                        detect.disable()
                    }
                    detect.enable()
                }
            }
        }

        showDetectView()

        // Restores the camera state saved by the camera switch button in the detection view.
        val useCameraState: Int = PreferenceUtils.getInt(JumpPreference.KEY_USER_LAST_USE_CAMERA_STATE)

        camera?.setCameraState(useCameraState)

        lifecycleScope
            .launch(Dispatchers.IO) {
                if (JumpAbConfig.isRecordOpen()) {
                    // The recording path is created only when recording is switched on in
                    // JumpAbConfig; otherwise recFilePath stays as it is.
                    this@JumpDyBaseActivity.resultData.recFilePath = JumpUtils.createFilePath("e81e8a69-a455-4287-8bf9-642e70531feb", "mp4") ?:""
                    this@JumpDyBaseActivity.camera?.setRecordPath(resultData.recFilePath)
                }
                withContext(Dispatchers.Main) {
                    camera?.setDetecting(true)
                }
            }

        lifecycleScope
            .launch(Dispatchers.IO) {
            }
    }

    /**
     * Schedules the guide text to hide after 5 s unless onJumpReady reaches full score first. It
     * then builds the detection view, wires its buttons and sets state to 1. startCamera already
     * called onDetectStart with its default true, so the extra call here happens only when
     * needFresh is false.
     */
    private fun showDetectView(needFresh: Boolean = true) {
        mainHandler.sendEmptyMessageDelayed(MSG_NO_START_DISMISS_GUIDE, 5000)

        recorder?.logEvent("EUE_030", type, jumpFrom)

        val detectView = JumpStartDetectView(this, type = type)
        detectView.resetErrorState()
        detectView.setErrorStateChange {
            onDetectErrorState(it)
        }
        detectView.setOnBackClick {
            JumpStat.send(
                "EUE_011",
                "type", detectView.type.toString(),
                "jumpfrom", jumpFrom
            )
            onBackPressed()
        }
        detectView.setMaxProgress(getMaxProgress())
        detectView.showDetectStyle()
        // Opening the guide pauses detection and the recorder. Request code 629 turns detection
        // back on when the introduction returns.
        detectView.setOnShowGuideClick {
            showIntroduce(false)
            JumpStat.send(
                "EUE_032",
                "type", detectView.type.toString(),
                "jumpfrom", jumpFrom
            )
            recorder?.setActive(false)
            camera?.setDetecting(false)
        }
        detectView.setOnCameraSwitch {
            JumpStat.send(
                "EUE_008",
                "type", detectView.type.toString()
            )
            camera?.switchCamera()
            // Flips the stored camera state between 0 and 1; any other stored value becomes 1.
            when(JumpConfig.getLastUseCameraState()) {
                0-> JumpConfig.setLastUseCameraState(1)
                1-> JumpConfig.setLastUseCameraState(0)
                else->JumpConfig.setLastUseCameraState(1)
            }
        }
        detectView.setOnVoiceClick {
            if (it.isSelected) {
                JumpStat.send(
                    "EUE_010",
                    "type", detectView.type.toString(),
                    "jumpfrom", jumpFrom
                )
            } else {
                JumpStat.send(
                    "EUE_009",
                    "type", detectView.type.toString(),
                    "jumpfrom", jumpFrom
                )
            }
            // The new voice state is the inverse of the view's selected flag, matching the
            // inverted value used to initialise it just below.
            setVoiceState(!it.isSelected)
        }
        detectView.setVoiceState(!voiceOn)
        startDetectView = detectView

        // The scene icon shows only when both the runtime flag and the A/B flag are on. The guide
        // is posted so it runs after the view is attached below and has a height for the popup
        // offset.
        if (sceneEnabled && sceneFeatureOn) {
            startDetectView?.showSceneIcon(true)
            if (JumpConfig.shouldShowSceneGuide()) {
                startDetectView?.post {
                    this@JumpDyBaseActivity.scheduleScene()
                }
            }
        } else {
            startDetectView?.showSceneIcon(false)
        }

        startDetectView?.let { addContentView(it) }
        // Start of detection, reported as the base time when onJumpReady reaches full score.
        detectStartTime = System.currentTimeMillis()

        if (!needFresh) {
            onDetectStart(false)
        }
        state = 1
    }

    private fun scheduleScene(){
        runDelayed(300L) {
            showSceneGuide(startDetectView?.getShowScene())
        }
    }

    private fun showStartCountdown() {
        runOnUiThread { showCountdownInternal() }
    }

    /**
     * The start config is built here, before the countdown, so voiceOn and the scene bitmap are
     * captured now. A voice toggle during the countdown does not reach this config.
     */
    private fun showCountdownInternal() {
        val countDownView = JumpStartDownGo(this)

        val builder = SportStartConfig.Builder()
            .setCount(count)
            .setTypeConfig(JumpAbConfig.getTypeConfig(type))
            .setAllowRecord(allowRecord)
            .setShowSceneEffect(sceneEnabled && JumpUtils.supportSceneEffect(type))
            .setShowSceneAnim(JumpUtils.supportSceneAnim(type) && sceneEnabled)
        // Only count mode gets the color list; the other modes run with colors off.
        if (JumpUtils.isCountMode(type)) {
            builder.setShowColors(true)
                .setColorCount(5)
                .setColors(
                    intArrayOf(
                        Color.argb(255, 255, 235, 0),
                        Color.argb(255, 161, 255, 0),
                        Color.argb(255, 132, 240, 0),
                        Color.argb(255, 132, 240, 0),
                        Color.argb(255, 161, 255, 0),
                        Color.argb(255, 255, 235, 0),
                        Color.argb(255, 255, 172, 64),
                        Color.argb(255, 255, 111, 80),
                        Color.argb(255, 255, 111, 80),
                        Color.argb(255, 255, 172, 64)
                    )
                )
        } else {
            builder.setShowColors(false)
        }

        val bitmap = preModel.sceneModel.sceneLocalBitmap
        // A scene bitmap is passed only when it exists and has a positive height; otherwise the
        // sport starts without one.
        if (bitmap != null && bitmap.height > 0) {
            builder.setSceneBitmap(preModel.sceneModel.sceneLocalBitmap)
            builder.setSceneSubCategory(preModel.sceneModel.sceneSubCategory.toString())
        }

        builder.setTime(time)
            .setHistoryRecord(viewModel.getHistoryRecord())
            .setVoiceOn(voiceOn)
        val config = builder.build()
        addContentView(countDownView)
        countDownView.onPreCountDown { value ->
            onCountDown(value)
        }
        // The first callback records the detect start time through the subclass. The second, at
        // the end of the countdown, marks ready, shows the running view, starts the camera with
        // the prepared config and lets the subclass report.
        countDownView.start(type, {
            setDetectStartTime(type)
        }, {
            isDetectReady = true
            showRunningView()
            camera?.start(config)
            onStartReport()
        })
    }

    private fun showRunningView(){
        // State moves to 3 at once, before the view is built on the UI thread, so back presses
        // already get the running-phase dialog.
        state = 3
        runOnUiThread {
            val teachView = JumpRunningView(this, type)
            runningView = teachView

            teachView.setOnBackClick {
                JumpStat.send(
                    "EUE_011",
                    "type", type.toString(),
                    "jumpfrom", jumpFrom
                )
                onBackPressed()
            }
            // Unlike the detection view, this button also switches the camera's voice directly.
            teachView.setOnVoiceClick {
                val allow = !it.isSelected
                camera?.setVoiceEnabled(allow)
                setVoiceState(allow)
            }
            teachView.setVoiceState(!voiceOn)
            teachView.setTime(time)
            teachView.setBreakCount(0)
            teachView.resetErrorState()

            addContentView(teachView)
        }
    }

    /**
     * Only the event and type are sent; the count and duration arguments are not included.
     */
    private fun reportJumpResult(count: Int, duration: Int) {
        JumpStat.send("EUE_012", "type", type.toString())
    }

    override fun onResume() {
        super.onResume()
        camera?.resume()
    }

    override fun onPause() {
        // The camera pauses before the superclass, mirroring onResume, which resumes it after.
        camera?.pause()
        super.onPause()
    }

    /**
     * Stops before releasing, then clears the handler so any runDelayed work, the 100 ms countdown
     * post and guide messages cannot run after destruction.
     */
    override fun onDestroy() {
        camera?.stop()
        camera?.release()
        recorder?.release()
        mainHandler.removeCallbacksAndMessages(null)
        state = 0
        DyHelper.destroy()
        super.onDestroy()
    }

    private fun resetCamera() {
        // The empty JumpResultData is emitted on IO and assigned on the main thread through the
        // collect.
        lifecycleScope.launch {
            flow { emit(JumpResultData()) }
                .flowOn(Dispatchers.IO)
                .collect { data -> resultData = data }
        }
    }

    /**
     * clearContentViews runs its removal at once only when called on the main thread; from another
     * thread the removal is queued and could run after this addView. Each call leaves just the new
     * view, sized -1 by -1, which means match_parent.
     */
    private fun addContentView(contentView: View) {
        clearContentViews()
        frontFrameLayout?.addView(contentView, -1, -1)
    }

    private fun clearContentViews() {
        runOnUiThread { frontFrameLayout?.removeAllViews() }
    }

    /**
     * Error states reach the detection view only during detection and only while it is shown; the
     * switch to the UI thread lets camera callbacks call this directly.
     */
    open fun onErrorState(errorState: Int, currentState: Int) {
        runOnUiThread {
            if (currentState == 1) {
                val detectView = startDetectView
                if (detectView != null && detectView.isShown) {
                    detectView.setErrorState(errorState)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 628 returns from the first-time introduction and starts the camera. 629 returns from the
        // introduction opened on the detection view, and 630 also just turns detection back on.
        when (requestCode) {
            628 -> {
                this@JumpDyBaseActivity.startCamera()
            }

            629 -> {
                camera?.setDetecting(true)
            }

            630 -> {
                camera?.setDetecting(true)
            }
        }
    }

    /**
     * Stores the flag and forwards it to the subclass; camera voice is changed separately, only by
     * the running view's button.
     */
    fun setVoiceState(voiceOn: Boolean) {
        this.voiceOn = voiceOn
        onVoiceStateChanged(voiceOn)
    }

    /**
     * Records in preferences that the guide was shown and pauses detection while the popup is up.
     * The popup closes by itself after 3 s through MSG_GUIDE_END. Tapping the image cancels that
     * message and opens the scene picker. On dismissal, detection is switched back on and the
     * animation stops.
     */
    private fun showSceneGuide(view: ImageView?) {
        if (view == null) {
            return
        }
        PreferenceUtils.setBoolean(JumpPreference.KEY_USER_SHOW_SCENE_GUIDE, true)
        camera?.setDetecting(false)

        var animDrawable: AnimationDrawable? = null
        sceneGuideDialog = SafePopupWindow.Builder(this)
            .setLayoutRes(R.layout.item_layout_scene_guide)
            .setSize(200.dp2px(), -2)
            .setAlpha(1.0f)
            .setOutsideTouchable(true)
            .setShowListener(object : SafePopupWindow.PopupShowListener {
                override fun onPopupShow(view: View, layoutResId: Int, popupWindow: PopupWindow) {
                    mainHandler.sendEmptyMessageDelayed(MSG_GUIDE_END, 3000)
                    val guideView = view.findViewById<ImageView>(R.id.iv_scene_guide2)
                    animDrawable = guideView.background as? AnimationDrawable
                    animDrawable?.start()
                    guideView.setOnClickListener {
                        mainHandler.removeMessages(MSG_GUIDE_END)
                        sceneGuideDialog?.dismiss()
                        showSceneDialog()
                    }
                }
            })
            .build()
        sceneGuideDialog?.setOnDismissListener {
            camera?.setDetecting(true)
            animDrawable?.stop()
        }
        // Offsets are in dp; the vertical offset adds half the anchor's height, which needs the
        // view to be laid out.
        sceneGuideDialog?.showAsDropDownAligned(
            view, 2, -30.dp2px(),
            28.5.dp2px() + view.height / 2
        )
    }

    /**
     * Detection is paused while the picker is open and turned back on both by the dismiss listener
     * and by showAtLocationSafe's fallback lambda.
     */
    private fun showSceneDialog() {
        if (startDetectView == null) {
            return
        }
        recorder?.setActive(false)
        camera?.setDetecting(false)

        val dialog = SafePopupWindow.Builder(this)
            .setLayoutRes(R.layout.dialog_jump_scene)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAlpha(0.5f)
            .setOutsideTouchable(true)
            .setAnimationStyle(R.style.AnimUp)
            .setShowListener(object : SafePopupWindow.PopupShowListener {
                override fun onPopupShow(view: View, layoutResId: Int, popupWindow: PopupWindow) {
                    view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                        popupWindow.dismiss()
                    }
                    view.findViewById<JumpShowSceneView>(R.id.jump_scene_view).setOnItemClick { scene ->
                        changeScene(scene)
                        popupWindow.dismiss()
                    }
                }
            })
            .build()
        dialog.setOnDismissListener { camera?.setDetecting(true) }
        dialog.showAtLocationSafe(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0) {
            camera?.setDetecting(true)
        }
    }

    /**
     * Scene id 0 clears the bitmap. A local resource is decoded now, and if decoding returns null
     * the previous bitmap and sub-category remain. A remote cover arrives asynchronously; if it
     * lands after showCountdownInternal builds its config, that run gets no scene bitmap.
     */
    private fun changeScene(scene: JumpScene) {
        if (!sceneFeatureOn) {
            return
        }
        preModel.sceneModel.sceneId = scene.sceneId
        startDetectView?.updateScene(scene, JumpScene())
        if (scene.sceneId != 0) {
            if (scene.useLocalRes) {
                val bitmap = BitmapUtils.decodeResource(this, scene.localCoverRes)
                if (bitmap != null) {
                    preModel.sceneModel.sceneLocalBitmap = bitmap
                    preModel.sceneModel.sceneSubCategory = scene.sceneSubCategory
                }
            } else {
                JumpUtils.loadBitmap(scene.sceneCoverImg, this) { bitmap ->
                    preModel.sceneModel.sceneLocalBitmap = bitmap
                    preModel.sceneModel.sceneSubCategory = scene.sceneSubCategory
                }
            }
        } else {
            preModel.sceneModel.sceneLocalBitmap = null
        }
    }

    /**
     * The request code tells onActivityResult whether to start the camera (628) or just resume
     * detection (629); no transition animation is used.
     */
    private fun showIntroduce(first: Boolean) {
        val requestCode = if (first) 628 else 629
        startActivityForResult(
            JumpIntroduceActivity.createIntent(type, this, JumpUtils.getTypeName(type), ""),
            requestCode
        )
        overridePendingTransition(0, 0)
    }

    /**
     * Back does nothing during the countdown (state 2) or while either exit dialog is open.
     * Otherwise showBackDialog decides, and only when it declines, in states 0 and 4, does the
     * default back run.
     */
    override fun onBackPressed() {
        if (state != 2
            && quitDialog?.isShowing != true
            && backDialog?.isShowing != true
            && !showBackDialog()) {
            super.onBackPressed()
        }
    }

    /**
     * Handles only detection (1) and running (3) and pauses the matching activity: detection in
     * state 1, the sport in state 3. Closing moves on to the quit-reason popup or finishes if that
     * popup declines. Continuing resumes whichever was paused. The dialog is not cancelable, so
     * only its two buttons close it.
     */
    private fun showBackDialog(): Boolean {
        val exitPart = if (state == 1) "1" else "2"
        if (state != 1 && state != 3) {
            return false
        }
        if (state == 1) {
            recorder?.setActive(false)
            camera?.setDetecting(false)
        } else {
            camera?.pauseSport()
        }
        val dialog = JumpBackDialog(this)
        dialog.setOnCloseListener {
            dialog.dismiss()
            if (!showQuitReason()) {
                finish()
            }
        }
        dialog.setOnContinueListener {
            dialog.dismiss()
            if (state == 3) {
                camera?.manager?.resumeSport()
            } else {
                camera?.setDetecting(true)
            }
        }
        dialog.setDialogContent(getString(R.string.rope_running_back_dialog_common_content))
        backDialog = dialog
        dialog.setCancelable(false)
        backDialog?.show()
        JumpStat.send("EUE_026", "exit_part", exitPart, "type", type.toString(), "jumpfrom", jumpFrom)
        return true
    }

    /**
     * The popup is shown at most once per phase, as tracked by JumpConfig's marks; once a phase is
     * marked, this returns false and the caller finishes. Picking a reason shows loading and
     * finishes 1.5 s later. Closing, or showAtLocationSafe's fallback, finishes at once.
     */
    private fun showQuitReason(): Boolean {
        if (state != 1 && state != 3) {
            return false
        }
        val exitPart = if (state == 1) "1" else "2"
        if (state == 1) {
            if (JumpConfig.isBackReasonRec()) {
                return false
            }
            camera?.setDetecting(false)
            JumpConfig.markBackReasonRec()
        } else {
            if (JumpConfig.isBackReasonIng()) {
                return false
            }
            camera?.pauseSport()
            JumpConfig.markBackReasonIng()
        }
        val reasonView = JumpQuitReasonView2(this)
        reasonView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 244.dp2px())
        quitDialog = SafePopupWindow.Builder(this)
            .setContentView(reasonView)
            .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setAlpha(0.6f)
            .setOutsideTouchable(false)
            .setAnimationStyle(R.style.AnimUp)
            .setShowListener(object : SafePopupWindow.PopupShowListener {
                override fun onPopupShow(view: View, layoutResId: Int, popupWindow: PopupWindow) {
                    if (view is JumpQuitReasonView2) {
                        view.setCurState(type, state)
                        view.setOnCloseClick {
                            popupWindow.dismiss()
                            finish()
                        }
                        view.setOnItemClick { _ ->
                            popupWindow.dismiss()
                            showLoading()
                        }
                    }
                }
            })
            .build()
        quitDialog?.showAtLocationSafe(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0) {
            finish()
        }
        JumpStat.send("FCE_001", "exit_part", exitPart, "type", type.toString(), "jumpfrom", jumpFrom)
        return true
    }

    /**
     * Posted on mainHandler so onDestroy's removeCallbacksAndMessages cancels any pending call.
     */
    protected fun runDelayed(delay: Long, function: () -> Unit) {
        mainHandler.postDelayed({ function() }, delay)
    }

    // reports a light error only when the condition has lasted at least 10 seconds
    private fun addLightEvent(startTime: Long, errorState: Int, currentState: Int) {
        if (System.currentTimeMillis() - startTime >= 10000L) {
            onErrorState(errorState, currentState)
        }
    }

    /**
     * The waiting dialog stays for 1.5 s, then the activity finishes.
     */
    private fun showLoading() {
        val dialogUtil = DialogUtil()
        dialogUtil.showWaitingDialog(this, null, "加载中...", true, false, null)
        runDelayed(1500L) {
            dialogUtil.dismissWaitingDialog()
            finish()
        }
    }

    /**
     * Draws only in debug builds and only for a non-empty array; each call clears the previous
     * points first.
     */
    private fun drawPoints(fs: Array<PointF>?) {
        if (AppEnv.isDebug() && fs != null && fs.isNotEmpty()) {
            runOnUiThread {
                graphicOverlay?.clear()
                graphicOverlay?.add(PointGraphic(graphicOverlay, fs))
                graphicOverlay?.postInvalidate()
            }
        }
    }

    /**
     * Joins the non-zero ids: scene 3 and effect 7 give "3,7", 3 and 0 give "3", 0 and 7 give "7",
     * and both 0 give "".
     */
    private fun getSceneIdsText(): String {
        val sId: Int = preModel.sceneModel.sceneId
        val eId: Int = preModel.effectModel.sceneId
        if (sId == 0 && eId == 0) {
            return ""
        }
        if (sId != 0 && eId != 0) {
            return "$sId,$eId"
        }
        if (sId == 0) {
            return eId.toString()
        }
        return sId.toString()
    }

    /**
     * Reports the end score, then saves the result only when the view model returns a record index
     * other than -1. Count and time come from the camera, or 0 when it is null.
     */
    private fun setDarkSinceScore(darkSinceScore: Float) {
        recorder?.reportSportEnd(darkSinceScore)
        val recordIndex = viewModel.getRecordIndex()
        if (recordIndex != -1) {
            val imageShowPath = resultData.jpgFilePath
            val videoShowPath = resultData.mp4FilePath
            viewModel.saveResult(
                recordIndex,
                imageShowPath,
                videoShowPath,
                camera?.getResultCount() ?: 0,
                camera?.getResultTime() ?: 0,
                darkSinceScore
            )
        }
    }

    /**
     * The one threshold shared by SportConfig, the detection view's bar and the full-score check
     * in onJumpReady.
     */
    private fun getMaxProgress(): Int {
        return 20
    }

    /**
     * Subclass hooks. onCountDown receives each countdown value and setDetectStartTime runs at the
     * countdown's start. onDetectFinished runs 100 ms after full score, and onDetectStart when
     * detection begins. onDetectErrorState comes from the detection view and onSportFinished after
     * the final data batch. onVoiceStateChanged follows setVoiceState, and onStartReport runs once
     * the camera starts.
     */
    abstract fun onCountDown(count: Int)

    abstract fun setDetectStartTime(type: Int)

    abstract fun onDetectFinished(sceneId: Int, effectId: Int)

    abstract fun onDetectStart(needFresh: Boolean = true)

    abstract fun onDetectErrorState(state: Int)

    abstract fun onSportFinished(sceneId: Int, effectId: Int)

    abstract fun onVoiceStateChanged(voiceOn: Boolean)

    abstract fun onStartReport()
}
