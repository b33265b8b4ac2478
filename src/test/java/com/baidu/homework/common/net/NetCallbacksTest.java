/*
 * Sends real requests through NetCallbacks to the stub server, but only after the app has been
 * launched and its start flow has configured the network. startApp builds the launcher activity,
 * clears the consent dialogs only while they are still pending, and waits until the next screen
 * starts, so every test calls it before request. request turns the pair of callbacks into a
 * blocking call: whichever of the model or the NetError arrives is stored in one AtomicReference,
 * and AppStart.await polls it. Each test begins from LoginManagerTest.freshProcess, so a login
 * left by one test cannot change another test's reply.
 */
package com.baidu.homework.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginManagerTest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.base.PrivacyDialogHelper;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.common.net.model.v1.SportsMedalUse;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Requests through the app's own network setup (SportsNetConfig, pointed at the stand-in server at start). */
@RunWith(RobolectricTestRunner.class)
public class NetCallbacksTest {

    /**
     * Runs before any test builds the app, so the host that the app reads at start is already set
     * when startApp launches it.
     */
    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    /** Starts the app from its launcher and agrees to the terms; the network is set up then. */
    static InitActivity startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume; the idle that follows runs
        // what those steps posted to the main looper before the pending-consent check reads its
        // state.
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        AppStart.idle();
        // the terms are asked once: a later start in this JVM finds them agreed
        if (PrivacyDialogHelper.isPrivacyPending()) AppStart.agreeConsent(init);
        // the next screen opens after the start page's least showing time
        AppStart.await(() -> {
            // Each poll moves the main looper's clock forward 100 ms, so a delayed start is
            // reached without really waiting for it; the lambda returns null until some activity
            // has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).getNextStartedActivity();
        });
        return init;
    }

    /** Sends a request model's Input as the screens do; answers the model or the NetError. */
    static Object request(InputBase input) {
        // Either listener writes here. await keeps idling the main looper until one of them has
        // run, and fails after 30 s if neither does.
        AtomicReference<Object> got = new AtomicReference<>();
        NetCallbacks.request(RuntimeEnvironment.getApplication(), input,
                new NetCallbacks.ResponseListener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        got.set(response);
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError e) {
                        got.set(e);
                    }
                });
        // The result is typed Object, so a test tells which listener answered with instanceof.
        return AppStart.await(got::get);
    }

    @Before
    public void newProcess() throws Exception {
        // Gives each test the state of a freshly started process, so a login left by an earlier
        // test cannot change this test's reply.
        LoginManagerTest.freshProcess();
    }

    @Test
    public void homeListReplyLandsInTheModel() {
        startApp();
        Object list = request(SportsIndexList.Input.buildInput());
        assertTrue(String.valueOf(list), list instanceof SportsIndexList);
        assertFalse(((SportsIndexList) list).list.isEmpty());
        assertEquals("Jump rope", ((SportsIndexList) list).list.get(0).title);
    }

    @Test
    public void notLoggedInReplyReachesErrorListenerAndReopensLogin() {
        startApp();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // LoginManager opens login at most once a second
        // The medal-use request needs a logged-in user, and freshProcess left none, so the reply
        // is expected to reach the error listener as USER_NOT_LOGGED_IN.
        Object refused = request(SportsMedalUse.Input.buildInput(1));
        assertTrue(String.valueOf(refused), refused instanceof NetError);
        assertEquals(ErrorCode.USER_NOT_LOGGED_IN.getCode(), ((NetError) refused).getErrorCode().getCode());
        assertFalse(LoginManager.getInstance().isLogin());
        // The login screen is started through the application, so the application's shadow records
        // it; await polls until it appears.
        Intent login = AppStart.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity",
                login.getComponent().getClassName());
    }
}
