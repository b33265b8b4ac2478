/*
 * Opens a share page, calls the commonShareImage action with an inline base64 image, share_type 4
 * and share_content "card", and checks two things: the toast the app shows for that share type,
 * and the status the page is answered with.
 */
package com.dradenor.sports.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.activity.web.ZybWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonShareImageActionTest {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Test
    public void pageShareReachesShareFlowAndGetsItsAnswer() {
        WebPages.startApp();
        ZybWebActivity activity = WebPages.open(AppStart.server().baseUrl() + "/static/share.html");
        WebPages.call(activity.getWebView(), "commonShareImage",
                "{\"share_base64_file\":\"" + PNG + "\",\"share_type\":4,\"share_content\":\"card\"}");
        // Returns null until the last evaluated JavaScript mentions "status", so the wait keeps
        // polling through any earlier script the page ran.
        String reply = AppStart.await(() -> {
            String js = org.robolectric.Shadows.shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
            return js != null && js.contains("status") ? js : null;
        });
        assertEquals("暂不支持微博分享", ShadowToast.getTextOfLatestToast());
        // The JSON reaches the page inside a JavaScript string, so its quotes arrive escaped as \"
        // and the expected text carries the backslashes; status 0 comes back alongside the
        // not-supported toast.
        assertTrue(reply, reply.contains("\\\"status\\\":0"));
    }
}
