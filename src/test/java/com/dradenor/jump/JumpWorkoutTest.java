/*
 * Holds the jump-rope helpers the other jump tests share, plus an end-to-end test of the normal
 * workout. open passes consent, logs in a fixed number, opens the home tab and routes the jumprope
 * url to a built JumpIndexActivity. run advances the main looper in 33 ms steps while real time
 * passes, for up to 90 s. logIn chains the token request, code login, token save and user-info
 * request, then waits for the user. The test runs the replayed workout to its result and checks
 * both the count shown and the record sent to the stub server.
 */
package com.dradenor.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.index.IndexTabs;
import com.dradenor.sports.utils.UriRouter;
import com.syronix.ai.ReplayStream;
import com.dradenor.api.AccountApi;
import com.baidu.homework.activity.user.passport.ZybussSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import stubserver.StubServer;

/** The normal jump-rope workout as a home item opens it, fed by a replayed camera stream. */
@RunWith(RobolectricTestRunner.class)
public class JumpWorkoutTest {

    @BeforeClass
    public static void server() {
        AppStart.server();
    }

    @After
    public void noStream() {
        ReplayStream.setFile(null);
    }

    /**
     * Runs the main looper and the clock (the camera's pace) until done answers true, or fails
     * after 90 s of real time (the workout's countdown ticks in real seconds).
     */
    static void run(Supplier<Boolean> done) {
        // The deadline is wall-clock time, not looper time, because the countdown ticks in real
        // seconds.
        long end = System.currentTimeMillis() + 90_000;
        while (!done.get() && System.currentTimeMillis() < end) {
            // Each step moves the looper clock by 33 ms, the camera's pace.
            shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
            try {
                // A short real sleep on each step lets wall-clock time pass for the real-second
                // countdown.
                Thread.sleep(3);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more, so a condition met on the very last step still passes.
        if (!done.get()) throw new AssertionError("timed out");
    }

    static void logIn(StubServer server, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> user = new AtomicReference<>();
        // Each step runs in the previous one's callback, so the code is read from the stub server
        // only after it has been sent for this phone.
        AccountApi.getInstance().getLoginToken(app, phone, 86, "", "", "", r -> {
            String code = server.accounts.lastCode(phone);
            AccountApi.getInstance().tokenLogin(app, phone, code, 1, "", "", "", "", result -> {
                // The token from the code login is saved before the user info is requested.
                ZybussSession.getInstance().saveToken(result.message);
                LoginManager.getInstance().requestUserInfo(app, new NetCallbacks.ResponseListener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo response) {
                        user.set(response);
                    }
                }, null);
            }, null);
        }, null);
        // The error callbacks are null, so a failed step leaves user empty and this await does not
        // resolve.
        AppStart.await(user::get);
    }

    static JumpIndexActivity open(String url) {
        IndexTabs.pastConsent();
        logIn(AppStart.server(), "13800000011");
        IndexActivity index = IndexTabs.open(IndexActivity.TAB_HOME).get();
        UriRouter.openUri(index, url);
        // The router starts JumpIndexActivity from the home activity, and that intent is built
        // here with setup(), which runs create, start and resume.
        Intent next = shadowOf(index).getNextStartedActivity();
        return Robolectric.buildActivity(JumpIndexActivity.class, next).setup().get();
    }

    @Test
    public void homeItemWorkoutCountsShowsAndReportsTheJumps() {
        ReplayStream.setFile(new File(getClass().getResource("/replay/jumpworkout.txt").getPath()).getPath());
        JumpIndexActivity jump = open("app://sports/jumprope?type=1&time=20&jumpfrom=shouyetop");
        // First waits for the RUNNING phase, then separately for the result view.
        run(() -> jump.getPhase() == JumpBaseActivity.Phase.RUNNING);
        run(() -> jump.getResultView().getVisibility() == View.VISIBLE);
        TextView count = jump.getResultView().findViewById(JumpResources.IdRes.jump_result_count);
        assertEquals("8", count.getText().toString());
        StubServer server = AppStart.server();
        AppStart.await(() -> !server.sports.results.isEmpty());
        assertEquals(8, server.sports.results.get(0).num);
        // the workout's length and the jumps of each 10 s
        assertEquals(20, server.sports.results.get(0).duration);
        // Two 10 s periods: 8 jumps in the first and none in the second, which sum to the reported
        // 8.
        assertEquals("[{\"timePoint\":10,\"num\":8},{\"timePoint\":20,\"num\":0}]",
                server.sports.results.get(0).params.get("detail"));
    }
}
