package com.syronix.hybrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.web.WebPages;
import com.syronix.export.HybridEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Offline page packages found at start (files/hybrid/MODULE) serve zyb:// links, for the file types of the html whitelist. */
@RunWith(RobolectricTestRunner.class)
public class HybridCacheManagerTest {

    @BeforeClass
    public static void server() {
        // Runs once, before any test in the class.
        AppStart.server();
    }

    @Test
    public void offlinePageLoadsFromDiskOnlyWhenItsFileIsInTheHtmlWhitelist() throws Exception {
        // mkdirs returns false if the directory already exists, so the assertion also shows the
        // files directory starts empty.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hybrid/offline/page");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "home.html").toPath(), "<html></html>".getBytes());
        Files.write(new File(dir, "data.json").toPath(), "{}".getBytes());
        // Started only after both files are written, so the package is already on disk when the
        // start scans it.
        WebPages.startApp();
        String home = shadowOf(WebPages.open("zyb://offline/page/home").getWebView()).getLastLoadedUrl();
        // startsWith lets anything follow the file path in the loaded URL.
        assertTrue(home, home.startsWith("file://" + dir.getAbsolutePath() + "/home.html"));
        String data = shadowOf(WebPages.open("zyb://offline/page/data.json").getWebView()).getLastLoadedUrl();
        // data.json is not in the whitelist, so the link is expected to go to the host, with
        // ".html" added after the full file name.
        assertTrue(data, data.startsWith(HybridEnv.getHost() + "/offline/page/data.json.html"));
    }
}
