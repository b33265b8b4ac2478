/*
 * Drives a JumpRopeManager and times the session. The constructor builds the manager, then
 * searches the activity's view tree depth-first for the first SportViewLayout and binds it; when
 * the context is not an Activity or no layout is found, nothing is bound. start and stop record
 * elapsed-realtime stamps that getResultTime turns into seconds. getResultCount reads the last
 * count from the config's pose detector when that detector is a SportResultBridge.
 */
package com.syronix.sport;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.sport.config.SportConfig;
import com.syronix.view.SportViewLayout;

/**
 * The engine as the dynamic-workout screen drives it: a JumpRopeManager built from a SportConfig
 * (effects on), bound to the first SportViewLayout in the activity's views, with the screen's
 * names for its calls (setOutputPaths = setVideoSource, setDetecting = setFramesEnabled,
 * setCameraState = setCameraFacing, setRecordPath = setPreviewRecordPath, start = startSport,
 * pause/resume = onHostPause/onHostResume, stop = stopSport, setVoiceEnabled = !setAudioMuted).
 */
public class SportCamera {
    private final JumpRopeManager manager;
    private final SportConfig config;
    /**
     * -1 means "not yet started" or "not yet stopped"; elapsedRealtime is used because wall-clock
     * changes do not affect it.
     */
    private long startMillis = -1L;
    private long stopMillis = -1L;

    public SportCamera(Context context, SportConfig config, boolean debug) {
        this.config = config;
        this.manager = new JumpRopeManager(context, config, debug);
        SportViewLayout layout = findSportView(context);
        if (layout != null) {
            manager.bindViews(context, layout);
        }
    }

    private static SportViewLayout findSportView(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        return findIn(((Activity) context).getWindow().getDecorView());
    }

    /**
     * Pre-order search with children in index order, so a layout found earlier in the tree wins
     * over one in a later sibling.
     */
    private static SportViewLayout findIn(View view) {
        if (view instanceof SportViewLayout) {
            return (SportViewLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SportViewLayout found = findIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public JumpRopeManager getManager() {
        return manager;
    }

    public void setOutputPaths(String jpgPath, String mp4Path) {
        manager.setVideoSource(jpgPath, mp4Path);
    }

    public void setDetecting(boolean detecting) {
        manager.setFramesEnabled(detecting);
    }

    public void setCameraState(int facing) {
        manager.setCameraFacing(facing);
    }

    public void setRecordPath(String path) {
        manager.setPreviewRecordPath(path);
    }

    public void start(SportStartConfig startConfig) {
        // The voice setting is applied before the sport starts, so the first audio already follows
        // it.
        manager.setAudioMuted(!startConfig.voiceOn);
        startMillis = SystemClock.elapsedRealtime();
        // A restart clears the old stop stamp, so the time counts from this start.
        stopMillis = -1L;
        manager.startSport(startConfig.toJumpConfig());
    }

    public void pause() {
        manager.onHostPause();
    }

    public void resume() {
        manager.onHostResume();
    }

    public void pauseSport() {
        manager.pauseSport();
    }

    public void stop() {
        // Only the first stop after a start records a stamp; later calls keep it, and a stop
        // before any start records nothing.
        if (startMillis >= 0 && stopMillis < 0) {
            stopMillis = SystemClock.elapsedRealtime();
        }
        manager.stopSport();
    }

    public void release() {
        manager.release();
    }

    public void switchCamera() {
        manager.switchCamera();
    }

    public void setVoiceEnabled(boolean enabled) {
        manager.setAudioMuted(!enabled);
    }

    /** The count of the latest result. */
    public int getResultCount() {
        PostSportListener listener = config.getPoseDetector();
        // Any other detector, or none, gives 0.
        return listener instanceof SportResultBridge ? ((SportResultBridge) listener).getLastCount() : 0;
    }

    /** Seconds from start to stop (or to now while running). */
    public int getResultTime() {
        if (startMillis < 0) {
            return 0;
        }
        long end = stopMillis >= 0 ? stopMillis : SystemClock.elapsedRealtime();
        // Integer division truncates: 59,999 ms gives 59 s.
        return (int) ((end - startMillis) / 1000L);
    }
}
