/*
 * Checks two panels opened from the jump-rope detect screen: the quit-reason popup shown on back
 * and the background-music list. Before each test, open() sets the replayed stream and opens a
 * fresh workout through JumpWorkoutTest.open; noStream clears the stream afterwards. Popups and
 * their tappable entries are found with JumpPartnerTest.popup and find.
 */
package com.dradenor.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;

import com.dradenor.bfsports.AppStart;
import com.syronix.ai.ReplayStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** What the detect view opens besides the workout: the quit reasons on back, the bgm list. */
@RunWith(RobolectricTestRunner.class)
public class JumpDetectPanelsTest {

    private JumpIndexActivity jump;

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Before
    public void open() {
        // The replay file is set before the activity opens, so the workout built in the next line
        // reads frames from it.
        ReplayStream.setFile(new File(getClass().getResource("/replay/jumpworkout.txt").getPath()).getPath());
        jump = JumpWorkoutTest.open("app://sports/jumprope?type=1&time=20&jumpfrom=shouyetop");
    }

    @After
    public void noStream() {
        ReplayStream.setFile(null);
    }

    @Test
    public void backInDetectionAsksTheQuitReasonOnlyTheFirstTime() {
        jump.onBackPressed();
        assertTrue(AppStart.tap(jump, "退出"));
        PopupWindow reasons = JumpPartnerTest.popup();
        JumpPartnerTest.find(reasons.getContentView(), "随便看看").performClick();
        assertFalse(jump.isFinishing());
        // After a reason is picked the activity stays open; it finishes only once 1600 ms of
        // looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(1600, TimeUnit.MILLISECONDS);
        assertTrue(jump.isFinishing());

        // A second activity on the same intent: this time 退出 finishes it at once with no reason
        // popup, because the reason is asked only the first time.
        JumpIndexActivity again = Robolectric.buildActivity(JumpIndexActivity.class, jump.getIntent()).setup().get();
        again.onBackPressed();
        assertTrue(AppStart.tap(again, "退出"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void bgmPickedInTheListIsTheWorkoutsTrackAndNoneTurnsTheMusicOff() {
        jump.getStartDetectView().findViewById(JumpResources.IdRes.jump_btn_bgm).performClick();
        PopupWindow list = JumpPartnerTest.popup();
        // The entry is awaited rather than looked up at once, so the list has time to fill in.
        AppStart.await(() -> JumpPartnerTest.find(list.getContentView(), "中节奏")).performClick();
        assertEquals(JumpResources.RawRes.bgm_bpm_80_90, jump.getDefaultBgmId());
        assertTrue(jump.isBgmEnabled());
        // The same popup's content view then takes the 无音乐 tap, which turns the music off.
        JumpPartnerTest.find(list.getContentView(), "无音乐").performClick();
        assertFalse(jump.isBgmEnabled());
    }
}
