/*
 * Debug-switch keys for PreferenceHelper, each with a boxed Boolean default returned by
 * getDefaultValue, all under one namespace.
 */
package com.dradenor.sports.activity.debug;

import com.baidu.homework.common.utils.PreferenceHelper;

/** Switches of the debug screen, read by the web, game and AI code; all off by default. */
public enum DebugPreference implements PreferenceHelper.DefaultValueProvider {
    /** Web pages may be inspected and debug urls are allowed. */
    WEB_DEBUG(false),
    /** The AI detection runs asynchronously. */
    AI_ASYNC(false),
    /** Games start in their debug mode. */
    UNITY_DEBUG_TYPE(false),
    /** The body check before a sport is skipped. */
    SKIP_CHECK(false);

    private final Object defaultValue;

    DebugPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // Computed lazily on first call as the enum's simple name, "DebugPreference", and shared
        // by every constant through the static field.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
