package com.dradenor.jump;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.game.GameWebActionsTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A web page starts a dynamic workout: its package downloads on the loading screen. */
@RunWith(RobolectricTestRunner.class)
public class JumpDynamicWorkoutTest {

    @BeforeClass
    public static void server() {
        GameWebActionsTest.server();
    }

    /** The page's zyb_startJumpRope with a dynamic part, off Wi-Fi confirmed: the loading screen. */
    static Activity loading(String dynamic) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HybridWebView web = GameWebActionsTest.openPage();
        JumpWorkoutTest.logIn(AppStart.server(), "13800000041");
        Activity page = (Activity) web.getContext();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        web.dispatchAction("zyb_startJumpRope", "{\"type\":100,\"time\":10,\"dynamic\":" + JSONObject.quote(dynamic) + "}", "c1");
        Intent download = AppStart.await(() -> {
            AppStart.tap(page, "继续");
            return shadowOf(page).getNextStartedActivity();
        });
        return Robolectric.buildActivity(JumpDynamicLoadingActivity.class, download).setup().get();
    }

    @Test
    public void packageWhoseMd5DoesNotMatchLaunchesNothing() {
        StubServer server = AppStart.server();
        String url = server.baseUrl() + "/zpm/file/jump_dy." + server.modules.hash("jump_dy") + ".zip";
        Activity loader = loading("{\"res\":[{\"version\":2,\"url\":\"" + url + "\",\"size\":861,\"hash\":\"0123\"}]}");
        AppStart.await(loader::isFinishing);
        assertNull(shadowOf(loader).getNextStartedActivity());
    }
}
