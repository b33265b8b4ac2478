/*
 * Abstract base for jump-counting sports: subclasses take pose landmark arrays with timestamps
 * through countJumpPose and report the count, interruptions, jump direction, and frames-per-jump
 * figures in native and non-native variants.
 */
package com.syronix.controller;

import android.content.Context;

import com.syronix.sport.config.SportInfo;

public abstract class AbsCounterController extends AbsSportController {

    protected AbsCounterController(Context context, SportInfo sport, IControllerDelegate delegate) {
        super(context, sport, delegate);
    }

    public abstract void countJumpPose(float[] landMarks, long timestamp);

    public abstract int getSportNumber();
    
    public abstract int getInterruptCount();

    public abstract int getFramesPerJumpNative();

    public abstract int getFramesPerJump();

    public abstract boolean isJumpUp();
}
