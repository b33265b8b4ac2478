/*
 * Turns accelerometer and magnetometer readings into two debounced device states, shaking and
 * tilted, and reports only their changes to a Listener. start registers this object for both
 * sensors, and stop or release unregisters it. onSensorChanged drops readings that arrive within
 * 250 ms of the last accepted one for the same sensor and caches the latest magnetic vector. On
 * each accepted accelerometer reading it runs detectShake and then detectTilt. Both detectors
 * count consecutive positive readings, switch to the active state once the count reaches its block
 * size, and fall back to the normal state on the first negative reading.
 */
package com.syronix.shake;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.syronix.log.Logger;

import java.util.Arrays;

public class ShakeDetector implements SensorEventListener {
    private Logger logger = Logger.getLogger("OrientationShake");

    private SensorManager sensorManager;
    private Listener listener;

    private Sensor magneticSensor;
    private Sensor accelSensor;
    private float[] accelValues = new float[3];
    /**
     * Scratch buffers reused on every tilt check: a 3x3 rotation matrix (9 floats) filled by
     * getRotationMatrix, and azimuth, pitch and roll in radians filled by getOrientation.
     */
    private float[] rotationMatrix = new float[9];
    private float[] magneticValues = new float[3];
    private float[] orientationAngles = new float[3];

    /**
     * Stops start from registering twice; stop clears it.
     */
    private boolean registered = false;

    /**
     * Timestamps of the last accepted reading per sensor, in elapsedRealtime milliseconds; because
     * they start at 0, the first reading of each sensor passes the throttle.
     */
    private long lastMagneticTime;
    private long lastAccelTime;
    /**
     * Previous accelerometer reading; it starts at zero, so the first delta is the whole first
     * reading.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Last reported states, starting at the normal codes; the listener is called only when one of
     * these changes.
     */
    private int shakeState = 1;
    private int tiltState = 2;
    /**
     * Consecutive positive readings since the last negative reading or the last switch to the
     * active state.
     */
    private int shakeCount;
    private int tiltCount;
    /**
     * Read once in the constructor; detectTilt treats any value other than portrait as landscape.
     */
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Threshold on the scaled speed from detectShake. At a 250 ms gap it means a change of more
     * than 7.5 m/s² between readings (7.5 / 250 * 10000 = 300).
     */
    private static final double IN_EXCEED_SHAKE_SPEED = 300d;
    private static final int SHAKE_BLOCK_COUNT = 2;
    private static final long IN_MAGNATIC_TIME_INTERVAL = 250L; // ms
    private static final long IN_ACCEL_TIME_INTERVAL = 250L; // ms
    /**
     * Consecutive accepted readings needed to enter the tilting state, against two for shaking.
     */
    private static final int TILT_BLOCK_COUNT = 4;
    /**
     * Angle limits in degrees that isTilted applies to the absolute pitch and roll.
     */
    private static final double IN_PORTRAIT_X_MAX_THRESHOLD = 45;
    private static final double IN_PORTRAIT_Y_MIN_THRESHOLD = 30;
    private static final double IN_PORTRAIT_Y_MAX_THRESHOLD = 150;
    private static final double IN_LANDSCAPE_X_MAX_THRESHOLD = 55;

    /**
     * Codes passed to Listener.onShakeState and onTiltState.
     */
    private static final int FRAME_SHAKE_NORMAL = 1;
    private static final int FRAME_SHAKE_SHAKING = -31;
    private static final int FRAME_TILT_NORMAL = 2;
    private static final int FRAME_TILT_TILTING = -32;

    /**
     * Either default sensor may be null on a device without it; start skips a missing sensor.
     */
    public ShakeDetector(Context context, Listener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        screenOrientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * Resets the reported states to normal so that the next change is reported again; the counters
     * and last readings carry over from before.
     */
    public void start() {
        // Does nothing while already registered, or after release has cleared the sensor manager.
        if (registered || sensorManager == null) {
            return;
        }
        shakeState = 1;
        tiltState = 2;
        if (magneticSensor != null) {
            sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (accelSensor != null) {
            sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        registered = true;
    }

    /**
     * Unregisters this listener from every sensor in one call.
     */
    public void stop() {
        registered = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * After release, start returns at once because the sensor manager is null, and no further
     * callback reaches the old listener.
     */
    public void release() {
        if (registered) {
            stop();
        }
        sensorManager = null;
        listener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Both sensors deliver to this single callback; the type check sends magnetic readings to the
     * cache and accelerometer readings to the detectors.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            long currentMagneticTime = SystemClock.elapsedRealtime();
            if (currentMagneticTime - lastMagneticTime < IN_MAGNATIC_TIME_INTERVAL) {
                return;
            }
            lastMagneticTime = currentMagneticTime;
            magneticValues = event.values;
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentAccelTime = SystemClock.elapsedRealtime();
            // The measured gap is at least 250 ms once past the throttle, and it is also the time
            // base for the shake speed.
            long timeInterval = currentAccelTime - lastAccelTime;
            if (timeInterval < IN_ACCEL_TIME_INTERVAL) {
                return;
            }
            lastAccelTime = currentAccelTime;
            // Shake runs before tilt; tilt uses the magnetic vector cached by the most recent
            // accepted magnetometer reading.
            detectShake(event, timeInterval);
            detectTilt(event);
        }
    }

    private void detectShake(SensorEvent event, long tInterval) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dX = x - lastX;
        float dY = y - lastY;
        float dZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Length of the change vector divided by the gap in ms, times 10000. Example: going from
        // (0, 9.8, 0) to (6, 9.8, 6) over 250 ms gives sqrt(72) ≈ 8.49, and 8.49 / 250 * 10000 ≈
        // 339, which is above 300.
        double shakeSpeed = Math.sqrt(dX * dX + dY * dY + dZ * dZ) / tInterval * 10000;
        if (shakeSpeed > IN_EXCEED_SHAKE_SPEED) {
            logger.debug("shakeDetector onSensorChanged delta: " + shakeSpeed + ", event.values: " + Arrays.toString(event.values));
        } else {
            logger.debug("shakeDetector onSensorChanged delta: " + shakeSpeed + ", event.values: " + Arrays.toString(event.values));
        }
        boolean isShaking = shakeSpeed > IN_EXCEED_SHAKE_SPEED;
        if (isShaking) {
            shakeCount++;
        } else {
            // A single calm reading breaks the run and, if shaking was reported, reports normal
            // again.
            shakeCount = 0;
            if (shakeState != FRAME_SHAKE_NORMAL) {
                shakeState = FRAME_SHAKE_NORMAL;
                if (listener != null) {
                    listener.onShakeState(shakeState);
                }
            }
        }
        // On the second consecutive shaking reading, shaking is reported once. The count then
        // restarts, while the state stays shaking until a calm reading arrives.
        if (isShaking && shakeCount >= SHAKE_BLOCK_COUNT) {
            logger.info("shakeDetector onShake delta: " + shakeSpeed + ", shakeCount: " + shakeCount);
            if (shakeState != FRAME_SHAKE_SHAKING) {
                shakeState = FRAME_SHAKE_SHAKING;
                if (listener != null) {
                    listener.onShakeState(shakeState);
                }
            }
            shakeCount = 0;
        }
    }

    private void detectTilt(SensorEvent event) {
        accelValues = event.values;
        // getRotationMatrix returns false when it can't build a matrix from the two vectors. The
        // reading is then skipped, and the counters and state stay as they were.
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues)) {
            return;
        }
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        double azimuth = Math.toDegrees(orientationAngles[0]);
        double pitch = Math.toDegrees(orientationAngles[1]);
        double roll = Math.toDegrees(orientationAngles[2]);
        boolean isTilting;
        // Only magnitudes count, so tilting either way on an axis counts alike; azimuth is only
        // logged.
        double absX = Math.abs(pitch);
        double absY = Math.abs(roll);
        // In portrait, pitch is tested against the X limits and roll against the Y range;
        // landscape swaps the two angles.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isTilting = isTilted(absX, absY);
        } else {
            isTilting = isTilted(absY, absX);
        }
        if (isTilting) {
            tiltCount++;
            logger.debugFormat("tiltDetector onSensorChanged absX: %s, ----X:%s, ---Y:%s, ---Z:%s,", absX, pitch, roll, azimuth);
        } else {
            tiltCount = 0;
            if (tiltState != FRAME_TILT_NORMAL) {
                tiltState = FRAME_TILT_NORMAL;
                if (listener != null) {
                    listener.onTiltState(tiltState);
                }
            }
        }
        // Four consecutive tilted readings switch to tilting, and the count restarts as in
        // detectShake.
        if (isTilting && tiltCount >= TILT_BLOCK_COUNT) {
            logger.info("tiltDetector onTilt absX: " + absX + ", tiltCount: " + tiltCount);
            if (tiltState != FRAME_TILT_TILTING) {
                tiltState = FRAME_TILT_TILTING;
                if (listener != null) {
                    listener.onTiltState(tiltState);
                }
            }
            tiltCount = 0;
        }
    }

    /**
     * True when the first angle is under 45°, or when it is under 55° and the second is strictly
     * between 30° and 150°. Example: 50° with 90° is tilted by the second rule; 50° with 20°, or
     * 60° with any second angle, is not.
     */
    private boolean isTilted(double toXAngle, double centerYAngle) {
        // 根据角度阈值判断当前姿态是否倾斜
        if (toXAngle < IN_PORTRAIT_X_MAX_THRESHOLD) {
            return true;
        }
        if (toXAngle < IN_LANDSCAPE_X_MAX_THRESHOLD && centerYAngle > IN_PORTRAIT_Y_MIN_THRESHOLD && centerYAngle < IN_PORTRAIT_Y_MAX_THRESHOLD) {
            return true;
        }
        return false;
    }

    /**
     * Receives only state changes, always with a FRAME code: 1 or -31 for shake, 2 or -32 for
     * tilt.
     */
    public interface Listener {

        void onShakeState(int shakeState);

        void onTiltState(int orientationState);
    }

}
