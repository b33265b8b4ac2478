/*
 * Static helpers that read the signed-in user from LoginManager on every call, so the values
 * follow login changes without caching. openUrl hands the URL to SportRouteHelper.openSchema.
 */
package com.dradenor.jump.router;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;

/**
 * The user's profile fields that the reports carry (getSource: grade, getEntrance: sex code; 0
 * when nobody is signed in), and page opening for the view models.
 */
public final class JumpRouter {

    private JumpRouter() {
    }

    private static UserInfo user() {
        return LoginManager.getInstance().getUserInfo();
    }

    public static int getSource() {
        UserInfo user = user();
        return user == null ? 0 : user.grade;
    }

    public static int getEntrance() {
        UserInfo user = user();
        return user == null || user.sex == null ? 0 : user.sex.getSexType();
    }

    public static void openUrl(Context context, String url) {
        // A context that is not an Activity, such as the application context, opens nothing.
        if (context instanceof Activity) {
            SportRouteHelper.INSTANCE.openSchema((Activity) context, url);
        }
    }
}
