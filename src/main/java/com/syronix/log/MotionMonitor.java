/*
 * Watches camera frames and device motion during a sport session and reports problems to the
 * controller's delegate. Shake and tilt states from a ShakeDetector are forwarded unchanged. Light
 * frames are throttled to one per second and rated on the handler's thread by a LightTask.
 * Distance frames are sampled in bursts of five and reduced to one jump distance error code. Each
 * check is gated by the controller's checkShake, checkLight or distance switches, and
 * setShakeActive and release do nothing to the sensor until initSensor has run.
 */
package com.syronix.log;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.SystemClock;

import com.syronix.controller.AbsSportController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.shake.ShakeDetector;
import com.syronix.sport.BodyPart;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class MotionMonitor {

    private Handler handler;

    private AbsSportController controller;

    private IControllerDelegate delegate;

    ///////////////////////////
    //
    //  体感参数
    //
    ///////////////////////////
    private ShakeDetector sensor;

    ///////////////////////////
    //
    //  灯光参数
    //
    ///////////////////////////
    private AtomicBoolean processing = new AtomicBoolean(false);

    /**
     * Copy of the latest sampled light frame, reused across tasks and reallocated only when a
     * larger frame arrives, so analysis reads this copy and not the caller's array.
     */
    private byte[] frameBuffer = null;

    private Runnable pendingTask;

    private long lastLightTime = 0L;

    private volatile boolean lightAlerted = false;

    /**
     * Abnormal light reports still allowed. Starting at 1, it lets only the first dark or bright
     * reading after construction or reset send -21 or -22, while later ones only push the count
     * below zero; lightAlerted then makes the next normal reading send -20 once.
     */
    private volatile int lightAlertCount = 1;

    ///////////////////////////
    //
    //  测距参数
    //
    ///////////////////////////
    private long lastDistanceTime = 0L;

    private boolean distanceChecked = false;

    /**
     * farCount, nearCount and invalidCount classify the samples of the current burst; their sum
     * never exceeds 5, and all three are cleared once a result is computed.
     */
    private int farCount = 0;

    private int nearCount = 0;

    private int invalidCount = 0;

    private int lastJumpError = -1;

    public MotionMonitor(AbsSportController controller, Handler handler) {
        this.controller = controller;
        this.handler = handler;
        this.delegate = controller.getDelegate();
    }

    public void initSensor(Context context) {
        sensor = new ShakeDetector(context, new SensorStateAdapter());
    }

    public void setShakeActive(boolean active) {
        if (controller.checkShake() && sensor != null) {
            if (active) {
                sensor.start();
            } else {
                sensor.stop();
            }
        }
    }

    public void release() {
        if (sensor != null) {
            sensor.release();
        }
    }

    ///////////////////////////
    //
    //  LightListener
    //
    ///////////////////////////
    public void onLightFrame(byte[] data, int width, int height) {
        if (!controller.checkLight()) {
            return;
        }

        // A frame is accepted only when more than 1000 ms have passed and no task is pending;
        // processing is cleared at the end of LightTask.run or by reset.
        if (SystemClock.elapsedRealtime() - lastLightTime > 1000L && !processing.get()) {
            processing.set(true);
            lastLightTime = SystemClock.elapsedRealtime();
            pendingTask = new LightTask(data, width, height);
            handler.post(pendingTask);
        }
    }

    public void reset() {
        if (processing.getAndSet(false) && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }

        lastLightTime = 0L;
        lightAlerted = false;
        lightAlertCount = 1;
    }

    private class LightTask implements Runnable {

        private int offset = 0;

        private int length = 0;

        public LightTask(byte[] data, int offset, int length) {
            // The frame is copied on the calling thread in the constructor, and no new task is
            // built until processing is cleared, so the copy is not replaced before run reads it.
            if (frameBuffer == null || frameBuffer.length < data.length) {
                frameBuffer = Arrays.copyOf(data, data.length);
            } else {
                System.arraycopy(data, 0, frameBuffer, 0, data.length);
            }

            this.offset = offset;
            this.length = length;
        }

        @Override
        public void run() {
            int state = LightAnalyzer.measureLuminance(frameBuffer, ImageFormat.NV21, offset, length);
            if (delegate != null) {
                if (state != 0) {
                    lightAlerted = true;
                    if (lightAlertCount-- > 0) {
                        int error = (state == 1) ? -21 : -22;
                        delegate.onLightState(error);
                    }
                } else if (lightAlerted) {
                    lightAlerted = false;
                    delegate.onLightState(-20);
                }
            }
            processing.set(false);
        }
    }

    ///////////////////////////
    //
    //  SensorStateAdapter
    //
    ///////////////////////////
    private class SensorStateAdapter implements ShakeDetector.Listener {

        @Override
        public void onShakeState(int state) {
            delegate.onShakeState(state);
        }

        @Override
        public void onTiltState(int state) {
            delegate.onTiltState(state);
        }
    }

    ///////////////////////////
    //
    //  DistanceListener
    //
    ///////////////////////////
    public void onDistanceFrame(float[] points, int imageWidth, int frameAction) {
        if (!controller.checkFarDistance() && !controller.checkNearDistance()) {
            return;
        }

        // The first frame after a gap of more than 200 ms starts a burst, and distanceChecked then
        // lets the following frames through regardless of timing until one finds five samples and
        // resolves the burst without being classified itself.
        if (SystemClock.elapsedRealtime() - lastDistanceTime > 200L || distanceChecked) {
            distanceChecked = true;
            lastDistanceTime = SystemClock.elapsedRealtime();

            if (farCount + nearCount + invalidCount < 5) {
                float distance = computeDistance(points, imageWidth);
                // A missing or non-positive distance counts toward farCount together with ratios
                // above 0.95, ratios below 0.35 count toward nearCount, and anything else counts
                // toward invalidCount.
                if (distance <= 0 || checkNearRatio(distance, imageWidth)) {
                    farCount++;
                } else if (checkFarRatio(distance, imageWidth, frameAction)) {
                    nearCount++;
                } else {
                    invalidCount++;
                }
            } else {
                distanceChecked = false;

                int newError;
                float distance = computeDistance(points, imageWidth);
                // More than two in invalidCount gives -12, otherwise more than two in farCount
                // gives -11, otherwise -10. Example: far 3, near 1 and invalid 1 give -11.
                if (invalidCount > 2) {
                    newError = -12;
                } else if (farCount > 2) {
                    newError = -11;
                } else {
                    newError = -10;
                }

                // lastJumpError is -1 until the first burst result. That first result is recorded
                // but not sent when it is -12; after that, any change, including one away from
                // -12, is sent.
                if (lastJumpError == -1) {
                    lastJumpError = newError;
                    if (newError != -12) {
                        delegate.onJumpDistanceError(newError, distance, imageWidth);
                    }
                } else if (lastJumpError != newError) {
                    lastJumpError = newError;
                    delegate.onJumpDistanceError(newError, distance, imageWidth);
                }

                farCount = 0;
                nearCount = 0;
                invalidCount = 0;
            }
        }
    }

    public void resetDistanceTimer() {
        lastDistanceTime = 0L;
    }

    /**
     * For each BodyPart it reads the float at ordinal * 3, scales it by imageSize and caps it at
     * imageSize. When the head and both feet are all positive, distance is the larger foot value
     * minus the head value, times 1.2; otherwise it stays 0. Example: imageSize 720, head 0.2 and
     * feet 0.9 and 0.85 give (648 - 144) * 1.2 = 604.8, a ratio of 0.84 that lands in
     * invalidCount.
     */
    private float computeDistance(float[] points, int imageSize) {
        float distance = 0;
        float headX = Math.min(imageSize, points[BodyPart.head.ordinal() * 3] * imageSize);
        float leftFootX = Math.min(imageSize, points[BodyPart.left_foot.ordinal() * 3] * imageSize);
        float rightFootX = Math.min(imageSize, points[BodyPart.right_foot.ordinal() * 3] * imageSize);
        if (headX > 0 && leftFootX > 0 && rightFootX > 0) {
            if (leftFootX > rightFootX) {
                distance = leftFootX - headX;
            } else {
                distance = rightFootX - headX;
            }
        }
        distance *= 1.2f;
        return distance;
    }

    // 远处
    private boolean checkFarRatio(float distance, int imageSize, int frameType) {
        if (frameType == 2) {
            return false;
        }
        if (!controller.checkFarDistance()) {
            return false;
        }
        return distance / (float) imageSize < 0.35f;
    }

    // 太近
    private boolean checkNearRatio(float distance, int imageSize) {
        if (!controller.checkNearDistance()) {
            return false;
        }
        return distance / (float) imageSize > 0.95f;
    }

}
