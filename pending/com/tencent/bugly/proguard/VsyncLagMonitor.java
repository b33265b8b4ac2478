/*
 * Measures the gap between successive vsync frames on the main thread and reports each gap through
 * onLag, with the uptime at which it ended. Start registers with VsyncDispatcher and VsyncTracker,
 * and stop unregisters in the reverse order before the base class stops. Pausing reports the open
 * gap and clears the last frame time, so the next frame starts a fresh measurement instead of
 * counting the paused span.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;
import android.os.SystemClock;

final class VsyncLagMonitor extends LagMonitorBase implements VsyncCallback, LifecycleListener {
    private long lastFrameTime;
    private final VsyncCallbackAdapter vsyncListener;

    public VsyncLagMonitor(LagConfig lagConfig) {
        super(lagConfig);
        this.lastFrameTime = 0L;
        this.vsyncListener = new VsyncCallbackAdapter(this);
    }

    /**
     * Null when no main looper exists.
     */
    @Override
    public final Thread getMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            return null;
        }
        return mainLooper.getThread();
    }

    @Override
    public final void startMonitor() {
        super.startMonitor();
        VsyncDispatcher.register(this.vsyncListener);
        VsyncTracker.BreakCount breakCount = VsyncTracker.instance;
        VsyncTracker.BreakCount.register(this);
        Logs.logger.d("RMonitor_lag_vsync", "start");
    }

    @Override
    public final void stopMonitor() {
        VsyncTracker.BreakCount breakCount = VsyncTracker.instance;
        VsyncTracker.BreakCount.unregister(this);
        VsyncDispatcher.unregister(this.vsyncListener);
        super.stopMonitor();
        Logs.logger.d("RMonitor_lag_vsync", "stop");
    }

    @Override
    public final void pauseMonitor() {
        super.pauseMonitor();
        VsyncTracker.BreakCount breakCount = VsyncTracker.instance;
        VsyncTracker.BreakCount.unregister(this);
        // Uses the same uptime clock as onVsync; for example, a last frame at 1000 ms and a pause
        // at 1450 ms report a 450 ms lag.
        recordFrameLag(SystemClock.uptimeMillis());
        Logs.logger.d("RMonitor_lag_vsync", "pause");
    }

    @Override
    public final void resumeMonitor() {
        super.resumeMonitor();
        VsyncTracker.BreakCount breakCount = VsyncTracker.instance;
        VsyncTracker.BreakCount.register(this);
        Logs.logger.d("RMonitor_lag_vsync", "resume");
    }

    @Override // com.tencent.bugly.proguard.LifecycleListener
    public final void onResume() {
        resumeMonitor();
    }

    @Override // com.tencent.bugly.proguard.LifecycleListener
    public final void onPause() {
        pauseMonitor();
    }

    @Override // com.tencent.bugly.proguard.LifecycleListener
    public final void onEvent(String event) {
    }

    @Override // com.tencent.bugly.proguard.VsyncCallback
    public final void onVsync(long frameTime) {
        // The frameTime argument is ignored; the gap is timed by uptime at delivery.
        long uptimeMillis = SystemClock.uptimeMillis();
        recordFrameLag(uptimeMillis);
        // Set after recordFrameLag zeroes the field, so this frame opens the next gap.
        this.lastFrameTime = uptimeMillis;
        onFrameStart();
    }

    // Reports the time since the last frame, if any, and clears it.
    private void recordFrameLag(long now) {
        long previous = this.lastFrameTime;
        // Zero means no frame since start or the last pause, so nothing is reported.
        if (previous != 0) {
            onLag(now, now - previous);
        }
        this.lastFrameTime = 0L;
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
