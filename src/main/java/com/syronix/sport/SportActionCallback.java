/*
 * Default methods narrow JumpCallback so that an implementer writes only onDetectSuccess and
 * onError, while every preview, frame, cover and video callback does nothing.
 */
package com.syronix.sport;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A JumpCallback reduced to the two events a simple screen needs: the body was detected for the
 * full ready count (progress 20 of onJumpReady), and an error state (any engine error, a distance
 * error, or a negative shake/tilt/light state; positive states mean back to normal).
 */
public interface SportActionCallback extends JumpCallback {
    int READY_PROGRESS = 20;

    void onDetectSuccess();

    void onError(int state);

    @Override
    default void onJumpReady(PointF[] points, int progress) {
        // Fires only when progress equals 20 exactly; every other progress value produces no call.
        if (progress == READY_PROGRESS) {
            onDetectSuccess();
        }
    }

    @Override
    default void onJumpError(int jumpError) {
        // Engine errors are passed on whatever their sign, unlike the state callbacks below, which
        // filter out non-negative values.
        onError(jumpError);
    }

    @Override
    default void onJumpDistanceError(int errorCode, float xRatio, float yRatio) {
        // Only negative codes reach onError, and the x/y ratios are dropped; a zero or positive
        // code produces no call at all.
        if (errorCode < 0) {
            onError(errorCode);
        }
    }

    @Override
    default void onShakeState(int shakeState) {
        if (shakeState < 0) {
            onError(shakeState);
        }
    }

    @Override
    default void onTiltState(int orientationState) {
        if (orientationState < 0) {
            onError(orientationState);
        }
    }

    @Override
    default void onLightState(int lightState) {
        if (lightState < 0) {
            onError(lightState);
        }
    }

    @Override
    default void onPreviewSize(int width, int height) {
    }

    @Override
    default void onFrameAvailable() {
    }

    @Override
    default void onFrameDebut(int count, int bodyState) {
    }

    @Override
    default void onBodyFrame(RectF previewSize, int xPoint, int yPoint) {
    }

    @Override
    default void onFrontCover(String filePath) {
    }

    @Override
    default void onPreviewVideoReady(boolean isSuccess, String filePath) {
    }
}
