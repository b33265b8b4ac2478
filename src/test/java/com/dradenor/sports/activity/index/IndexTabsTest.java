/*
 * Checks that the index holds three tab fragments and shows one at a time. A tap on a tab label
 * and a new intent from createClearTopIntent both change which fragment is visible. Each test
 * starts with the agreement stored and leaves the process as a fresh install for the next test.
 */
package com.dradenor.sports.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.init.ConsentTest;
import com.dradenor.sports.activity.home2.HomeFragmentV2;
import com.dradenor.sports.activity.my.MyFragment;
import com.dradenor.sports.activity.sport.SportFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The index: three tabs, switched by a tap and by createClearTopIntent(ctx, tab). */
@RunWith(RobolectricTestRunner.class)
public class IndexTabsTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @After
    public void leaveFresh() {
        // Preference caches outlive a single test, so this reset keeps a later test from starting
        // already agreed.
        ConsentTest.freshInstall();
    }

    private static boolean shown(IndexActivity index, int tab) {
        // A tab counts as shown only when its fragment is both attached and not hidden; a fragment
        // that is unattached or hidden counts as not shown.
        return index.getFragment(tab).isAdded() && !index.getFragment(tab).isHidden();
    }

    /* Not made visible: laying out the home tab's content fails on its built-in image ids (home tab issue). */
    @Test
    public void indexShowsThreeTabsAndSwitches() {
        // The agreement and the register flag are stored first, so the index opens with no start
        // screen in front of it.
        ConsentTest.agreedBefore();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<IndexActivity> controller =
                Robolectric.buildActivity(IndexActivity.class, IndexActivity.createClearTopIntent(app)).create().start().resume();
        IndexActivity index = controller.get();
        AppStart.idle();
        assertTrue(index.getFragment(IndexActivity.TAB_HOME) instanceof HomeFragmentV2);
        assertTrue(shown(index, IndexActivity.TAB_HOME));

        // The tap finds the tab by its visible label text; afterwards the sport fragment must be
        // shown and home must no longer be shown.
        AppStart.tap(index, "运动");
        assertTrue(index.getFragment(IndexActivity.TAB_SPORT) instanceof SportFragment);
        assertTrue(shown(index, IndexActivity.TAB_SPORT));
        assertFalse(shown(index, IndexActivity.TAB_HOME));

        AppStart.tap(index, "我的");
        assertTrue(index.getFragment(IndexActivity.TAB_MY) instanceof MyFragment);
        assertTrue(shown(index, IndexActivity.TAB_MY));

        // The intent goes to the running activity rather than to a new one, so this checks the
        // switch from My to sport through onNewIntent, with getCurrentTab following it.
        controller.newIntent(IndexActivity.createClearTopIntent(index, IndexActivity.TAB_SPORT));
        assertEquals(IndexActivity.TAB_SPORT, index.getCurrentTab());
        assertTrue(shown(index, IndexActivity.TAB_SPORT));
        assertFalse(shown(index, IndexActivity.TAB_MY));
    }
}
