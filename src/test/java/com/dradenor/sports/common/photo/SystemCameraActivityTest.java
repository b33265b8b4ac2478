package com.dradenor.sports.common.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.game.GameWebActionsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SystemCameraActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppStart.server();
    }

    @Test
    public void cameraPictureBecomesTheUploadedAvatar() throws Exception {
        HybridWebView web = GameWebActionsTest.openPage();
        GameWebActionsTest.signIn("13800000016");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity page = (Activity) web.getContext();
        int before = server.sports.uploads.size();

        web.dispatchAction("app_bfyd_chooseUserPortrait", "{}", "p1");
        assertTrue(AppStart.tap(page, "相机拍摄"));
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SystemCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        SystemCameraActivity shot = Robolectric.buildActivity(SystemCameraActivity.class, camera.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(shot).getResultCode());
        shadowOf(page).receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());

        AppStart.await(() -> server.sports.uploads.size() > before);
        // the new avatar is set on the account, then the page is answered
        AppStart.await(() -> {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            return js != null && js.contains("\"p1\"");
        });
    }
}
