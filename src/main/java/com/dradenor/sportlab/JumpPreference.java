package com.dradenor.sportlab;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the sport-lab preferences, each with its default value: whether the user allowed the
 * recording (false) and the camera facing last used (0).
 */
public enum JumpPreference implements PreferenceHelper.DefaultValueProvider {
    KEY_USER_ALLOW_RECORD(false),
    KEY_USER_LAST_USE_CAMERA_STATE(0);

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
