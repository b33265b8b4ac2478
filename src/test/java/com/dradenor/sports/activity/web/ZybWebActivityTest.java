package com.dradenor.sports.activity.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.dradenor.bfsports.AppStart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
