package com.syronix.controller.setofffireworks;

import com.syronix.game.fireworks.LightingFireworksResults;
import com.syronix.sport.FullJumpListener;

/**
 * Runnable capturing a listener, index, timestamp, results and success flag. When run, it hands
 * them unchanged to SetOffFireWorksController._lambda$handleAIResult$3.
 */
public final class _$$Lambda$SetOffFireWorksController$q4_WZGpzRm1EoKUMdTkVOf0pAFA implements Runnable {
    public final FullJumpListener f$0;
    public final int f$1;
    public final long f$2;
    public final LightingFireworksResults f$3;
    public final boolean f$4;

    public _$$Lambda$SetOffFireWorksController$q4_WZGpzRm1EoKUMdTkVOf0pAFA(FullJumpListener fullJumpListener, int index, long timestamp, LightingFireworksResults lightingFireworksResults, boolean success) {
        this.f$0 = fullJumpListener;
        this.f$1 = index;
        this.f$2 = timestamp;
        this.f$3 = lightingFireworksResults;
        this.f$4 = success;
    }

    @Override
    public final void run() {
        SetOffFireWorksController._lambda$handleAIResult$3(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
