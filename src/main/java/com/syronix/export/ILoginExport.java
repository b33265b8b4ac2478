/*
 * Reached through HybridBridge.getLogin(). login and logout need an Activity while isLogin needs
 * none, and logout answers through an ExportCallback status.
 */
package com.syronix.export;

import android.app.Activity;

import org.json.JSONObject;

/** The host's login as pages use it. */
public interface ILoginExport {
    void login(Activity context, String statSrc, int triggerSrc);

    void logout(Activity context, ExportCallback finalCallback);

    boolean isLogin();

    boolean onLoginStatus(Activity context, boolean isWaitingLogin, JSONObject params);
}
