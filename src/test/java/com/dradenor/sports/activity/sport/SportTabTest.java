/*
 * Opens the index on the sport tab and inspects the tab's hybrid web view through Robolectric's
 * shadow. Three things are checked: the page address it asked for, and the JavaScript it loads to
 * tell the page it resumed or paused when the tab is shown or left. Also checked are the
 * no-network view a load error brings up, and that tapping this view reloads the page.
 */
package com.dradenor.sports.activity.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.IndexTabs;
import com.syronix.widget.CacheHybridWebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The sport tab: the hybrid page it loads and the calls it makes on the page. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Before
    public void consent() {
        IndexTabs.pastConsent();
    }

    @Test
    public void sportTabLoadsSportHomeAndTellsPageOfResumeAndHide() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_SPORT).get();
        CacheHybridWebView web = index.findViewById(R.id.sport_web_view);
        // getRequestedUrl is the app-scheme address the tab asked for, before any mapping to a
        // loadable host.
        assertTrue(web.getRequestedUrl(), web.getRequestedUrl().startsWith("zyb://bf-sport-v3/page/sport-home/index?"));
        assertTrue(web.getRequestedUrl(), web.getRequestedUrl().contains("jumpfrom=newtab"));
        ShadowWebView shadow = shadowOf(web);
        // A javascript: call made through loadUrl is recorded as the last loaded URL, so the
        // resume and pause calls are read from there.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("window.fePageResume()"));
        // Leaving the tab for home must make the page hear the pause call.
        index.selectTab(IndexActivity.TAB_HOME);
        AppStart.idle();
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("window.fePagePause()"));
    }

    @Test
    public void loadErrorShowsNoNetworkViewAndTapReloads() {
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_SPORT).get();
        CacheHybridWebView web = index.findViewById(R.id.sport_web_view);
        ShadowWebView shadow = shadowOf(web);
        // Calls the web view client's error callback directly, as the web view does when a load
        // fails.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", shadow.getLastLoadedUrl());
        AppStart.idle();
        String noNetwork = index.getString(R.string.common_state_no_network);
        // Reloads are counted before the tap, so the assertion requires exactly one more.
        int before = shadow.getReloadInvocations();
        assertTrue("no-network view shown", AppStart.tap(index, noNetwork));
        assertEquals(before + 1, shadow.getReloadInvocations());
    }
}
