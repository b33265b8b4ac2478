/*
 * Fixed answers for the sport-lab router: both feature switches return false, init does nothing,
 * and startWebActivity builds the web screen's intent by reflection.
 */
package com.dradenor.sportlab.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * The app's side of {@link ISportLabRoute}: the two sport-lab experiments (mirror screen, follow
 * jump) are off, and web pages open in the app's web screen. The web screen lives in the web
 * module, so it is looked up by name (like other optional modules at start).
 */
public final class SportLabRoute implements ISportLabRoute {

    public static final SportLabRoute INSTANCE = new SportLabRoute();

    static final String WEB_ACTIVITY = "com.dradenor.sports.activity.web.ZybWebActivity";

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isMirrorScreenEnable() {
        return false;
    }

    @Override
    public boolean isFollowJumpEnable() {
        return false;
    }

    @Override
    public void startWebActivity(Activity activity, String url) {
        // A null activity or an empty url is ignored and nothing opens.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // createIntent is looked up as a method taking a Context and a String; invoke gets
            // null as its receiver, which works only for a static method.
            Intent intent = (Intent) Class.forName(WEB_ACTIVITY)
                    .getMethod("createIntent", Context.class, String.class)
                    .invoke(null, activity, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.w("SportLabRoute", "web screen not available: " + e);
        }
    }
}
