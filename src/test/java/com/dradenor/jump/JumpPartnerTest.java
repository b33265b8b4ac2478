/*
 * Takes a logged-in user with 250 coins from the home partner card into the jump workout. There
 * the partner prop is bought for 200 coins and worn, the partner workout runs, and the home card's
 * countdown is checked. find and popup are helpers that other jump tests share, to find the
 * tappable view for a text and the current popup window. A replayed stream feeds the workout, and
 * noStream clears it afterwards.
 */
package com.dradenor.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.common.login.LoginManager;
import com.dradenor.bfsports.AppStart;
import com.dradenor.jump.views.JumpPartnerView;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.IndexTabs;
import com.syronix.ai.ReplayStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServer;

/** Props bought with coins and worn from the detect view; the partner effect makes a partner workout. */
@RunWith(RobolectricTestRunner.class)
public class JumpPartnerTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @After
    public void noStream() {
        ReplayStream.setFile(null);
    }

    /** The view showing text in a popup, or the nearest parent that takes its taps; null while none shows it. */
    static View find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        // Searches depth first in child order, and the first match wins, so with duplicate texts
        // the earliest view is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static PopupWindow popup() {
        // Waits only until any popup has been recorded and returns the latest one, so an older
        // popup still on record is returned if no newer one has shown.
        return AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void partnerEffectBoughtAndWornJoinsTheWorkoutFromTheHomePartner() {
        StubServer server = AppStart.server();
        ReplayStream.setFile(new File(getClass().getResource("/replay/jumpworkout.txt").getPath()).getPath());
        IndexTabs.pastConsent();
        JumpWorkoutTest.logIn(server, "13800000031");
        long uid = LoginManager.getInstance().getUserInfo().uid;
        // 250 coins, less the 200 the exchange costs, leaves the 50 asserted below.
        server.sports.addCoins(uid, 250);
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        // Waits for the partner view to exist and be shown, not just to be inflated.
        JumpPartnerView partner = AppStart.await(() -> {
            JumpPartnerView v = index.findViewById(com.dradenor.bfsports.R.id.partner_view);
            return v != null && v.isShown() ? v : null;
        });
        // With no partner worn, the card's clock shows the exchange prompt instead of a countdown.
        assertEquals("去兑换搭子", partner.getClock().getText().toString());
        partner.performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        JumpIndexActivity jump = Robolectric.buildActivity(JumpIndexActivity.class, next).setup().get();

        // Waits until the scene icon on the detect view is shown before tapping it.
        View icon = AppStart.await(() -> jump.getStartDetectView().getShowScene().isShown() ? jump.getStartDetectView().getShowScene() : null);
        icon.performClick();
        PopupWindow panel = popup();
        AppStart.await(() -> find(panel.getContentView(), "动动搭子")).performClick();
        // the exchange button takes a tap once a second of the clock has passed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(AppStart.tap(jump, "200兑换"));
        // Waits until the stub server records the worn state the exchange sets for this user.
        AppStart.await(() -> server.sports.wornProp(uid, 2) == 3);
        assertEquals(50, server.sports.coins(uid));
        assertTrue(jump.isPartnerMode());
        assertEquals(View.VISIBLE, jump.getStartDetectView().findViewById(JumpResources.IdRes.partner_view).getVisibility());

        // The replayed stream gives 8 jumps, the same count the other jump tests see.
        JumpWorkoutTest.run(() -> jump.getResultView().getVisibility() == View.VISIBLE);
        TextView count = jump.getResultView().findViewById(JumpResources.IdRes.jump_result_count);
        assertEquals("8", count.getText().toString());

        // home now counts down the partner's six days
        IndexActivity home = IndexTabs.open(IndexActivity.TAB_HOME).get();
        JumpPartnerView again = home.findViewById(com.dradenor.bfsports.R.id.partner_view);
        // The six days, counted from when the prop was worn, show as 5 days 23 hours left.
        AppStart.await(() -> "剩5天23时陪伴".contentEquals(again.getClock().getText()));
    }
}
