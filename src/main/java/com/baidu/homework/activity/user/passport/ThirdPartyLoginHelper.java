/*
 * Static helpers for third-party login data kept through PreferenceHelper under
 * ThirdPartyPreference keys: a WeChat app id and request state, the returned WeChat code and state
 * pair, the QQ open id, access token and absolute expiry, and the last login type. No values are
 * held in fields, so each getter reads the preference store afresh.
 */
package com.baidu.homework.activity.user.passport;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.HashUtils;
import com.baidu.homework.common.utils.PreferenceHelper;

public class ThirdPartyLoginHelper {

    public static String getWxAppId() {
        // Debug builds get one app id and release builds get the other.
        return AppContextHolder.isDebug() ? "YOUR_WX_APP_ID" : "YOUR_WX_APP_ID_ALT";
    }

    /**
     * The state is the hash of the hashed device id (left out when empty) followed by the current
     * time in milliseconds, so two calls a millisecond apart yield different values.
     */
    public static String generateWxState() {
        StringBuilder sb = new StringBuilder("");
        if (!TextUtils.isEmpty(AppContextHolder.getDeviceId())) {
            sb.append(HashUtils.hash(AppContextHolder.getDeviceId()));
        }
        sb.append(System.currentTimeMillis());
        return HashUtils.hash(sb.toString());
    }

    public static void saveWxLoginResult(String code, String state) {
        PreferenceHelper.putString(ThirdPartyPreference.WX_CODE, code);
        PreferenceHelper.putString(ThirdPartyPreference.WX_STATE, state);
    }

    public static void clearWxLoginResult() {
        // Both values are blanked to empty strings rather than removed, which isWxCodeEmpty treats
        // the same as never saved.
        PreferenceHelper.putString(ThirdPartyPreference.WX_CODE, "");
        PreferenceHelper.putString(ThirdPartyPreference.WX_STATE, "");
    }

    public static boolean isWxCodeEmpty() {
        // True when either half of the pair is missing.
        return TextUtils.isEmpty(getWxCode()) || TextUtils.isEmpty(getWxState());
    }

    public static String getWxCode() {
        return PreferenceHelper.getString(ThirdPartyPreference.WX_CODE);
    }

    public static String getWxState() {
        return PreferenceHelper.getString(ThirdPartyPreference.WX_STATE);
    }

    public static String calcExpiresAt(String expiresIn) {
        // Turns a lifetime in seconds into an absolute epoch time in milliseconds; e.g. "7200" at
        // now = 1,000,000 ms gives "8200000". A non-numeric string throws NumberFormatException.
        return String.valueOf(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
    }

    public static void saveQqLogin(String openId, String token, String expires) {
        // All three values must be present; otherwise nothing is written and any earlier QQ data
        // stays.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(expires)) {
            return;
        }
        PreferenceHelper.putString(ThirdPartyPreference.QQ_OPEN_ID, openId);
        PreferenceHelper.putString(ThirdPartyPreference.QQ_ACCESS_TOKEN, token);
        PreferenceHelper.putString(ThirdPartyPreference.QQ_EXPIRES_IN, calcExpiresAt(expires));
    }

    public static boolean isQqLoggedIn() {
        return !TextUtils.isEmpty(PreferenceHelper.getString(ThirdPartyPreference.QQ_OPEN_ID));
    }

    public static String getQqOpenId() {
        return PreferenceHelper.getString(ThirdPartyPreference.QQ_OPEN_ID);
    }

    public static boolean hasQqAccessToken() {
        return !TextUtils.isEmpty(PreferenceHelper.getString(ThirdPartyPreference.QQ_ACCESS_TOKEN));
    }

    public static boolean hasQqExpiresIn() {
        return !TextUtils.isEmpty(PreferenceHelper.getString(ThirdPartyPreference.QQ_EXPIRES_IN));
    }

    public static String getQqAccessToken() {
        return PreferenceHelper.getString(ThirdPartyPreference.QQ_ACCESS_TOKEN);
    }

    public static String getQqExpiresIn() {
        return PreferenceHelper.getString(ThirdPartyPreference.QQ_EXPIRES_IN);
    }

    public static void saveLoginType(int loginType) {
        PreferenceHelper.putInt(ThirdPartyPreference.LOGIN_TYPE, loginType);
    }

    public static void clearLoginType() {
        // 0 is also the enum default, so a cleared type and a never-saved type read the same.
        PreferenceHelper.putInt(ThirdPartyPreference.LOGIN_TYPE, 0);
    }

    public static int getLoginType() {
        return PreferenceHelper.getInt(ThirdPartyPreference.LOGIN_TYPE);
    }
}
