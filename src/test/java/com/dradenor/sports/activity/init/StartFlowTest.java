/*
 * Checks the first start with nothing stored. The launcher shows UserPrivacyDialog, agreeing
 * stores "1" as the agreement, and the next activity started is the register choice. The test
 * needs the agreement to be absent when it begins, which is the state other test classes leave
 * behind after their tests.
 */
package com.dradenor.sports.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.base.CommonPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @Test
    public void firstStartAsksConsentThenRegisters() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        AppStart.idle();
        // The dialog is read after idle, once the launcher has had the chance to post it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserPrivacyDialog);
        AppStart.agreeConsent(init);
        assertEquals("1", PreferenceHelper.getString(CommonPreference.KEY_PERMISSION_AGREEMENT));
        // The supplier returns null until an intent is queued, so this waits for the register
        // screen to be started.
        Intent next = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("com.dradenor.sports.activity.register.RegisterSelectActivity", next.getComponent().getClassName());
    }
}
