/*
 * Checks the JavaScript bridge of the app's web screen from start to finish. Each test opens a
 * page from the stub server in ZybWebActivity, calls an action on its HybridWebView through
 * WebPages.call, and then inspects either the reply string or a side effect: a toast, the
 * clipboard or a started activity. A reply carries HybridCallback when the action answered. It
 * carries callResult false when the call was refused for an unknown action, a missing parameter or
 * a banned page. openWindow gives no immediate reply and answers only after the opened screen
 * returns a result.
 */
package com.baidu.homework.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A page's call through HybridBridge.call reaches its action, and the page gets the reply. */
@RunWith(RobolectricTestRunner.class)
public class HybridBridgeTest {

    private ZybWebActivity activity;
    private HybridWebView page;

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Before
    public void openPage() {
        // startApp runs first so that the app's start flow is complete before the web screen is
        // opened on the stub server's page.
        WebPages.startApp();
        activity = WebPages.open(AppStart.server().baseUrl() + "/static/page.html");
        page = activity.getWebView();
    }

    @Test
    public void pageAsksIsLoginAndGetsAnswer() {
        String reply = WebPages.call(page, "is_login", "{}");
        assertNotNull(reply);
        // The reply is the evaluated script, so it is matched by substrings rather than parsed.
        assertTrue(reply, reply.contains("HybridCallback") && reply.contains("isLogin") && reply.contains("false"));
    }

    @Test
    public void pageToastShowsText() {
        WebPages.call(page, "toast", "{\"text\":\"hello page\"}");
        assertEquals("hello page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCopiesToClipboard() {
        WebPages.call(page, "copyToClipboard", "{\"content\":\"copied text\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void pluginStorageAnswersStatus() {
        String reply = WebPages.call(page, "HYCore.storage", "{\"saveKey\":\"k\",\"saveType\":\"2\",\"saveData\":\"v\"}");
        assertNotNull(reply);
        // The substring checks show only that a status field and a 1 appear somewhere in the
        // reply.
        assertTrue(reply, reply.contains("status") && reply.contains("1"));
    }

    @Test
    public void unknownActionAnswersCallResultFalse() {
        String reply = WebPages.call(page, "no_such_action", "{}");
        assertNotNull(reply);
        assertTrue(reply, reply.contains("callResult") && reply.contains("false"));
    }

    @Test
    public void missingRequiredParamAnswersCallResultFalse() {
        // Without its text parameter the call is refused with callResult false, the same answer as
        // an unknown action gets.
        String reply = WebPages.call(page, "toast", "{}");
        assertNotNull(reply);
        assertTrue(reply, reply.contains("callResult") && reply.contains("false"));
    }

    @Test
    public void bannedPageOutsideWhitelistGetsNoAction() {
        // The opened page lives on the stub server, not on allowed.example, so the ban applies to
        // it and even is_login is refused.
        page.setActionBan(true, new String[]{"allowed.example"});
        String reply = WebPages.call(page, "is_login", "{}");
        assertNotNull(reply);
        assertTrue(reply, reply.contains("callResult") && reply.contains("false"));
        // No isLogin field in the reply shows that the action itself never ran.
        assertTrue(!reply.contains("isLogin"));
    }

    @Test
    public void openWindowAnswersWhenTheOpenedPageReturns() {
        String target = AppStart.server().baseUrl() + "/static/next.html";
        // A null reply means no immediate answer; the answer waits for the opened screen's result.
        assertNull(WebPages.call(page, "openWindow", "{\"url\":\"" + target + "\"}"));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZybWebActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Hands RESULT_OK with no data back as if the opened screen had finished; the idle lets
        // the activity pass it on to the page.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        AppStart.idle();
        String reply = shadowOf(page).getLastEvaluatedJavascript();
        // With null result data, the callback's payload is a quoted empty JSON object.
        assertTrue(reply, reply.contains("HybridCallback") && reply.contains("\"{}\""));
    }

    @Test
    public void copyWithEmptyContentDoesNothing() {
        // Content that is present but empty produces no reply at all, unlike a required parameter
        // that is absent.
        assertNull(WebPages.call(page, "copyToClipboard", "{\"content\":\"\"}"));
    }
}
