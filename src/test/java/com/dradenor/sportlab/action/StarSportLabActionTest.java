/*
 * Drives the page's zyb_startSportLab action from start to finish under Robolectric. A replay file
 * feeds the camera, the page dispatches the action, and the test builds the activity that the page
 * started for a result. It then pumps the main looper until that screen finishes, answering any
 * SportOrientationDetectActivity it asks for by sending a landscape accelerometer reading and
 * handing the OK result back. The lab's result then goes to the page, and the integer "result" of
 * the bridge's answer for callback c1 is returned for each test to check.
 */
package com.dradenor.sportlab.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.AppStart;
import com.dradenor.sports.activity.game.GameWebActionsTest;
import com.dradenor.sportlab.SportOrientationDetectActivity;
import com.syronix.ai.ReplayStream;
import com.syronix.sport.ModelFileManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StarSportLabActionTest {

    @BeforeClass
    public static void server() {
        // Reuses GameWebActionsTest's server start-up, so openPage below finds the same StubServer
        // that this class's requests reach.
        GameWebActionsTest.server();
    }

    @After
    public void release() {
        // Clears the replay file after each test so that a later test does not read this class's
        // stream.
        ReplayStream.setFile(null);
    }

    /** The page starts a lab workout; the screen runs it on the replayed camera and the page gets its result. */
    @Test
    public void labWorkoutOnAReplayedStreamAnswersThePage() throws Exception {
        assertEquals(1, labAnswer("/replay/lab.txt", "{\"type\":2001,\"time\":2}"));
    }

    /** The landscape lab holds the camera until the phone is turned to landscape, then runs and answers the page. */
    @Test
    public void landscapeLabRunsOnceThePhoneIsTurnedAndAnswersThePage() throws Exception {
        assertEquals(1, labAnswer("/replay/lab.txt", "{\"type\":2010,\"time\":2,\"screenOrientation\":0}"));
    }

    /** Nobody in view at first: the lab waits for the body and goes on once the child steps in. */
    @Test
    public void labWaitsUntilSomebodyStepsIntoView() throws Exception {
        assertEquals(1, labAnswer("/replay/labnobody.txt", "{\"type\":2001,\"time\":2}"));
    }

    /** Runs the lab a page starts with params on the stream; the phone is turned to landscape when asked. */
    private int labAnswer(String stream, String params) throws Exception {
        ReplayStream.setFile(getClass().getResource(stream).getPath());
        ModelFileManager.modelDir = null; // the model is copied into this test's files
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before any screen is built, so that getDefaultSensor in
        // the loop returns a sensor to send the landscape reading from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        HybridWebView web = GameWebActionsTest.openPage();
        Activity page = (Activity) web.getContext();
        // what the start screens opened before is not what the page opens
        shadowOf(page.getApplication()).clearNextStartedActivities();
        web.dispatchAction("zyb_startSportLab", params, "c1");
        // The bridge starts the lab asynchronously, so AppStart.await repeats the lookup until the
        // page has recorded a start for result.
        ShadowActivity.IntentForResult started = AppStart.await(() -> shadowOf(page).getNextStartedActivityForResult());
        // The lab class is read from the started intent rather than named here, so the test
        // follows whichever activity the action resolves to.
        ActivityController<?> lab = Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup();
        // The loop ends when the labelled button is tapped or after 30 s of wall time. Each pass
        // moves the paused main looper on by 100 ms and sleeps 20 ms so that work on other threads
        // can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!AppStart.tap(lab.get(), "我知道了") && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // Any activity the lab started for a result during this pass. Only the orientation
            // check is answered; any other request is taken off the queue and ignored.
            ShadowActivity.IntentForResult asked = shadowOf(lab.get()).getNextStartedActivityForResult();
            if (asked != null && asked.intent.getComponent().getClassName().equals(SportOrientationDetectActivity.class.getName())) {
                lab.pause().stop(); // the check screen covers the lab
                Activity turn = Robolectric.buildActivity(SportOrientationDetectActivity.class, asked.intent).setup().get();
                // held in landscape: gravity along the phone's x axis
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                        sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{9.8f, 0, 0}).build());
                // The single reading with 9.8 on x must be enough for the check screen to finish
                // with RESULT_OK.
                assertEquals(Activity.RESULT_OK, shadowOf(turn).getResultCode());
                shadowOf(lab.get()).receiveResult(asked.intent, Activity.RESULT_OK, null);
                // Restart then resume follows the lab's return from the covering screen, so it
                // carries on with the OK result already delivered.
                lab.restart().resume();
            }
        }
        // A lab that has not finished within the 30 s budget fails here.
        assertEquals(true, lab.get().isFinishing());
        // Passing the lab's code and data back with the original intent lets the page match the
        // result to the request it made.
        shadowOf(page).receiveResult(started.intent, shadowOf(lab.get()).getResultCode(), shadowOf(lab.get()).getResultIntent());
        // The callback id given to dispatchAction was c1, so the answer is looked up under the
        // same id.
        return GameWebActionsTest.answer(web, "c1").getInt("result");
    }
}
