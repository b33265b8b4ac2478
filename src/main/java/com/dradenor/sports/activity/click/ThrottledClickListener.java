/*
 * Click listener that drops clicks arriving too soon after the last accepted one and forwards the
 * rest to a wrapped listener.
 */
package com.dradenor.sports.activity.click;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.SystemClock;
import android.view.View;

public final class ThrottledClickListener implements View.OnClickListener {
    private long intervalMillis;
    private long lastClickTime;
    private View.OnClickListener listener;
    
    public ThrottledClickListener(View.OnClickListener onClickListener, long intervalMillis, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 gives the default interval of 800 ms, and bit 1 gives a null listener. The
        // no-argument constructor sets both bits.
        this((mask & 1) != 0 ? null : onClickListener, (mask & 2) != 0 ? 800L : intervalMillis);
    }

    public ThrottledClickListener() {
        this(null, 0L, 3, null);
    }
    
    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // The gap must be strictly greater than the interval. With an interval of 800 and a last
        // click at 1000, a click at 1800 is dropped and a click at 1801 passes. Dropped clicks do
        // not move lastClickTime, so the window is always measured from the last accepted click.
        if (elapsedRealtime - this.lastClickTime > this.intervalMillis) {
            this.lastClickTime = elapsedRealtime;
            View.OnClickListener listener = this.listener;
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }
    
    public ThrottledClickListener(View.OnClickListener onClickListener, long intervalMillis) {
        this.listener = onClickListener;
        this.intervalMillis = intervalMillis;
    }
}
