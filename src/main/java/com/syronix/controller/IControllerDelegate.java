/*
 * Supplies a sport controller with its host's threads, handlers, view size and timeout flag, and
 * receives the controller's counting results and its light, tilt, shake and distance-error
 * reports.
 */
package com.syronix.controller;

import android.os.Handler;
import android.os.HandlerThread;

import com.syronix.sport.JumpRopeSimpleResult;

public interface IControllerDelegate {
    boolean isSportTimeout();

    HandlerThread getRenderThread();

    Handler getAiHandler();

    Handler getMainHandler();

    void onCounterResult(boolean isKeyFrame, boolean isFinal, int tag, JumpRopeSimpleResult result);

    int getViewWidth();

    int getViewHeight();

    void onJumpDistanceError(int from, float curScore, float coverScore);

    void onLightState(int state);

    void onTiltState(int state);

    void onShakeState(int state);
}
