/*
 * Process-wide holder of the passport session token, kept in a volatile field and persisted under
 * KEY_PASSPORT_ZYBUSS. The token is copied into NetCallbacks.token on each load, save and clear.
 * An older token stored through CommonPrefs is moved to the new key when the token is loaded.
 */
package com.baidu.homework.activity.user.passport;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.login.CommonPrefs;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginModulePreference;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.api.AccountApi;

public class ZybussSession {

    private static ZybussSession instance = new ZybussSession();

    public static ZybussSession getInstance() {
        return instance;
    }

    private ZybussSession() {
        // singleton; the token saved by an earlier run is read back at once
        loadToken();
    }

    /**
     * Field initializers run before the constructor body, so this empty default is set first and
     * loadToken then replaces it.
     */
    private volatile String zybussToken = "";

    public int retryCount = 0;
    public int retryLimit = 100;

    public void loadToken() {
        zybussToken = PreferenceHelper.getString(LoginModulePreference.KEY_PASSPORT_ZYBUSS);

        if (TextUtils.isEmpty(zybussToken)) {
            // 兼容数据迁移
            zybussToken = CommonPrefs.getPassportToken();
            if (!TextUtils.isEmpty(zybussToken)) {
                PreferenceHelper.putString(LoginModulePreference.KEY_PASSPORT_ZYBUSS, zybussToken);
                // The old copy is cleared only after the new key holds it, so the migration runs
                // once.
                CommonPrefs.clearPassportToken();
            }
        }
        NetCallbacks.token = getToken();
    }

    public void clearSession(boolean revoke) {
        if (revoke) {
            // Revoking also asks the server to log out, with no callbacks, so local state is
            // cleared without waiting for that call.
            AccountApi.getInstance().logout(AppContextHolder.getContext(), null, null);
        }

        zybussToken = "";
        NetCallbacks.token = "";
        CommonPrefs.clearPassportToken();
        PreferenceHelper.putString(LoginModulePreference.KEY_PASSPORT_ZYBUSS, "");
    }

    public boolean isLoggedIn() {
        // Needs both a token and LoginManager's login state.
        return !TextUtils.isEmpty(zybussToken) && LoginManager.getInstance().isLoggedIn();
    }

    public void saveToken(String token) {
        zybussToken = token;
        PreferenceHelper.putString(LoginModulePreference.KEY_PASSPORT_ZYBUSS, token);
        NetCallbacks.token = getToken();
    }

    public String getToken() {
        return (zybussToken == null) ? "" : zybussToken;
    }
}
