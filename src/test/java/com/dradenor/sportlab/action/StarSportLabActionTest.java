package com.dradenor.sportlab.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sportlab.SportLabActivity;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.BackgroundServicesTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StarSportLabActionTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
        System.setProperty("syronix.replay.file", "stubs/sdk/data/replay/jumprope.txt");
    }

    private static HybridWebView find(View view) {
        if (view instanceof HybridWebView) return (HybridWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HybridWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pageStartsALabWorkoutOnTheReplayedStreamAndGetsItsResult() {
        BackgroundServicesTest.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ZybWebActivity page = Robolectric.buildActivity(ZybWebActivity.class,
                ZybWebActivity.createIntent(app, server.baseUrl() + "/static/lab.html")).setup().get();
        HybridWebView web = AppStart.await(() -> find(page.getWindow().getDecorView()));

        web.dispatchAction("zyb_startSportLab", "{\"type\":2001,\"time\":5,\"screenOrientation\":1}", "lab1");
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SportLabActivity.class.getName(), started.getComponent().getClassName());
        SportLabActivity lab = Robolectric.buildActivity(SportLabActivity.class, started).setup().get();
        // the workout runs on the replayed stream: detection, countdown, the timer, the end
        AppStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppStart.tap(lab, "我知道了");
            return lab.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(lab).getResultCode());
        shadowOf(page).receiveResult(started, shadowOf(lab).getResultCode(), shadowOf(lab).getResultIntent());
        String js = AppStart.await(() -> {
            String last = shadowOf(web).getLastEvaluatedJavascript();
            return last != null && last.contains("lab1") ? last : null;
        });
        assertTrue(js, js.contains("\\\"result\\\":1"));
    }
}
