/*
 * Drives a camera-based exercise session from setup to teardown. Each constructor starts the
 * render, error-check and model threads, and AiInitTask sets aiReady once the SDK starts. Preview
 * frames reach PreviewFrameListener and are dropped until the model is ready, while frames are
 * disabled, or while a model job is pending. Accepted frames are processed on the AI thread and
 * sent to onAiFrame, which counts ready steps until sportReady and, after startSport, feeds
 * results to the controller. CounterDelegate turns controller callbacks into listener calls and
 * into sound and state cues on the main thread, at most one per kind every 10 seconds. The
 * expected order is construct, bindViews or bindCameraView, startSport, stopSport, then release.
 */
package com.syronix.sport;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.syronix.ai.ZybAISDK;
import com.syronix.ai.ZybImageProcessor;
import com.syronix.controller.AbsSportController;
import com.syronix.controller.ControllerFactory;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsJumpController;
import com.syronix.log.AssetCopier;
import com.syronix.log.ConfigParser;
import com.syronix.log.CountdownTimer;
import com.syronix.log.DebugConfig;
import com.syronix.log.Logger;
import com.syronix.log.MotionMonitor;
import com.syronix.log.MusicPlayer;
import com.syronix.log.SoundPlayer;
import com.syronix.log.SportPrefs;
import com.syronix.log.YuvUtils;
import com.syronix.sport.config.ConfigFiles;
import com.syronix.sport.config.CountHint;
import com.syronix.sport.config.KeyCodes;
import com.syronix.sport.config.SportConfig;
import com.syronix.sport.config.SportInfo;
import com.syronix.sport.config.Switches;
import com.syronix.sport.config.UiStyle;
import com.syronix.crash.StatReporter;
import com.syronix.crash.StatSwitchMap;
import com.syronix.ui.CameraStateView;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CameraTextureView;
import com.syronix.view.HeadWidgetDrawer;
import com.syronix.view.ShaderController;
import com.syronix.view.SportViewLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class JumpRopeManager {

    private final Logger logger = Logger.create("SportDebug");

    private Context context; // 上下文
    private Handler mainHandler; // 主线程handler

    /**
     * Set only on the SportInfo path. When it is null, orientation and ready-step count come from
     * legacyConfig instead.
     */
    @Nullable
    private SportInfo sportConfig;
    /**
     * Set only on the SportConfig path. The timer display, counter colours, hints and
     * bindStateView read it.
     */
    @Nullable
    private SportConfig legacyConfig;

    /**
     * Package-private so AiFrameTask can call the model through it. It is replaced on each init,
     * together with its error checker and model thread.
     */
    AbsSportController sportController;
    /**
     * Built when the preview is ready, or lazily on the AI thread if a frame arrives first. It
     * scales frames using the fixed 160 argument and the preview orientation.
     */
    private ZybImageProcessor imageProcessor;

    /**
     * Started by every constructor and handed to the controller through CounterDelegate. Only
     * releaseRenderer quits it, so reinitialize keeps it.
     */
    @Nullable
    private HandlerThread renderThread; // 渲染线程
    /**
     * Model jobs, SDK init, front-cover writes and SDK release all run in order on this handler's
     * single thread.
     */
    @Nullable
    private Handler aiHandler; // 神经网络线程handler
    @Nullable
    private HandlerThread netThread; // 神经网络初始化、更新线程

    /**
     * Created only on the legacy path. Every use is guarded by effectsEnabled, which is true only
     * there.
     */
    @Nullable
    private CountdownTimer countdownTimer;

    private JumpCallback jumpListener;

    /**
     * The app files directory with a trailing separator, so file names can be appended directly.
     */
    private String outputDir;

    /**
     * Filled by startAiSession or startAiSessionWithDirs before the model thread starts.
     * AiInitTask skips init if any of the three is empty.
     */
    private String aiModelDir;
    private String aiConfigDir;
    private String aiWorkDir;

    /**
     * Package-private for AiFrameTask. Stays null until bindCameraView, so code that can run
     * earlier checks it.
     */
    @Nullable
    CameraTextureView cameraView = null;

    @Nullable
    private CameraStateView stateView = null;

    /**
     * False from the moment AiInitTask is constructed until the SDK reports status 0, and false
     * again after releaseAi. Frames are ignored while it is false.
     */
    AtomicBoolean aiReady = new AtomicBoolean(false);
    /**
     * Gate on incoming frames. pauseSport, setFramesEnabled(false) and setOrientationReady(false)
     * close it; reset, resumeSport and startDetect open it again.
     */
    private AtomicBoolean framesEnabled = new AtomicBoolean(true);
    // 是否有未完成的net帧
    AtomicBoolean netBusy = new AtomicBoolean(false);

    /**
     * Becomes true when the ready count reaches the total steps, and reset clears it. isSportReady
     * also reports true while Switches.enabled is set.
     */
    private volatile boolean sportReady = false;

    /**
     * True between startSport and stopSport. It decides whether the model runs after the ready
     * phase and whether warnings are shown.
     */
    private volatile boolean sportStarted = false;
    private volatile boolean recording = false;
    /**
     * Set from setVideoSource's first argument. A JPEG of one recorded frame is written here.
     */
    @Nullable
    private String frontCoverPath;
    /**
     * Armed when recording starts. While armed, frames are counted until a cover is saved, and it
     * is re-armed if the save fails.
     */
    private volatile boolean frontCoverPending = false;
    private volatile boolean debutSent = false;
    /**
     * Shared between the frame thread and the AI thread.
     */
    private int frontCoverFrameCount = 0;

    // ---- FPS 统计 ----
    private volatile boolean fpsCounting = false;
    /**
     * Both counters are zeroed each time counting is switched on or off.
     */
    private AtomicInteger previewFrameCount = new AtomicInteger(0);
    private AtomicInteger modelFrameCount = new AtomicInteger(0);
    /**
     * elapsedRealtime in milliseconds, stamped when counting is switched on.
     */
    private long fpsStartTime = 0L;
    private volatile int previewFps = 0;
    private volatile int modelFps = 0;

    /**
     * Runs on its own thread. It gets light frames before the sport is ready and distance frames
     * after it starts.
     */
    private MotionMonitor errorChecker; // 错误检查

    // Video record
    private boolean recordEnabled = false;
    private int recordLimit = 0;

    // Camera facing
    private int cameraFacing = -1;

    // 预览视频保存目录
    @Nullable
    private String previewRecordPath = null;

    /**
     * True only for the SportConfig constructor. It gates the countdown, music, sounds, counter
     * styling and CounterDelegate cues.
     */
    private final boolean effectsEnabled;

    /**
     * One label object, mutated on every tick and passed to the controller.
     */
    @NonNull
    private HeadWidgetDrawer.CountLabel timerStyle = new HeadWidgetDrawer.CountLabel();

    @NonNull
    private HeadWidgetDrawer.CountLabel counterStyle = new HeadWidgetDrawer.CountLabel();
    /**
     * Set when the countdown reaches zero, reported by isSportTimeout, and cleared by reset.
     */
    private boolean timeout = false;

    /**
     * Bundled session assets, merged into a SportInfo by applyExerciseAssets for four sport ids.
     */
    private final String forearmStretchAsset = "sports/forearm_stretch.json";
    private final String legStretchAsset = "sports/leg_stretch.json";

    private final String martialArtSquatAsset = "sports/martial_art_squat.json";
    private final String yanshipingAsset = "sports/yanshipingheng.json";


    private Handler errorCheckHandler;

    private HandlerThread errorCheckThread;

    /**
     * Holds body-rect notifications to one per 100 ms while the body is not ready.
     */
    private long lastErrorCheckTime;

    /**
     * Legacy constructor, with effects on. DebugConfig.enabled is static, so each construction
     * sets it for every instance.
     */
    public JumpRopeManager(@NonNull Context context,
                           @NonNull SportConfig config,
                           boolean isDebug) {
        effectsEnabled = true;
        DebugConfig.enabled = isDebug;
        Dimens.initDimens(context);
        SportPrefs.initPrefs(context);
        startRenderThread();
        initWithLegacyConfig(context, config);
    }

    /**
     * With effects off, this path has no countdown timer, music, sound cues or counter styling.
     */
    public JumpRopeManager(@NonNull Context context,
                           @NonNull SportInfo config,
                           boolean isDebug) {
        effectsEnabled = false;
        DebugConfig.enabled = isDebug;
        Dimens.initDimens(context);
        SportPrefs.initPrefs(context);
        startRenderThread();
        initWithConfig(context, config);
    }

    private void startRenderThread() {
        renderThread = new HandlerThread("render");
        renderThread.start();
    }

    @NonNull
    private SportInfo applyExerciseAssets(@NonNull Context context, @NonNull SportInfo config) {
        if (KeyCodes.isLegStretch(config.getSportId())) {
            config = ConfigParser.parseSportSession(
                    openAsset(context, legStretchAsset),
                    config
            );
        } else if (KeyCodes.isForearmStretch(config.getSportId())) {
            config = ConfigParser.parseSportSession(
                    openAsset(context, forearmStretchAsset),
                    config
            );
        } else if (KeyCodes.isMartialArtSquat(config.getSportId())) {
            config = ConfigParser.parseSportSession(
                    openAsset(context, martialArtSquatAsset),
                    config
            );
        } else if (KeyCodes.isYanShiPingHeng(config.getSportId())) {
            config = ConfigParser.parseSportSession(
                    openAsset(context, yanshipingAsset),
                    config
            );
        }
        return config;
    }

    @NonNull
    private SportConfig resolveConfig(@NonNull Context context, @NonNull SportConfig config) {
        String fileName = buildConfigPath(config);
        if (!TextUtils.isEmpty(fileName)) {
            config = ConfigParser.parseSportConfig(openFile(fileName), config);
        }
        return config;
    }

    @Nullable
    private InputStream openAsset(@NonNull Context context, @NonNull String fileName) {
        InputStream input = null;
        try {
            input = context.getAssets().open(fileName);
        } catch (Throwable e) {
            StatReporter.reportThrowable(e);
        }
        return input;
    }

    @Nullable
    private InputStream openFile(@NonNull String fileName) {
        InputStream input = null;
        try {
            input = new FileInputStream(fileName);
        } catch (Throwable e) {
            StatReporter.reportThrowable(e);
        }
        return input;
    }

    @NonNull
    private String buildConfigPath(@NonNull SportConfig config) {
        return config.getName() + "/" + "sportSDK_config.json";
    }

    /**
     * The order matters: context must be set first, and the controller must exist before
     * startErrorChecker, which hands it to MotionMonitor.
     */
    private void initWithConfig(@NonNull Context context, @NonNull SportInfo config) {
        this.context = context;
        sportConfig = applyExerciseAssets(context, config);
        jumpListener = config.getActionCallback();
        StatSwitchMap.setVersion(sportConfig.getSportId());

        mainHandler = new Handler(Looper.getMainLooper());
        outputDir = context.getFilesDir().getPath() + File.separator; // 模型输出目录

        sportController = ControllerFactory.createController(
                context,
                sportConfig,
                new CounterDelegate()
        );
        // On reinitialize the camera is already bound, so the new controller's shaders and view
        // size are applied to it here.
        if (null != cameraView) {
            cameraView.setShaderManager(sportController.getShaderManager());
            sportController.setViewSize(cameraView.getWidth(), cameraView.getHeight());
        }

        startErrorChecker();

        // 启动Ai线程
        startAiSession(outputDir, sportController.getSportAlgConfigFileName());
    }

    /**
     * Same setup as initWithConfig. It also reads model paths from the config's own files, builds
     * the countdown timer and loads sounds.
     */
    private void initWithLegacyConfig(@NonNull Context context, @NonNull SportConfig config) {
        this.context = context;
        legacyConfig = resolveConfig(context, config);
        jumpListener = config.getActionCallback();
        StatSwitchMap.setVersion(legacyConfig.getDifficulty());

        mainHandler = new Handler(Looper.getMainLooper());
        outputDir = context.getFilesDir().getPath() + File.separator; // 模型输出目录

        sportController = ControllerFactory.createController(
                context,
                legacyConfig,
                new CounterDelegate()
        );
        if (null != cameraView) {
            cameraView.setShaderManager(sportController.getShaderManager());
            sportController.setViewSize(cameraView.getWidth(), cameraView.getHeight());
        }

        startErrorChecker();

        // 启动Ai线程
        ConfigFiles configFiles = legacyConfig.getAiConfig();
        // Both config file paths are appended to the config name with no separator between them.
        startAiSessionWithDirs(legacyConfig.getName(), configFiles.configFile, configFiles.mlConfigFile);

        countdownTimer = new CountdownTimer(
                mainHandler,
                new TimerListener()
        );

        SoundPlayer.getInstance().loadSounds(
                context.getApplicationContext(),
                legacyConfig
        );
    }

    /**
     * A new thread is started on every call. If the camera is not bound yet, bindCameraView starts
     * the sensors later.
     */
    private void startErrorChecker() {
        errorCheckThread = new HandlerThread("ErrorChecker");
        errorCheckThread.start();
        errorCheckHandler = new Handler(errorCheckThread.getLooper());
        errorChecker = new MotionMonitor(sportController, errorCheckHandler);
        if (null != cameraView) {
            errorChecker.initSensor(context);
        }
    }

    /**
     * The model and config paths come from ModelFileManager after its init. The work file is
     * workDir and configFileName joined directly.
     */
    private void startAiSession(@NonNull String workDir, @NonNull String configFileName) {
        File dir = new File(outputDir);
        ModelFileManager.init(context, dir);
        aiModelDir = ModelFileManager.modelDir;
        aiConfigDir = ModelFileManager.tfConfigFile;
        aiWorkDir = workDir + configFileName;
        startNetThread();
        StatReporter.reportSampled("jumpRopeStartJoin", 5);
    }

    /**
     * Unlike startAiSession, the config and work paths here come from the session config, each
     * prefixed with workDir.
     */
    private void startAiSessionWithDirs(@NonNull String workDir,
                                        @NonNull String configFilePath,
                                        @NonNull String mlConfigFilePath) {
        File dir = new File(outputDir);
        ModelFileManager.init(context, dir);
        aiModelDir = ModelFileManager.modelDir;
        aiConfigDir = workDir + configFilePath;
        aiWorkDir =  workDir + mlConfigFilePath;
        startNetThread();
        StatReporter.reportSampled("jumpRopeStartJoin", 5);
    }

    /**
     * Runs ModelFileManager.checkFile on each of the three paths before the SDK starts.
     */
    private void cleanupDirs(@NonNull String modelDir,
                             @NonNull String configFile,
                             @NonNull String workDir) {
        ModelFileManager.checkFile(modelDir);
        ModelFileManager.checkFile(configFile);
        ModelFileManager.checkFile(workDir);
    }

    /**
     * A new model thread is started on every call. AiInitTask's constructor clears aiReady on the
     * caller's thread before the post, so frames stop right away.
     */
    private void startNetThread() {
        netThread = new HandlerThread("MNNNet");
        netThread.start();

        aiHandler = new Handler(netThread.getLooper());
        aiHandler.post(new AiInitTask());
    }

    private class AiInitTask implements Runnable {
        public AiInitTask() {
            aiReady.set(false);
        }

        @Override
        public void run() {
            // If a path is empty, the task returns with aiReady still false and no error reported,
            // so no frame ever reaches the model.
            if (TextUtils.isEmpty(aiModelDir) || TextUtils.isEmpty(aiConfigDir) || TextUtils.isEmpty(aiWorkDir)) {
                return;
            }
            cleanupDirs(aiModelDir, aiConfigDir, aiWorkDir);
            ZybAISDK.init(aiConfigDir, aiWorkDir, aiModelDir);
            int status = ZybAISDK.getInitStatus();
            // A non-zero status goes to the listener and aiReady stays false.
            if (status != 0) {
                jumpListener.onJumpError(status);
                return;
            }
            aiReady.set(true);
        }
    }

    private class TimerListener implements CountdownTimer.TickListener {
        @Override
        public void onTick(int leftTime) {
            updateTimerDisplay(leftTime);
        }

        @Override
        public void onFinish(int leftTime) {
            logger.debug("onStep, leftTime:%d", leftTime);
            updateTimerDisplay(leftTime);
            // Only a value at or below zero ends the sport. timeout is set before stopSport, so
            // isSportTimeout reads true during the stop.
            if (leftTime <= 0) {
                timeout = true;
                stopSport();
            }
        }

        /**
         * effectsEnabled is true only on the legacy path, so legacyConfig is set whenever this
         * goes on past the guard.
         */
        private void updateTimerDisplay(int leftTime) {
            if (!effectsEnabled) {
                return;
            }
            timerStyle.text = AssetCopier.formatTime(leftTime);
            timerStyle.textColor = context.getResources().getColor(R.color.normal_text_color);
            // keyTimeBgColor acts as a threshold on the time left. With a threshold of 10, 8 left
            // shows the limit background and 11 left shows the normal one.
            if (leftTime <= legacyConfig.getUi().keyTimeBgColor) {
                timerStyle.backgroundColor = context.getResources().getColor(R.color.limit_time_bg_color);
            } else {
                timerStyle.backgroundColor = context.getResources().getColor(R.color.normal_text_bg_color);
            }
            // updateCounterClock does nothing unless the sport has started.
            updateCounterClock(leftTime, timerStyle);
        }
    }

    /**
     * Receives controller callbacks. Each state goes to jumpListener first, without conditions;
     * then, if effects are on, a sound and state cue is posted to the main thread, throttled per
     * kind to one every 10 seconds.
     */
    private class CounterDelegate implements IControllerDelegate {
        /**
         * Last cue times in wall-clock ms. lastTiltTime is shared by the side-tilt cue and the
         * distance result -10.
         */
        private long lastTiltTime = 0L;

        private long lastDistanceTime = 0L;

        private long lastLightTime = 0L;

        private long lastLightDimTime = 0L;

        private long lastShakeTime = 0L;

        private long lastTiltForwardTime = 0L;


        @Override
        public Handler getMainHandler() {
            return mainHandler;
        }

        @Override
        public Handler getAiHandler() {
            return aiHandler;
        }

        @Override
        public HandlerThread getRenderThread() {
            return renderThread;
        }

        /**
         * Assumes cameraView is bound when the controller asks.
         */
        @Override
        public int getViewWidth() {
            return cameraView.getWidth();
        }

        @Override
        public int getViewHeight() {
            return cameraView.getHeight();
        }

        @Override
        public boolean isSportTimeout() {
            return timeout;
        }

        /**
         * Runs on the controller's thread. The count label is styled here, and the view updates
         * are posted to the main thread.
         */
        @Override
        public void onCounterResult(boolean newResult, boolean finished, int step, @NonNull JumpRopeSimpleResult result) {
            if (!effectsEnabled) {
                return;
            }

            counterStyle.text = String.valueOf(result.sportNumber);
            if (newResult) {
                counterStyle.backgroundColor = context.getResources().getColor(R.color.new_record_text_bg_color);
            } else {
                counterStyle.backgroundColor = context.getResources().getColor(R.color.normal_text_bg_color);
            }
            // The record colour turns on once the count reaches keyCountBgColor. With a threshold
            // of 100, a count of 100 turns it on and 99 does not.
            final boolean enableNewRecordColor = result.sportNumber >= legacyConfig.getUi().keyCountBgColor;
            sportController.setJumpCount(result.sportNumber, enableNewRecordColor, counterStyle);
            mainHandler.post(() -> showCounterResult(step, result, newResult, finished));
        }

        /**
         * Runs on the main thread. step picks a hint from the legacy config's count list.
         */
        private void showCounterResult(int step, @NonNull JumpRopeSimpleResult result,
                                       boolean newResult, boolean finished) {
            UiStyle uiStyle = legacyConfig.getUi();
            if (uiStyle.hasAddCountLab) {
                // 刷新计数统计文案
                ArrayList<CountHint> countConfigs = legacyConfig.getHints().getKeyCounts();
                // An out-of-range step is ignored. With 3 hints, step 3 or -1 shows nothing.
                if (countConfigs != null && countConfigs.size() > 0 && step >= 0 && step < countConfigs.size()) {
                    CountHint countConfig = countConfigs.get(step);
                    if (!TextUtils.isEmpty(countConfig.addCountText)) {
                        logger.debug("textDebug:countConfig.mCountText=%s", countConfig.addCountText);
                        stateView.setSportCount(countConfig.addCountText);
                    }
                    if (!TextUtils.isEmpty(countConfig.addCountBottomImage)) {
                        // The image path is the config name and the hint's image joined with no
                        // separator.
                        stateView.setSportImage(legacyConfig.getName() + countConfig.addCountBottomImage);
                    }
                }
            }
            if (uiStyle.hasBreakLab) {
                stateView.setInterruptCount(result.interruptCount);
            }

            if (uiStyle.hasNewRecordImg) {
                // 新纪录时显示
                if (newResult && finished) {
                    stateView.showNewRecordAndDelayHide();
                }
            }
        }

        /**
         * -32 is throttled in its own window. Only -11 and -10 go on to the side-tilt cue, whose
         * window is shared with onJumpDistanceError's -10.
         */
        @Override
        public void onTiltState(int result) {
            if (null != jumpListener) {
                jumpListener.onTiltState(result);
            }

            if (!effectsEnabled || !sportStarted) {
                return;
            }

            if (result == -32
                    && System.currentTimeMillis() - lastTiltForwardTime >= 10 * 1000) {
                lastTiltForwardTime = System.currentTimeMillis();
                mainHandler.post(() -> showTiltForward(result));
            }

            if (result != -11
                    && result != -10) {
                return;
            }
            // Within 10 seconds of the last side cue, or of a -10 distance cue, nothing is shown.
            if (System.currentTimeMillis() - lastTiltTime < 10 * 1000) {
                return;
            }
            lastTiltTime = System.currentTimeMillis();
            mainHandler.post(() -> showTiltSide(result));
        }

        private void showTiltForward(int result) {
            SoundPlayer.getInstance().playEffect(5206, 1.0F, 1.0F);
            stateView.setState(result);
        }

        private void showTiltSide(int result) {
            // Stamps the window again when the post runs, so the 10 seconds count from when the
            // cue is shown.
            lastTiltTime = System.currentTimeMillis();
            SoundPlayer.getInstance().playEffect(5202, 1.0F, 1.0F);
            stateView.setState(result);
        }

        /**
         * Cues only during a started sport, at most one every 10 seconds.
         */
        @Override
        public void onShakeState(final int result) {
            if (null != jumpListener) {
                jumpListener.onShakeState(result);
            }

            if (!effectsEnabled) {
                return;
            }
            if (!sportStarted) {
                return;
            }

            if (System.currentTimeMillis() - lastShakeTime < 10 * 1000) {
                return;
            }
            lastShakeTime = System.currentTimeMillis();
            mainHandler.post(() -> showShakeState(result));
        }

        private void showShakeState(final int result) {
            // -31 updates the state view without a sound.
            if (result != -31) {
                SoundPlayer.getInstance().playEffect(5205, 1.0F, 1.0F);
            }
            stateView.setState(result);
        }

        /**
         * -10 shares the side-tilt window and -11 has its own. Any other result updates the state
         * view on every call, without throttling.
         */
        @Override
        public void onJumpDistanceError(final int result, float currentDistance, float voiceThreshold) {
            if (null != jumpListener) {
                jumpListener.onJumpDistanceError(result, currentDistance, voiceThreshold);
            }
            if (!effectsEnabled) {
                return;
            }
            if (!sportStarted) {
                return;
            }

            if (result == -10) {
                if (System.currentTimeMillis() - lastTiltTime < 10 * 1000) {
                    return;
                }
                lastTiltTime = System.currentTimeMillis();
                mainHandler.post(() -> showDistanceWarning(result));
            } else if (result == -11) {
                if (System.currentTimeMillis() - lastDistanceTime < 10 * 1000) {
                    return;
                }
                lastDistanceTime = System.currentTimeMillis();
                mainHandler.post(() -> showDistanceError(result));
            } else {
                mainHandler.post(() -> showDistanceState(result));
            }
        }

        private void showDistanceWarning(int result) {
            SoundPlayer.getInstance().playEffect(5201, 1.0F, 1.0F);
            stateView.setState(result);
        }

        private void showDistanceError(int result) {
            SoundPlayer.getInstance().playEffect(5202, 1.0F, 1.0F);
            stateView.setState(result);
        }

        private void showDistanceState(int result) {
            stateView.setState(result);
        }

        /**
         * -21 and -22 each have their own 10-second window. Other results update the state view
         * every time. Unlike the tilt and shake cues, this runs even before the sport starts.
         */
        @Override
        public void onLightState(final int result) {
            if (null != jumpListener) {
                jumpListener.onLightState(result);
            }

            if (!effectsEnabled) {
                return;
            }

            if (result == -21) {
                if (System.currentTimeMillis() - lastLightTime < 10 * 1000) {
                    return;
                }
                lastLightTime = System.currentTimeMillis();
                mainHandler.post(() -> showLightWarning(result));
            } else if (result == -22) {
                if (System.currentTimeMillis() - lastLightDimTime < 10 * 1000) {
                    return;
                }
                lastLightDimTime = System.currentTimeMillis();
                mainHandler.post(() -> showLightDim(result));
            } else {
                mainHandler.post(() -> showLightState(result));
            }
        }

        private void showLightWarning(int result) {
            SoundPlayer.getInstance().playEffect(5204, 1.0F, 1.0F);
            stateView.setState(result);
        }

        private void showLightDim(int result) {
            SoundPlayer.getInstance().playEffect(5203, 1.0F, 1.0F);
            stateView.setState(result);
        }

        private void showLightState(int result) {
            stateView.setState(result);
        }
    }

    private class PreviewFrameListener implements CameraTextureView.PreviewListener {
        /**
         * Rebuilds the image processor for the new preview and reports the size the listener sees,
         * with sides swapped at 90 and 270.
         */
        @Override
        public void onPreviewReady(final int width, final int height,
                                   final int orientation) {
            // 修改预览尺寸
            imageProcessor = new ZybImageProcessor(
                    width, height,
                    160,
                    orientation
            );
            sportController.setViewSize(cameraView.getWidth(), cameraView.getHeight());

            int outWidth;
            int outHeight;
            if (orientation % 180 == 0) {
                outWidth = width;
                outHeight = height;
            } else {
                outWidth = height;
                outHeight = width;
            }
            if (null != jumpListener) {
                jumpListener.onPreviewSize(outWidth, outHeight);
            }
        }

        /**
         * Every preview frame passes through the same gates in order: FPS count, model ready,
         * frames enabled, listener and cover work, then the busy check before a model job is
         * posted.
         */
        @Override
        public void onFrameAvailable(final byte[] data, final int width, final int height,
                                     final long timestamp, final int orientation) {
            // 预览帧计数（FPS 统计）
            countPreviewFrame();

            // ML初始化完成判断
            if (!aiReady.get()) {
                return;
            }
            if (!framesEnabled.get()) {
                return;
            }

            // Locks the same monitor as the public synchronized methods, so frame handling never
            // interleaves with start, stop, reset or binding.
            synchronized (JumpRopeManager.this) {
                int outWidth;
                int outHeight;
                if (orientation % 180 == 0) {
                    outWidth = width;
                    outHeight = height;
                } else {
                    outWidth = height;
                    outHeight = width;
                }

                if (null != jumpListener) {
                    jumpListener.onFrameAvailable();

                    // debutSent is never cleared, so onFrameDebut fires once per manager.
                    if (!debutSent) {
                        debutSent = true;
                        jumpListener.onFrameDebut(outWidth, outHeight);
                    }
                    if (!TextUtils.isEmpty(frontCoverPath)) {
                        if (frontCoverPending) {
                            // Initiate logic for capturing front cover after multiple frames.
                            frontCoverFrameCount++;
                            // The cover is taken from the sixth frame after recording starts: the
                            // count goes 1 to 6, and 6 > 5 fires the save.
                            if (frontCoverFrameCount > 5) {
                                frontCoverPending = false;
                                // Transition to AI thread for image file writing.
                                aiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The write runs on the AI thread, off the frame thread.
                                        // On failure pending is armed again while the count stays
                                        // above 5, so the very next frame tries once more.
                                        String path = saveFrontCover(data, width, height, orientation);
                                        if (!TextUtils.isEmpty(path)) {
                                            frontCoverFrameCount = 0;
                                            jumpListener.onFrontCover(path);
                                        } else {
                                            frontCoverPending = true;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                // 丢弃未及时处理的帧
                if (netBusy.get()) {
                    // While a model job is still pending, newer frames are dropped instead of
                    // queued.
                    logger.warn("drop frame , net running too slow !!");
                    return;
                }
                netBusy.set(true);

                // A model job for this frame. countModelFrame runs at its end for every job that
                // got past the aiReady check, including jobs that skip the model.
                aiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so the next frame can be queued even if this job exits
                        // early.
                        netBusy.set(false);
                        if (!aiReady.get()) {
                            return;
                        }
                        // 使用纳米来提高精度
                        final long frameTime = System.nanoTime();

                        // The model runs during the ready phase and during the sport, but not
                        // between ready and start. With Switches.enabled, it runs only while the
                        // sport is started.
                        boolean enableAI = !isSportReady();
                        if (sportStarted) {
                            enableAI = true;
                        }
                        if (enableAI) {
                            // Covers frames that arrive before onPreviewReady has built the
                            // processor.
                            if (null == imageProcessor) {
                                imageProcessor = new ZybImageProcessor(
                                    width, height,
                                    160,
                                    orientation
                                );
                            }
                            // Skips buffers too short for a 4:2:0 frame. For 640x480 that is
                            // 640*480*3/2 = 460800 bytes.
                            if (data.length >= width * height * 3 / 2) {
                                final byte[] imgData = imageProcessor.process(data);

                                int imgWidth = imageProcessor.getDestWidth();
                                int imgHeight = imageProcessor.getDestHeight();

                                // The processed image uses the fixed rotation argument 3, unlike
                                // AiFrameTask, which derives it from orientation.
                                float[] resultArray = sportController.getAIResult(
                                    imgData, imgWidth, imgHeight,
                                    3,
                                    !cameraView.isBackCamera()
                                );
                                if (sportStarted) {
                                    sportController.updateInelegantState(
                                        imgData, imgWidth, imgHeight,
                                        3,
                                        !cameraView.isBackCamera()
                                    );
                                }
                                // onAiFrame gets the raw frame and the orientation-swapped size,
                                // not the processed image.
                                if (sportController.isResultValid(resultArray)) {
                                    onAiFrame(
                                        data, resultArray,
                                        cameraView.getWidth(), cameraView.getHeight(),
                                        outWidth, outHeight, timestamp,
                                        orientation, frameTime
                                    );
                                }
                            }
                        }
                        // 模型帧计数（FPS 统计）
                        countModelFrame();
                    }
                });
            }
        }

        @Override
        public void onRecordFinished(boolean succeed, String tempPath) {
            if (null != jumpListener) {
                jumpListener.onPreviewVideoReady(succeed, tempPath);
            }
        }

        @Override
        public void onSurfaceDestroyed() {
        }

        @Override
        public void onRecordReady() {
            mainHandler.post(() -> startRecordIfNeeded());
        }

        /**
         * Runs on the main thread. Recording starts only when startSport enabled it and nothing is
         * recording yet, and cover capture is armed only if startRecord succeeded.
         */
        private void startRecordIfNeeded() {
            if (recordEnabled && !recording) {
                recording = cameraView.startRecord();
                // Initiate logic for capturing front cover after multiple frames.
                frontCoverPending = recording;
                frontCoverFrameCount = 0;
            }
        }

    }

    /**
     * Runs on the AI thread. Before ready, it feeds the light check, tests readiness and reports
     * the body rect. While started, it feeds the distance check and the controller's result
     * handling. Every call ends by passing the points to the controller.
     */
    final void onAiFrame(final byte[] imageData,
                         final float[] result,
                         final int viewWidth, final int viewHeight,
                         final int dataWidth, final int dataHeight, final long timestamp,
                         final int orientation, final long frameTime) {
        PointF[] pointsInView = sportController.getPointsCoord(
                cameraView.getWidth(), cameraView.getHeight(),
                dataWidth, dataHeight, result
        );

        if (!isSportReady()) {
            errorChecker.onLightFrame(imageData, dataWidth, dataHeight);
            // 准备阶段
            boolean leftVisible = sportController.isReady(result);
            // The controller's ready test on this frame decides the branch.
            if (leftVisible) {
                dispatchReadyState(pointsInView, true);
            } else {
                // Holds body-rect notices to one per 100 ms. Frames within that window only update
                // the ready state.
                if (SystemClock.elapsedRealtime() - lastErrorCheckTime > 100L) {
                    lastErrorCheckTime = SystemClock.elapsedRealtime();
                    final RectF rect = sportController.getBodyRect(
                            cameraView.getWidth(), cameraView.getHeight(),
                            dataWidth, dataHeight, result, Dimens.Dp10
                    );
                    mainHandler.post(() -> notifyBodyFrame(rect, dataWidth, dataHeight));
                }

                dispatchReadyState(pointsInView, false);
            }
        } else if (sportStarted) {
            // Orientation defaults to 1 when neither config is set.
            int screenOrientation = 1;
            if (null != sportConfig) {
                screenOrientation = sportConfig.getOrientation();
            } else if (null != legacyConfig) {
                // The legacy config holds no orientation: the screen's own (1 portrait, 2 landscape).
                screenOrientation = cameraView.getResources().getConfiguration().orientation;
            }
            errorChecker.onDistanceFrame(result, viewHeight, screenOrientation);
            sportController.handleAIResult(
                    result, viewWidth, viewHeight,
                    dataWidth, dataHeight, timestamp,
                    orientation, frameTime
            );
        }

        // Runs in every phase, including between ready and start.
        sportController.onAiResult(
            pointsInView, result, viewWidth, viewHeight,
                dataWidth, dataHeight, timestamp, orientation, frameTime
        );
    }

    /**
     * Runs on the main thread. A null rect is still forwarded to the listener.
     */
    private void notifyBodyFrame(final RectF rect, final int dataWidth, final int dataHeight) {
        if (null != rect) {
            logger.debug("BodyFrameDebug:left:%f,top:%f,right:%f, bottom:%f, margin:%d",
                    rect.left, rect.top, rect.right, rect.bottom, Dimens.Dp10
            );
        }
        jumpListener.onBodyFrame(rect, dataWidth, dataHeight);
    }

    /**
     * The controller is asked for a ready count on every frame, with the visibility flag.
     */
    private void dispatchReadyState(final PointF[] pointsInView, final boolean leftVisible) {
        // 更新进度状态
        int readyCount = sportController.getReadyCount(leftVisible);

        if (leftVisible) {
            // Total steps default to 1 when neither config is set.
            int totalStep = 1;
            if (null != sportConfig) {
                totalStep = sportConfig.getReadyCount();
            } else if (null != legacyConfig) {
                totalStep = legacyConfig.getTotalSteps();
            }
            // For example, with 3 total steps the third visible frame counted sets sportReady. The
            // preview recording stops, the sport resets, and later frames take the started branch
            // once startSport runs.
            if (readyCount >= totalStep) {
                sportReady = true;
                cameraView.stopPreviewRecord(false);
                sportController.resetSport();
                StatReporter.reportSampled("jumpRopeJumperPreparedSuc", 5);
            }
        }
        // 通知接入方
        mainHandler.post(() -> notifyJumpReady(pointsInView, readyCount));
    }

    private void notifyJumpReady(final PointF[] pointsInView, final int readyCount) {
        jumpListener.onJumpReady(pointsInView, readyCount);
    }

    /**
     * Runs on the AI thread. Quarter-turn frames are rotated for the back camera and mirrored for
     * the front, with sides swapped, then saved as a JPEG at quality 100. Returns the path, or
     * null if the path is empty or an IOException occurs.
     */
    @WorkerThread
    @Nullable
    private String saveFrontCover(@NonNull byte[] data, int width, int height, int orientation) {
        FileOutputStream outStream = null;
        try {
            if (!TextUtils.isEmpty(frontCoverPath)) {
                outStream = new FileOutputStream(frontCoverPath);

                YuvImage yuvImage;
                // At 0 and 180 the frame is written as it is.
                if (orientation % 180 != 0) {
                    if (cameraView.isBackCamera()) {
                        yuvImage = new YuvImage(
                            YuvUtils.rotate(data, width, height),
                            ImageFormat.NV21,
                            height, width, null
                        );
                    } else {
                        yuvImage = new YuvImage(
                            YuvUtils.mirror(data, width, height),
                            ImageFormat.NV21,
                            height, width, null
                        );
                    }
                } else {
                    yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
                }

                yuvImage.compressToJpeg(
                    new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()),
                    100,
                    outStream
                );
                logger.debug("CameraTextureViewDebug: front cover path:%s", frontCoverPath);
                return frontCoverPath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Ensure stream closure.
            closeQuietly(outStream);
        }
        // Reached when the path is empty or the write failed. The stream has already been closed
        // by the finally block.
        return null;
    }

    /**
     * Close failures are printed and not rethrown, so the save result is kept.
     */
    private void closeQuietly(@Nullable OutputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the camera first, then the state view.
     */
    public synchronized void bindViews(@NonNull Context context, @NonNull SportViewLayout view) {
        bindCameraView(view.getCameraView(context));
        bindStateView(view.getStateView(context));
    }

    /**
     * The order matters: shaders, preview recording and facing must be set before initCamera. The
     * frame listener is attached only if init succeeds, while the sensors start either way.
     */
    public synchronized void bindCameraView(@Nullable final CameraTextureView textureView) {
        if (null == textureView || null == context) {
            logger.debug("initCameraView error: cameraView == null || counterCallback == null || mContext == null");
            return;
        }
        cameraView = textureView;
        cameraView.setShaderManager(sportController.getShaderManager());
        cameraView.enablePreviewRecord(previewRecordPath);

        // 必须更新在 cameraView 初始化之前
        if (cameraFacing != -1) {
            cameraView.initCameraFacing(cameraFacing);
        }
        int ret = cameraView.initCamera();
        if (ret != 0) {
            // The frame listener is not attached, so no frames will arrive.
            jumpListener.onJumpError(-1);
        } else {
            cameraView.setPreviewCallback(new PreviewFrameListener());
            StatReporter.reportSampled("jumpRopeInitSuc", 5);
        }
        errorChecker.initSensor(context);
    }

    /**
     * Passes the legacy config's camera listener to the new state view.
     */
    private void bindStateView(@NonNull CameraStateView stateView) {
        this.stateView = stateView;
        this.stateView.setStateUpdateCallback(legacyConfig.getCameraListener());
    }

    /**
     * Takes effect only at the next bindCameraView.
     */
    public synchronized void setCameraFacing(int facing) {
        this.cameraFacing = facing;
    }

    /**
     * The first argument becomes the cover path. The second reaches the camera only if it is
     * already bound.
     */
    public synchronized void setVideoSource(String previewFail, String preview) {
        this.frontCoverPath = previewFail;
        if (null != cameraView) {
            this.cameraView.setVideoPath(preview);
        }
    }

    /**
     * Pauses the timer and audio when effects are on, then the camera, shake detection and
     * controller.
     */
    public synchronized void onHostPause() {
        if (effectsEnabled) {
            countdownTimer.pause();
            MusicPlayer.getInstance().stop();
            SoundPlayer.getInstance().stopSound(0);
        }

        if (null != cameraView) {
            cameraView.pause();
        }
        errorChecker.setShakeActive(false);
        sportController.pause();
    }

    /**
     * The controller resumes before the camera. A non-zero camera result is sent to the listener
     * as the error code.
     */
    public synchronized void onHostResume() {
        if (effectsEnabled) {
            countdownTimer.resume();
            MusicPlayer.getInstance().resume();
        }

        sportController.resume();
        if (null != cameraView) {
            final int ret = cameraView.resume();
            if (ret != 0) {
                jumpListener.onJumpError(ret);
            }
        }
    }

    /**
     * Stops a running sport only if a camera is bound, then returns to the ready phase. debutSent
     * and the model thread are left as they are.
     */
    public synchronized void reset() {
        if (null != cameraView && sportStarted) {
            logger.info("ZybSport.reset is called.");
            stopSport();
        }

        sportReady = false;
        timeout = false;
        framesEnabled.set(true);
        sportController.resetSport();
        errorChecker.reset();
        errorChecker.resetDistanceTimer();
    }

    /**
     * Tears down the model thread and error checker, then runs the full SportInfo init. The render
     * thread and effectsEnabled are kept.
     */
    public synchronized void reinitialize(@NonNull Context context, @NonNull SportInfo config) {
        reset();
        stopAiThread();
        stopErrorChecker();
        initWithConfig(context, config);
    }

    /**
     * Stops the sport before releasing anything it uses, then the model, renderer and error
     * checker.
     */
    public synchronized void release() {
        stopSport();
        releaseEffects();
        stopAiThread();
        releaseRenderer();
        stopErrorChecker();
    }

    private void releaseEffects() {
        if (effectsEnabled) {
            MusicPlayer.getInstance().release();
        }
    }

    /**
     * Blocks the caller until releaseAi has run on the AI thread. Jobs posted earlier run first,
     * so SDK release does not overlap a model job. The thread then quits.
     */
    private void stopAiThread() {
        FutureTask<?> task = new FutureTask<>(() -> {
            releaseAi();
        }, null);

        aiHandler.post(task);
        try {
            task.get();
        } catch (Throwable e) {
            StatReporter.reportThrowable(e);
        }
        netThread.quitSafely();
    }

    /**
     * aiReady is cleared first, so any job still queued returns without touching the model.
     */
    private void releaseAi() {
        aiReady.set(false);
        ZybAISDK.release();
        sportController.release();
    }

    /**
     * Shaders are destroyed before the GL render and the render thread go away.
     */
    private void releaseRenderer() {
        sportController.destroyShaders();
        if (null != cameraView) {
            cameraView.destroyGLRender();
        }
        renderThread.quitSafely();
    }

    /**
     * The handler is dropped after its thread is asked to quit.
     */
    private void stopErrorChecker() {
        errorChecker.release();
        errorCheckThread.quitSafely();
        errorCheckHandler = null;
    }

    /**
     * Expects a bound camera, since prepareRecord is called on it. Always returns true.
     */
    public synchronized boolean startSport(@NonNull JumpConfig options) {
        sportStarted = true;
        errorChecker.reset();
        errorChecker.setShakeActive(true);

        // Restarts FPS counting from zero for this sport.
        setFpsCounting(true);

        if (effectsEnabled) {
            MusicPlayer.getInstance().play(options.isDebug(), 1.0F, 1.0F);
            countdownTimer.start(options.getDuration());
        }

        sportController.startSport(options);

        // Read later by onRecordReady when the camera is ready to record.
        recordEnabled = options.isPreview();
        recordLimit = options.getLevel();
        cameraView.prepareRecord(recordEnabled);
        return true;
    }


    // ====================================================================================
    // FPS 统计
    // ====================================================================================

    /**
     * 开启/关闭 算法 FPS 统计。开启时计数器归零，关闭时上报最终 FPS。
     */
    public synchronized void setFpsCounting(boolean enable) {
        // Saves the last rates before zeroing them, so turning counting off reports them.
        int lastPreviewFps = previewFps;
        int lastModelFps = modelFps;
        fpsCounting = enable;
        previewFrameCount.set(0);
        modelFrameCount.set(0);
        previewFps = 0;
        modelFps = 0;
        if (enable) {
            fpsStartTime = android.os.SystemClock.elapsedRealtime();
        } else {
            StatReporter.reportEvent("jumpRopeAlgFps",
                "previewFps", String.valueOf(lastPreviewFps),
                "modelFps", String.valueOf(lastModelFps));
        }
    }

    /**
     * 每帧预览回调时调用，计算当前预览 FPS
     */
    public void countPreviewFrame() {
        // Integer seconds: 95 frames after 3.4 s gives 3 s and 31 fps. Nothing is computed during
        // the first second.
        if (!fpsCounting) return;
        previewFrameCount.incrementAndGet();
        long elapsed = android.os.SystemClock.elapsedRealtime() - fpsStartTime;
        int seconds = (int) (elapsed / 1000);
        if (seconds > 0) {
            previewFps = previewFrameCount.get() / seconds;
        }
    }

    /**
     * 每次 AI 模型处理完一帧时调用，计算当前模型帧 FPS
     */
    private void countModelFrame() {
        // Runs on the AI thread, with the same integer-second rule as countPreviewFrame.
        if (!fpsCounting) return;
        modelFrameCount.incrementAndGet();
        long elapsed = android.os.SystemClock.elapsedRealtime() - fpsStartTime;
        int seconds = (int) (elapsed / 1000);
        if (seconds > 0) {
            modelFps = modelFrameCount.get() / seconds;
        }
    }

    /**
     * 获取当前预览 FPS 快照
     */
    public int getPreviewFps() { return previewFps; }

    /**
     * 获取当前模型帧 FPS 快照
     */
    public int getModelFps() { return modelFps; }

    public synchronized void setAudioMuted(boolean muted) {
        if (effectsEnabled) {
            MusicPlayer.getInstance().setMuted(muted);
        }
    }

    /**
     * Closing the frame gate stops new jobs, but a job already queued still runs.
     */
    public synchronized void pauseSport() {
        framesEnabled.set(false);
        if (effectsEnabled) {
            countdownTimer.pause();
        }
        sportController.pause();
    }

    public synchronized void resumeSport() {
        framesEnabled.set(true);
        if (effectsEnabled) {
            countdownTimer.resume();
        }
        sportController.resume();
    }

    /**
     * Does nothing unless a sport is running. It reports FPS and ends recording and cover capture,
     * so a later startSport begins clean.
     */
    public synchronized void stopSport() {
        if (!sportStarted) {
            return;
        }
        sportStarted = false;
        errorChecker.reset();
        errorChecker.setShakeActive(false);
        setFpsCounting(false);
        sportController.stopSport();
        if (recording) {
            recording = false;
            frontCoverPending = false;
            frontCoverFrameCount = 0;
            cameraView.stopRecord();
        }

        if (effectsEnabled) {
            countdownTimer.stop();
        }
    }

    /**
     * A running sport is stopped and the ready phase restarted before the camera switches.
     */
    public synchronized void switchCamera() {
        reset();
        int ret = cameraView.switchCamera();
        if (ret != 0) {
            jumpListener.onJumpError(ret);
        }
    }

    /**
     * Not synchronized. The countdown calls it on the main thread.
     */
    public void updateCounterClock(final int clockTime, @NonNull HeadWidgetDrawer.CountLabel clockStyle) {
        if (!sportStarted) {
            return;
        }
        sportController.setJumpCounterClock(clockTime, clockStyle);
    }

    public synchronized void updateJumpCount(final int count, final boolean hasRecord, @NonNull HeadWidgetDrawer.CountLabel countStyle) {
        if (!sportStarted) {
            return;
        }
        sportController.setJumpCount(count, hasRecord, countStyle);
    }

    public synchronized void setPreviewRecordPath(@Nullable String previewRecordPath) {
        this.previewRecordPath = previewRecordPath;
        logger.debug("Preview record video path:%s", previewRecordPath);
    }

    public synchronized void setFramesEnabled(boolean enable) {
        this.framesEnabled.set(enable);
    }

    /** Starts the body check before a workout: frames go to the model, the check is recorded to {@code path}. */
    public synchronized void startDetect(@Nullable String path) {
        setPreviewRecordPath(path);
        if (cameraView != null) {
            cameraView.enablePreviewRecord(path);
        }
        framesEnabled.set(true);
    }

    /** Frames are held while the orientation check runs and flow again once it has returned. */
    public synchronized void setOrientationReady(boolean ready) {
        framesEnabled.set(ready);
    }

    /**
     * Shaders are always added with the fixed argument 3.
     */
    public void addShader(@Nullable BaseRenderer shader) {
        if (null != shader) {
            sportController.addShader(shader, 3);
        }
    }

    public void removeShader(@Nullable BaseRenderer shader) {
        if (null != shader) {
            sportController.removeShader(shader);
        }
    }

    public void addEffect(@Nullable SportStatus effectance) {
        sportController.addEffect(effectance);
    }

    /**
     * Ignored unless the controller is a jump controller.
     */
    public void setFaceEffectLayer(int layer) {
        if (sportController instanceof AbsJumpController) {
            ((AbsJumpController) sportController).setFaceEffectLayer(layer);
        }
    }

    public void removeEffect(@Nullable SportStatus effectance) {
        sportController.removeEffect(effectance);
    }

    /**
     * Switches.enabled forces the ready phase to count as passed.
     */
    private boolean isSportReady() {
        return sportReady || Switches.enabled;
    }

    public ShaderController getShaderModel() {
        return sportController.getShaderModel();
    }
}
