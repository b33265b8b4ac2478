/*
 * Drives the launcher through its privacy consent and holds setup helpers that other start tests
 * share. freshInstall and agreedBefore write the stored agreement and the "init_info" flag, which
 * survive from one test to the next. launch builds InitActivity from the launcher intent or from a
 * link, and nextStarted and runFor advance the main looper in 50 ms steps so that delayed
 * navigation happens. The tests cover leaving without consent, agreeing on the second dialog, and
 * a start where the agreement was stored before.
 */
package com.dradenor.sports.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.base.StartUpPrefs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Privacy consent at launch: exit paths and the second start. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /** A fresh install: no consent and no register choice stored (the preference caches outlive a test). */
    public static void freshInstall() {
        PreferenceHelper.remove(CommonPreference.KEY_PERMISSION_AGREEMENT);
        // With "init_info" false, agreeing leads on to the register screen, as the second test
        // expects.
        StartUpPrefs.getInstance().putBoolean("init_info", false);
    }

    /** A second start: consent given and register done before, modules started as the Application does. */
    public static void agreedBefore() {
        PreferenceHelper.putString(CommonPreference.KEY_PERMISSION_AGREEMENT, "1");
        StartUpPrefs.getInstance().putBoolean("init_info", true);
        AppCore.getInstance().startDeferredInit();
    }

    /** The launcher activity as the system starts it, with an optional link as its data. */
    public static InitActivity launch(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With a link, the launcher intent is replaced by an explicit VIEW intent that carries the
        // link as its data.
        if (link != null) launch = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setClass(app, InitActivity.class);
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        AppStart.idle();
        return init;
    }

    /**
     * The next activity the app starts, running the main looper with its clock moving (the
     * launcher waits 300 ms before it navigates).
     */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return AppStart.await(() -> {
            // Each poll moves the looper clock 50 ms, so the launcher's 300 ms wait has passed
            // after about six polls; the supplier yields null until an intent is queued.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return shadowOf(app).getNextStartedActivity();
        });
    }

    /** Runs the main looper with its clock moving for about {@code millis} of real time. */
    public static void runFor(long millis) {
        // The end is measured in wall-clock time, not looper time, so how far the looper clock
        // moves depends on how many 50 ms polls fit into the interval.
        long end = System.currentTimeMillis() + millis;
        AppStart.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return System.currentTimeMillis() > end;
        });
    }

    @After
    public void leaveFresh() {
        freshInstall();
    }

    @Test
    public void exitTwiceFinishesWithoutConsent() {
        freshInstall();
        InitActivity init = launch(null);
        // tap reports whether a matching label was found; the first refusal opens
        // PrivacyConfirmDialog instead of ending the app.
        assertTrue(AppStart.tap(init, "不同意"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyConfirmDialog);
        assertTrue(AppStart.tap(init, "退出应用"));
        assertTrue(init.isFinishing());
        // After exiting, the agreement is still empty and no activity is queued, so the launcher
        // ended without navigating anywhere.
        assertTrue(PreferenceHelper.getString(CommonPreference.KEY_PERMISSION_AGREEMENT).isEmpty());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exitThenAgreeOnSecondDialogContinues() {
        freshInstall();
        InitActivity init = launch(null);
        assertTrue(AppStart.tap(init, "不同意"));
        // Agreeing on the confirm dialog leads to an age question, and that answer is tapped
        // before the stored value is checked.
        assertTrue(AppStart.tap(init, "同意并继续"));
        assertTrue(AppStart.tap(init, "已满14岁"));
        assertEquals("1", PreferenceHelper.getString(CommonPreference.KEY_PERMISSION_AGREEMENT));
        assertFalse(init.isFinishing());
        Intent next = nextStarted();
        // freshInstall left "init_info" false, so the next screen is the register choice, named
        // here by its class string.
        assertEquals("com.dradenor.sports.activity.register.RegisterSelectActivity", next.getComponent().getClassName());
    }

    @Test
    public void alreadyAgreedGoesStraightToIndex() {
        agreedBefore();
        InitActivity init = launch(null);
        // With the agreement stored, no dialog is shown at all, and the launcher finishes after
        // starting the index.
        assertEquals(null, ShadowDialog.getLatestDialog());
        Intent next = nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(init.isFinishing());
    }
}
