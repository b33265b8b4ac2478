/*
 * Turns game launch requests, given as a JSON object or a Uri, into a GameInfo plus a module name,
 * wraps them in a GameSession, and tracks one launch at a time through the static currentGame
 * field. startGame and buildGameIntent both check canStartGame first, then cancel any previous
 * session, store the new one as currentGame, and start it or return its launch Intent. GameInfo
 * carries the parsed values; its mask constructor fills any parameter left out with a default, and
 * some defaults come from the user's profile and the debug preferences. The class also reads and
 * writes long values in a lazily opened preferences file, builds paths for dynamic module files,
 * and shows a two-button reminder dialog.
 */
package com.dradenor.sports.activity.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.R;
import com.dradenor.jump.utils.SportTypeUtils;
import com.dradenor.jump.utils.UriTimeUtils;
import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;
import com.dradenor.sports.activity.debug.DebugPreference;
import com.dradenor.sports.utils.UserInfoManager;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 游戏启动辅助类：解析启动参数、创建游戏会话，并提供提醒弹窗
 */
public final class GameJumpHelper {
    /**
     * Single shared instance, since the constructor is private; the session, logger and
     * preferences it uses are static, so every caller shares them.
     */
    public static final GameJumpHelper instance = new GameJumpHelper();

    /**
     * 游戏启动参数
     */
    public static final class GameInfo implements Serializable {
        /**
         * A fixed UID keeps serialized GameInfo objects readable after the class changes; changing
         * this value makes instances written earlier fail to deserialize.
         */
        private static final long serialVersionUID = 123456789L;
        public static final GameInfoCompanion companion = new GameInfoCompanion();

        private int type;
        private int time;
        private int count;
        private String jumpFrom;
        private int isTiCe;
        private String gtBehaviorId;
        private String gtTaskId;
        private String gtActivityId;
        private int gtType;
        private int grade;
        private int sex;
        /**
         * isAsync and isSkip have no setters, so they are fixed at construction; under the default
         * mask they come from the AI_ASYNC and SKIP_CHECK debug preferences.
         */
        private boolean isAsync;
        private boolean isSkip;
        /**
         * Defaults to 1 rather than 0 when its mask bit is set.
         */
        private long version;
        private String url;
        private int size;
        private String hash;
        private String gameName;
        private String moduleName;
        private String bundlePath;
        private int screenOrientation;
        private int isShowCase;
        private int passId;
        private String resultPage;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setJumpFrom(String jumpFrom) {
            this.jumpFrom = jumpFrom;
        }

        public String getJumpFrom() {
            return this.jumpFrom;
        }

        public void setIsTiCe(int isTiCe) {
            this.isTiCe = isTiCe;
        }

        public int getIsTiCe() {
            return this.isTiCe;
        }

        public void setGtBehaviorId(String gtBehaviorId) {
            this.gtBehaviorId = gtBehaviorId;
        }

        public String getGtBehaviorId() {
            return this.gtBehaviorId;
        }

        public void setGtTaskId(String gtTaskId) {
            this.gtTaskId = gtTaskId;
        }

        public String getGtTaskId() {
            return this.gtTaskId;
        }

        public void setGtActivityId(String gtActivityId) {
            this.gtActivityId = gtActivityId;
        }

        public String getGtActivityId() {
            return this.gtActivityId;
        }

        public void setGtType(int gtType) {
            this.gtType = gtType;
        }

        public int getGtType() {
            return this.gtType;
        }

        public int getGrade() {
            return this.grade;
        }

        public int getSex() {
            return this.sex;
        }

        public boolean isAsync() {
            return this.isAsync;
        }

        public boolean isSkip() {
            return this.isSkip;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        public long getVersion() {
            return this.version;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getHash() {
            return this.hash;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameName() {
            return this.gameName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getModuleName() {
            return this.moduleName;
        }

        public void setBundlePath(String bundlePath) {
            this.bundlePath = bundlePath;
        }

        public String getBundlePath() {
            return this.bundlePath;
        }

        public void setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
        }

        public int getScreenOrientation() {
            return this.screenOrientation;
        }

        public void setIsShowCase(int isShowCase) {
            this.isShowCase = isShowCase;
        }

        public int getIsShowCase() {
            return this.isShowCase;
        }

        public void setPassId(int passId) {
            this.passId = passId;
        }

        public int getPassId() {
            return this.passId;
        }

        public void setResultPage(String resultPage) {
            this.resultPage = resultPage;
        }

        public String getResultPage() {
            return this.resultPage;
        }

        /**
         * Stores every argument as given, with no defaults and no null checks; the name argument
         * becomes gameName.
         */
        public GameInfo(int type, int time, int count, String jumpFrom, int isTiCe, String gtBehaviorId, String gtTaskId, String gtActivityId, int gtType, int grade, int sex, boolean isAsync, boolean isSkip, long version, String url, int size, String hash, String name, String moduleName, String bundlePath, int screenOrientation, int isShowCase, int passId, String resultPage) {
            this.type = type;
            this.time = time;
            this.count = count;
            this.jumpFrom = jumpFrom;
            this.isTiCe = isTiCe;
            this.gtBehaviorId = gtBehaviorId;
            this.gtTaskId = gtTaskId;
            this.gtActivityId = gtActivityId;
            this.gtType = gtType;
            this.grade = grade;
            this.sex = sex;
            this.isAsync = isAsync;
            this.isSkip = isSkip;
            this.version = version;
            this.url = url;
            this.size = size;
            this.hash = hash;
            this.gameName = name;
            this.moduleName = moduleName;
            this.bundlePath = bundlePath;
            this.screenOrientation = screenOrientation;
            this.isShowCase = isShowCase;
            this.passId = passId;
            this.resultPage = resultPage;
        }

        /**
         * defaultMask 中置位的参数使用默认值
         */
        public GameInfo(int type, int time, int count, String jumpFrom, int isTiCe, String gtBehaviorId, String gtTaskId, String gtActivityId, int gtType, int grade, int sex, boolean isAsync, boolean isSkip, long version, String url, int size, String hash, String name, String moduleName, String bundlePath, int screenOrientation, int isShowCase, int passId, String resultPage, int defaultMask) {
            // Each of the 24 parameters owns one mask bit, in declaration order from bit 0 (type)
            // up to bit 23 (resultPage); a set bit replaces the argument with a default. Example:
            // a mask of 9 (bits 1 and 8) gives type 0 and jumpFrom "", and every other argument is
            // used as passed. String defaults are "", never null, which matters because hashCode
            // calls hashCode on each String field. A set grade or sex bit reads the current user's
            // profile, and a set async or skip bit reads the debug preferences.
            this((defaultMask & 1) != 0 ? 0 : type, (defaultMask & 2) != 0 ? 0 : time, (defaultMask & 4) != 0 ? 0 : count, (defaultMask & 8) != 0 ? "" : jumpFrom, (defaultMask & 16) != 0 ? 0 : isTiCe, (defaultMask & 32) != 0 ? "" : gtBehaviorId, (defaultMask & 64) != 0 ? "" : gtTaskId, (defaultMask & 128) != 0 ? "" : gtActivityId, (defaultMask & 256) != 0 ? 0 : gtType, (defaultMask & 512) != 0 ? UserInfoManager.INSTANCE.getUserInfoOrDefault().grade : grade, (defaultMask & 1024) != 0 ? UserInfoManager.INSTANCE.getUserInfoOrDefault().sex.getSexType() : sex, (defaultMask & 2048) != 0 ? PreferenceHelper.getBoolean(DebugPreference.AI_ASYNC) : isAsync, (defaultMask & 4096) != 0 ? PreferenceHelper.getBoolean(DebugPreference.SKIP_CHECK) : isSkip, (defaultMask & 8192) != 0 ? 1L : version, (defaultMask & 16384) != 0 ? "" : url, (defaultMask & 32768) != 0 ? 0 : size, (defaultMask & 65536) != 0 ? "" : hash, (defaultMask & 131072) != 0 ? "" : name, (defaultMask & 262144) != 0 ? "" : moduleName, (defaultMask & 524288) != 0 ? "" : bundlePath, (defaultMask & 1048576) != 0 ? 0 : screenOrientation, (defaultMask & 2097152) != 0 ? 0 : isShowCase, (defaultMask & 4194304) != 0 ? 0 : passId, (defaultMask & 8388608) != 0 ? "" : resultPage);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof GameInfo)) {
                return false;
            }
            // Compares all 24 fields in declaration order and returns false at the first
            // difference; String fields go through Objects.equals, so two nulls count as equal
            // here.
            GameInfo gameInfo = (GameInfo) other;
            if (this.type != gameInfo.type) {
                return false;
            }
            if (this.time != gameInfo.time) {
                return false;
            }
            if (this.count != gameInfo.count) {
                return false;
            }
            if (!Objects.equals(this.jumpFrom, gameInfo.jumpFrom)) {
                return false;
            }
            if (this.isTiCe != gameInfo.isTiCe) {
                return false;
            }
            if (!Objects.equals(this.gtBehaviorId, gameInfo.gtBehaviorId)) {
                return false;
            }
            if (!Objects.equals(this.gtTaskId, gameInfo.gtTaskId)) {
                return false;
            }
            if (!Objects.equals(this.gtActivityId, gameInfo.gtActivityId)) {
                return false;
            }
            if (this.gtType != gameInfo.gtType) {
                return false;
            }
            if (this.grade != gameInfo.grade) {
                return false;
            }
            if (this.sex != gameInfo.sex) {
                return false;
            }
            if (this.isAsync != gameInfo.isAsync) {
                return false;
            }
            if (this.isSkip != gameInfo.isSkip) {
                return false;
            }
            if (this.version != gameInfo.version) {
                return false;
            }
            if (!Objects.equals(this.url, gameInfo.url)) {
                return false;
            }
            if (this.size != gameInfo.size) {
                return false;
            }
            if (!Objects.equals(this.hash, gameInfo.hash)) {
                return false;
            }
            if (!Objects.equals(this.gameName, gameInfo.gameName)) {
                return false;
            }
            if (!Objects.equals(this.moduleName, gameInfo.moduleName)) {
                return false;
            }
            if (!Objects.equals(this.bundlePath, gameInfo.bundlePath)) {
                return false;
            }
            if (this.screenOrientation != gameInfo.screenOrientation) {
                return false;
            }
            if (this.isShowCase != gameInfo.isShowCase) {
                return false;
            }
            if (this.passId != gameInfo.passId) {
                return false;
            }
            // resultPage is the last field, so its result decides equality once every other field
            // has matched.
            return Objects.equals(this.resultPage, gameInfo.resultPage);
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier hash over the same fields equals compares, in the same order,
            // which keeps equal objects at equal hashes. Every String field is dereferenced
            // directly, so the method needs them to be non-null.
            int result = ((((((((((((((((((((Integer.hashCode(this.type) * 31) + Integer.hashCode(this.time)) * 31) + Integer.hashCode(this.count)) * 31) + this.jumpFrom.hashCode()) * 31) + Integer.hashCode(this.isTiCe)) * 31) + this.gtBehaviorId.hashCode()) * 31) + this.gtTaskId.hashCode()) * 31) + this.gtActivityId.hashCode()) * 31) + Integer.hashCode(this.gtType)) * 31) + Integer.hashCode(this.grade)) * 31) + Integer.hashCode(this.sex)) * 31;
            // Each boolean adds 1 for true and 0 for false before the next multiply by 31.
            int withAsync = (result + (this.isAsync ? 1 : 0)) * 31;
            return ((((((((((((((((((((((withAsync + (this.isSkip ? 1 : 0)) * 31) + Long.hashCode(this.version)) * 31) + this.url.hashCode()) * 31) + Integer.hashCode(this.size)) * 31) + this.hash.hashCode()) * 31) + this.gameName.hashCode()) * 31) + this.moduleName.hashCode()) * 31) + this.bundlePath.hashCode()) * 31) + Integer.hashCode(this.screenOrientation)) * 31) + Integer.hashCode(this.isShowCase)) * 31) + Integer.hashCode(this.passId)) * 31) + this.resultPage.hashCode();
        }

        public GameInfo() {
            // 16777215 has all 24 low bits set, so every field takes its mask default: empty
            // strings, zeros, version 1, and grade, sex and the two flags from the profile and
            // preferences.
            this(0, 0, 0, null, 0, null, null, null, 0, 0, 0, false, false, 0L, null, 0, null, null, null, null, 0, 0, 0, null, 16777215);
        }

        @Override
        public String toString() {
            // The labels use the lowercase spellings of the incoming parameter keys, such as
            // jumpfrom and gttaskId, not the field names.
            return "GameInfo(type=" + this.type + ", time=" + this.time + ", count=" + this.count + ", jumpfrom=" + this.jumpFrom + ", isTiCe=" + this.isTiCe + ", gtbehaviorId=" + this.gtBehaviorId + ", gttaskId=" + this.gtTaskId + ", gtactivityId=" + this.gtActivityId + ", gttype=" + this.gtType + ", grade=" + this.grade + ", sex=" + this.sex + ", isAsync=" + this.isAsync + ", isSkip=" + this.isSkip + ", version=" + this.version + ", url=" + this.url + ", size=" + this.size + ", hash=" + this.hash + ", name=" + this.gameName + ", moduleName=" + this.moduleName + ", bundlePath=" + this.bundlePath + ", screenOrientation=" + this.screenOrientation + ", isShowCase=" + this.isShowCase + ", passId=" + this.passId + ", resultPage=" + this.resultPage + ')';
        }

        public static final class GameInfoCompanion {
            private GameInfoCompanion() {
            }
        }
    }

    /**
     * 当前正在启动的游戏
     */
    private static volatile GameSession currentGame;
    /**
     * Every launch log line goes to the "gamelog" logger.
     */
    private static Logger logger = LogManager.getLogger("gamelog");
    /**
     * Volatile so the double-checked read in getPrefs sees a fully published instance.
     */
    private static volatile SharedPreferences prefs;

    private GameJumpHelper() {
    }

    // 首次使用时创建
    private static SharedPreferences getPrefs() {
        // The first read is outside the lock, so calls after initialization take no lock. The
        // second read inside the lock stops two threads that both saw null from each opening the
        // file. The result is copied into a local so that only one volatile read is returned.
        SharedPreferences result = prefs;
        if (result == null) {
            synchronized (GameJumpHelper.class) {
                result = prefs;
                if (result == null) {
                    result = GamePrefsProvider.INSTANCE.invoke();
                    prefs = result;
                }
            }
        }
        return result;
    }

    public final void putPrefLong(String key, long value) {
        // apply writes in the background, so a read straight after this in the same process still
        // sees the new value through the shared preferences object.
        getPrefs().edit().putLong(key, value).apply();
    }

    public final long getPrefLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public final String getDynamicModulePath(Context activity, int id, long version, String zpmModuleName) {
        // Builds filesDir/sport_dynamic/<id>/<version>/<zpmModuleName>; for example, id 12 and
        // version 3 give .../files/sport_dynamic/12/3/<zpmModuleName>. Nothing is created or
        // checked on disk.
        File file = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "sport_dynamic/" + id + "/" + version, zpmModuleName);
        String absolutePath = file.getAbsolutePath();
        return absolutePath;
    }

    public final void startGame(Activity activity, JSONObject params) {
        // A null activity or null params ends the call silently, with no toast and no session
        // change.
        if (activity == null || params == null) {
            return;
        }
        // Only one launch may be in progress; while currentGame exists and is not finished, the
        // request is dropped after a toast and a log line naming the game already starting.
        if (!canStartGame()) {
            SportTypeUtils.showToast("游戏启动中，请稍后");
            GameSession starting = currentGame;
            logger.debug("current is Starting game: " + (starting != null ? starting.getGameInfo() : null));
            return;
        }
        // The new session is built before the old one is cancelled, so a parse step that throws
        // leaves currentGame as it was.
        GameSession newSession = createSessionFromJson(params);
        GameSession gameSession = currentGame;
        if (gameSession != null) {
            // Cancelling the previous session, which canStartGame has just found finished, keeps
            // it from acting after the new one replaces it.
            gameSession.markCancelled();
        }
        // currentGame must point at the new session before start runs, so a second request made
        // during start is refused by canStartGame.
        currentGame = newSession;
        newSession.start(activity);
    }

    public final Intent buildGameIntent(Context context, Uri uri) {
        // Same single-launch guard as startGame; callers get null instead of an Intent when a
        // launch is still in progress.
        if (!canStartGame()) {
            SportTypeUtils.showToast("游戏启动中，请稍后");
            GameSession starting = currentGame;
            logger.debug("current is Starting game " + (starting != null ? starting.getGameInfo() : null) + '}');
            return null;
        }
        // Unlike startGame, the old session is cancelled before the new one is parsed from the
        // Uri.
        GameSession gameSession = currentGame;
        if (gameSession != null) {
            gameSession.markCancelled();
        }
        GameSession newSession = createSessionFromUri(uri);
        currentGame = newSession;
        // The new session becomes current even though this method only builds an Intent; launching
        // it is left to the caller.
        return newSession.createGameIntent(context);
    }

    private final boolean canStartGame() {
        GameSession gameSession = currentGame;
        // A finished session no longer blocks a launch, so only a session that exists and is not
        // finished blocks one.
        return gameSession == null || gameSession.isFinished();
    }

    private final GameSession createSessionFromUri(Uri uri) {
        // Both parsers read the same Uri: one fills the GameInfo fields, the other pulls the
        // module name out of the "dynamic" parameter.
        return new GameSession(parseGameInfoFromUri(uri), parseModuleFromUri(uri));
    }

    private final GameSession createSessionFromJson(JSONObject params) {
        return new GameSession(parseGameInfoFromJson(params), parseModuleFromJson(params));
    }

    private final GameInfo parseGameInfoFromJson(JSONObject params) {
        // Starts from an all-default GameInfo (mask 16777215), so fields not read below, such as
        // grade, sex, version and the async and skip flags, keep their profile, preference or
        // constant defaults.
        GameInfo gameInfo = new GameInfo(0, 0, 0, null, 0, null, null, null, 0, 0, 0, false, false, 0L, null, 0, null, null, null, null, 0, 0, 0, null, 16777215);
        gameInfo.setType(params.optInt("type", 0));
        gameInfo.setTime(params.optInt("time", 0));
        gameInfo.setCount(params.optInt("count", 0));
        String jumpFrom = params.optString("jumpfrom", "");
        gameInfo.setJumpFrom(jumpFrom);
        // isPx takes priority over isTiCe. A missing isPx reads as -1, which selects the isTiCe
        // key, and that defaults to 0. Example: {"isTiCe":1} gives 1, while {"isPx":0,"isTiCe":1}
        // keeps 0.
        gameInfo.setIsTiCe(params.optInt("isPx", -1));
        if (gameInfo.getIsTiCe() == -1) {
            gameInfo.setIsTiCe(params.optInt("isTiCe", 0));
        }
        String gtBehaviorId = params.optString("gtbehaviorId", "");
        gameInfo.setGtBehaviorId(gtBehaviorId);
        String gtTaskId = params.optString("gttaskId", "");
        gameInfo.setGtTaskId(gtTaskId);
        String gtActivityId = params.optString("gtactivityId", "");
        gameInfo.setGtActivityId(gtActivityId);
        gameInfo.setGtType(params.optInt("gttype", 0));
        gameInfo.setPassId(params.optInt("passId", 0));
        String resultPage = params.optString("resultPage", "");
        gameInfo.setResultPage(resultPage);
        return gameInfo;
    }

    private final String parseModuleFromJson(JSONObject params) {
        String module;
        // "dynamic" holds a JSON object encoded as a string, and the module name is its zpm_module
        // entry.
        String dynamic = params.optString("dynamic");
        try {
            // An empty or missing dynamic value gives "" without parsing. A string that is not
            // valid JSON throws and is caught below, also giving "".
            module = !TextUtils.isEmpty(dynamic) ? new JSONObject(dynamic).optString("zpm_module") : "";
        } catch (Exception e) {
            module = "";
        }
        return module;
    }

    private final String parseModuleFromUri(Uri uri) {
        String module;
        // Same steps as parseModuleFromJson, but the dynamic string comes from the Uri query with
        // "" as the fallback.
        String dynamic = UriTimeUtils.INSTANCE.getUriParam(uri, "dynamic", "");
        try {
            module = !TextUtils.isEmpty(dynamic) ? new JSONObject(dynamic).optString("zpm_module") : "";
        } catch (Exception e) {
            module = "";
        }
        return module;
    }

    private final GameInfo parseGameInfoFromUri(Uri uri) {
        // Starts from the same all-default GameInfo as the JSON parser, so both entry points agree
        // on fields the request does not carry.
        GameInfo gameInfo = new GameInfo(0, 0, 0, null, 0, null, null, null, 0, 0, 0, false, false, 0L, null, 0, null, null, null, null, 0, 0, 0, null, 16777215);
        gameInfo.setType(UriTimeUtils.INSTANCE.getUriIntParam(uri, "type", 0));
        gameInfo.setTime(UriTimeUtils.INSTANCE.getUriIntParam(uri, "time", 0));
        gameInfo.setCount(UriTimeUtils.INSTANCE.getUriIntParam(uri, "count", 0));
        gameInfo.setJumpFrom(UriTimeUtils.INSTANCE.getUriParam(uri, "jumpfrom", ""));
        // Same isPx-over-isTiCe rule as the JSON path, with -1 again meaning isPx was absent.
        gameInfo.setIsTiCe(UriTimeUtils.INSTANCE.getUriIntParam(uri, "isPx", -1));
        if (gameInfo.getIsTiCe() == -1) {
            gameInfo.setIsTiCe(UriTimeUtils.INSTANCE.getUriIntParam(uri, "isTiCe", 0));
        }
        gameInfo.setGtBehaviorId(UriTimeUtils.INSTANCE.getUriParam(uri, "gtbehaviorId", ""));
        gameInfo.setGtTaskId(UriTimeUtils.INSTANCE.getUriParam(uri, "gttaskId", ""));
        gameInfo.setGtActivityId(UriTimeUtils.INSTANCE.getUriParam(uri, "gtactivityId", ""));
        gameInfo.setGtType(UriTimeUtils.INSTANCE.getUriIntParam(uri, "gttype", 0));
        gameInfo.setPassId(UriTimeUtils.INSTANCE.getUriIntParam(uri, "passId", 0));
        gameInfo.setResultPage(UriTimeUtils.INSTANCE.getUriParam(uri, "resultPage", ""));
        return gameInfo;
    }

    /**
     * Shows a custom, non-cancelable dialog. Tapping either button dismisses it and runs that
     * button's callback, and if building or showing the dialog throws, cancelCallback runs
     * instead.
     */
    public final void showRemindDialog(Context context, final String remindStr, final VoidCallback cancelCallback, final VoidCallback agreeCallback) {
        if (context == null) {
            return;
        }
        // 由按钮回调读取，创建后才赋值
        final AlertDialog[] dialogHolder = new AlertDialog[1];
        try {
            View viewInflate = LayoutInflater.from(context).inflate(R.layout.jump_remind_dialog, null);
            // An empty remindStr leaves the layout's own text in tv_content. A null remindStr
            // throws here and so takes the catch path.
            boolean hasContent = remindStr.length() > 0;
            if (hasContent) {
                ((TextView) viewInflate.findViewById(R.id.tv_content)).setText(remindStr);
            }
            viewInflate.findViewById(R.id.jump_permission_dialog_view_cancel).setOnClickListener(view -> onCancelClicked(dialogHolder, cancelCallback, view));
            viewInflate.findViewById(R.id.jump_permission_dialog_view_agree).setOnClickListener(view -> onAgreeClicked(dialogHolder, agreeCallback, view));
            // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
            // outside taps, so the dialog closes only through the two buttons.
            dialogHolder[0] = new AlertDialog.Builder(context).setCancelable(false).setView(viewInflate).create();
            dialogHolder[0].setCanceledOnTouchOutside(false);
            // A transparent window background lets the inflated layout draw its own shape and not
            // sit on the default dialog frame.
            Window window = dialogHolder[0].getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialogHolder[0].show();
        } catch (Throwable th) {
            // Any failure, including inflation or show errors, is treated as a cancel, so the
            // caller still gets a callback even when no dialog appears.
            if (cancelCallback != null) {
                cancelCallback.call();
            }
        }
    }

    private static final void onCancelClicked(AlertDialog[] dialogHolder, VoidCallback callback, View view) {
        // dialogHolder[0] is set before show, so by the time a click arrives it is present; the
        // null check covers a click before assignment.
        AlertDialog alertDialog = dialogHolder[0];
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (callback != null) {
            callback.call();
        }
    }

    private static final void onAgreeClicked(AlertDialog[] dialogHolder, VoidCallback callback, View view) {
        // Same dismiss-then-callback order as the cancel handler, so the dialog is closed before
        // agreeCallback runs.
        AlertDialog alertDialog = dialogHolder[0];
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (callback != null) {
            callback.call();
        }
    }
}
