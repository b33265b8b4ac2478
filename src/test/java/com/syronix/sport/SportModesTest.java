/*
 * Runs each sport-mode family through JumpRopeManager fed from a replay file, and checks what
 * reaches the listeners. recorder builds a proxy that implements every listener interface and logs
 * each call's arguments by method name into Calls. run pumps the main looper in camera-paced steps
 * until a condition holds. start points ReplayStream at the file, resets the model files, builds
 * the SportInfo around the proxy and waits for onJumpReady before startSport; stop waits for
 * onPostSportEnd; release frees the manager after every test. SportFamiliesTest imports these
 * static helpers.
 */
package com.syronix.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.syronix.ai.ReplayStream;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.CameraTextureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** Each sport-mode family of ControllerFactory run by JumpRopeManager from a replayed stream. */
@RunWith(RobolectricTestRunner.class)
public class SportModesTest {

    /** What reached the listeners: method name to the arguments of each call. */
    static final class Calls {
        /**
         * Concurrent collections let callbacks be recorded while run reads them between looper
         * steps.
         */
        final Map<String, List<Object[]>> byName = new ConcurrentHashMap<>();

        /**
         * A name never called gets an empty list, not null, so checks such as isEmpty and size
         * work before the first call.
         */
        List<Object[]> of(String name) {
            return byName.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
        }

        /**
         * Returns null when the method was never called, and otherwise argument arg of its latest
         * call.
         */
        Object last(String name, int arg) {
            List<Object[]> l = of(name);
            return l.isEmpty() ? null : l.get(l.size() - 1)[arg];
        }
    }

    private JumpRopeManager manager;

    /**
     * The proxy implements all of these, so it can be passed as any of them and every callback is
     * recorded.
     */
    static final Class<?>[] LISTENERS = {
            JumpCallback.class, BasicResultListener.class, DetailedJumpListener.class, FinalStateListener.class,
            FullJumpListener.class, JumpEventListener.class, JumpFrameListener.class, JumpResultListener.class,
            JumpStartListener.class, LabResultListener.class, PoseDetectListener.class, SportDataListener.class,
            SportSummaryListener.class, TextResultListener.class};

    static Object recorder(Calls calls) {
        return Proxy.newProxyInstance(SportModesTest.class.getClassLoader(), LISTENERS, (p, m, args) -> {
            // Object methods are answered here and not recorded: equals is identity and hashCode
            // is 0.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : "recorder";
            }
            // Methods without parameters get null args, which is stored as an empty array.
            calls.of(m.getName()).add(args == null ? new Object[0] : args);
            Class<?> r = m.getReturnType();
            // A proxy returning null for a primitive return type throws on unboxing, so each
            // primitive gets a zero or false.
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == long.class) return 0L;
            return null;
        });
    }

    static String stream(String name) {
        // Replay files are test resources; ReplayStream is given their file path.
        URL url = SportModesTest.class.getResource("/replay/" + name);
        return new File(url.getPath()).getPath();
    }

    /** Runs the main looper and the clock (the camera's pace) until done answers true, or fails after 90 s of real time. */
    static <T> T run(Supplier<T> done) {
        // The 90 s limit is wall-clock time, while each loop moves the looper clock by 33 ms,
        // about one camera frame.
        long end = System.currentTimeMillis() + 90_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
            T v = done.get();
            // Any value other than null or FALSE ends the wait and is returned, so suppliers can
            // return either a flag or a found object.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                // The short real sleep gives other threads time to deliver results between looper
                // steps.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    Calls start(int sportId, String streamFile) {
        ReplayStream.setFile(stream(streamFile));
        Context ctx = RuntimeEnvironment.getApplication();
        // Each test has a new files dir: the copy of the model files is made again.
        ModelFileManager.modelDir = null;
        ModelFileManager.init(ctx, ctx.getFilesDir());
        Calls calls = new Calls();
        Object listener = recorder(calls);
        SportInfo info = new SportInfo.SportInfoBuilder().setSportId(sportId)
                .setPoseDetector((PostSportListener) listener).setActionCallback((JumpCallback) listener).build();
        manager = new JumpRopeManager(ctx, info, false);
        manager.bindCameraView(new CameraTextureView(ctx));
        // startSport comes only after onJumpReady, once the manager reports it is ready.
        run(() -> !calls.of("onJumpReady").isEmpty());
        manager.startSport(new JumpConfig.Builder().setDuration(5).build());
        return calls;
    }

    void stop(Calls calls) {
        manager.stopSport();
        run(() -> !calls.of("onPostSportEnd").isEmpty());
    }

    @After
    public void release() {
        if (manager != null) manager.release();
        ReplayStream.setFile(null);
    }

    @Test
    public void jumpRopeCountsTheStreamsJumps() {
        Calls calls = start(1, "jumprope.txt");
        // The jump rope replay holds 8 jumps and one interrupt.
        run(() -> calls.last("onBasicResult", 0) != null
                && ((JumpRopeSimpleResult) calls.last("onBasicResult", 0)).sportNumber == 8
                && ((JumpRopeSimpleResult) calls.last("onBasicResult", 0)).interruptCount == 1);
        stop(calls);
        PostSportInfo end = (PostSportInfo) calls.last("onPostSportEnd", 0);
        assertTrue(end != null);
    }

    static int count(Calls calls) {
        Object r = calls.last("onBasicResult", 0);
        // -1 means no basic result has come yet, so it is never mistaken for a count of 0.
        return r == null ? -1 : ((JumpRopeSimpleResult) r).sportNumber;
    }

    @Test
    public void jumpingJacksCountTheStreamsJumps() {
        Calls calls = start(11, "jumpjack.txt");
        // the stream ends with an interrupt that comes without a jump
        run(() -> count(calls) == 4 && ((JumpRopeSimpleResult) calls.last("onBasicResult", 0)).interruptCount == 1);
        stop(calls);
    }

    @Test
    public void sitUpCountsAndReportsThePosture() {
        Calls calls = start(13, "situp.txt");
        run(() -> count(calls) == 3);
        // The first onFinalState call carries three posture flags, all of which must be true.
        Object[] posture = calls.of("onFinalState").get(0);
        assertEquals(true, posture[0]);
        assertEquals(true, posture[1]);
        assertEquals(true, posture[2]);
        stop(calls);
    }

    @Test
    public void labPassesABodyInViewAtStop() {
        Calls calls = start(2001, "lab.txt");
        // More than 60 frames are let through so that the body is in view when stop comes.
        run(() -> calls.of("onFrameAvailable").size() > 60);
        stop(calls);
        assertEquals(true, calls.last("onLabResult", 0));
    }

    @Test
    public void unknownSportIdThrows() {
        Context ctx = RuntimeEnvironment.getApplication();
        SportInfo info = new SportInfo.SportInfoBuilder().setSportId(999).build();
        try {
            new JumpRopeManager(ctx, info, false);
            throw new AssertionError("no exception");
        } catch (RuntimeException e) {
            // The factory's error names the unknown id.
            assertEquals("unknown sportId:999", e.getMessage());
        }
    }
}
