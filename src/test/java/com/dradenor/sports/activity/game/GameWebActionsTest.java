/*
 * Holds helpers that other bridge tests share: they open an app web page on the test server, find
 * its HybridWebView, and read the JSON answer the bridge returns for a callback id. The answer is
 * recovered from the last JavaScript the web view evaluated, so only the latest call can be read.
 * The class's own test checks that zyb_getGameLocalFile maps an id to a file in the output folder
 * and returns empty URLs for an id that climbs out of it.
 */
package com.dradenor.sports.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.BackgroundServicesTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GameWebActionsTest {

    /**
     * Set by server() and read by openPage, so any class that calls openPage must run server()
     * first, as the other tests do in their BeforeClass.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    /** A web page of the app opened on the server, as the page's bridge runs in it. */
    public static HybridWebView openPage() {
        BackgroundServicesTest.startApp();
        ZybWebActivity page = Robolectric.buildActivity(ZybWebActivity.class,
                ZybWebActivity.createIntent(RuntimeEnvironment.getApplication(), server.baseUrl() + "/static/page.html")).setup().get();
        // The decor view tree is searched again on each try until a HybridWebView is found.
        return AppStart.await(() -> find(page.getWindow().getDecorView()));
    }

    private static HybridWebView find(View view) {
        // The search is depth-first, so the first HybridWebView in child order wins; null means
        // none is attached yet.
        if (view instanceof HybridWebView) return (HybridWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The answer the page got for callbackId (the JSON text the bridge passed to the page). */
    public static JSONObject answer(HybridWebView web, String callbackId) throws Exception {
        // Waits for evaluated JavaScript that names the callback id in quotes. Script for another
        // id, or no script at all, keeps the wait going.
        String js = AppStart.await(() -> {
            String last = shadowOf(web).getLastEvaluatedJavascript();
            return last != null && last.contains("\"" + callbackId + "\"") ? last : null;
        });
        // The payload starts after the quoted id and its comma and ends before the last ")}". For
        // c1, the prefix "c1", is 2 + 3 = 5 characters long.
        String quoted = js.substring(js.indexOf("\"" + callbackId + "\",") + callbackId.length() + 3, js.lastIndexOf(")}"));
        // The payload is a JSON string literal, so it is parsed once as a value to unescape it,
        // and then again as the object it holds.
        return new JSONObject((String) new JSONObject("{\"v\":" + quoted + "}").get("v"));
    }

    @Test
    public void gameLocalFileAnswersFilesOfTheFolderAndRefusesIdsThatLeaveIt() throws Exception {
        HybridWebView web = openPage();
        File folder = FileUtils.getDirectory(FileUtils.FileDirectory.OUTPUT);
        Files.write(new File(folder, "r1.jpg").toPath(), new byte[]{1});
        // A file beside the folder lets the second call show that a localId with ../ is refused
        // rather than resolved.
        Files.write(new File(folder.getParentFile(), "secret.jpg").toPath(), new byte[]{1});

        web.dispatchAction("zyb_getGameLocalFile", "{\"localId\":\"r1\"}", "c1");
        assertEquals("zybfile://" + new File(folder, "r1.jpg"), answer(web, "c1").getString("pic_url"));

        web.dispatchAction("zyb_getGameLocalFile", "{\"localId\":\"../secret\"}", "c2");
        JSONObject refused = answer(web, "c2");
        assertEquals("", refused.getString("pic_url"));
        assertEquals("", refused.getString("video_url"));
    }
}
