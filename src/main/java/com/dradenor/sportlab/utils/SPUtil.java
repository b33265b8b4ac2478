/*
 * Reads and writes the last used camera state as an int preference, and reports it as on when the
 * stored value is 1 and off otherwise.
 */
package com.dradenor.sportlab.utils;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.jump.JumpPreference;

/**
 * 类描述: 使用SP工具类, 举个栗子, 数据缓存
 */
public final class SPUtil {

    public static final SPUtil INSTANCE = new SPUtil();

    private SPUtil() {
    }


    /**
     * 获取摄像头状态字符串表示
     */
    public final String getCameraFacingStatString() {
        // Any stored value other than 1 maps to off.
        return getCameraFacing() == 1 ? "on" : "off";
    }

    /**
     * 获取摄像头状态
     */
    public final int getCameraFacing() {
        return PreferenceHelper.getInt(JumpPreference.KEY_USER_LAST_USE_CAMERA_STATE);
    }

    public final void setCameraFacing(int state) {
        PreferenceHelper.putInt(JumpPreference.KEY_USER_LAST_USE_CAMERA_STATE, state);
    }

}
