package com.dradenor.sports.activity.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.dradenor.bfsports.AppStart;
import com.syronix.export.HybridEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZybWebActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    @Test
    public void linkOpensWebScreenWithCommonParams() {
        WebPages.startApp();
        String page = server.baseUrl() + "/static/page.html?from=test";
        ZybWebActivity activity = WebPages.open("app://sports/web?url=" + Uri.encode(page));
        String loaded = shadowOf(activity.getWebView()).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith(page));
        Uri uri = Uri.parse(loaded);
        assertNotNull(loaded, uri.getQueryParameter("cuid"));
        assertNotNull(loaded, uri.getQueryParameter("vc"));
        assertNotNull(loaded, uri.getQueryParameter("os"));
    }

    @Test
    public void offlinePageLoadsFromDiskOnlyWhenItsFileIsInTheHtmlWhitelist() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hybrid/offline/page");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "home.html").toPath(), "<html></html>".getBytes());
        Files.write(new File(dir, "data.json").toPath(), "{}".getBytes());
        WebPages.startApp();
        String home = shadowOf(WebPages.open("zyb://offline/page/home").getWebView()).getLastLoadedUrl();
        assertTrue(home, home.startsWith("file://" + dir.getAbsolutePath() + "/home.html"));
        String data = shadowOf(WebPages.open("zyb://offline/page/data.json").getWebView()).getLastLoadedUrl();
        assertTrue(data, data.startsWith(HybridEnv.getHost() + "/offline/page/data.json.html"));
    }
}
