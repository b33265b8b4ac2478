/*
 * Runs a Unity game full screen and links it to the bound GamePortService. onCreate copies the
 * GameInfo passed in the Intent into fields, fixes the screen orientation, binds the service, sets
 * up ZybAIConfig and the callback bridge, and then creates the UnityPlayer beneath a loading view.
 * Unity calls back through UnityCallbackBridge to read the game config, the sensor orientation and
 * the media file names, and to hand web requests, statistics and result uploads to the service;
 * replies go back to ZybAIConfig on the UI thread. Lifecycle, memory, focus, key and touch events
 * are passed on to the player.
 */
package com.dradenor.sports.activity.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import api.natsuite.natcorder.utility.MP4RecorderExceptionReporter;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.google.gson.JsonObject;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;
import com.dradenor.base.ExceptionReporter;
import com.dradenor.bfsports.GameAidlInterface;
import com.dradenor.bfsports.IRequestCallback;
import com.dradenor.bfsports.R;
import com.dradenor.bfsports.UploadData;
import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.jump.utils.SportTypeUtils;
import com.dradenor.permission.PermissionUtils;
import com.dradenor.sports.activity.debug.DebugPreference;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.tasks.init.AICopyTask;
import com.dradenor.zybai.GameConfig;
import com.dradenor.zybai.QuitInfo;
import com.dradenor.zybai.ReportBean;
import com.dradenor.zybai.ZybAIConfig;
import com.dradenor.zybai.ZybAIPort;

import java.io.File;
import java.util.UUID;

/**
 * Also acts as the UnityPlayer lifecycle listener, because it passes itself as the second
 * constructor argument in startUnity.
 */
public class GameActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Stays null until serviceConnection connects. Calls made through it before then throw, and
     * the surrounding catch blocks in the bridge absorb the exception.
     */
    private GameAidlInterface remoteService;
    private static Logger logger = LogManager.getLogger("gamelog");
    /**
     * Holds the return value of bindService. finishGame checks it so that the connection is
     * unbound at most once.
     */
    private boolean serviceBound;

    /**
     * 内容区
     */
    private FrameLayout contentLayout;
    /**
     * 游戏类型
     */
    private int gameType;
    private int difficulty;
    private int subject;
    /**
     * 是否是题册
     */
    private int tiCeMode;
    /**
     * 年纪
     */
    private int grade;
    /**
     * 性别
     */
    private int sex;
    /**
     * 本次记录唯一id
     */
    private String uuid;
    /**
     * true为异步返回结果,false为同步
     */
    private boolean aiAsync;
    /**
     * 来源
     */
    private String jumpFrom;
    /**
     * 图片文件名字
     */
    private String imagePath;
    /**
     * 视频文件名字
     */
    private String videoName;
    /**
     * 界面方向，0为横屏，其他为竖屏
     */
    private int screenOrientation;

    /**
     * 资源包路径
     */
    private String bundlePath;

    /**
     * 游戏名
     */
    private String gameName;
    /**
     * Filled from GameInfo.isSkip() and passed to GameConfig unchanged.
     */
    private boolean isRecordable;

    /**
     * Created in startUnity. Every lifecycle and input override below assumes it is non-null.
     */
    protected UnityPlayer unityPlayer;
    private View loadingView;
    private String orientation = "1";//竖屏1，横屏4，反向竖屏2，反向横屏3
    /**
     * Enabled in onCreate and disabled in onStop. Nothing in this class enables it again after
     * onStop.
     */
    private OrientationEventListener orientationListener;
    private String gameId;
    /**
     * 游戏taskid
     */
    private String gameKey;
    /**
     * gt_activityId
     */
    private String gtActivityId;
    private int sessionType;
    /**
     * 是否演示
     */
    private int isShowCase;
    /**
     * 关卡id
     */
    private int passId;
    /**
     * 上报结果页
     */
    private String resultPage = "";


    /**
     * Starts the activity from any Context by using the intent built in createIntent.
     */
    public static void start2(Context context, GameJumpHelper.GameInfo gameInfo) {
        context.startActivity(createIntent(context, gameInfo));
    }

    /**
     * Puts the serializable GameInfo under the "gameinfo" key, which is the key loadGameInfo
     * reads. AICopyTask.helper is also initialised with the application each time an intent is
     * built, which is before the activity exists.
     */
    public static Intent createIntent(Context context, GameJumpHelper.GameInfo gameInfo) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("gameinfo", gameInfo);
        AICopyTask.helper.init(AppCore.getApplication());
        return intent;
    }

    /**
     * Sets the ZybAI root directory to the app's internal files directory with a trailing
     * separator, then appends the model-directory separator. Crashes from the MP4 recorder are
     * sent to ExceptionReporter.
     */
    private static void initZybAI(Application application) {
        ZybAIConfig.getInstance().setRootDir(application.getFilesDir().getAbsolutePath() + File.separator);
        ZybAIConfig.getInstance().appendModelDirSeparator();
        MP4RecorderExceptionReporter.setExceptionReporter(new MP4RecorderExceptionReporter() {
            @Override
            protected void reportCrash(Throwable e) {
                ExceptionReporter.report(e);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        setContentView(R.layout.activity_game);
        // Must run before the orientation choice because it sets screenOrientation. When no game
        // info is present it calls finish(), but onCreate still runs to the end with default
        // fields, and screenOrientation 0 selects landscape.
        loadGameInfo(getIntent());
        // 游戏最优横竖屏set
        if (screenOrientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        contentLayout = findViewById(R.id.unity_content);
        // Binding is asynchronous, so remoteService is still null when Unity starts below.
        bindPortService();
        // AIPort
        initZybAI(getApplication());
        initOrientationListener();
        // Runs last because the player needs contentLayout and the callback bridge already in
        // place.
        startUnity();
        logEvent("onCreate");
    }

    private void initOrientationListener() {
        // Turns the raw sensor angle into the orientation code that Unity reads through
        // getOrientation2. For example, 100° gives "4" and 20° gives "1". Angles in the gaps, such
        // as 50° or 130°, match no branch and keep the previous code.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 手机方向，为0°时,对应0-360
                if (orientation == -1) {  //手机正放时，orientation会等于-1,此时变化的角度值没有意义。
                    // OrientationEventListener reports -1 when the device lies flat and has no
                    // usable angle.
                    return;
                } else if (orientation > 350 || orientation < 45) {    //设置竖屏
                    GameActivity.this.orientation = "1";
                } else if (orientation > 65 && orientation < 125) {   //设置横屏
                    GameActivity.this.orientation = "4";
                } else if (orientation > 145 && orientation < 225) {   //设置反向竖屏
                    GameActivity.this.orientation = "2";
                } else if (orientation > 235 && orientation < 315) {  //设置反向横屏
                    GameActivity.this.orientation = "3";
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Also called from onNewIntent, so a new intent overwrites every field copied here.
     */
    private void loadGameInfo(Intent intent) {
        GameJumpHelper.GameInfo gameInfo = null;
        try {
            // Catches any failure to deserialize the extra and reports it. gameInfo then stays
            // null, and the activity finishes.
            gameInfo = (GameJumpHelper.GameInfo) intent.getSerializableExtra("gameinfo");
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        }
        if (gameInfo == null) {
            finish();
            return;
        }
        gameType = gameInfo.getType();
        difficulty = gameInfo.getTime();
        subject = gameInfo.getCount();
        tiCeMode = gameInfo.getIsTiCe();
        grade = gameInfo.getGrade();
        sex = gameInfo.getSex();
        aiAsync = gameInfo.isAsync();
        jumpFrom = gameInfo.getJumpFrom();
        screenOrientation = gameInfo.getScreenOrientation();
        bundlePath = gameInfo.getBundlePath();
        gameName = gameInfo.getGameName();
        isRecordable = gameInfo.isSkip();
        gameId = gameInfo.getGtBehaviorId();
        gameKey = gameInfo.getGtTaskId();
        gtActivityId = gameInfo.getGtActivityId();
        sessionType = gameInfo.getGtType();
        isShowCase = gameInfo.getIsShowCase();
        passId = gameInfo.getPassId();
        resultPage = gameInfo.getResultPage();
        logEvent("参数：type=" + gameType
                + "-bundlePath=" + bundlePath + "-isShowCase=" + isShowCase
                + "-isTiCe=" + tiCeMode + "-grade=" + grade + "-sex=" + sex + "-isAiAsync=" + aiAsync
                + "-name=" + gameName + "-gtactivityId=" + gtActivityId
                + "-passId=" + passId
                + "-resultPage=" + resultPage
        );


    }

    /**
     * The callback bridge is registered before the UnityPlayer is created, so the player's calls
     * into ZybAIConfig reach this activity from the start.
     */
    private void startUnity() {
        ZybAIConfig.getInstance().setGameCallBack(new UnityCallbackBridge());
        // The "unity" extra is passed through filterUnityArgs and written back into the intent
        // before the player is constructed. Subclasses can override the filter to change it.
        String unityArgs = filterUnityArgs(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", unityArgs);
        unityPlayer = new UnityPlayer(this, this);
        contentLayout.addView(unityPlayer);
        unityPlayer.requestFocus();
        // The loading view is added after the player, so in the FrameLayout it is drawn on top
        // until hideLoadingView removes it.
        showLoadingView();
    }

    /**
     * The work is posted with runOnUiThread, so the caller's thread does not matter. The
     * AnimationDrawable is started before the view is attached.
     */
    private void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView = LayoutInflater.from(GameActivity.this).inflate(R.layout.game_loading_view, null, false);
                AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.iv_playback_loading_view)).getDrawable();
                animationDrawable.start();
                contentLayout.addView(loadingView);
            }
        });


    }

    /**
     * Called by Unity through the bridge once the game is ready. When the camera permission is
     * missing, it shows a prompt and finishes the activity. It then removes the loading view on
     * the UI thread.
     */
    public void hideLoadingView() {
        logEvent("hideSplash");
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            LoadingDialog.show("请开启相机权限");
            finish();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Prevents a second call from removing a view that has already been taken away.
                if (loadingView == null) {
                    return;
                }
                contentLayout.removeView(loadingView);
                loadingView = null;
            }
        });
    }

    /**
     * When the player unloads, the whole task is moved to the background rather than the activity
     * being finished.
     */
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    /**
     * setIntent runs first so that later getIntent() calls see the new extras. The existing player
     * receives the intent, and the fields are then reloaded from it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        unityPlayer.newIntent(intent);
        loadGameInfo(intent);
    }

    /**
     * The player is destroyed before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        logEvent("onDestroy");
        unityPlayer.destroy();
        super.onDestroy();
    }


    /**
     * With resizable windows allowed, the player resumes here in onStart and pauses in onStop.
     * Without them, it resumes in onResume and pauses in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        logEvent("onStart");
        unityPlayer.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also resumes the player when MultiWindowSupport reports that the mode changed to true,
        // even though resizable windows are allowed.
        if (!MultiWindowSupport.getAllowResizableWindow(this) || MultiWindowSupport.isMultiWindowModeChangedToTrue(this)) {
            logEvent("onResume");

            unityPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The mode is saved on every pause, before the early return, so onResume's check has a
        // value in both modes.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        logEvent("onPause");

        unityPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The sensor listener is turned off on every stop, whatever the window mode.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (!MultiWindowSupport.getAllowResizableWindow(this)) {
            return;
        }
        logEvent("onStop");
        unityPlayer.pause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        unityPlayer.lowMemory();
    }

    /**
     * Of all the trim levels, only TRIM_MEMORY_RUNNING_CRITICAL is passed to the player as low
     * memory.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            unityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        unityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Only ACTION_MULTIPLE events go straight to the player. Other key events follow normal
     * dispatch, which reaches onKeyDown and onKeyUp, and those forward them too.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    /**
     * Unbinds only when the connection was bound and then clears the flag. Unbinding a connection
     * that is not bound throws IllegalArgumentException.
     */
    private void finishGame() {
        logEvent("finish 执行");
        if (serviceConnection != null && serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        finish();
    }

    /**
     * The player's injectEvent result decides whether the event counts as handled. The same
     * applies to generic motion events below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    /**
     * Identity hook for the "unity" intent extra. startUnity writes its return value back into the
     * intent.
     */
    protected String filterUnityArgs(String args) {
        return args;
    }

    /**
     * Receives every call Unity makes through ZybAIPort. It answers from this activity's fields or
     * forwards the call to remoteService. Results from the service arrive on a binder thread and
     * are posted to the UI thread before they go to ZybAIConfig.
     */
    private class UnityCallbackBridge implements ZybAIPort.GameCallBack {

        /**
         * Creates a new uuid and new media paths at each launch. getGameInfo and asyncAction read
         * these fields, so prepareLaunch has to come before them for the paths to be set.
         */
        @Override
        public void prepareLaunch() {
            // 启动unity
            generateMediaNames();
            logEvent("launchUnity");
        }

        /**
         * Only a QuitInfo of type "showReport" opens the result web page. Every quit path ends in
         * finishGame, even when opening the page throws.
         */
        @Override
        public void quitGame(QuitInfo quitInfo) {
            // 退出unity
            logEvent("quitUnity-");
            if (quitInfo != null && "showReport".equals(quitInfo.getType())) {
                try {
                    // A null or empty resultPage falls back to the built-in report page.
                    if (TextUtils.isEmpty(resultPage)) {
                        resultPage="zyb://sport/page/jumpRecordDetail?ZybHideTitle=1&hideNativeTitleBar=1&ZybScreenFull=1";
                    }
                    // Reads the service's resultId, which is the id returned by the last
                    // successful report upload, or 0 if none has succeeded.
                    int id = remoteService.getState();
                    logEvent("quitUnity-" + id);
                    String localId = quitInfo.getParams().getLocalId();
                    String isNewRecord = quitInfo.getParams().getIsNewRecord();
                    // The query is joined with "&" if the page already has a "?", and with "?"
                    // otherwise. For example, page "detail" with id 42, isNewRecord "1" and
                    // jumpFrom "home" gives
                    // "detail?webviewFrameNotAdapterIphoneX=1&id=42&isNewRecord=1&jumpfrom=home".
                    String url = resultPage + (resultPage.contains("?") ? "&" : "?") + "webviewFrameNotAdapterIphoneX=1" + "&id=" + id + "&isNewRecord=" + isNewRecord + "&jumpfrom=" + jumpFrom;
                    startActivity(ZybWebActivity.createIntent(GameActivity.this, url));
                } catch (Exception e) {
                    logEvent("quitUnity-" + e.getMessage());
                    e.printStackTrace();
                }
            }
            finishGame();
        }

        @Override
        public void hideLoadingView() {
            // unity隐藏loading页
            GameActivity.this.hideLoadingView();
        }

        /**
         * Only logs the local id. Results are uploaded through asyncAction instead.
         */
        @Override
        public void uploadReport(ReportBean data) {
            // 上报data
            logEvent("uploadGameData-" + data.getLocalId());
        }


        /**
         * Forwards a statistics action and its extras to the service, which records them on its
         * main thread.
         */
        @Override
        public void sendStateAction(String action, String[] extras) {
            logEvent("sendState-");
            try {
                remoteService.sendBatch(action, extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the configured screenOrientation as text for the "screenOrientation" action, for
         * example "0" for landscape. Every other action returns "commonAction".
         */
        @Override
        public String commonAction2(String action, String params) {
            logEvent("commonAction-" + orientation);

            if ("screenOrientation".equals(action)) {
                return screenOrientation + "";
            } else if ("reportUnityLuaError".equals(action)) {
                try {
                    JsonObject json = com.google.gson.JsonParser.parseString(params).getAsJsonObject();

                    new Throwable(json.get("stackTrace").getAsString());

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            return "commonAction";
        }


        /**
         * Builds the GameConfig from the intent fields and the media names created in
         * prepareLaunch. Booleans and ints are converted to strings where GameConfig expects text.
         */
        @Override
        public GameConfig getGameInfo() {
            logEvent("getGameConfig-" + grade + "-" + sex);
            GameConfig gameInfo = new GameConfig(false, subject, grade, tiCeMode, jumpFrom, uuid, sex, difficulty, gameType, videoName,
                    imagePath, aiAsync + "", screenOrientation + "", bundlePath, isRecordable, passId);
            gameInfo.setShowCase(isShowCase + "");
            // Debug mode is 1 when the UNITY_DEBUG_TYPE preference is set, and 0 otherwise.
            gameInfo.setDebugMode(PreferenceHelper.getBoolean(DebugPreference.UNITY_DEBUG_TYPE) ? 1 : 0);
            return gameInfo;
        }

        /**
         * Returns the last code set by the sensor listener, which is "1" until the first valid
         * reading.
         */
        @Override
        public String getOrientation2() {
            return orientation;
        }

        /**
         * Passes the request to the service. The game matches the reply to its request by
         * callbackId and currTime, which are returned with the data.
         */
        @Override
        public void webRequestAction(String url, String path, String param, String method, long callbackId, long currTime) {
            logEvent("webRequest-");
            try {
                remoteService.request(url, path, param, method, new IRequestCallback.Stub() {
                    @Override
                    public void onResult(String data) {
                        // onResult runs on a binder thread. The service sends an empty string when
                        // the request fails.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logEvent("webRequest-onResult-" + data);
                                ZybAIConfig.getInstance().sendResult(data, callbackId, currTime);
                            }
                        });
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Only "ReportGameResult" is handled, and every other type just logs. The JSON fields are
         * strings parsed to ints, so a non-numeric value throws, is caught below, and no reply
         * reaches the game.
         */
        @Override
        public void asyncAction(String type, String json, long callbackId, long currTime) {
            if (type.equals("ReportGameResult")) {
                ReportBean reportData = new com.google.gson.Gson().fromJson(json, ReportBean.class);
                try {
                    UploadData data = new UploadData();
                    data.setType(Integer.parseInt(reportData.getType()));
                    // Attaches the media paths from prepareLaunch and the task ids from the intent
                    // to the values reported by Unity.
                    data.setVideoPath(videoName);
                    data.setImagePath(imagePath);
                    data.setDuration(Integer.parseInt(reportData.getDuration()));
                    data.setNum(Integer.parseInt(reportData.getNum()));
                    data.setInterruptTimes(Integer.parseInt(reportData.getInterruptTimes()));
                    data.setDetail(reportData.getDetail());
                    data.setLocalId(reportData.getLocalId());
                    data.setJumpFrom(reportData.getJumpfrom());
                    data.setIsPx(Integer.parseInt(reportData.getIsPx()));
                    data.setScore(Integer.parseInt(reportData.getScore()));
                    data.setGrade(Integer.parseInt(reportData.getGrade()));
                    data.setSex(Integer.parseInt(reportData.getSex()));
                    data.setPassId(reportData.getPassId());
                    data.setGtBehaviorId(gameId);
                    data.setGtTaskId(gameKey);
                    data.setGtActivityId(gtActivityId);
                    data.setGtType(sessionType);
                    // The service replies with {"code":"0"} once the report succeeds and the
                    // preview frame is ready, or with {"code":"-1"} when the report upload fails.
                    // The reply is passed on with "true" as its first argument.
                    remoteService.uploadWithCallback(data, new IRequestCallback.Stub() {
                        @Override
                        public void onResult(String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logEvent("回调 asyncCommonAction-onResult-" + data);
                                    ZybAIConfig.getInstance().sendAsyncResult("true", data, callbackId, currTime);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            logEvent("asyncCommonAction-" + orientation);
        }
    }

    /**
     * One uuid names both files, so the jpg and the mp4 of a session form a pair.
     */
    private void generateMediaNames() {
        uuid = UUID.randomUUID().toString();
        imagePath = SportTypeUtils.createExternalFile(uuid, "jpg");
        videoName = SportTypeUtils.createExternalFile(uuid, "mp4");
        logEvent("mp4FileName" + videoName);
    }

    /**
     * BIND_AUTO_CREATE starts GamePortService if it is not running. remoteService is set later, in
     * onServiceConnected.
     */
    private void bindPortService() {
        Intent intent = new Intent(this, GamePortService.class);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void logEvent(String s) {
        SportLogger.Companion.logWithTag("gamelog1", s);
    }

    /**
     * Created with the instance, before onCreate, so it already exists when bindPortService and
     * finishGame use it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy that the bridge calls.
            remoteService = GameAidlInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
