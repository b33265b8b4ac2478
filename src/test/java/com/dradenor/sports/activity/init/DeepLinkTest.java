/*
 * Checks how the launcher routes a link it receives as intent data once the agreement is stored.
 * Each test launches with a link, waits until InitActivity finishes, then collects every started
 * intent and checks their count, order and targets. A whitelisted url opens the index and then the
 * web page, and any other url opens the index alone. A path with no url names an index tab, and
 * stayApp=0 opens the target with no index before it.
 */
package com.dradenor.sports.activity.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.dradenor.bfsports.AppStart;
import com.dradenor.jump.JumpIndexActivity;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.syronix.page.params.WebPageParams;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links handed to the launcher: index first, then the target; a url outside the whitelist opens only the index. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @After
    public void leaveFresh() {
        ConsentTest.freshInstall();
    }

    /** The activities the launcher started, in the order it started them. */
    private static List<Intent> started(InitActivity init) {
        // Polls in 50 ms looper steps until the launcher is finishing, and only then are the
        // started intents collected.
        AppStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return init.isFinishing();
        });
        List<Intent> out = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) out.add(0, next);
        return out;
    }

    @Test
    public void whitelistedLinkOpensIndexThenTarget() {
        ConsentTest.agreedBefore();
        List<Intent> started = started(ConsentTest.launch("bfsports://sports.example/web?url=https%3A%2F%2Fm.alpha.example%2Fpage"));
        assertEquals(2, started.size());
        assertEquals(IndexActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent target = started.get(1);
        assertEquals(ZybWebActivity.class.getName(), target.getComponent().getClassName());
        // The url parameter is percent-encoded in the link, and the web page receives it decoded.
        assertEquals("https://m.alpha.example/page", target.getStringExtra(WebPageParams.EXTRA_URL));
    }

    @Test
    public void linkOutsideWhitelistOpensOnlyIndex() {
        ConsentTest.agreedBefore();
        List<Intent> started = started(ConsentTest.launch("bfsports://sports.example/web?url=https%3A%2F%2Fother.invalid%2Fpage"));
        // This url's host is not on the whitelist, so the index is the only activity started.
        assertEquals(1, started.size());
        assertEquals(IndexActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    @Test
    public void linkWithoutUrlOpensTheTargetItsPathNames() {
        ConsentTest.agreedBefore();
        List<Intent> started = started(ConsentTest.launch("bfsports://sports.example/index/my"));
        assertEquals(1, started.size());
        // The one intent is the index itself, carrying the tab named by the path "/index/my" as
        // its INPUT_TAB extra; -1 marks a missing extra.
        assertEquals(IndexActivity.TAB_MY, started.get(0).getIntExtra(IndexActivity.INPUT_TAB, -1));
    }

    @Test
    public void stayAppZeroOpensTheTargetAlone() {
        ConsentTest.agreedBefore();
        List<Intent> started = started(ConsentTest.launch("bfsports://sports.example/jumprope?type=2&stayApp=0"));
        assertEquals(1, started.size());
        // With stayApp=0 the index is skipped, so the only intent is JumpIndexActivity.
        assertEquals(JumpIndexActivity.class.getName(), started.get(0).getComponent().getClassName());
    }
}
