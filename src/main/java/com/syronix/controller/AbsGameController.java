package com.syronix.controller;

import android.content.Context;

import com.syronix.sport.config.SportInfo;

/**
 * Base for game controllers that makes the ready count tolerant of brief mismatches; resetSport
 * restores the full miss budget after the superclass reset.
 */
public abstract class AbsGameController extends AbsSportController {

    protected static final int FAIL_TOLERANCE = 5;
    protected int mFailCount = FAIL_TOLERANCE;

    public AbsGameController(Context context, SportInfo sport, IControllerDelegate delegate) {
        super(context, sport, delegate);
    }

    @Override
    public int getReadyCount(boolean matched) {
        if (matched) {
            mFailCount = FAIL_TOLERANCE;
            mReadyCount++;
        } else {
            // Example: after a match, five misses in a row take mFailCount from 5 to 0 and zero
            // mReadyCount, while four leave it intact; once exhausted, each further miss keeps it
            // zero.
            if (--mFailCount <= 0) {
                mReadyCount = 0;
                mFailCount = 0;
            }
        }
        return mReadyCount;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        mFailCount = FAIL_TOLERANCE;
    }
}
