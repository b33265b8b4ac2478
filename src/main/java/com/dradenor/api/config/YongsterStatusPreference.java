/*
 * Enum of preference keys that PreferenceHelper reads through DefaultValueProvider, with one key,
 * KEY_YONGSTER_STATUS, whose default is -1.
 */
package com.dradenor.api.config;

import com.baidu.homework.common.utils.PreferenceHelper;

public enum YongsterStatusPreference implements PreferenceHelper.DefaultValueProvider {
    KEY_YONGSTER_STATUS(-1);

    private Object defaultValue;

    YongsterStatusPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // Fills the static namespace field on the first call and reuses it afterwards;
        // getDeclaringClass returns the enum type even for a constant with a body, so the
        // namespace is "YongsterStatusPreference".
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
