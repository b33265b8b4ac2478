/*
 * Starts the app past consent and opens the index through the router's sport link. It waits until
 * the sport fragment's view holds a CacheHybridWebView, then checks that the requested app-scheme
 * address became a load from the hybrid host. The address keeps the same path with .html appended
 * and still carries the jumpfrom parameter. find walks the fragment's view tree depth first for
 * that web view.
 */
package com.dradenor.sports.activity.sport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.web.WebPages;
import com.dradenor.sports.utils.UriRouter;
import com.syronix.export.HybridEnv;
import com.syronix.widget.CacheHybridWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportTabWebTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Test
    public void sportTabLoadsItsZybPageFromTheHybridHost() {
        WebPages.startApp();
        // The intent comes from the router, as a link to the sport tab would produce it.
        Intent intent = UriRouter.buildIntentForUri(RuntimeEnvironment.getApplication(), "app://sports/index/sports");
        // The lifecycle is driven only through postCreate: the activity is never resumed, unlike
        // setup().
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, intent).create().start().postCreate(null).get();
        CacheHybridWebView web = AppStart.await(() -> {
            // Fragment 1 must be the sport tab; await keeps polling while it is another fragment
            // or has no view yet.
            androidx.fragment.app.Fragment tab = activity.getFragment(1);
            return tab instanceof SportFragment && tab.getView() != null ? find(tab.getView()) : null;
        });
        String requested = web.getRequestedUrl();
        assertNotNull(requested);
        assertTrue(requested, requested.startsWith("zyb://bf-sport-v3/page/sport-home/index?"));
        // The cast chooses the WebView overload of shadowOf, whose shadow records loaded URLs.
        String loaded = shadowOf((WebView) web).getLastLoadedUrl();
        // The requested address and the loaded one differ: the loaded one is the hybrid host, then
        // the same path with .html, then a query.
        assertTrue(loaded, loaded.startsWith(HybridEnv.getHost() + "/bf-sport-v3/page/sport-home/index.html?"));
        assertTrue(loaded, loaded.contains("jumpfrom="));
    }

    private static CacheHybridWebView find(View view) {
        // The first match in depth-first child order is returned; null if the tree has none.
        if (view instanceof CacheHybridWebView) return (CacheHybridWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CacheHybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
