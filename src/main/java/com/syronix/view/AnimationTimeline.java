/*
 * Every method is synchronized, so animations can be added on one thread while another advances
 * and reads. advance recomputes every value from zero each frame instead of accumulating, so the
 * getters reflect only the animations still listed at that frame. Each entry remembers its start
 * frame, which turns the shared frame counter into that animation's local frame.
 */
package com.syronix.view;

import java.util.ArrayList;

/**
 * Runs the AnimationStates of one layer frame by frame (advance() once per frame). The getters
 * give the summed effect of the running animations: translation and rotation add up, scale
 * multiplies (1 when none), alpha is an offset added to the layer's own alpha (0 when none), and
 * getRed/getGreen/getBlue are the rotation axis. When the last running animation ends, the
 * OnEndListener is told.
 */
public class AnimationTimeline {

    public interface OnEndListener {
        void onEnd();
    }

    private static class Entry {
        final AnimationState state;
        /**
         * Example: added at frame 30 with absolute timing and a segment running 0..20, the next
         * advance gives local frame 31, so the animation is already complete and is removed.
         */
        final int startFrame;

        Entry(AnimationState state, int startFrame) {
            this.state = state;
            this.startFrame = startFrame;
        }
    }

    private final OnEndListener endListener;
    private final ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Counts advance calls since construction or the last clear(); adding an animation with the
     * clear flag does not reset it.
     */
    private int frame = 0;

    private float translateX, translateY, translateZ;
    private float rotation;
    private float red, green, blue;
    private float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;
    private float alpha;

    public AnimationTimeline(OnEndListener endListener) {
        this.endListener = endListener;
    }

    public synchronized void addAnimation(AnimationState state) {
        if (state == null) {
            return;
        }
        if (state.clear) {
            // A clearing animation drops every entry without calling the end listener, and keeps
            // the frame count.
            entries.clear();
            resetValues();
            return;
        }
        entries.add(new Entry(state, state.relativeTiming ? frame : 0));
    }

    public synchronized boolean isRunning() {
        return !entries.isEmpty();
    }

    public synchronized void clear() {
        entries.clear();
        frame = 0;
        resetValues();
    }

    /** Moves one frame on and recomputes the values. */
    public synchronized void advance() {
        // Recorded before removals so that the end listener cannot fire on a frame that had
        // nothing running.
        boolean hadEntries = !entries.isEmpty();
        frame++;
        resetValues();
        ArrayList<Entry> ended = new ArrayList<>();
        for (Entry entry : entries) {
            AnimationState s = entry.state;
            // frame is raised first, so a relative animation is first evaluated at local frame 1;
            // a segment running 0..4 therefore starts at progress(1,0,4) = 0.4.
            int local = frame - entry.startFrame;
            if (s.hasSegment1) {
                float p = AnimationState.progress(local, s.start1, s.end1);
                translateX += s.dx * p;
                translateY += s.dy * p;
                translateZ += s.dz * p;
            }
            // The start check keeps fromDegree from showing before the segment begins; translation
            // needs no such check because progress 0 adds nothing.
            if (s.hasSegment2 && local >= s.start2) {
                float p = AnimationState.progress(local, s.start2, s.end2);
                rotation += s.fromDegree + (s.toDegree - s.fromDegree) * p;
                // When several animations rotate, the axis of the last one in the list wins.
                red = s.axisX;
                green = s.axisY;
                blue = s.axisZ;
            }
            if (s.hasSegment3 && local >= s.start3) {
                float p = AnimationState.progress(local, s.start3, s.end3);
                float scale = s.fromScale + (s.toScale - s.fromScale) * p;
                scaleX *= scale;
                scaleY *= scale;
            }
            if (s.hasSegment4 && local >= s.start4) {
                float p = AnimationState.progress(local, s.start4, s.end4);
                // Example: a fade from 1 to 0.4 at progress 0.5 gives 0.7, so -0.3 is added.
                alpha += (s.fromAlpha + (s.toAlpha - s.fromAlpha) * p) - 1.0F;
            }
            // Fixed-timing entries stay, holding their end values and keeping isRunning true,
            // until the timeline is cleared.
            if (local >= s.getLastFrame() && !s.fixedTiming) {
                ended.add(entry);
            }
        }
        entries.removeAll(ended);
        // Fires only on the advance that removes the last remaining entries; clear() and clearing
        // animations never fire it.
        if (hadEntries && !ended.isEmpty() && entries.isEmpty() && endListener != null) {
            endListener.onEnd();
        }
    }

    private void resetValues() {
        translateX = translateY = translateZ = 0.0F;
        rotation = 0.0F;
        red = green = blue = 0.0F;
        scaleX = scaleY = scaleZ = 1.0F;
        alpha = 0.0F;
    }

    public synchronized float getTranslateX() { return translateX; }
    public synchronized float getTranslateY() { return translateY; }
    public synchronized float getTranslateZ() { return translateZ; }
    public synchronized float getRotation() { return rotation; }
    public synchronized float getRed() { return red; }
    public synchronized float getGreen() { return green; }
    public synchronized float getBlue() { return blue; }
    public synchronized float getScaleX() { return scaleX; }
    public synchronized float getScaleY() { return scaleY; }
    public synchronized float getScaleZ() { return scaleZ; }
    public synchronized float getAlpha() { return alpha; }
}
