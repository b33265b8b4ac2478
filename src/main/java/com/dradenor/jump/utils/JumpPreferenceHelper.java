/*
 * Stores and reads the jump and sport settings: selected scene, effect and BGM ids, one-time guide
 * flags, camera state, scene id lists and per-type version numbers. Most values go through
 * PreferenceHelper under JumpPreference keys. The rest go to the private SharedPreferences file
 * "JumpPreference_New", under keys built by appending a sport type or type number to a fixed
 * prefix. Scene id lists are stored as JSON array strings, and a save and a get with the same type
 * value use the same key. Callers reach every method through the shared INSTANCE, since the
 * constructor is private.
 */
package com.dradenor.jump.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.jump.JumpPreference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public final class JumpPreferenceHelper {
    /**
     * Single shared instance; the private constructor prevents any other from being created.
     */
    public static final JumpPreferenceHelper INSTANCE = new JumpPreferenceHelper();

    private JumpPreferenceHelper() {
    }

    /**
     * 获取场景id
     */
    public final int getSceneId() {
        return PreferenceHelper.getInt(JumpPreference.KEY_JUMP_SCENE_ID);
    }

    /**
     * 设置场景id
     */
    public final void setSceneId(int id) {
        PreferenceHelper.putInt(JumpPreference.KEY_JUMP_SCENE_ID, id);
    }

    /**
     * 获取特效id
     * @return 特效id
     */
    public final int getEffectId() {
        return PreferenceHelper.getInt(JumpPreference.KEY_JUMP_EFFECT_ID);
    }

    /**
     * 设置特效id
     * @param id 特效id
     */
    public final void setEffectId(int id) {
        PreferenceHelper.putInt(JumpPreference.KEY_JUMP_EFFECT_ID, id);
    }

    /**
     * 设置游戏BGM
     * @param id BGM的ID
     */
    public final void setGameBgmId(int id) {
        PreferenceHelper.putInt(JumpPreference.KEY_GAME_BGM_ID, id);
    }

    /**
     * 获取游戏BGM
     * @return BGM的ID
     */
    public final int getGameBgmId() {
        return PreferenceHelper.getInt(JumpPreference.KEY_GAME_BGM_ID);
    }

    /**
     * 是否需要显示场景引导
     * @return 是否需要显示场景引导
     */
    public final boolean shouldShowSceneGuide() {
        // The stored flag means "already shown", so this returns true while that flag is not set
        // to true.
        return !PreferenceHelper.getBoolean(JumpPreference.KEY_USER_SHOW_SCENE_GUIDE);
    }

    public final boolean isBackReasonRec() {
        return PreferenceHelper.getBoolean(JumpPreference.KEY_BACK_REASON_REC);
    }

    public final void markBackReasonRec() {
        // Only sets the flag to true; no method in this class sets it back to false.
        PreferenceHelper.putBoolean(JumpPreference.KEY_BACK_REASON_REC, true);
    }

    public final boolean isBackReasonIng() {
        return PreferenceHelper.getBoolean(JumpPreference.KEY_BACK_REASON_ING);
    }

    public final void markBackReasonIng() {
        // Like markBackReasonRec, this only ever writes true.
        PreferenceHelper.putBoolean(JumpPreference.KEY_BACK_REASON_ING, true);
    }

    public final void resetFirstTrySceneNew() {
        // Writes false rather than removing the key, so isFirstTrySceneNew then reads false.
        PreferenceHelper.putBoolean(JumpPreference.KEY_FIRST_TRY_SHOW_TAB_SCENE_NEW, false);
    }

    public final boolean isFirstTrySceneNew() {
        return PreferenceHelper.getBoolean(JumpPreference.KEY_FIRST_TRY_SHOW_TAB_SCENE_NEW);
    }

    public final String getCameraStateText() {
        // Only the stored value 1 maps to "on"; 0 or any other number gives "off".
        return getLastUseCameraState() == 1 ? "on" : "off";
    }

    //获取上次使用的摄像头状态
    public final int getLastUseCameraState() {
        return PreferenceHelper.getInt(JumpPreference.KEY_USER_LAST_USE_CAMERA_STATE);
    }

    public final void setLastUseCameraState(int cameraState) {
        PreferenceHelper.putInt(JumpPreference.KEY_USER_LAST_USE_CAMERA_STATE, cameraState);
    }

    public static /* synthetic */ void saveLocalSceneIds$default(JumpPreferenceHelper jumpPreferenceHelper, List list, int i, int i2, Object obj) {
        // Bit 2 of the mask means type was not supplied, so -1 is used and the total list is
        // written; for example a mask of 2 with ids [3, 7] stores "[3,7]" under the total key.
        if ((i2 & 2) != 0) {
            i = -1;
        }
        jumpPreferenceHelper.saveLocalSceneIds(list, i);
    }

    /**
     * 保存本地场景id列表
     *
     * @param type 1装扮，2特效，其他（默认-1）为总列表
     */
    public final void saveLocalSceneIds(List<Integer> ids, int type) {
        String str;
        try {
            // If building the JSON fails, nothing is written and the previously stored list stays
            // as it was.
            str = new JSONArray((Collection) ids).toString();
        } catch (Throwable e) {
            return;
        }
        // Type 1 picks the garb key and 2 the effect key; every other value, including -1, falls
        // through to the total key.
        if (type == 1) {
            PreferenceHelper.putString(JumpPreference.KEY_LOCAL_GARB_SCENE_IDS, str);
        } else if (type != 2) {
            PreferenceHelper.putString(JumpPreference.KEY_LOCAL_TOTAL_SCENE_IDS, str);
        } else {
            PreferenceHelper.putString(JumpPreference.KEY_LOCAL_EFFECT_SCENE_IDS, str);
        }
    }

    public static /* synthetic */ List getLocalSceneIds$default(JumpPreferenceHelper jumpPreferenceHelper, int i, int i2, Object obj) {
        // Bit 1 of the mask means type was not supplied, so it defaults to -1 and the total list
        // is read.
        if ((i2 & 1) != 0) {
            i = -1;
        }
        return jumpPreferenceHelper.getLocalSceneIds(i);
    }

    /**
     * 获取本地场景id列表，解析失败时返回空列表
     *
     * @param type 1装扮，2特效，其他（默认-1）为总列表
     */
    public final List<Integer> getLocalSceneIds(int type) {
        String string;
        try {
            if (type == 1) {
                string = PreferenceHelper.getString(JumpPreference.KEY_LOCAL_GARB_SCENE_IDS);
            } else if (type != 2) {
                string = PreferenceHelper.getString(JumpPreference.KEY_LOCAL_TOTAL_SCENE_IDS);
            } else {
                string = PreferenceHelper.getString(JumpPreference.KEY_LOCAL_EFFECT_SCENE_IDS);
            }
            // Any failure here, such as a stored value that is not a JSON array or an element that
            // is not an int, is caught below.
            JSONArray array = new JSONArray(string);
            List<Integer> ids = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                ids.add(Integer.valueOf(array.getInt(i)));
            }
            return ids;
        } catch (Throwable e) {
            // Collections.emptyList is immutable, so callers must copy it before adding ids.
            return Collections.emptyList();
        }
    }

    public static /* synthetic */ void saveNewSceneIds$default(JumpPreferenceHelper jumpPreferenceHelper, List list, int i, int i2, Object obj) {
        // Same default as saveLocalSceneIds$default: mask bit 2 replaces type with -1, the total
        // new-mark list.
        if ((i2 & 2) != 0) {
            i = -1;
        }
        jumpPreferenceHelper.saveNewSceneIds(list, i);
    }

    /**
     * 保存新标记场景id列表
     *
     * @param type 1装扮，2特效，其他（默认-1）为总列表
     */
    public final void saveNewSceneIds(List<Integer> ids, int type) {
        String str;
        try {
            // On a JSON failure the method returns before any key is touched.
            str = new JSONArray((Collection) ids).toString();
        } catch (Throwable e) {
            return;
        }
        // Uses the same type routing as getNewSceneIds, so a list saved with type 2 is read back
        // with type 2.
        if (type == 1) {
            PreferenceHelper.putString(JumpPreference.KEY_GARB_NEW_SCENE_IDS, str);
        } else if (type != 2) {
            PreferenceHelper.putString(JumpPreference.KEY_TOTAL_NEW_SCENE_IDS, str);
        } else {
            PreferenceHelper.putString(JumpPreference.KEY_EFFECT_NEW_SCENE_IDS, str);
        }
    }

    /**
     * 获取新标记场景id列表，解析失败时返回空列表
     *
     * @param type 1装扮，2特效，其他为总列表
     */
    public final List<Integer> getNewSceneIds(int type) {
        String string;
        try {
            if (type == 1) {
                string = PreferenceHelper.getString(JumpPreference.KEY_GARB_NEW_SCENE_IDS);
            } else if (type != 2) {
                string = PreferenceHelper.getString(JumpPreference.KEY_TOTAL_NEW_SCENE_IDS);
            } else {
                string = PreferenceHelper.getString(JumpPreference.KEY_EFFECT_NEW_SCENE_IDS);
            }
            // Parsing works as in getLocalSceneIds: any error yields an immutable empty list.
            JSONArray array = new JSONArray(string);
            List<Integer> ids = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                ids.add(Integer.valueOf(array.getInt(i)));
            }
            return ids;
        } catch (Throwable e) {
            return Collections.emptyList();
        }
    }

    public final boolean shouldShowGuide(Context context, int sportType) {
        // Several sport types share one flag. For example, types 1, 2, 3 and 7 all read the rope
        // guide key, so showing the guide for type 2 also hides it for type 7. The context is used
        // only in the default branch.
        switch (sportType) {
            case 1:
            case 2:
            case 3:
            case 7:
                return !PreferenceHelper.getBoolean(JumpPreference.KEY_USER_SHOW_ROPE_GUIDE);
            case 4:
            case 5:
            case 6:
                return !PreferenceHelper.getBoolean(JumpPreference.KEY_USER_SHOW_WIRELESS_GUIDE);
            case 11:
                return !PreferenceHelper.getBoolean(JumpPreference.KEY_SHOW_SIT_OPEN_CLOSE);
            case 12:
                return !PreferenceHelper.getBoolean(JumpPreference.KEY_SHOW_TOUCH_BALL_GUIDE);
            case 13:
                return !PreferenceHelper.getBoolean(JumpPreference.KEY_SHOW_SIT_UP_GUIDE);
            case 14:
                return !PreferenceHelper.getBoolean(JumpPreference.KEY_SHOW_SIT_REACH_GUIDE);
            default:
                // Unlisted types use the per-type key in "JumpPreference_New", which reads true
                // until markGuideShown writes false.
                return isVideoTypeShown(context, sportType);
        }
    }

    public final void markGuideShown(Context context, int sportType) {
        // Each case writes the key that shouldShowGuide reads for the same sportType, so
        // shouldShowGuide returns false afterwards.
        switch (sportType) {
            case 1:
            case 2:
            case 3:
            case 7:
                PreferenceHelper.putBoolean(JumpPreference.KEY_USER_SHOW_ROPE_GUIDE, true);
                break;
            case 4:
            case 5:
            case 6:
                PreferenceHelper.putBoolean(JumpPreference.KEY_USER_SHOW_WIRELESS_GUIDE, true);
                break;
            case 11:
                PreferenceHelper.putBoolean(JumpPreference.KEY_SHOW_SIT_OPEN_CLOSE, true);
                break;
            case 12:
                PreferenceHelper.putBoolean(JumpPreference.KEY_SHOW_TOUCH_BALL_GUIDE, true);
                break;
            case 13:
                PreferenceHelper.putBoolean(JumpPreference.KEY_SHOW_SIT_UP_GUIDE, true);
                break;
            case 14:
                PreferenceHelper.putBoolean(JumpPreference.KEY_SHOW_SIT_REACH_GUIDE, true);
                break;
            default:
                // Writes false, the opposite sense of the PreferenceHelper flags, because
                // isVideoTypeShown returns the stored value directly and does not negate it.
                setVideoTypeShown(context, sportType, false);
                break;
        }
    }

    private final void setVideoTypeShown(Context context, int sportType, boolean show) {
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        spf.edit().putBoolean("show_video_type_" + sportType, show).apply();
    }

    private final boolean isVideoTypeShown(Context context, int sportType) {
        // A type that SportTypeUtils rejects reports false without reading storage, so no guide is
        // shown for it.
        if (!SportTypeUtils.isValidType(sportType)) return false;
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        // Defaults to true, so a type that has never been marked shows its guide.
        return spf.getBoolean("show_video_type_" + sportType, true);
    }
    
    public final boolean isSkeletonTypeShown(int sportType) {
        // Uses the context from AppContextHolder instead of taking a Context parameter; the flag
        // defaults to true when it has never been set.
        Context context = AppContextHolder.getContext();
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        return spf.getBoolean("show_skeleton_type_" + sportType, true);
    }
    
    public final void setSkeletonTypeShown(int sportType, boolean show) {
        Context context = AppContextHolder.getContext();
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        spf.edit().putBoolean("show_skeleton_type_" + sportType, show).apply();
    }

    /**
     * 设置dynamic版本号
     */
    public final void setDynamicVersion(Context context, int type, int version) {
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        // The key includes the type, so each type keeps its own version, e.g. type 3 uses
        // "dynamic_version_by_type_3".
        spf.edit().putInt("dynamic_version_by_type_" + type, version).apply();
    }

    /**
     * 获取dynamic版本号，默认为1
     */
    public final int getDynamicVersion(Context context, int type) {
        // Returns 1 when no version has been stored for this type.
        return context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE).getInt("dynamic_version_by_type_" + type, 1);
    }

    public final int getZpmVersion(Context context, int type) {
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        // Unlike the dynamic version, this returns 0 when nothing has been stored.
        return spf.getInt("zpm_version_by_type_" + type, 0);
    }

    /**
     * 设置zpm版本号
     */
    public final void setZpmVersion(Context context, int type, int version) {
        SharedPreferences spf = context.getSharedPreferences("JumpPreference_New", Context.MODE_PRIVATE);
        spf.edit().putInt("zpm_version_by_type_" + type, version).apply();
    }

    /**
     * 获取用户选择的 Bgm Id
     *
     * @return Bgm Id
     */
    public final int getSelectBgmId() {
        return PreferenceHelper.getInt(JumpPreference.KEY_SELECT_BGM_ID);
    }

    /**
     * 设置用户选择的 Bgm Id
     */
    public final void setSelectBgmId(int id) {
        PreferenceHelper.putInt(JumpPreference.KEY_SELECT_BGM_ID, id);
    }
}
