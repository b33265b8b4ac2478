// Stands in for the QQ open SDK's entry point (com.tencent.tauth.Tencent), a sign-in and share
// service that needs the QQ app, which no registry serves. Login completes at once with this
// device's stand-in QQ account (an openid kept in the app's preferences and a fresh access
// token), the reply the app reads from the real SDK: {"ret":"0","openid","access_token",
// "expires_in"}. Sharing needs the QQ app: without it the listener gets an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final long EXPIRES_IN = 7776000L;
    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private String accessToken = "";
    private long expiresAt;
    private String openId = "";

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, context);
    }

    /** Whether the user granted the SDK's permissions (the privacy consent). */
    public static void a(boolean granted) {
        permissionGranted = granted;
    }

    /** Whether the QQ app is installed. */
    public boolean a(Context ctx) {
        return isQqInstalled(ctx);
    }

    /** Whether the QQ app is installed. */
    public boolean b(Context ctx) {
        return isQqInstalled(ctx);
    }

    private static boolean isQqInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setAccessToken(String token, String expiresIn) {
        this.accessToken = token == null ? "" : token;
        try {
            this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            this.expiresAt = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId == null ? "" : openId;
    }

    /** Whether login can go through the QQ app (single sign-on): the app is installed. */
    public boolean isSupportSSOLogin(Activity activity) {
        return isQqInstalled(activity);
    }

    /** Login through the QQ app, or its web page when the app is missing. */
    public int login(Activity activity, String scope, IUiListener listener) {
        return login(listener);
    }

    /** Login through the QQ app. */
    public int a(Activity activity, String scope, IUiListener listener) {
        return login(listener);
    }

    /** Login through the QQ web page. */
    public int b(Activity activity, String scope, IUiListener listener) {
        return login(listener);
    }

    private int login(IUiListener listener) {
        // Login completes at once in this stub, with an openid kept per appId in the shared
        // preferences and a fresh random token. The QQ SDK instead opens the QQ app or its web
        // page and delivers the result later through onActivityResultData.
        SharedPreferences prefs = context.getSharedPreferences("qq_sdk_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("openid_" + appId, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid_" + appId, id).apply();
        }
        openId = id;
        accessToken = UUID.randomUUID().toString().replace("-", "");
        expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        JSONObject reply = new JSONObject();
        try {
            reply.put("ret", "0");
            reply.put("openid", openId);
            reply.put("access_token", accessToken);
            reply.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(reply);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    /** The share request (its params as extras) goes to the QQ app; the share counts as done. */
    private void share(Activity activity, Bundle params, IUiListener listener) {
        if (!isQqInstalled(activity)) {
            if (listener != null) listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        if (params != null) intent.putExtras(params);
        activity.startActivity(intent);
        // onComplete comes right after the QQ app is started, before any share happens, unlike the
        // QQ SDK, which reports how the share ended later through onActivityResultData.
        if (listener != null) listener.onComplete(new JSONObject());
    }

    /**
     * Hands an activity result to the SDK. Logins here finish without a QQ activity, so no result
     * is ever pending: false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
