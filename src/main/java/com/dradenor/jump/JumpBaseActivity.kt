/*
 * Runs one camera-tracked rope-jumping workout. The intent from createIntent is read in onCreate,
 * the views and the JumpRopeManager engine are set up, and the screen moves through the Phase
 * values DETECT, PREPARE, RUNNING and FINISHED. Engine callbacks arrive through jumpCallback and
 * resultListener and are moved to the UI thread, where they advance detection, feed the count and
 * end the session, while a one-second ticker on mainHandler drives the clock. SportViewModel2
 * exposes pre-request, scene, score and other state as flows that FlowBinder routes to small
 * handler classes, which write into stateModel and the views. The clock, the count target, the
 * stop button, the engine's end and the view model's Finished state all call finishGame, whose
 * phase guard lets it run once; the open hooks let a subclass play sounds and music at each step.
 */
package com.dradenor.jump

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.dradenor.jump.models.JumpResultData
import com.dradenor.jump.models.ImgInfo
import com.dradenor.jump.models.PkOnlineModel
import com.dradenor.jump.models.PreModel
import com.dradenor.jump.models.SportSceneModel
import com.dradenor.jump.models.TransferModel
import com.dradenor.jump.report.JumpDualCounterStats
import com.dradenor.jump.report.JumpStatsBase
import com.dradenor.jump.report.JumpStatsPlain
import com.dradenor.jump.utils.JumpPreferenceHelper
import com.dradenor.jump.utils.LoadState
import com.dradenor.jump.utils.PagCarousel
import com.dradenor.jump.utils.UriTimeUtils
import com.dradenor.jump.viewmodel.ActionState
import com.dradenor.jump.viewmodel.FlagState
import com.dradenor.jump.viewmodel.ProgressState
import com.dradenor.jump.viewmodel.RemindState
import com.dradenor.jump.viewmodel.ReportState
import com.dradenor.jump.viewmodel.ScoreState
import com.dradenor.jump.viewmodel.SportViewModel2
import com.dradenor.jump.viewmodel.StageState
import com.dradenor.jump.views.JumpPkPreView
import com.dradenor.jump.views.JumpQuitReasonView2
import com.dradenor.jump.views.JumpShowBgmView
import com.dradenor.jump.views.JumpResultView
import com.dradenor.jump.views.JumpResultViewPk
import com.dradenor.jump.views.JumpRunningView
import com.dradenor.jump.views.JumpStartDownGo
import com.dradenor.jump.views.dialog.JumpBackDialog
import com.syronix.sport.BasicResultListener
import com.syronix.sport.JumpCallback
import com.syronix.sport.JumpConfig
import com.syronix.sport.JumpRopeManager
import com.syronix.sport.JumpRopeSimpleResult
import com.syronix.sport.PostSportInfo
import com.syronix.sport.config.SportInfo
import com.syronix.view.SportViewLayout
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.common.utils.PreferenceHelper
import com.syronix.hybrid.util.NlogUtils
import com.syronix.crash.StatReporter
import com.dradenor.base.ExceptionReporter
import com.dradenor.base.ui.flow.LifecycleFlowBinder
import com.dradenor.jump.models.JumpBgm
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.router.SportRouteHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.OrientationDetect
import com.dradenor.jump.utils.SceneGuideHelper
import com.dradenor.jump.utils.SportConfigUtils.INSTANCE as SportConfigUtils
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.viewmodel.ModelState
import com.dradenor.jump.viewmodel.SportUiStates
import com.dradenor.jump.viewmodel.ui.ViewUtils
import com.dradenor.jump.views.JumpStartDetectView
import com.dradenor.jump.views.scene.JumpShowSceneTabStripView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty1

/**
 * Open so that a subclass supplies the sound and music hooks; the base class drives the phases,
 * the engine and the views by itself.
 */
open class JumpBaseActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code of the orientation page; onActivityResult marks the engine
         * orientation-ready when a result arrives under it, whatever the result code.
         */
        const val REQUEST_ORIENTATION = 630
        /**
         * Used both as the engine's ready count and as the detect view's maximum progress, so the
         * bar is full exactly when onDetectProgress moves on to the countdown.
         */
        private const val READY_COUNT = 10

        /**
         * Intent of a normal workout. The argument order is the launcher's: time, then the gt ids,
         * then count, jump source and gt type.
         */
        @JvmStatic
        fun createIntent(
            context: Context, type: Int, time: Int, gtBehaviorId: String?, gtTaskId: String?,
            gtActivityId: String?, count: Int, jumpFrom: String?, gtType: Int, planId: String?,
            imgInfo: ImgInfo?, videoSkimming: String?, sportSceneType: Int, transferModel: TransferModel?
        ): Intent = Intent(context, JumpIndexActivity::class.java).apply {
            // The intent opens JumpIndexActivity, not this class. Null strings are stored as empty
            // strings, so the receiving side finds "" rather than a missing extra.
            putExtra("type", type)
            putExtra("time", time)
            putExtra("count", count)
            putExtra("jumpfrom", jumpFrom ?: "")
            putExtra("gtbehaviorId", gtBehaviorId ?: "")
            putExtra("gttaskId", gtTaskId ?: "")
            putExtra("gtactivityId", gtActivityId ?: "")
            putExtra("gttype", gtType)
            putExtra("planId", planId ?: "")
            putExtra("videoSkimming", videoSkimming ?: "")
            putExtra("sportSceneType", sportSceneType)
            // Image info and the transfer model travel as Gson JSON strings, under "imgInfo" and
            // "extraInfo", and are left out entirely when null.
            if (imgInfo != null) putExtra("imgInfo", Gson().toJson(imgInfo))
            if (transferModel != null) putExtra("extraInfo", Gson().toJson(transferModel))
        }

        /** Intent of a workout route such as app://sports/jumprope?type=1&time=60&jumpfrom=x. */
        @JvmStatic
        fun createIntent(context: Context, url: String?): Intent {
            // A null url parses as an empty Uri, so every parameter takes its default: type 1,
            // time 0, count 0 and empty strings; time 0 with count 0 later becomes a 60-second
            // workout in readExtras. Image info and the transfer model are always null on this
            // path.
            val uri = Uri.parse(url ?: "")
            val u = UriTimeUtils.INSTANCE
            return createIntent(
                context, u.getUriIntParam(uri, "type", 1), u.getUriIntParam(uri, "time", 0),
                u.getUriParam(uri, "gtbehaviorId", ""), u.getUriParam(uri, "gttaskId", ""),
                u.getUriParam(uri, "gtactivityId", ""), u.getUriIntParam(uri, "count", 0),
                u.getUriParam(uri, "jumpfrom", ""), u.getUriIntParam(uri, "gttype", 0),
                u.getUriParam(uri, "planId", ""), null, u.getUriParam(uri, "videoSkimming", ""),
                u.getUriIntParam(uri, "sportSceneType", 0), null
            )
        }
    }

    /** Workout phases: detect, 3-2-1 countdown, running, finished. */
    enum class Phase { DETECT, PREPARE, RUNNING, FINISHED }

    /** What the pre request and the scene choice give the session. */
    class StateModel {
        var canEnterCoin: Boolean = false
        /**
         * Holds the rival once the pre request succeeds in online PK; finishGame and the running
         * view read rivalNum from it.
         */
        var pkOnline: PkOnlineModel = PkOnlineModel()
        var hasSceneData: Boolean = false
        /**
         * sceneModel is the worn garb scene and effectModel the effect scene; updateScene replaces
         * both together, and SceneSelectCallback swaps only the slot matching the picked scene's
         * kind.
         */
        var sceneModel: JumpScene = JumpScene()
        var effectModel: JumpScene = JumpScene()
        /**
         * Filled from a modelType 3 pre result and only stored here.
         */
        var ksTouchBall: Any? = null
    }

    /**
     * Picks the stats class, the views' styles and the orientation check. readExtras replaces it
     * with the intent's value only while it is zero or less; otherwise the value already held is
     * kept.
     */
    var type: Int = 1
    val sportType: Int get() = type
    var jumpFrom: String = ""
        protected set
    /**
     * Seconds of a timed workout; zero or less means no clock limit. Together with targetCount it
     * selects the mode through isTimeMode and isCountMode.
     */
    var duration: Int = 60
        protected set
    var targetCount: Int = 0
        protected set
    var gtBehaviorId: String = ""
    var gtTaskId: String = ""
    var gtActivityId: String = ""
    var gtType: Int = 0
    var planId: String = ""
    /** Local id of the session's record, also naming its image and video files. */
    val localId: String get() = recordModel.localId ?: ""

    /**
     * Written only by the phase methods and finishGame; most callbacks return early unless the
     * phase is the one they belong to.
     */
    var phase: Phase = Phase.DETECT
        private set
    /**
     * Last cumulative count reported by the engine; onEngineCount subtracts it from the next
     * report to get the step.
     */
    var currentCount: Int = 0
        private set
    var remainingTime: Int = 0
        private set
    /**
     * Seconds counted by the ticker, not wall time; it does not grow while paused, so paused time
     * is left out of the result.
     */
    var elapsedTime: Int = 0
        private set
    private var startTimeMillis: Long = 0L
    /**
     * Set by onPause and the back dialog only while running, and cleared by onResume or Continue;
     * the ticker keeps rescheduling itself but skips counting while it is true.
     */
    private var paused = false

    val stateModel = StateModel()
    val recordModel = JumpResultData()
    val detectPath: String get() = recordModel.mp4FilePath ?: ""
    /**
     * Assigned in onCreate right after readExtras; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sceneModel2: SportSceneModel
    var orientationMode: Int = 1
    var isLandscapeLocked: Boolean = false
    var isPartnerPlay: Boolean = false
    /**
     * Set by SceneStateHandler: true for every report state except Idle.
     */
    var reportPending: Boolean = false
    /**
     * When false, the scene icon stays hidden whatever the pre request returns.
     */
    var hasSceneSupport: Boolean = true

    /**
     * Null after onDestroy; every use goes through a safe call, so calls made after release do
     * nothing.
     */
    var ropeManager: JumpRopeManager? = null
    var startDetectView: JumpStartDetectView? = null
    var downGoView: JumpStartDownGo? = null
    var runningView: JumpRunningView? = null
    var resultView: JumpResultView? = null
    var resultViewPk: JumpResultViewPk? = null
    var pkPreView: JumpPkPreView? = null
    private var cameraLayout: SportViewLayout? = null
    private var rootLayout: FrameLayout? = null
    private var orientationDetect: OrientationDetect? = null
    private var pagCarousel: PagCarousel? = null
    /**
     * Chosen on first access, so type must already be settled: the first use is in startRunning or
     * when TimeStateHandler gets an Active progress, both after readExtras. Pair types get the
     * dual-counter stats.
     */
    private val sessionStats: JumpStatsBase by lazy {
        if (SportTypeUtils.isPairType(type)) JumpDualCounterStats() else JumpStatsPlain()
    }

    /**
     * Created lazily through ViewModelProvider keyed on this activity; sceneViewModel returns the
     * same instance.
     */
    val viewModel: SportViewModel2 by lazy { ViewModelProvider(this)[SportViewModel2::class.java] }
    val sceneViewModel: SportViewModel2 get() = viewModel

    /**
     * Main-looper handler shared by the ticker and runDelayed; onDestroy clears all of its posts
     * at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Runs once a second while running. With duration 60, the 45th tick leaves remainingTime at
     * 15; on the 60th it reaches 0, onTimeUp and finishGame(true) run, and the ticker is not
     * posted again.
     */
    private val ticker = object : Runnable {
        override fun run() {
            // Returning without reposting is what stops the loop once the phase leaves RUNNING.
            if (phase != Phase.RUNNING) return
            if (!paused) {
                elapsedTime++
                if (isTimeMode()) {
                    // coerceAtLeast keeps the shown time at 0 instead of going negative.
                    remainingTime = (duration - elapsedTime).coerceAtLeast(0)
                    runningView?.setTime(remainingTime)
                    onRemainingTime(remainingTime)
                    if (remainingTime <= 0) {
                        onTimeUp()
                        finishGame(true)
                        return
                    }
                } else {
                    // Without a time limit the view shows elapsed seconds counting up.
                    runningView?.setTime(elapsedTime)
                }
            }
            // Posted even while paused, so counting picks up within a second of paused being
            // cleared.
            mainHandler.postDelayed(this, 1000L)
        }
    }

    // Last time (ms) each action hint was voiced; the hints repeat at most every 10 s.
    var lastTipTime11 = 0L
    var lastTipTime12 = 0L
    var lastTipTime21 = 0L
    var lastTipTime31 = 0L
    var lastTipTime41 = 0L
    var lastTipTime42 = 0L
    var lastTipTime45 = 0L
    var lastTipTime46 = 0L
    var lastTipTime49 = 0L

    // ---- state the subclass reads ----
    fun getResultData(): JumpResultData = recordModel
    fun getJumpStats(): JumpStatsBase = sessionStats
    fun getStatsTag(): Boolean = isPartnerMode()
    fun getStatsCount(): Int = currentCount
    fun getSportConfig(): SportSceneModel = sceneModel2
    /**
     * Needs both the partner flag read at creation and a partner effect scene currently applied.
     */
    fun isPartnerMode(): Boolean = isPartnerPlay && stateModel.effectModel.isPartner()
    /**
     * A non-empty planId marks a set workout.
     */
    fun isSetMode(): Boolean = planId.isNotEmpty()
    /** The track picked in the bgm list; DEFAULT_BGM_ID until the list is used. */
    private fun selectedBgmId(): Int = if (PreferenceHelper.contains(JumpPreference.KEY_SELECT_BGM_ID))
        /**
         * JumpPreferenceHelper is read only when PreferenceHelper already holds the key; otherwise
         * the default id is used.
         */
        JumpPreferenceHelper.INSTANCE.getSelectBgmId() else JumpBgm.DEFAULT_BGM_ID
    fun isBgmEnabled(): Boolean = selectedBgmId() != JumpBgm.NONE_BGM_ID
    /**
     * True once the workout has finished or the activity is finishing, so music should not start
     * then.
     */
    fun isBgmBlocked(): Boolean = phase == Phase.FINISHED || isFinishing
    /**
     * Looks up the selected id in JumpShowBgmView's id-to-resource map; an id with no entry falls
     * back to JumpResources.Raw.bgm.
     */
    fun getDefaultBgmId(): Int = JumpShowBgmView.getIdBgmResMap()[selectedBgmId()] ?: JumpResources.Raw.bgm
    fun getPagCarousel(): PagCarousel? = pagCarousel
    fun isTextSport(): Boolean = SportTypeUtils.isExtendedType(type)
    /** Count mode ends at the target count; the other modes run against the clock. */
    fun isCountMode(): Boolean = targetCount > 0 && duration <= 0
    /**
     * The two modes never hold together, because count mode needs duration 0 or less. Example:
     * time 60 with count 50 is time mode and reaching 50 does not end it; time 0 with count 50 is
     * count mode.
     */
    fun isTimeMode(): Boolean = duration > 0

    /**
     * isFinishing is checked when the action fires, not when it is posted, so an action queued
     * before finish() is dropped.
     */
    fun runDelayed(delay: Long, action: () -> Unit) {
        mainHandler.postDelayed({ if (!isFinishing) action() }, delay)
    }

    fun postDelayedAction(delay: Long, action: () -> Unit) = runDelayed(delay, action)

    // ---- hooks: the subclass plays the cues of each step ----
    open fun playPrepareSound(z: Boolean) {}
    open fun onPrepareStep(i: Int) {}
    open fun onPrepareFinished(i: Int, i2: Int) {}
    open fun onGameStarted() {}
    open fun playIntroSound(i: Int) {}
    open fun playGuideSound() {}
    /**
     * Called with the count, the break count, the step since the last report, the sport type and
     * null.
     */
    open fun onScoreChanged(i: Int, i2: Int, i3: Int, i4: Int, extra: Any?) {}
    open fun onCountChanged(i: Int) {}
    /**
     * Called with the new-record flag, the time-up flag, the final count and the elapsed seconds.
     */
    open fun onGameFinished(z: Boolean, z2: Boolean, i: Int, i2: Int) {}
    open fun onTimeUp() {}
    open fun onRemainingTime(i: Int) {}
    /**
     * Receives engine error codes and non-zero shake, tilt and light states unchanged.
     */
    open fun onActionHint(i: Int) {}
    open fun playSoundWithLoop(i: Int, i2: Int): Int = 0
    open fun stopSoundById(i: Int) {}
    open fun playBgm() {}
    open fun resumeBgm() {}
    open fun pauseBgm() {}
    open fun stopBgm() {}
    open fun releaseBgm() {}
    open fun onPauseStateChanged(b: Boolean) {}

    /** A track chosen in the bgm list (which keeps its id) starts playing; "none" stops the music. */
    fun playBgm(bgmRes: Int) {
        // The choice comes from the stored selection through isBgmEnabled; bgmRes itself is not
        // read, and the no-argument playBgm hook decides what plays.
        if (isBgmEnabled()) playBgm() else stopBgm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first because sceneModel2, the views, the engine and the view model requests all
        // read type, duration or targetCount.
        readExtras()
        sceneModel2 = SportSceneModel(intent.getIntExtra("sportSceneType", 0))
        // The home's partner entries mark the partner ready before they open the workout.
        isPartnerPlay = LoadState.INSTANCE.isReady()
        // Runs on lifecycleScope, so it is cancelled with the activity; recFilePath is copied from
        // mp4FilePath only after collect returns.
        lifecycleScope.launch {
            ResultEmitter().collect(ResultCollector(this@JumpBaseActivity))
            recordModel.recFilePath = recordModel.mp4FilePath
        }
        // Views come before the engine because initEngine binds the camera view taken from
        // cameraLayout, which buildViews creates.
        buildViews()
        initEngine()
        // The first argument is the goal: targetCount in count mode, otherwise duration in
        // seconds; count 50 with time 0 sends 50.
        viewModel.startJump(
            if (isCountMode()) targetCount else duration, type, targetCount, jumpFrom,
            gtBehaviorId, gtTaskId, gtActivityId, gtType, sceneModel2.isRopeRank()
        )
        // The last argument is 3 for online PK and 0 otherwise.
        viewModel.fetchJumpPre(type, duration, 0, 0, if (sceneModel2.isPkOnline()) 3 else 0)
        viewModel.fetchProps(sceneModel2.isPkOnline())
        // Starts collecting only after the requests above are issued; the new ArrayMap is the one
        // store passed to every bind call for this activity.
        FlowBinder(this).bindFlows(viewModel.uiStates, lifecycleScope, ArrayMap())
        // Detection starts at once; the engine's ready reports move it forward.
        startDetect()
    }

    private fun readExtras() {
        // type starts at 1, so the extra is read only if something set type to zero or less before
        // onCreate.
        if (type <= 0) type = intent.getIntExtra("type", 1)
        jumpFrom = intent.getStringExtra("jumpfrom") ?: ""
        duration = intent.getIntExtra("time", 0)
        targetCount = intent.getIntExtra("count", 0)
        // With neither time nor count the workout becomes 60 seconds; a count alone leaves
        // duration at 0, which is count mode.
        if (duration <= 0 && targetCount <= 0) duration = 60
        remainingTime = duration
        gtBehaviorId = intent.getStringExtra("gtbehaviorId") ?: ""
        gtTaskId = intent.getStringExtra("gttaskId") ?: ""
        gtActivityId = intent.getStringExtra("gtactivityId") ?: ""
        gtType = intent.getIntExtra("gttype", 0)
        planId = intent.getStringExtra("planId") ?: ""
    }

    private fun buildViews() {
        // Children stack in add order, so the camera preview is at the bottom and the PK result
        // view on top; among the overlays only the detect view starts visible.
        val root = FrameLayout(this)
        rootLayout = root
        val camera = SportViewLayout(this)
        cameraLayout = camera
        root.addView(camera, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val detect = JumpStartDetectView(this, null, 0, type)
        startDetectView = detect
        root.addView(detect, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        detect.setMaxProgress(READY_COUNT)
        detect.setOnBackClick { onBackPressed() }
        detect.setOnCameraSwitch { ropeManager?.switchCamera() }
        // The prop list is taken from the view model now; the click passes its argument on as the
        // scene panel's anchor.
        detect.setOnTabSceneClick(viewModel.getPropList()) { showScenePanel(it) }
        detect.setOnBmgClick { showBgmPanel() }
        val downGo = JumpStartDownGo(this)
        downGoView = downGo
        downGo.visibility = View.GONE
        root.addView(downGo, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val running = JumpRunningView(this, type)
        runningView = running
        running.visibility = View.GONE
        running.setOnBackClick { onBackPressed() }
        // The stop button ends the workout with timeUp false.
        running.setStopClick { finishGame(false) }
        root.addView(running, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val result = JumpResultView(this)
        resultView = result
        result.visibility = View.GONE
        result.setBtnBack { finish() }
        // A loading dialog stays up for 1.5 s before DismissAndOpenAction runs; runDelayed drops
        // the action if the activity is finishing by then.
        result.setSeeDetail {
            val dialog = LoadingDialog()
            dialog.showWaitingDialog(this, "加载中...")
            runDelayed(1500L, DismissAndOpenAction(dialog, this))
        }
        // Starts a copy of the launching intent, so the new session gets the same extras, then
        // closes this one.
        result.setBtnAgain {
            startActivity(Intent(intent))
            finish()
        }
        root.addView(result, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val pkPre = JumpPkPreView(this)
        pkPreView = pkPre
        pkPre.visibility = View.GONE
        root.addView(pkPre, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val resultPk = JumpResultViewPk(this)
        resultViewPk = resultPk
        resultPk.visibility = View.GONE
        resultPk.clickClose { finish() }
        root.addView(resultPk, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        setContentView(root)
    }

    /**
     * Engine callbacks; each one that changes the UI moves that work to the main thread with
     * runOnUiThread.
     */
    private val jumpCallback = object : JumpCallback {
        override fun onPreviewSize(width: Int, height: Int) {}
        override fun onFrameAvailable() {}
        override fun onJumpError(jumpError: Int) {
            // The error goes to both the detect and the running view, since either may be on
            // screen.
            runOnUiThread { startDetectView?.setErrorState(jumpError); runningView?.setErrorState(jumpError) }
        }
        override fun onJumpDistanceError(errorCode: Int, xRatio: Float, yRatio: Float) {
            runOnUiThread { onActionHint(errorCode) }
        }
        override fun onJumpReady(points: Array<out PointF>?, angle: Int) {
            // The angle argument is passed on as the ready count; onDetectProgress ignores it
            // outside detection.
            runOnUiThread { onDetectProgress(angle) }
        }
        override fun onFrameDebut(count: Int, bodyState: Int) {}
        override fun onBodyFrame(previewSize: RectF?, xPoint: Int, yPoint: Int) {
            runOnUiThread { startDetectView?.updateRange(previewSize, xPoint, yPoint) }
        }
        override fun onShakeState(shakeState: Int) {
            // A state of 0 gives no hint; any other value goes to onActionHint as it is.
            if (shakeState != 0) runOnUiThread { onActionHint(shakeState) }
        }
        override fun onTiltState(orientationState: Int) {
            if (orientationState != 0) runOnUiThread { onActionHint(orientationState) }
        }
        override fun onLightState(lightState: Int) {
            if (lightState != 0) runOnUiThread { onActionHint(lightState) }
        }
        override fun onFrontCover(filePath: String?) {}
        override fun onPreviewVideoReady(isSuccess: Boolean, filePath: String?) {
            // Only a successful preview with a path replaces recFilePath.
            if (isSuccess && filePath != null) recordModel.recFilePath = filePath
        }
    }

    private val resultListener = object : BasicResultListener {
        override fun onBasicResult(jumpRopeSimpleResult: JumpRopeSimpleResult?) {
            // A null result is dropped without touching the count.
            val result = jumpRopeSimpleResult ?: return
            // sportNumber is cumulative; onEngineCount compares it against currentCount.
            runOnUiThread { onEngineCount(result.sportNumber, result.interruptCount) }
        }

        override fun onPostSportEnd(postSportInfo: PostSportInfo?) {
            // Ends with timeUp set in time mode and not set in count mode; if the session has
            // already ended, finishGame returns at once.
            runOnUiThread { finishGame(isTimeMode()) }
        }
    }

    private fun initEngine() {
        // Uses the same type and READY_COUNT as the views; jumpCallback receives actions and
        // resultListener receives counts.
        val config = SportInfo.SportInfoBuilder()
            .setSportId(type)
            .setReadyCount(READY_COUNT)
            .setActionCallback(jumpCallback)
            .setPoseDetector(resultListener)
            .build()
        val manager = JumpRopeManager(this, config, SportRouteHelper.INSTANCE.isDebugMode())
        ropeManager = manager
        // With no camera layout the engine is left unbound to a view.
        cameraLayout?.let { manager.bindCameraView(it.getCameraView(this)) }
        pagCarousel = PagCarousel(manager, this)
        val detect = OrientationDetect(this)
        orientationDetect = detect
        // The callback disables the detector on its first report, so the orientation is judged
        // once per launch.
        detect.setOrientationCallback(OrientationCallback(detect, this))
        detect.enable()
    }

    /** Detection: the engine reports how long the body has stood ready; READY_COUNT ends it. */
    private fun startDetect() {
        // Setting DETECT first lets onDetectProgress accept the engine's ready reports.
        phase = Phase.DETECT
        startDetectView?.showDetectStyle()
        playGuideSound()
        DetectTaskRunner(this).startDetect()
    }

    /**
     * Example: a ready count of 7 fills the bar to 7 of 10, and 10 or more starts the countdown.
     * Once the phase leaves DETECT, later reports return early, so startPrepare runs once.
     */
    private fun onDetectProgress(readyCount: Int) {
        if (phase != Phase.DETECT) return
        startDetectView?.setProgress(readyCount)
        if (readyCount >= READY_COUNT) startPrepare()
    }

    /** 3-2-1-GO, then the workout starts. */
    private fun startPrepare() {
        phase = Phase.PREPARE
        startDetectView?.visibility = View.GONE
        val downGo = downGoView ?: return
        downGo.visibility = View.VISIBLE
        downGo.setDetectInfo(isPartnerMode(), sceneModel2.isPkOnline(), true)
        downGo.onPreCountDown { second -> onPrepareStep(second) }
        playPrepareSound(false)
        // start takes the sport type, an intro callback and a completion callback; the completion
        // calls onPrepareFinished before startRunning.
        downGo.start(type, { playIntroSound(type) }) {
            onPrepareFinished(type, duration)
            startRunning()
        }
    }

    private fun startRunning() {
        // Set before the ticker is posted, because the ticker stops itself unless the phase is
        // RUNNING.
        phase = Phase.RUNNING
        downGoView?.visibility = View.GONE
        runningView?.visibility = View.VISIBLE
        runningView?.setCount(0)
        runningView?.setTime(if (isTimeMode()) duration else 0)
        runningView?.setShowPkOnline(sceneModel2.isPkOnline())
        // Count and clock restart from zero for each run, so onEngineCount measures steps from
        // this start.
        currentCount = 0
        elapsedTime = 0
        startTimeMillis = System.currentTimeMillis()
        sessionStats.onStart()
        // The engine gets the same duration, which is 0 in count mode.
        ropeManager?.startSport(JumpConfig.Builder().setDuration(duration).build())
        // RopeTaskRunner passes recFilePath to the engine's startDetect.
        RopeTaskRunner(this).startRope()
        viewModel.startTimer()
        viewModel.finishSession()
        onGameStarted()
        playBgm()
        // The first tick comes after one second, so the shown time first changes a second after
        // start.
        mainHandler.postDelayed(ticker, 1000L)
    }

    /**
     * Example: currentCount 12 and a report of 15 give a step of 3; a second report of 15 is
     * ignored. In count mode with target 50, a report of 50 or more ends the workout with timeUp
     * false.
     */
    private fun onEngineCount(count: Int, breakCount: Int) {
        if (phase != Phase.RUNNING || count == currentCount) return
        val delta = count - currentCount
        currentCount = count
        // The view model gets the new count with 0 as its second argument.
        viewModel.onScoreChanged(count, 0)
        runningView?.setCount(count)
        runningView?.setBreakCount(breakCount)
        onScoreChanged(count, breakCount, delta, type, null)
        onCountChanged(count)
        if (isCountMode() && count >= targetCount) finishGame(false)
    }

    /** Ends the workout: the result view shows the count and the record is reported. */
    fun finishGame(timeUp: Boolean) {
        // The phase is set first, so any later caller returns at once and only the first caller's
        // timeUp is passed on.
        if (phase == Phase.FINISHED) return
        phase = Phase.FINISHED
        // Removing the ticker here stops the clock even if this was not called from the ticker.
        mainHandler.removeCallbacks(ticker)
        viewModel.releaseTimer()
        ropeManager?.stopSport()
        stopBgm()
        // Read before onGameFinished so the hook receives the new-record flag.
        val isRecord = viewModel.isNewRecord()
        onGameFinished(isRecord, timeUp, currentCount, elapsedTime)
        runningView?.visibility = View.GONE
        // Online PK shows the own count against the rival's number; other modes show count,
        // elapsed time and type.
        if (sceneModel2.isPkOnline()) {
            resultViewPk?.visibility = View.VISIBLE
            resultViewPk?.setData(true, currentCount, stateModel.pkOnline.rivalNum.toInt())
        } else {
            resultView?.apply {
                visibility = View.VISIBLE
                setCount(currentCount)
                setTime(elapsedTime)
                showType(type)
            }
        }
        // The scene id is sent as a string, "0" when no scene is worn.
        viewModel.reportJumpRecord(localId, SportRouteHelper.INSTANCE.getSportId(), stateModel.sceneModel.sceneId.toString())
        viewModel.endSession(this, gtBehaviorId, gtTaskId, gtActivityId, gtType)
        // The video is uploaded only when the user allowed recording; the fps values fall back to
        // 0 when the engine is gone.
        if (PreferenceHelper.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) {
            viewModel.uploadJumpVideo(
                SportRouteHelper.INSTANCE.getSportId(), recordModel.jpgFilePath, recordModel.recFilePath,
                ropeManager?.previewFps ?: 0, ropeManager?.modelFps ?: 0, 0f
            )
        }
    }

    /**
     * Persists whether the effect is a partner scene; SceneSelectCallback reads that value before
     * the next update to decide on its toast.
     */
    fun updateScene(sceneModel: JumpScene, effectModel: JumpScene) {
        stateModel.sceneModel = sceneModel
        stateModel.effectModel = effectModel
        PreferenceHelper.putBoolean(JumpPreference.KEY_PARTNER_PRE_STATUS, effectModel.isPartner())
        startDetectView?.updateScene(sceneModel, effectModel)
    }

    fun showScenePanel(anchor: View?) {
        val view = JumpShowSceneTabStripView(this)
        // Focusable popup, so it takes touches and back presses while open.
        val popup = PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, true)
        view.setType(type)
        view.setOnItemClick(SceneSelectCallback(this, popup))
        view.setOnNewSceneChangeAction(TabDotCallback(view))
        // Asks the strip to load scene data for sceneModel2 and the sport type.
        view.requestSceneData(sceneModel2, 0, type)
        // The anchor is the given view, else the root; it only supplies the window for a
        // bottom-aligned popup, and with neither nothing is shown.
        popup.showAtLocation(anchor ?: rootLayout ?: return, Gravity.BOTTOM, 0, 0)
    }

    /** The bgm list: a pick plays at once and the workout keeps it. */
    fun showBgmPanel() {
        val view = JumpShowBgmView(this)
        // Shared with BgmSelectCallback and holding no track until the first pick; on dismiss its
        // current value, possibly still empty, goes to doWhenDialogClose.
        val picked = Ref.ObjectRef<JumpBgm>()
        view.setOnItemCheckClick(BgmSelectCallback(Ref.IntRef(), picked, this))
        val popup = PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, true)
        popup.setOnDismissListener { view.doWhenDialogClose(picked.element) }
        popup.showAtLocation(rootLayout ?: return, Gravity.BOTTOM, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        // The engine is told of every host resume, whatever the phase.
        ropeManager?.onHostResume()
        // Only a pause taken while running is undone, and the engine resumes only if the session
        // is still running.
        if (paused) {
            paused = false
            if (phase == Phase.RUNNING) ropeManager?.resumeSport()
            onPauseStateChanged(false)
        }
    }

    override fun onPause() {
        super.onPause()
        ropeManager?.onHostPause()
        // In detection or the countdown only the engine host is paused; paused stays false there.
        if (phase == Phase.RUNNING) {
            paused = true
            ropeManager?.pauseSport()
            onPauseStateChanged(true)
        }
    }

    override fun onDestroy() {
        // Handler posts go first so no tick or delayed action runs against a released engine;
        // ropeManager is then nulled so later calls do nothing.
        mainHandler.removeCallbacksAndMessages(null)
        orientationDetect?.disable()
        pagCarousel?.stop()
        ropeManager?.release()
        ropeManager = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // After the result is shown, back simply closes the screen.
        if (phase == Phase.FINISHED) {
            finish()
            return
        }
        // False in both DETECT and PREPARE; only a running session is paused while the dialog is
        // open.
        val wasRunning = phase == Phase.RUNNING
        if (wasRunning) {
            paused = true
            ropeManager?.pauseSport()
            onPauseStateChanged(true)
        }
        val dialog = JumpBackDialog(this)
        dialog.setDialogContent(getString(R.string.rope_running_back_dialog_common_content))
        // Closing finishes at once, or the first time for this stage shows the quit reasons
        // instead.
        dialog.setOnCloseListener { if (!showQuitReason(wasRunning)) finish() }
        // Continue resumes only what this dialog paused.
        dialog.setOnContinueListener {
            if (wasRunning) {
                paused = false
                ropeManager?.resumeSport()
                onPauseStateChanged(false)
            }
        }
        dialog.show()
    }

    /**
     * The quit reasons are asked once for detection and once for running (FCE_001); a reason
     * closes the workout after 1.5 s of loading, the close icon at once.
     */
    private fun showQuitReason(running: Boolean): Boolean {
        val prefs = JumpPreferenceHelper.INSTANCE
        // Returns false when this stage's reasons were already asked, so the caller finishes
        // directly.
        if (if (running) prefs.isBackReasonIng() else prefs.isBackReasonRec()) return false
        // The mark is stored before the popup appears, so with no root layout the mark still
        // sticks and the caller just finishes.
        if (running) prefs.markBackReasonIng() else prefs.markBackReasonRec()
        val view = JumpQuitReasonView2(this)
        // State 3 and exit_part "2" mean running; state 1 and exit_part "1" mean detection, as
        // passed here.
        view.setCurState(type, if (running) 3 else 1)
        // Not focusable, unlike the scene and bgm panels.
        val popup = PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, false)
        view.setOnCloseClick { popup.dismiss(); finish() }
        view.setOnItemClick {
            popup.dismiss()
            val loading = LoadingDialog()
            loading.showWaitingDialog(this, "加载中...")
            runDelayed(1500L) { loading.dismissWaitingDialog(); finish() }
        }
        popup.showAtLocation(rootLayout ?: return false, Gravity.BOTTOM, 0, 0)
        EventReporter.report("FCE_001", "exit_part", if (running) "2" else "1", "type", type.toString(), "jumpfrom", jumpFrom)
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result under this code, even a cancel, releases the engine's orientation wait.
        if (requestCode == REQUEST_ORIENTATION) ropeManager?.setOrientationReady(true)
    }

    /**
     * Shown 3.5 s after a successful PK pre result and hidden at 5.5 s by PkPreDismissAction, so
     * the card is visible for about 2 s. Null rival name or avatar become empty strings.
     */
    class PkPreShowAction(private val activity: JumpBaseActivity, private val pre: PreModel) : () -> Unit {
        override fun invoke() {
            val rival = pre.pkOnline
            activity.pkPreView?.setPkContent(rival.rivalAvatar ?: "", rival.rivalName ?: "")
            activity.pkPreView?.visibility = View.VISIBLE
            activity.runningView?.setPkOnlineModel(rival.rivalName ?: "", rival.rivalAvatar ?: "", rival.rivalNum.toInt(), 0)
        }
    }

    class PkPreDismissAction(private val activity: JumpBaseActivity) : () -> Unit {
        override fun invoke() {
            activity.pkPreView?.visibility = View.GONE
        }
    }


    /**
     * Binds eight properties of SportUiStates, each to one handler, all sharing the same
     * lastValues map.
     */
    class FlowBinder(private val activity: JumpBaseActivity) {

        fun bindFlows(
            flow: Flow<SportUiStates>,
            scope: CoroutineScope,
            lastValues: ArrayMap<KProperty1<*, *>, Any?>,
        ) {
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::model, reuse = false
            ) { value ->
                if (value is ModelState.Success) {
                    val pre = value.model
                    // Type 1 is the pre request, 2 the scene data and 3 the touch-ball data; other
                    // types are ignored.
                    when (pre.modelType) {
                        1 -> {
                            activity.stateModel.canEnterCoin = pre.canEnterCoin
                            if (activity.sceneModel2.isPkOnline()) {
                                // Online PK cannot start without a rival, so an empty rivalDetail
                                // shows a toast and closes the screen.
                                if (pre.pkOnline.rivalDetail.isEmpty()) {
                                    SportTypeUtils.showToast("网络错误，配置请求失败，请稍后再试。")
                                    activity.finish()
                                } else {
                                    activity.stateModel.pkOnline = pre.pkOnline
                                    activity.postDelayedAction(3500L, PkPreShowAction(activity, pre))
                                    activity.postDelayedAction(5500L, PkPreDismissAction(activity))
                                }
                            }
                        }
                        2 -> {
                            val sceneExist = pre.hasSceneData
                            activity.stateModel.hasSceneData = sceneExist
                            // When neither scene is present, the current models are kept with
                            // their ids set to 0; otherwise the result's models replace them. Both
                            // branches go through updateScene, which also saves the partner flag.
                            if (!pre.sceneModel.sceneHave && !pre.effectModel.sceneHave) {
                                activity.stateModel.sceneModel.sceneId = 0
                                activity.stateModel.effectModel.sceneId = 0
                                activity.updateScene(activity.stateModel.sceneModel, activity.stateModel.effectModel)
                            } else {
                                activity.stateModel.sceneModel = pre.sceneModel
                                activity.stateModel.effectModel = pre.effectModel
                                activity.updateScene(activity.stateModel.sceneModel, activity.stateModel.effectModel)
                            }
                            if (activity.isPartnerPlay) {
                                val isPartner = pre.effectModel.isPartner().also {
                                    activity.startDetectView?.setPartnerStatus(it)
                                }
                                // The partner player is prepared on the calling thread and started
                                // on the IO dispatcher.
                                if (isPartner) {
                                    PlayerController.getInstance().prepare()
                                    activity.lifecycleScope.launch(Dispatchers.IO) {
                                        PlayerController.getInstance().start()
                                    }
                                }
                            }
                            // The icon is shown only for non-text sports that have scene data and
                            // scene support; auto-show is further gated by SceneGuideHelper.
                            if (activity.isTextSport() || !pre.hasSceneData || !activity.hasSceneSupport) {
                                activity.startDetectView?.showSceneIcon(false)
                            } else {
                                activity.startDetectView?.showSceneIcon(true)
                                if (SceneGuideHelper.shouldAutoShow()) {
                                    // Posting waits for the detect view's next layout pass before
                                    // the 300 ms delay starts.
                                    activity.startDetectView?.post { scheduleShowScene(activity) }
                                }
                            }
                        }
                        3 -> {
                            activity.stateModel.ksTouchBall = pre.ksTouchBall
                        }
                    }
                }
            }
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::state, false,
                JumpStateChangeHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::report, false,
                SceneStateHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::remind, false,
                SceneNewBubbleHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::score, false,
                RopeCountHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::progress, false,
                TimeStateHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::stage, false,
                BreakCountHandler(activity)
            )
            LifecycleFlowBinder.bind(
                flow, scope, lastValues,
                SportUiStates::flag, false,
                NewRecordHandler(activity)
            )
        }

        private fun scheduleShowScene(activity: JumpBaseActivity) {
            // 场景显示延迟 300ms 执行
            activity.postDelayedAction(300L) {
                // The anchor is the detect view's scene view as it is when the delay ends.
                activity.showScenePanel(activity.startDetectView?.getShowScene())
            }
        }
    }

    /**
     * Ends the workout with timeUp false; if it has already ended, finishGame returns at once.
     */
    class JumpStateChangeHandler(private val activity: JumpBaseActivity) : (ActionState) -> Unit {
        override fun invoke(state: ActionState) {
            // The view model ends the session when the target is reached.
            if (state is ActionState.Finished) activity.finishGame(false)
        }
    }

    /**
     * Tracks whether the view model has a report in progress.
     */
    class SceneStateHandler(private val activity: JumpBaseActivity) : (ReportState) -> Unit {
        override fun invoke(state: ReportState) {
            activity.reportPending = state != ReportState.Idle
        }
    }

    /**
     * Only Update states change the bubble; other remind states leave it as it is.
     */
    class SceneNewBubbleHandler(private val activity: JumpBaseActivity) : (RemindState) -> Unit {
        override fun invoke(state: RemindState) {
            if (state is RemindState.Update) activity.startDetectView?.setSceneNewBubble(state.show)
        }
    }

    /**
     * Shows the view model's score, alongside the count set directly by onEngineCount.
     */
    class RopeCountHandler(private val activity: JumpBaseActivity) : (ScoreState) -> Unit {
        override fun invoke(state: ScoreState) {
            if (state is ScoreState.Update) activity.runningView?.setCount(state.score)
        }
    }

    /**
     * Passes the progress to the stats; if this is the first access, it also creates sessionStats.
     */
    class TimeStateHandler(private val activity: JumpBaseActivity) : (ProgressState) -> Unit {
        override fun invoke(state: ProgressState) {
            if (state is ProgressState.Active) activity.getJumpStats().setFirst(state.progress)
        }
    }

    /**
     * Update states carry a code that the running view shows through setErrorState.
     */
    class BreakCountHandler(private val activity: JumpBaseActivity) : (StageState) -> Unit {
        override fun invoke(state: StageState) {
            if (state is StageState.Update) activity.runningView?.setErrorState(state.state)
        }
    }

    /**
     * The badge needs both the On state and its enabled flag; it is styled by the sport type.
     */
    class NewRecordHandler(private val activity: JumpBaseActivity) : (FlagState) -> Unit {
        override fun invoke(state: FlagState) {
            if (state is FlagState.On && state.enabled) activity.runningView?.setNewRecordImg(activity.type)
        }
    }

    /**
     * Used at the start of running; it passes recFilePath, which can be null, to the engine's
     * startDetect.
     */
    class RopeTaskRunner(private val activity: JumpBaseActivity) {

        fun startRope() {
            activity.ropeManager?.startDetect(activity.recordModel.recFilePath)
        }
    }

    /**
     * Used at detection; detectPath is mp4FilePath, or "" when that is null.
     */
    class DetectTaskRunner(private val activity: JumpBaseActivity) {

        fun startDetect() {
            activity.ropeManager?.startDetect(activity.detectPath)
        }
    }

    /**
     * Stores the index and the track in refs shared with showBgmPanel, so the pick survives until
     * the panel is dismissed.
     */
    class BgmSelectCallback(
        private val selectedIndex: Ref.IntRef,
        private val selectedBgm: Ref.ObjectRef<JumpBgm>,
        private val activity: JumpBaseActivity,
    ) : (Boolean, JumpBgm, Int) -> Unit {
        override fun invoke(selected: Boolean, model: JumpBgm, index: Int) {
            selectedIndex.element = index
            selectedBgm.element = model
            activity.playBgm(model.bgmRes)
            // Reports the picked track's id, not its list index.
            EventReporter.report("EUE_068", "backgroundMusic_Index", model.bgmId.toString())
        }
    }

    /**
     * Acts only when clicked is true: it hides the detect view's text and reports the identify
     * stage for the view's type.
     */
    class StartDetectClickListener(
        private val detectView: JumpStartDetectView,
    ) : (View, Boolean) -> Unit {
        override fun invoke(view: View, clicked: Boolean) {
            if (clicked) {
                detectView.textGone()
                EventReporter.report("GMC_001", "type", detectView.type.toString(), "stage", "identify")
            }
        }
    }

    /**
     * Shows or hides the dot of the tab at the given index.
     */
    class TabDotCallback(
        private val tabStrip: JumpShowSceneTabStripView,
    ) : (Int, Boolean) -> Unit {
        override fun invoke(index: Int, visible: Boolean) {
            tabStrip.setTabDotVisibility(index, visible)
        }
    }

    /**
     * Visibility is decided again on every call. Example: 123456 is shown as "99999+", while 99999
     * stays "99999"; the ref keeps the raw value.
     */
    class EnergyTextCallback(
        private val textView: TextView,
        private val energy: Ref.IntRef,
    ) : (Int) -> Unit {
        override fun invoke(value: Int) {
            if (SportRouteHelper.INSTANCE.isEnergyEnabled()) {
                ViewUtils.showView(textView)
            } else {
                ViewUtils.hideView(textView)
            }
            energy.element = value
            // 超过 99999 时显示为 99999+
            val text = if (energy.element > 99999) "99999+" else energy.element.toString()
            textView.text = "能量值：$text"
        }
    }

    class SceneSelectCallback(
        private val activity: JumpBaseActivity,
        private val popup: PopupWindow,
    ) : (JumpScene, Boolean) -> Unit {
        override fun invoke(scene: JumpScene, dismiss: Boolean) {
            // Starts from both current slots, so a pick replaces only the slot of its own kind.
            var sceneModel = activity.stateModel.sceneModel
            var effectModel = activity.stateModel.effectModel
            if (scene.isGarbScene()) {
                EventReporter.report(
                    "EUE_067", "prop_type", if (scene.sceneId == 0) "0" else "a", "prop_index",
                    scene.sceneId.toString(), "type", activity.sportType.toString()
                )
                sceneModel = scene
            }
            if (scene.isEffectScene()) {
                // Read before updateScene overwrites it, so it tells whether the previous effect
                // was a partner.
                val partnerShown = PreferenceHelper.getBoolean(JumpPreference.KEY_PARTNER_PRE_STATUS)
                EventReporter.report(
                    "EUE_067", "prop_type", if (scene.sceneId != 0) "b" else "0", "prop_index",
                    scene.sceneId.toString(), "type", activity.sportType.toString()
                )
                if (activity.isPartnerPlay) {
                    activity.startDetectView?.setPartnerStatus(scene.isPartner())
                    if (scene.isPartner()) {
                        PlayerController.getInstance().prepare()
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            PlayerController.getInstance().start()
                        }
                    }
                    // The toast shows only when moving from a partner effect to a non-partner one.
                    if (partnerShown && !scene.isPartner()) {
                        SportTypeUtils.showToast("动动休息会儿，下次来特效区叫我！")
                    }
                }
                effectModel = scene
            }
            activity.updateScene(sceneModel, effectModel)
            activity.sceneViewModel.wearProp(activity, scene.sceneId, scene.sceneCategory)
            // The panel closes only when the strip asks for it.
            if (dismiss) {
                popup.dismiss()
            }
        }
    }

    class OrientationCallback(
        private val detect: OrientationDetect,
        private val activity: JumpBaseActivity,
    ) : (Int) -> Unit {
        override fun invoke(state: Int) {
            // Disabled on the first report, so the check runs once.
            detect.disable()
            // Extended types expect state 3 and the others state 0; any other value counts as the
            // wrong orientation, so state 0 for an extended type opens the page.
            val isLandscape = if (SportTypeUtils.isExtendedType(activity.sportType)) {
                state != 3
            } else {
                state != 0
            }
            // 方向不符时跳转方向检测页，否则直接继续检测
            if (SportConfigUtils.isHuaweiOrientationDefault() && isLandscape && activity.orientationMode == 1
                && !activity.isFinishing && !activity.isLandscapeLocked
            ) {
                // The result comes back under REQUEST_ORIENTATION. The orientation stays not-ready on
                // this path.
                activity.startActivityForResult(
                        JumpOrientationDetectActivity.createIntent(
                                activity,
                                activity.sportType,
                                activity.jumpFrom
                        ),
                        REQUEST_ORIENTATION
                )
                activity.overridePendingTransition(0, 0)
            } else {
                // Every other case releases the engine at once.
                activity.ropeManager?.setOrientationReady(true)
            }
        }
    }

    class ReportHandler : StatReporter.ReportListener {
        override fun onNlogStatEvent(event: String?, args: Array<out String>?) {
            when {
                // A null event is dropped without reporting.
                event == null -> {
                }
                // With no arguments the event is sent alone; otherwise the arguments are spread
                // into the call.
                args.isNullOrEmpty() -> NlogUtils.statNlog(event)
                else -> NlogUtils.statNlog(event, *args)
            }
        }

        override fun reportCrash(e: Throwable?) {
            // Forwards the crash unchanged, null included.
            ExceptionReporter.report(e)
        }

    }
}
