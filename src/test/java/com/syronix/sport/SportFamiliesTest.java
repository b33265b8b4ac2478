package com.syronix.sport;

import static com.syronix.sport.SportModesTest.count;
import static com.syronix.sport.SportModesTest.recorder;
import static com.syronix.sport.SportModesTest.run;
import static com.syronix.sport.SportModesTest.stream;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.syronix.ai.ReplayStream;
import com.syronix.sport.SportModesTest.Calls;
import com.syronix.sport.config.SportConfig;
import com.syronix.log.ConfigParser;
import com.syronix.sport.config.AngleRule;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.CameraTextureView;
import com.syronix.view.SportViewLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The other mode families of ControllerFactory run by JumpRopeManager from replayed streams. */
@RunWith(RobolectricTestRunner.class)
public class SportFamiliesTest {

    private JumpRopeManager manager;

    Calls start(int sportId, String streamFile, String tag) {
        if (manager != null) manager.release();
        ReplayStream.setFile(stream(streamFile));
        Context ctx = RuntimeEnvironment.getApplication();
        ModelFileManager.modelDir = null;
        ModelFileManager.init(ctx, ctx.getFilesDir());
        Calls calls = new Calls();
        Object listener = recorder(calls);
        SportInfo info = new SportInfo.SportInfoBuilder().setSportId(sportId)
                .setPoseDetector((PostSportListener) listener).setActionCallback((JumpCallback) listener).build();
        manager = new JumpRopeManager(ctx, info, false);
        CameraTextureView camera = new CameraTextureView(ctx);
        camera.layout(0, 0, 720, 1280); // on screen: the games lay out their questions by its size
        manager.bindCameraView(camera);
        run(() -> !calls.of("onJumpReady").isEmpty());
        manager.startSport(new JumpConfig.Builder().setDuration(5).setTag(tag).build());
        return calls;
    }

    /** run, naming on a timeout what reached the listener. */
    static void waitFor(Calls calls, java.util.function.Supplier<Boolean> done) {
        try {
            run(done);
        } catch (AssertionError e) {
            StringBuilder b = new StringBuilder("timed out; calls:");
            calls.byName.forEach((k, v) -> b.append(' ').append(k).append('x').append(v.size())
                    .append(java.util.Arrays.deepToString(v.isEmpty() ? null : v.get(v.size() - 1))));
            throw new AssertionError(b.toString());
        }
    }

    @After
    public void release() {
        if (manager != null) manager.release();
        ReplayStream.setFile(null);
    }

    /** Step and jump variants count what the getSport tail counts (4 in the stream), and take its closing interrupt. */
    @Test
    public void stepAndJumpVariantsCountTheTail() {
        for (int id : new int[]{15, 16, 17, 18, 19, 20, 21, 25, 26, 27, 28, 33, 34, 35, 37, 38, 39, 40, 42}) {
            Calls calls = start(id, "jumpjack.txt", "");
            run(() -> count(calls) == 4 && ((JumpRopeSimpleResult) calls.last("onBasicResult", 0)).interruptCount == 1);
        }
    }

    /** Touch targets (36): the count is the sum of the touched targets' scores. */
    @Test
    public void touchTargetsSumTheirScores() {
        Calls calls = start(36, "targets.txt", "");
        waitFor(calls, () -> count(calls) == 8);
        assertEquals(2, ((JumpRopeSimpleResult) calls.last("onBasicResult", 0)).validCount);
    }

    static JumpRopeDetailResult detail(Calls calls) {
        return (JumpRopeDetailResult) calls.last("onDetailedResult", 0);
    }

    /** Touch ball: each hit reaches onScoreUpdate, the totals onDetailedResult. */
    @Test
    public void touchBallReportsHitsAndTotals() {
        Calls calls = start(12, "touchball.txt", "");
        run(() -> detail(calls) != null && detail(calls).touchedBadBall == 1);
        assertEquals(5, detail(calls).totalScore);
        assertEquals(1, detail(calls).touchedGoodBall);
        run(() -> calls.of("onScoreUpdate").size() == 2);
        assertArrayEquals(new Object[]{0, 1, 10}, calls.of("onScoreUpdate").get(0));
        assertArrayEquals(new Object[]{0, 1, -5}, calls.of("onScoreUpdate").get(1));
    }

    /** Hold steps from assets sports/*.json: straight arms and legs score, bent-knee steps warn. */
    @Test
    public void holdStepsScoreOrWarnByTheirAssetRules() {
        for (int id : new int[]{23, 24}) {
            Calls calls = start(id, "lab.txt", "");
            waitFor(calls, () -> count(calls) >= 200);
            assertEquals(0, count(calls) % 100);
            assertTrue(calls.of("onWarning").isEmpty());
        }
        String[][] warnings = {{"29", "bend the right knee more"}, {"41", "lift the right leg level"}};
        for (String[] w : warnings) {
            Calls calls = start(Integer.parseInt(w[0]), "lab.txt", "");
            waitFor(calls, () -> calls.last("onWarning", 0) != null);
            assertEquals(w[1], calls.last("onWarning", 0));
            assertEquals(0, count(calls));
        }
    }

    /** Mirrored limbs list their points the other way round: a symmetric pose scores both sides. */
    @Test
    public void symmetricLegsScoreOnBothSides() throws Exception {
        float[][] legs = {{0.57f, 0.65f, 0.55f, 0.8f}, {0.7f, 0.55f, 0.7f, 0.8f}}; // knee x, y, ankle x, y
        String[] assets = {"sports/leg_stretch.json", "sports/martial_art_squat.json"};
        for (int i = 0; i < assets.length; i++) {
            SportInfo info = ConfigParser.parseSportSession(RuntimeEnvironment.getApplication().getAssets().open(assets[i]),
                    new SportInfo.SportInfoBuilder().build());
            PointF[] pose = new PointF[17];
            for (int side = 0; side < 2; side++) {
                float m = side == 0 ? 0f : 1f; // right leg 6-8, left leg 9-11 mirrored about x = 0.5
                float[] l = legs[i];
                pose[6 + side * 3] = new PointF(Math.abs(m - 0.55f), 0.5f);
                pose[7 + side * 3] = new PointF(Math.abs(m - l[0]), l[1]);
                pose[8 + side * 3] = new PointF(Math.abs(m - l[2]), l[3]);
            }
            for (AngleRule rule : info.getSportSteps().get(0).angleRules) {
                assertEquals(assets[i] + " " + rule.getPrompt(), 50.0, rule.getScore(pose), 0);
            }
        }
    }

    static final String QUESTIONS = "{\"questions\":{\"l1\":[{\"content\":\"1+1\",\"answer\":\"2\",\"errorAnswer\":\"3\"}],"
            + "\"l2\":[],\"l3\":[],\"l4\":[],\"l5\":[]},\"list\":[{\"content\":\"1+1\",\"answer\":\"2\",\"errorAnswer\":\"3\"}]}";

    /** Ball games 45, 49 and 50: a touch and an overtime reach the listener, the total the detail. */
    @Test
    public void ballGamesReportTouchAndOvertime() {
        for (int id : new int[]{45, 49, 50}) {
            Calls calls = start(id, "balls.txt", QUESTIONS);
            String perBall = id == 50 ? "onJumpSummary" : "onScoreUpdate";
            run(() -> calls.of(perBall).size() == 2);
            run(() -> detail(calls) != null && detail(calls).touchedGoodBall == 1);
            assertEquals(10, detail(calls).totalScore);
            Object[] touch = calls.of(perBall).get(0);
            Object[] overtime = calls.of(perBall).get(1);
            assertEquals(10, touch[touch.length - 1]);
            assertEquals(2, overtime[overtime.length - 2]);
            if (id == 49) assertEquals(1, calls.of("onReady").size());
        }
    }

    /** Quiz games 57, 58 and 59: the question, the right answer and the game's end reach the listener. */
    @Test
    public void quizGamesReportQuestionAnswerAndEnd() {
        for (int id : new int[]{57, 58, 59}) {
            Calls calls = start(id, "quiz.txt", QUESTIONS);
            waitFor(calls, () -> !calls.of("onFrameData").isEmpty());
            assertEquals(0, calls.last("onCountChanged", 0));
            assertEquals(true, calls.last("onJumpFinished", 3));
            Object[] end = calls.of("onFrameData").get(0);
            assertEquals(5000L, ((Number) end[0]).longValue());
            assertEquals(1, end[1]);
            assertEquals(1, end[2]);
        }
    }

    /**
     * The keep controller from a SportConfig scores its steps; a dark room, a shaken phone and a
     * body out of frame reach the state view through the error checker.
     */
    @Test
    public void dynamicKeepScoresStepsAndCameraStatesReachTheStateView() {
        ReplayStream.setFile(stream("keep.txt"));
        Context ctx = RuntimeEnvironment.getApplication();
        ModelFileManager.modelDir = null;
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Calls calls = new Calls();
        Object listener = recorder(calls);
        List<Integer> states = new CopyOnWriteArrayList<>();
        String dir = new File(getClass().getResource("/keep/sportSDK_config.json").getPath()).getParent();
        SportConfig config = new SportConfig.SportConfigBuilder().setName(dir)
                .setPoseDetector((PostSportListener) listener).setActionCallback((JumpCallback) listener)
                .setCameraListener(states::add).build();
        manager = new JumpRopeManager(ctx, config, false);
        SportViewLayout layout = new SportViewLayout(ctx);
        layout.getCameraView(ctx).layout(0, 0, 720, 1280);
        manager.bindViews(ctx, layout);
        // On screen, so that a shown state hides itself after its 2 s.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(layout);
        run(() -> states.contains(-21));
        run(() -> !calls.of("onJumpReady").isEmpty());
        manager.startSport(new JumpConfig.Builder().setDuration(60).build());
        // The view drops a lower state while another shows: the phone is shaken once the dark
        // room's 2 s are over and while the body is still in view (120 frames, 4 s of camera time).
        View stateView = layout.getStateView(ctx);
        run(() -> stateView.getVisibility() == View.GONE);
        for (float x : new float[]{0, 30, 0}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{x, 0, 9.8f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        }
        waitFor(calls, () -> states.contains(-31));
        waitFor(calls, () -> count(calls) >= 50);
        assertEquals(0, count(calls) % 50);
        waitFor(calls, () -> states.contains(-11));
        manager.stopSport();
        run(() -> !calls.of("onDataBatch").isEmpty());
    }
}
