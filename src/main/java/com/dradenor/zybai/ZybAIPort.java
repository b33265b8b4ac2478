/*
 * Static bridge between the Unity game and the host app. The game's calls are forwarded to one
 * registered GameCallBack, and results go back through UnityPlayer.UnitySendMessage to the game
 * object ZybAIPort. Each forwarding method does nothing, or returns an empty string, until
 * setGameCallBack has stored a listener; a later call replaces it. launchUnity gathers the host's
 * game info with ZybAIConfig's paths and device level into a ConfigBean and returns it as JSON.
 */
package com.dradenor.zybai;

import android.os.Build;

import com.baidu.homework.common.ui.util.DisplayUtil;
import com.google.gson.Gson;

public class ZybAIPort {

    public interface GameCallBack {
        void prepareLaunch();

        GameConfig getGameInfo();

        void quitGame(QuitInfo quitInfo);

        void hideLoadingView();

        void sendStateAction(String s, String[] params);

        String getOrientation2();

        void uploadReport(ReportBean reportBean);

        String commonAction2(String action, String json);

        void webRequestAction(String url, String headers, String params, String requestId, long retry, long timeout);

        void asyncAction(String s, String id, long timeout, long retry);
    }

    // The game's native plugin is not on this host: results go to the game through the engine's
    // message channel (UnitySendMessage), as "<json>|<callbackId>|<time>".
    public static void sendResult(String json, long priority, long msgId) {
        com.unity3d.player.UnityPlayer.UnitySendMessage("ZybAIPort", "sendResult", json + "|" + priority + "|" + msgId);
    }

    /**
     * Single shared listener; null means no host is attached.
     */
    private static GameCallBack mlis;


    public static String launchUnity() {
        if (mlis == null) {
            return "";
        }
        mlis.prepareLaunch();
        ZybAIConfig zybAIConfig=ZybAIConfig.getInstance();
        GameConfig gameInfo = mlis.getGameInfo();
        // GameData arguments are positional. The screen width and height fill the two socket
        // arguments, and setDebugType below replaces the debug-mode "1"/"0" passed here.
        ConfigBean.GameData gameData = new ConfigBean.GameData(zybAIConfig.getTfModelConfigPath(), "aaa", zybAIConfig.getChiyuConfigPath(),
                zybAIConfig.getModelDirPath(),
                gameInfo.path, gameInfo.recordSavePath, "" + gameInfo.getType(), gameInfo.getAiAsync(), "" + DisplayUtil.getScreenWidth(), "" + DisplayUtil.getScreenHeight(), gameInfo.isVertical, gameInfo.isDebugMode() ? "1" : "0");

        gameData.setDebugType("" + gameInfo.getDebugType());
        ConfigBean.Extend extend = new ConfigBean.Extend(gameInfo.isVertical, gameInfo.isShowcase);
        ConfigBean bean = new ConfigBean("" + gameInfo.getAnimationAB(), "" + gameInfo.getCount(), gameData, "" + gameInfo.getGrade(), "" + (gameInfo.getIsPx()), gameInfo.getJumpFrom(), gameInfo.getLocalId(), "" + gameInfo.getSex(), "" + gameInfo.getDuration(), "" + gameInfo.getType(), "" + zybAIConfig.getDeviceLevel(), "" + gameInfo.getPassId());
        bean.setExtend(extend);
        // Gson leaves "/" unescaped, so each one is escaped by hand: "a/b" is sent as "a\/b",
        // which is still valid JSON for the same text.
        return new Gson().toJson(bean).replace("/", "\\/");
    }

    public static String getOrientation() {
        if (mlis == null) {
            return "";
        }
        return mlis.getOrientation2();
    }

    public static void quitUnity(String s) {
        if (mlis == null) {
            return;
        }
        // Malformed JSON makes Gson throw here, before the listener is called.
        QuitInfo quitInfo = new Gson().fromJson(s, QuitInfo.class);
        mlis.quitGame(quitInfo);
    }

    public static void hideLoading() {
        if (mlis == null) {
            return;
        }
        mlis.hideLoadingView();
    }

    /**
     * Depends only on the Android version: below 10 (API 29) it reports true, whatever
     * DeviceInfo's level says.
     */
    public static boolean isLowDevice() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    public static void sendState(String type, String eventName, String s) {
        if (mlis == null) {
            return;
        }
        // Flattens the event's JSON object into key, value pairs before it reaches the host, so
        // {"k":"v"} becomes ["k","v"].
        String[] params = JsonParamsParser.parseJsonToArray(type, s);
        mlis.sendStateAction(eventName, params);
    }

    public static void uploadGameData(String s) {
        if (mlis == null) {
            return;
        }
        ReportBean reportBean = new Gson().fromJson(s, ReportBean.class);
        mlis.uploadReport(reportBean);
    }

    public static String commonAction(String action, String json) {
        if (mlis == null) {
            return "";
        }
        return mlis.commonAction2(action, json);
    }

    public static void asyncCommonAction(String action, String id, long l, long l1) {
        if (mlis == null) {
            return;
        }
        mlis.asyncAction(action, id, l, l1);
    }

    /**
     * Sends "<json>|<id>|<l>|<l1>" to the game; ZybAIConfig.sendAsyncResult fills l and l1 with
     * its timeout and retry.
     */
    public static void asyncCommonActionResult(String json, String id, long l, long l1) {
        com.unity3d.player.UnityPlayer.UnitySendMessage("ZybAIPort", "asyncCommonActionResult", json + "|" + id + "|" + l + "|" + l1);
    }

    public static void webRequest(String url, String headers, String params, String requestId, long retry, long timeout) {
        if (mlis == null) {
            return;
        }
        mlis.webRequestAction(url, headers, params, requestId, retry, timeout);
    }

    /**
     * Passing null detaches the host, after which every forwarding method becomes a no-op again.
     */
    public static void setGameCallBack(GameCallBack callBack) {
        mlis = callBack;
    }
}
