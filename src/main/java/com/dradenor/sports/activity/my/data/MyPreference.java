/*
 * Declares the My tab's PreferenceHelper keys, each carrying its own default, all sharing one
 * namespace.
 */
package com.dradenor.sports.activity.my.data;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the My tab's preferences, each with its default value.
 */
public enum MyPreference implements PreferenceHelper.DefaultValueProvider {
    /** JSON list of the medal ids already shown in the medal popup. */
    DIALOG_MEDALS_INFO(""),
    /** Whether the big collision-game tip was shown. */
    MY_COLLISION_GAME_BIG_TIPS_SHOW(false);

    private final Object defaultValue;

    MyPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // The namespace is computed on the first call and cached in the static field, so every key
        // reports the enum's simple name, MyPreference.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
