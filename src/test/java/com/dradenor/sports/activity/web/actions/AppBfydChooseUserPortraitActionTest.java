/*
 * Drives the portrait-choosing page action from end to end. The page dispatches the action and the
 * test picks the first row of the picker. It then runs the camera activity the page started,
 * against a fixed blue scene, and hands its result back; it does the same for the crop activity
 * the page starts next. The started activities must be taken from the shadow in this order,
 * because the page only starts the crop once it has the camera's result. The test waits for the
 * page's callback with id "c1", then decodes the bytes the stub server received.
 */
package com.dradenor.sports.activity.web.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.bfsports.R;
import com.dradenor.ks.qrcode.camera.CameraDevice;
import com.dradenor.sports.activity.game.GameWebActionsTest;
import com.dradenor.sports.activity.my.MyTabTest;
import com.dradenor.sports.common.photo.SystemCameraActivity;
import com.dradenor.sports.common.photo.simplecrop.SimpleImageCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppBfydChooseUserPortraitActionTest {

    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Both set-ups run once before the test; the handle kept here is the one AppStart returns,
        // which logIn and the upload check below both read.
        GameWebActionsTest.server();
        server = AppStart.server();
    }

    /** Avatar from the camera: picker, camera, crop, and the cropped JPEG is uploaded as the avatar. */
    @Test
    public void cameraPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
        HybridWebView web = GameWebActionsTest.openPage();
        MyTabTest.logIn(server, "13800000041", "Face");
        Activity page = (Activity) web.getContext();
        // what the start screens opened before is not what the page opens
        shadowOf(page.getApplication()).clearNextStartedActivities();
        // Both sides are larger than 720, so an upload within 720x720 at the end shows that the
        // crop step resized the picture rather than passing it through.
        Bitmap scene = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.BLUE);
        CameraDevice.setScene(scene);
        web.dispatchAction("app_bfyd_chooseUserPortrait", "{}", "c1");
        // Row 0 of the picker is the row that leads to the camera, as the next assertion checks.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SystemCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // setup() takes the camera activity through create, start and resume, which is enough for
        // it to set its result; receiveResult then delivers that result to the page as the system
        // would when the activity finishes.
        Activity shot = Robolectric.buildActivity(SystemCameraActivity.class, camera.intent).setup().get();
        shadowOf(page).receiveResult(camera.intent, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The crop is started for result with request code 1002; the page uses that code to route
        // the returned image.
        assertEquals(1002, crop.requestCode);
        SimpleImageCropActivity cropper = Robolectric.buildActivity(SimpleImageCropActivity.class, crop.intent).setup().get();
        // The click sits inside the awaited condition, so it is repeated on each poll until the
        // cropper reports it is finishing.
        AppStart.await(() -> cropper.findViewById(R.id.crop_image_ok).performClick() && cropper.isFinishing());
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        AppStart.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"c1\""));
        // Takes whichever upload the map yields first, so the check relies on the avatar being the
        // only upload stored by this point.
        byte[] sent = server.sports.uploads.values().iterator().next();
        Bitmap avatar = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // the crop is at most the photo width (720) on its sides; the camera's picture was 1200x1600
        assertTrue(avatar.getWidth() + "x" + avatar.getHeight(), avatar.getWidth() <= 720 && avatar.getHeight() <= 720);
    }
}
