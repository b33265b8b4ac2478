/*
 * Runs the first launch from a fresh install. Consent is agreed on the init screen, and the
 * register screen that this starts is built from the captured intent. A grade and a sex are
 * chosen, and the stored user info is checked. The init screen is then handed the register result
 * and must move on to the index. The @After resets to a fresh install, so nothing stored here
 * carries into later tests.
 */
package com.dradenor.sports.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.init.ConsentTest;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.utils.UserInfoManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First run: register screen (built-in options when the server has none) → stored choice → index. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSelectTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @After
    public void leaveFresh() {
        ConsentTest.freshInstall();
    }

    @Test
    public void firstRunChoosesSexAndGradeThenIndex() {
        // Resets first, so the init screen takes the first-run path and starts the register screen
        // after consent.
        ConsentTest.freshInstall();
        Application app = RuntimeEnvironment.getApplication();
        InitActivity init = ConsentTest.launch(null);
        AppStart.agreeConsent(init);
        // The register screen is only recorded as started, not created, so it is built by hand
        // below from this intent.
        Intent registerIntent = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        RegisterSelectActivity register = Robolectric.buildActivity(RegisterSelectActivity.class, registerIntent).setup().visible().get();
        // The grade options may not be shown yet; tap returns false until a view with that text
        // exists, so await retries it.
        AppStart.await(() -> AppStart.tap(register, "三年级"));
        register.findViewById(R.id.sex_block_first).performClick();
        // With both a grade and a sex chosen, the finish button must be enabled.
        assertTrue(register.findViewById(R.id.rs_finish).isEnabled());
        register.findViewById(R.id.rs_finish).performClick();
        assertTrue(register.isFinishing());
        // The choice is read back from UserInfoManager to check that finish stored it, not just
        // closed the screen.
        UserInfo stored = UserInfoManager.INSTANCE.getUserInfo();
        assertEquals(Sex.MALE, stored.sex);
        // The stored grade must be the value the tapped grade option carries.
        assertEquals(13, stored.grade);

        // Robolectric does not pass results between separately built activities, so the register
        // result is delivered to the init screen by hand. Even a canceled result must lead on to
        // the index.
        shadowOf(init).receiveResult(registerIntent, Activity.RESULT_CANCELED, null);
        Intent next = ConsentTest.nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }
}
