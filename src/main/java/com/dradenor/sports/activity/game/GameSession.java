/*
 * Runs a single attempt to open a motion game. When no module name is given, it fills in a fixed
 * bundle path, name and orientation and launches at once. Otherwise it enables ZpmManager and
 * queries the module asynchronously. The query's callback receives a status: 2 launches an
 * installed bundle that matches the stored version, 1 opens the download page, and -1 marks
 * failure. The shared int state moves from -1 (new) to 0 (running) to 1 (handed off), -2 (failed)
 * or -3 (cancelled), and a late callback does nothing once a terminal state is reached.
 */
package com.dradenor.sports.activity.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.NetworkUtils2;
import com.syronix.zpm.ZpmManager;
import com.syronix.zpm.bean.QueryConfig;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.callback.DownloadCallback;
import com.dradenor.jump.utils.SportTypeUtils;
import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;

import org.json.JSONObject;

/**
 * 类名: GameSession
 * 描述: 封装一次运动游戏的完整流程（包权限、判断包、下载、启活）
 */
public final class GameSession {

    public static final Companion Companion = new Companion();

    public GameSession(@NonNull GameJumpHelper.GameInfo gameInfo, @NonNull String zpmModuleName) {
        this.gameInfo = gameInfo;
        this.zpmModuleName = zpmModuleName;
        // -1 means no flow has started yet, so isFinished is false.
        this.state = -1;
        this.logger = LogManager.getLogger("gamelog");
    }

    @NonNull
    public final GameJumpHelper.GameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * Whether the session has reached a terminal state.
     */
    public final boolean isFinished() {
        // Terminal states: -2 failed, 1 launched or handed to the download page, -3 cancelled.
        // State 0 (running) and -1 (new) are not finished.
        return state == -2 || state == 1 || state == -3;
    }

    /**
     * Mark session as cancelled.
     */
    public final void markCancelled() {
        this.state = -3;
    }

    /**
     * 启动游戏流程：判断模块包，按需下载，请求权限后启动
     *
     * @param activity 源页面
     */
    public final void start(@NonNull Context activity) {
        // Set to running before the check, so the async query callback sees an unfinished session
        // unless markCancelled is called in between.
        this.state = 0;
        checkModuleAndRun(
                () -> {
                    requestPermissionsAndStart(activity);
                    this.state = 1;
                    return Unit.INSTANCE;
                },
                () -> {
                    loadModule(activity);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * 无需 ZPM 模块时直接返回游戏 Intent，否则查询模块并返回 null
     */
    public final Intent createGameIntent(@NonNull Context activity) {
        // With no module name, the first lambda runs synchronously and fills intentRef. Otherwise
        // loadModule starts an async query, the method returns null, and the query result may
        // start an activity itself.
        this.state = 0;
        Ref.ObjectRef<Intent> intentRef = new Ref.ObjectRef<>();
        checkModuleAndRun(
                () -> {
                    this.state = 1;
                    intentRef.element = buildGameIntent(activity);
                    return Unit.INSTANCE;
                },
                () -> {
                    loadModule(activity);
                    return Unit.INSTANCE;
                }
        );
        return intentRef.element;
    }

    private void loadModule(@NonNull Context activity) {
        queryModule(
                activity,
                moduleStatus -> {
                    // Stops a cancelled or already completed session from acting on a query result
                    // that arrives late.
                    if (isFinished()) {
                        return Unit.INSTANCE;
                    }
                    // Status codes come from queryModule: 1 means a download is needed, 2 means
                    // the bundle is present at the current version, and -1 means an error or no
                    // module.
                    switch (moduleStatus) {
                        case 1:
                            openDownloadActivity(activity);
                            this.state = 1;
                            break;
                        case 2:
                            requestPermissionsAndStart(activity);
                            this.state = 1;
                            break;
                        case -1:
                        default:
                            // -1 and any unexpected code leave the session failed, with nothing
                            // launched.
                            state = -2;
                            break;
                    }

                    return Unit.INSTANCE;
                }
        );
    }

    private Intent buildGameIntent(@NonNull Context activity) {
        Intent intent = GameActivity.createIntent(
                activity,
                gameInfo
        );
        return intent;
    }
    /**
     * 请求权限并启动游戏
     */
    private void requestPermissionsAndStart(@NonNull Context activity) {
        GamePermissionHelper permissionHelper = new GamePermissionHelper();
        permissionHelper.requestGamePermissions(
                activity,
                gameInfo.getType(),
                gameInfo.getGameName(),
                new GamePermissionHelper.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean allGranted) {
                        // The game activity is started from inside the permission callback, so
                        // launch waits for the permission flow to finish.
                        GameActivity.start2(activity, gameInfo);
                    }
                }
        );
    }

    /**
     * 打开下载页面
     */
    private void openDownloadActivity(@NonNull Context activity) {
        GameDownloadActivity.Companion.start(activity, gameInfo);
    }

    /**
     * 检查模块并执行相应操作
     */
    private void checkModuleAndRun(
            @NonNull Function0<Unit> onModuleMissing,
            @NonNull Function0<Unit> onModuleExists
    ) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one takes the built-in
        // bundle path without any ZPM query.
        if (TextUtils.isEmpty(zpmModuleName)) {
            gameInfo.setBundlePath("Resources/bundle_22/Prefabs/Entry");
            gameInfo.setGameName("大鱼吃小鱼");
            gameInfo.setScreenOrientation(0);
            onModuleMissing.invoke();
            return;
        }

        // ZpmManager is enabled here, before loadModule issues the query through it.
        ZpmManager.getInstance().setEnabled(true);
        onModuleExists.invoke();
    }

    /**
     * 查询模块是否存在
     */
    private void queryModule(
            @NonNull Context activity,
            @NonNull Function1<? super Integer, Unit> callback
    ) {
        // When offline, fails at once with status -1 and never contacts ZPM.
        if (!NetworkUtils2.isNetworkAvailable()) {
            SportTypeUtils.showToast("网络错误，请稍后重试");
            logger.error("ZPM_ERR_NET_TOAST %d", 3);
            callback.invoke(-1);
            return;
        }

        // The last installed version is stored per game type under "zpm_updateversion" plus the
        // type. It defaults to 0 when never saved.
        long version = GameJumpHelper.instance.getPrefLong("zpm_updateversion" + gameInfo.getType(), 0L);
        QueryConfig config = new QueryConfig();
        config.name = zpmModuleName;
        config.updateVersion = version;
        config.runtime = "unity";
        config.runtimeVersion = "0.0.1";
        config.filePath = "";

        ZpmManager.getInstance().queryModule(
                config,
                new DownloadCallback() {
                    @Override
                    public void progressChanged(long current, long total) {
                    }

                    @Override
                    public void onModuleDownloadSuccess(ZPMBean.Data.Module module) {
                        // A missing module or an empty download URL is reported as unavailable and
                        // ends with status -1.
                        if (module == null || TextUtils.isEmpty(module.url)) {
                            SportTypeUtils.showToast("敬请期待");
                            callback.invoke(-1);
                            return;
                        }

                        // If parsing vdataConfig fails, the exception is only printed and the flow
                        // continues, with orientation, showcase and name keeping whatever values
                        // they had. Missing keys fall back to 0 or an empty name.
                        try {
                            JSONObject jsonObject = new JSONObject(module.vdataConfig);
                            gameInfo.setScreenOrientation(jsonObject.optInt("is_vertical", 0));
                            gameInfo.setIsShowCase(jsonObject.optInt("is_showcase", 0));
                            String name = jsonObject.optString("name", "");
                            gameInfo.setGameName(name);
                            logger.error("name=%s , %d", gameInfo.getGameName(), gameInfo.getIsShowCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String bundlePath = GameJumpHelper.instance.getDynamicModulePath(
                                activity,
                                gameInfo.getType(),
                                module.updateVersion,
                                zpmModuleName
                        );
                        gameInfo.setBundlePath(bundlePath);
                        File bundle = new File(gameInfo.getBundlePath());

                        // Launches directly only when the stored version equals the server's
                        // updateVersion and the bundle path exists on disk. A mismatch or a
                        // missing file leads to a download.
                        if (GameJumpHelper.instance.getPrefLong("zpm_updateversion" + gameInfo.getType(), 0L)
                                == module.updateVersion && bundle.exists()) {
                            callback.invoke(2);
                        } else {
                            // Copies the download details into gameInfo so the download page can
                            // read them from the same object.
                            gameInfo.setVersion(module.updateVersion);
                            gameInfo.setUrl(module.url);
                            gameInfo.setSize(module.size);
                            gameInfo.setHash(module.hash);
                            gameInfo.setModuleName(zpmModuleName);

                            // 检查网络类型
                            if (NetworkUtils2.isWifi()) {
                                callback.invoke(1);
                            } else if (NetworkUtils2.isNetworkAvailable()) {
                                // 非 WIFI 环境，提示用户
                                long sizeKb = (MathKt.roundToLong(module.size / 1024.0));
                                String sizeText;
                                if (sizeKb > 1024) {
                                    sizeText = String.format("%.2fM", new Object[]{sizeKb / 1024.0});
                                } else {
                                    sizeText = sizeKb + "K";
                                }
                                String message = String.format("非WIFI环境下，将消耗约%s流量 是否继续？",
                                        new Object[]{sizeText}
                                );
                                // Only the second action reports status 1. The first action does
                                // nothing, so if only it runs, the callback is never called and
                                // state stays 0.
                                GameJumpHelper.instance.showRemindDialog(
                                        activity,
                                        message,
                                        () -> {
                                        },
                                        () -> callback.invoke(1)
                                );
                            } else {
                                SportTypeUtils.showToast("网络错误，请稍后重试");
                                logger.error("ZPM_ERR_NET_TOAST %d", 1);
                                callback.invoke(-1);
                            }
                        }
                    }

                    @Override
                    public void onFileDownloadSuccess(String filePath) {
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Any query error becomes status -1 after a toast, and the error code is
                        // logged.
                        SportTypeUtils.showToast("网络错误，请稍后重试");
                        logger.error("ZPM_ERR_NET_TOAST %d", errCode);
                        callback.invoke(-1);
                    }
                }
        );
    }

    /**
     * 游戏信息
     */
    @NonNull
    private final GameJumpHelper.GameInfo gameInfo;

    /**
     * ZPM 模块名
     */
    @NonNull
    private final String zpmModuleName;

    private Logger logger;

    /**
     * State values are -1 new, 0 running, 1 handed off, -2 failed and -3 cancelled. They are read
     * by isFinished and checked by the query callback.
     */
    private int state;

    /**
     * Companion 对象
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
