/*
 * Static helpers for web-screen tests. startApp launches InitActivity from the launcher intent and
 * agrees to consent only while the privacy dialog is showing. open builds ZybWebActivity from the
 * router's intent for a link. call invokes the page's HybridBridge object by reflection and
 * returns the JavaScript the app evaluated in reply, if any. calls numbers callback ids across the
 * run.
 */
package com.dradenor.sports.activity.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.activity.init.UserPrivacyDialog;
import com.dradenor.sports.utils.UriRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the web jobs: the app started past consent, a page opened as the router opens it, a page's call. */
public final class WebPages {

    /**
     * Never reset, so callback ids stay distinct for the whole run: cb1, cb2 and so on.
     */
    private static int calls;

    private WebPages() {
    }

    /** Starts the app from its launcher intent and agrees to the consent dialogs, as a user does. */
    public static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // Lets the start screen run its queued work, so the consent dialog, if any, is showing
        // before the check below.
        AppStart.idle();
        // Statics live on between tests of one run: once agreed, the app starts without asking.
        if (ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog) {
            AppStart.agreeConsent(init);
        }
        // Runs what agreeing queued, so the app has moved past its start screen when this returns.
        AppStart.idle();
    }

    /** Opens a link in the web screen the router builds for it. */
    public static ZybWebActivity open(String uri) {
        Intent intent = UriRouter.buildIntentForUri(RuntimeEnvironment.getApplication(), uri);
        // setup() creates, starts and resumes the screen; the idle after it lets the page load
        // run.
        ZybWebActivity activity = Robolectric.buildActivity(ZybWebActivity.class, intent).setup().get();
        AppStart.idle();
        return activity;
    }

    /** Calls HybridBridge.call(action, params, callbackId) as the page does and returns the JavaScript the app answers with. */
    public static String call(WebView webView, String action, String params) {
        Object bridge = shadowOf(webView).getJavascriptInterface("HybridBridge");
        // The script evaluated before the call, kept so an unchanged value below can be read as no
        // answer.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        try {
            // The bridge is reached by reflection with the page's three-string signature; a failed
            // lookup or invoke becomes an AssertionError.
            bridge.getClass().getMethod("call", String.class, String.class, String.class)
                    .invoke(bridge, action, params, "cb" + (++calls));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Answers may be posted to the main looper, so it is idled before the last script is read.
        AppStart.idle();
        String after = shadowOf(webView).getLastEvaluatedJavascript();
        // Returns null both when nothing was ever evaluated and when the last script equals the
        // one from before the call.
        return after == null || after.equals(before) ? null : after;
    }
}
