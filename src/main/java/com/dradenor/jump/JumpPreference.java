package com.dradenor.jump;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the jump-rope preferences, each with its default value (flags false, ids 0, id lists
 * empty).
 */
public enum JumpPreference implements PreferenceHelper.DefaultValueProvider {
    KEY_BACK_REASON_ING(false),
    KEY_BACK_REASON_REC(false),
    KEY_EFFECT_NEW_SCENE_IDS(""),
    KEY_FIRST_TRY_SHOW_TAB_SCENE_NEW(true),
    KEY_GAME_BGM_ID(0),
    KEY_GARB_NEW_SCENE_IDS(""),
    KEY_JUMP_EFFECT_ID(0),
    KEY_JUMP_SCENE_ID(0),
    KEY_LOCAL_EFFECT_SCENE_IDS(""),
    KEY_LOCAL_GARB_SCENE_IDS(""),
    KEY_LOCAL_TOTAL_SCENE_IDS(""),
    KEY_PARTNER_PRE_STATUS(false),
    KEY_SELECT_BGM_ID(0),
    KEY_SHOW_SIT_OPEN_CLOSE(false),
    KEY_SHOW_SIT_REACH_GUIDE(false),
    KEY_SHOW_SIT_UP_GUIDE(false),
    KEY_SHOW_TOUCH_BALL_GUIDE(false),
    KEY_TOTAL_NEW_SCENE_IDS(""),
    KEY_USER_ALLOW_RECORD(false),
    KEY_USER_LAST_USE_CAMERA_STATE(0),
    KEY_USER_SHOW_ROPE_GUIDE(false),
    KEY_USER_SHOW_SCENE_GUIDE(false),
    KEY_USER_SHOW_WIRELESS_GUIDE(false);

    private final Object defaultValue;

    JumpPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
