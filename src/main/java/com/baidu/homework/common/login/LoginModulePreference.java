/*
 * Each constant carries its default as an Object, null for KEY_USER_INFO and "" for the rest, and
 * getNameSpace gives every constant the same namespace, the enum's simple name.
 */
package com.baidu.homework.common.login;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the login module's preferences (file "com.baidu.homework.Preference.LoginModulePreference"
 * through PreferenceHelper; KEY_USER_INFO and KEY_PHONE_NUMBER go through LoginPreferences), each
 * with its default value. The same names are the keys of the older CommonPrefs store that the
 * login classes migrate from.
 */
public enum LoginModulePreference implements PreferenceHelper.DefaultValueProvider {
    /** The passport login token (ZYBUSS) that ZybussSession keeps. */
    KEY_PASSPORT_ZYBUSS(""),
    /** The logged-in user's UserInfo, as JSON. */
    KEY_USER_INFO(null),
    /** The phone number of the last login. */
    KEY_PHONE_NUMBER(""),
    /** Id of the phone-change appeal in progress. */
    KEY_APPEAL_ID(""),
    /** Per-phone end times of the SMS code countdown, so it survives leaving the page. */
    VERIFY_CODE_GET_COUNT_DOWN_TAG("");

    private final Object defaultValue;

    LoginModulePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // Computed on the first call and cached in the static field shared by all constants;
        // getDeclaringClass gives the enum type even for a constant with its own body, so the
        // result is always "LoginModulePreference".
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
