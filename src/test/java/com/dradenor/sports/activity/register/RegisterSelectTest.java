/*
 * Tests the first run after consent. InitActivity starts the register screen, choosing a sex and a
 * grade there stores them in UserInfoManager, and InitActivity then goes on to the index. Each
 * test first makes a fresh install, and @After makes one again, so later classes also start from
 * the first-run state. The second test points both ServerConfig's static URL and the app, through
 * pointApp, at a server whose sex options lack one entry, and restores both in finally.
 */
package com.dradenor.sports.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.init.ConsentTest;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.utils.UserInfoManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** First run: register screen (built-in options when the server has none) → stored choice → index. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSelectTest {

    @BeforeClass
    public static void server() {
        // Starts the server once, before the register screen first asks it for options.
        AppStart.server();
    }

    @After
    public void leaveFresh() {
        // Runs after each test, so the user info stored here does not carry over.
        ConsentTest.freshInstall();
    }

    /** A fresh install's start, past the consent: the register screen, its options loaded. */
    private static RegisterSelectActivity registerScreen(InitActivity init) {
        AppStart.agreeConsent(init);
        // Consent agreement starts the register screen asynchronously, so the test waits for the
        // intent the application started.
        Intent registerIntent = AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RegisterSelectActivity register = Robolectric.buildActivity(RegisterSelectActivity.class, registerIntent).setup().visible().get();
        // The await ends only once AppStart.tap finds and taps this grade option. The screen is
        // returned with its options loaded and this grade already picked.
        AppStart.await(() -> AppStart.tap(register, "三年级"));
        return register;
    }

    @Test
    public void firstRunChoosesSexAndGradeThenIndex() {
        ConsentTest.freshInstall();
        InitActivity init = ConsentTest.launch(null);
        RegisterSelectActivity register = registerScreen(init);
        Intent registerIntent = register.getIntent();
        // The grade is already picked, so picking the first sex block is enough for finish to be
        // enabled.
        register.findViewById(R.id.sex_block_first).performClick();
        assertTrue(register.findViewById(R.id.rs_finish).isEnabled());
        register.findViewById(R.id.rs_finish).performClick();
        assertTrue(register.isFinishing());
        UserInfo stored = UserInfoManager.INSTANCE.getUserInfo();
        assertEquals(Sex.MALE, stored.sex);
        // 13 is the grade stored for the option tapped in registerScreen.
        assertEquals(13, stored.grade);

        // InitActivity gets RESULT_CANCELED from the register screen and still goes on to the
        // index.
        shadowOf(init).receiveResult(registerIntent, Activity.RESULT_CANCELED, null);
        Intent next = ConsentTest.nextStarted();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A server that offers one sex only: its block is the first, and choosing it works. */
    @Test
    public void singleSexOptionIsChosen() throws Exception {
        ConsentTest.freshInstall();
        // The regex removes the object whose name is "男", value 1 and icon empty, together with
        // its trailing comma. The remaining option then becomes the first sex block.
        StubServer femaleOnly = AppStart.serverWith(json -> json.replaceFirst("\\{\\s*\"name\": \"男\",\\s*\"value\": 1,\\s*\"icon\": \"\"\\s*},", ""));
        String host = ServerConfig.ServerEnv.TEMP.url;
        ServerConfig.ServerEnv.TEMP.url = femaleOnly.baseUrl();
        // Besides the static URL, the app itself is pointed at this server so that the options
        // request reaches it.
        femaleOnly.pointApp(RuntimeEnvironment.getApplication());
        try {
            RegisterSelectActivity register = registerScreen(ConsentTest.launch(null));
            register.findViewById(R.id.sex_block_first).performClick();
            register.findViewById(R.id.rs_finish).performClick();
            assertTrue(register.isFinishing());
            assertEquals(Sex.FEMALE, UserInfoManager.INSTANCE.getUserInfo().sex);
        } finally {
            ServerConfig.ServerEnv.TEMP.url = host;
            // The app is pointed back at the default server before this one stops.
            AppStart.server().pointApp(RuntimeEnvironment.getApplication());
            femaleOnly.stop();
        }
    }
}
