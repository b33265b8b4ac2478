/*
 * Serves fixed answers for the jump-rope module (sport id 13, type 2, name "jumprope", switches
 * that are on or follow the debug flag) and reads the name, avatar and role from LoginManager's
 * current user on each call. init must run before getApplication2 returns anything but null.
 * Navigation tries the app's URI router first, and openSchema falls back to the web screen.
 * shareFile sends one image through the system chooser and reports each stage to an optional
 * callback.
 */
package com.dradenor.jump.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.base.AppEnv;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.SubscribeStatUtil;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.utils.UriRouter;

import java.io.File;

/**
 * The app's side of the sport route service (registered with ARouter at PATH): user name and
 * avatar from the login state, pages opened through the app's router or its web screen, files
 * shared through the system share sheet.
 */
public final class SportRouteProvider implements ISportRoute {

    public static final String PATH = "/sport/route";

    /**
     * Null until init runs; getApplication2 hands back this field as it is.
     */
    private Application application;

    @Override
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so no activity is held; the cast
        // expects an Application.
        application = (Application) context.getApplicationContext();
    }

    /**
     * Read fresh on every call, so answers follow login and logout; null when nobody is logged in.
     */
    private UserInfo user() {
        return LoginManager.getInstance().getUserInfo();
    }

    @Override
    public int getSportId() {
        return 13;
    }

    @Override
    public int getSportType() {
        return 2;
    }

    @Override
    public String getNickname() {
        UserInfo user = user();
        // Both a missing user and a missing name give "" rather than null; getAvatarUrl does the
        // same.
        return user == null || user.uname == null ? "" : user.uname;
    }

    @Override
    public String getAvatarUrl() {
        UserInfo user = user();
        return user == null || user.avatar == null ? "" : user.avatar;
    }

    @Override
    public void openUrl(Activity activity, String url) {
        activity.startActivity(ZybWebActivity.createIntent(activity, url));
    }

    @Override
    public void openSchema(Activity activity, String url) {
        // When the router does not handle the string, the same string is opened as a web page.
        if (!UriRouter.INSTANCE.openUri(activity, url)) {
            openUrl(activity, url);
        }
    }

    @Override
    public Application getApplication2() {
        return application;
    }

    @Override
    public boolean isSportsOpen() {
        return true;
    }

    @Override
    public boolean isFeatureOn() {
        return true;
    }

    @Override
    public int getIdentityType() {
        UserInfo user = user();
        // 3 when nobody is logged in; otherwise the user's role value, unchanged.
        return user == null ? 3 : user.role;
    }

    @Override
    public String getSportName() {
        return "jumprope";
    }

    @Override
    public void launchSport(Activity activity, int planIconPos) {
        // planIconPos is appended to the jumpfrom value, so position 2 gives jumpfrom=plan2;
        // nothing falls back if the router refuses.
        UriRouter.INSTANCE.openUri(activity, "app://sports/jumprope?type=1&time=60&jumpfrom=plan" + planIconPos);
    }

    @Override
    public void shareFile(Activity activity, File file, ShareChannel channel, ShareCallback callback) {
        // Callback order: start, then success or fail, then complete, which always runs because
        // the catch takes any Exception.
        if (callback != null) {
            callback.onShareStart();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, SubscribeStatUtil.getFileUri(activity, file, intent));
            activity.startActivity(Intent.createChooser(intent, null));
            if (callback != null) {
                // Success means only that the chooser opened, not that anything was shared.
                callback.onShareSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onShareFail();
            }
        }
        if (callback != null) {
            callback.onShareComplete();
        }
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    @Override
    public boolean isCompliant() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return AppEnv.isDebug();
    }

    @Override
    public boolean isEnabled() {
        // Gives the same value as isDebugMode.
        return AppEnv.isDebug();
    }
}
