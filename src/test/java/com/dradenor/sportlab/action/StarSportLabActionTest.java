package com.dradenor.sportlab.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.game.GameWebActionsTest;
import com.syronix.ai.ReplayStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StarSportLabActionTest {

    @BeforeClass
    public static void server() {
        GameWebActionsTest.server();
    }

    @After
    public void release() {
        ReplayStream.setFile(null);
    }

    /** The page starts a lab workout; the screen runs it on the replayed camera and the page gets its result. */
    @Test
    public void labWorkoutOnAReplayedStreamAnswersThePage() throws Exception {
        ReplayStream.setFile(getClass().getResource("/replay/lab.txt").getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        HybridWebView web = GameWebActionsTest.openPage();
        Activity page = (Activity) web.getContext();
        // what the start screens opened before is not what the page opens
        shadowOf(page.getApplication()).clearNextStartedActivities();
        web.dispatchAction("zyb_startSportLab", "{\"type\":2001,\"time\":2}", "c1");
        ShadowActivity.IntentForResult started = AppStart.await(() -> shadowOf(page).getNextStartedActivityForResult());
        ActivityController<?> lab = Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup();
        long end = System.currentTimeMillis() + 30_000;
        while (!AppStart.tap(lab.get(), "我知道了") && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(true, lab.get().isFinishing());
        shadowOf(page).receiveResult(started.intent, shadowOf(lab.get()).getResultCode(), shadowOf(lab.get()).getResultIntent());
        assertEquals(1, GameWebActionsTest.answer(web, "c1").getInt("result"));
    }
}
