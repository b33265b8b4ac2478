/*
 * Preference keys for third-party login data, all in the "ThirdPartyPreference" namespace; each
 * string key defaults to empty and LOGIN_TYPE defaults to 0.
 */
package com.baidu.homework.activity.user.passport;

import com.baidu.homework.common.utils.PreferenceHelper;

enum ThirdPartyPreference implements PreferenceHelper.DefaultValueProvider {

    WX_CODE(""),
    WX_STATE(""),
    QQ_ACCESS_TOKEN(""),
    QQ_OPEN_ID(""),
    QQ_EXPIRES_IN(""),
    LOGIN_TYPE(0);

    private Object mDefaultValue;

    ThirdPartyPreference(Object defaultValue) {
        mDefaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return mDefaultValue;
    }

    @Override
    public String getNameSpace() {
        return "ThirdPartyPreference";
    }
}
