/*
 * Home-tab preference keys that PreferenceHelper reads through getDefaultValue and getNameSpace;
 * each default is a boxed Long, Boolean or String.
 */
package com.dradenor.sports.activity.home.data;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the home tab's preferences, each with its default value.
 */
public enum HomePreference implements PreferenceHelper.DefaultValueProvider {
    /** Time (ms) the old home floating button was closed. */
    HOME_FLOATING_BUTTON_CLOSE_TIME(0L),
    /** Whether the user chose a training plan level. */
    IS_SELECT_TRAIN_PLAN(false),
    /** Chosen training plan level, sent as planId with /sports/index/native. */
    USER_TRAIN_PLAN_LEVEL(0L),
    /** yyyyMMdd of the day the partner floating view was closed. */
    KEY_CLOSE_PARTNER_DATE(""),
    /** Whether the partner dialog was shown to a logged-in user. */
    IS_SHOW_PARTNER_LOGIN_DIALOG(false),
    /** Whether the partner dialog was shown to a logged-out user. */
    IS_SHOW_PARTNER_UN_LOGIN_DIALOG(false);

    /**
     * Holds a Long (0L, not Integer 0), a Boolean or a String depending on the constant, so the
     * type of the default differs by key.
     */
    private final Object defaultValue;

    HomePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // Set on first call to "HomePreference". This static field is separate from other enums'
        // fields, so each enum keeps its own namespace.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
