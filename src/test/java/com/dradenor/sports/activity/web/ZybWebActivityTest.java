/*
 * Covers the web screen against pages the stub server serves. This includes the common query
 * parameters added to a routed link, each static intent factory's window setup, and a VIEW link
 * with landscape and share flags. It also covers back handling with the leave dialog set through
 * closeAndOpenWindow, and landscape opening through HYCore.openUrl. Each test starts the app past
 * consent with WebPages. It then builds screens by hand from the intents they started, because
 * Robolectric only records started activities.
 */
package com.dradenor.sports.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.dradenor.bfsports.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZybWebActivityTest {

    /**
     * Set once per class; its baseUrl gives the addresses of the static pages.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /**
     * Generic so that ZybLandWebActivity comes back with its own type; the idle runs the initial
     * load before any URL is read.
     */
    private static <T extends ZybWebActivity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        AppStart.idle();
        return activity;
    }

    private static String loaded(ZybWebActivity activity) {
        return shadowOf(activity.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void linkOpensWebScreenWithCommonParams() {
        WebPages.startApp();
        String page = server.baseUrl() + "/static/page.html?from=test";
        // Uri.encode keeps the page's own query inside the url parameter instead of merging it
        // into the link's query.
        ZybWebActivity activity = WebPages.open("app://sports/web?url=" + Uri.encode(page));
        String loaded = loaded(activity);
        assertNotNull(loaded);
        // Compared by prefix, because the screen appends its common parameters after the page's
        // own query.
        assertTrue(loaded, loaded.startsWith(page));
        Uri uri = Uri.parse(loaded);
        assertNotNull(loaded, uri.getQueryParameter("cuid"));
        assertNotNull(loaded, uri.getQueryParameter("vc"));
        assertNotNull(loaded, uri.getQueryParameter("os"));
    }

    @Test
    public void intentVariantsOpenThePageWithTheirWindow() {
        WebPages.startApp();
        Context app = RuntimeEnvironment.getApplication();
        String page = server.baseUrl() + "/static/page.html";
        // The plain intent keeps the title bar; the factories below each change one thing and are
        // checked for it.
        ZybWebActivity plain = start(ZybWebActivity.class, ZybWebActivity.createNoStayAppIntent(app, page));
        assertTrue(loaded(plain), loaded(plain).startsWith(page));
        assertTrue(plain.isTitleVisible());
        assertFalse(start(ZybWebActivity.class, ZybWebActivity.createNoTitleBarIntent(app, page)).isTitleVisible());
        ZybWebActivity full = start(ZybWebActivity.class, ZybWebActivity.createNoTitleBarFullScreenIntent(app, page));
        // FLAG_FULLSCREEN is one bit among the window flags, so it is tested by mask.
        assertTrue((full.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("Plan", start(ZybWebActivity.class, ZybWebActivity.createTitleIntent(app, page, "Plan")).getTitleText());
        ZybWebActivity notch = start(ZybWebActivity.class, ZybWebActivity.createNotchScreenFullIntent(app, page));
        // The notch intent must let the page draw into the short edges of a display cutout.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                notch.getWindow().getAttributes().layoutInDisplayCutoutMode);
        ZybWebActivity adx = start(ZybWebActivity.class, ZybWebActivity.createAdxIntent(app, page));
        // The adx intent must show the title bar's right button while still loading the same page.
        assertEquals(View.VISIBLE, adx.getTitleBar().getRightButton().getVisibility());
        assertTrue(loaded(adx), loaded(adx).startsWith(page));
    }

    @Test
    public void viewLinkOpensItsPageInLandscapeWithShare() {
        WebPages.startApp();
        String page = server.baseUrl() + "/static/page.html";
        // land=1, isshare=1 and stayApp=0 must come out as landscape orientation, a visible right
        // button and stayApp false.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bfsports://sports.example/web?url=" + Uri.encode(page)
                + "&land=1&isshare=1&stayApp=0")).setClass(RuntimeEnvironment.getApplication(), ZybWebActivity.class);
        ZybWebActivity activity = start(ZybWebActivity.class, link);
        assertTrue(loaded(activity), loaded(activity).startsWith(page));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.getTitleBar().getRightButton().getVisibility());
        assertFalse(activity.getHybridParamsInfo().stayApp);
    }

    /** Back goes back in the page; after closeAndOpenWindow with a dialog, back asks first: cancel stays, confirm leaves. */
    @Test
    public void backGoesBackInThePageOrAsksFirstWhenTheOpenerSetADialog() {
        WebPages.startApp();
        ZybWebActivity opener = WebPages.open(server.baseUrl() + "/static/page.html");
        // With the page able to go back, back must step back in the page once and keep the screen
        // open.
        shadowOf(opener.getWebView()).setCanGoBack(true);
        opener.onBackPressed();
        assertEquals(1, shadowOf(opener.getWebView()).getGoBackInvocations());
        assertFalse(opener.isFinishing());
        String next = server.baseUrl() + "/static/next.html";
        shadowOf(opener.getApplication()).clearNextStartedActivities(); // what the start screens opened
        // The dialog fields here set the text of the leave dialog that the opened page shows on
        // back.
        WebPages.call(opener.getWebView(), "closeAndOpenWindow", "{\"url\":\"" + next
                + "\",\"dialogTitle\":\"Leave?\",\"dialogLeftText\":\"Leave\",\"dialogRightText\":\"Stay\"}");
        // closeAndOpenWindow finishes the opener at once, before the new page is created.
        assertTrue(opener.isFinishing());
        // the opener, closing as the only screen, also brings up the index
        Intent opened = AppStart.await(() -> {
            // Other started screens are skipped until the one started with request code 2233,
            // which carries the next page.
            ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
            return started != null && started.requestCode == 2233 ? started.intent : null;
        });
        ZybWebActivity page = start(ZybWebActivity.class, opened);
        assertTrue(loaded(page), loaded(page).startsWith(next));
        // The title bar's left button must raise the same leave dialog as back.
        page.getTitleBar().getLeftButton().performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave?", shadowOf(ask).getTitle().toString());
        // Tapping "Stay" must dismiss the dialog and keep the page open.
        assertTrue(AppStart.tap(page, "Stay"));
        assertFalse(page.isFinishing());
        // A second back raises the dialog again; "Leave" then finishes the page.
        page.onBackPressed();
        assertTrue(AppStart.tap(page, "Leave"));
        assertTrue(page.isFinishing());
    }

    /** HYCore.openUrl with screenDirection 1 opens the page in the landscape container. */
    @Test
    public void landscapePageOpensInTheLandscapeContainer() {
        WebPages.startApp();
        ZybWebActivity opener = WebPages.open(server.baseUrl() + "/static/page.html");
        String next = server.baseUrl() + "/static/game.html";
        shadowOf(opener.getApplication()).clearNextStartedActivities();
        WebPages.call(opener.getWebView(), "HYCore.openUrl", "{\"pageUrl\":\"" + next + "\",\"screenDirection\":1}");
        // Read without await, because WebPages.call has already idled the looper after the bridge
        // call.
        ShadowActivity.IntentForResult opened = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(ZybLandWebActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The landscape container must request landscape itself and load the page passed as
        // pageUrl.
        ZybLandWebActivity land = start(ZybLandWebActivity.class, opened.intent);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, land.getRequestedOrientation());
        assertTrue(loaded(land), loaded(land).startsWith(next));
    }
}
