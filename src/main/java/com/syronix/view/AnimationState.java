/*
 * Immutable description of one layer animation, built with Builder; AnimationTimeline reads its
 * fields every frame and uses progress to interpolate. A segment counts only when its flag is set,
 * so unset segments add nothing and do not move getLastFrame. The builder defaults to relative
 * timing, no fixed end state and scale factors of 1.
 */
package com.syronix.view;

/**
 * One key-frame animation of a layer, made of up to four segments, each active from a start frame
 * to an end frame (inclusive):
 * segment 1 moves by (dx, dy, dz); segment 2 turns about the axis (x, y, z) from one angle to
 * another; segment 3 scales about (cx, cy, cz) from one factor to another; segment 4 fades from
 * one alpha to another. With relative timing the frames count from the frame the animation was
 * added, otherwise from the timeline's start. With fixed timing the last values stay after the end;
 * otherwise the animation drops off when it ends. A cleared animation (clearTiming) removes every
 * animation of the timeline it is added to.
 */
public class AnimationState {
    public final boolean relativeTiming;
    public final boolean fixedTiming;
    public final boolean clear;

    public final boolean hasSegment1;
    public final int start1, end1;
    public final float dx, dy, dz;

    public final boolean hasSegment2;
    public final int start2, end2;
    public final float axisX, axisY, axisZ, fromDegree, toDegree;

    public final boolean hasSegment3;
    public final int start3, end3;
    public final float pivotX, pivotY, pivotZ, fromScale, toScale;

    public final boolean hasSegment4;
    public final int start4, end4;
    public final float fromAlpha, toAlpha;

    private AnimationState(Builder b) {
        relativeTiming = b.relativeTiming;
        fixedTiming = b.fixedTiming;
        clear = b.clear;
        hasSegment1 = b.hasSegment1; start1 = b.start1; end1 = b.end1; dx = b.dx; dy = b.dy; dz = b.dz;
        hasSegment2 = b.hasSegment2; start2 = b.start2; end2 = b.end2; axisX = b.axisX; axisY = b.axisY; axisZ = b.axisZ;
        fromDegree = b.fromDegree; toDegree = b.toDegree;
        hasSegment3 = b.hasSegment3; start3 = b.start3; end3 = b.end3; pivotX = b.pivotX; pivotY = b.pivotY; pivotZ = b.pivotZ;
        fromScale = b.fromScale; toScale = b.toScale;
        hasSegment4 = b.hasSegment4; start4 = b.start4; end4 = b.end4; fromAlpha = b.fromAlpha; toAlpha = b.toAlpha;
    }

    /** Last frame any segment uses. */
    public int getLastFrame() {
        // With no segment set, the last frame is 0, so a non-fixed animation with no segments
        // drops off on its first advance.
        int last = 0;
        if (hasSegment1) last = Math.max(last, end1);
        if (hasSegment2) last = Math.max(last, end2);
        if (hasSegment3) last = Math.max(last, end3);
        if (hasSegment4) last = Math.max(last, end4);
        return last;
    }

    /** Progress 0..1 of a segment at the given frame (0 before, 1 after). */
    static float progress(int frame, int start, int end) {
        if (frame < start) {
            return 0.0F;
        }
        if (frame >= end) {
            return 1.0F;
        }
        return (frame - start + 1) / (float) (end - start + 1);
    }

    public static class Builder {
        private boolean relativeTiming = true;
        private boolean fixedTiming = false;
        private boolean clear;
        private boolean hasSegment1;
        private int start1, end1;
        private float dx, dy, dz;
        private boolean hasSegment2;
        private int start2, end2;
        private float axisX, axisY, axisZ, fromDegree, toDegree;
        private boolean hasSegment3;
        private int start3, end3;
        private float pivotX, pivotY, pivotZ, fromScale = 1.0F, toScale = 1.0F;
        private boolean hasSegment4;
        private int start4, end4;
        private float fromAlpha, toAlpha;

        public Builder setRelativeTiming(boolean relative) {
            this.relativeTiming = relative;
            return this;
        }

        public Builder setFixedTiming(boolean fixed) {
            this.fixedTiming = fixed;
            return this;
        }

        /** Builds an animation that clears the timeline. */
        public Builder clearTiming() {
            this.clear = true;
            return this;
        }

        /** Relative timing, no fixed end state, no segment. */
        public Builder withDefaults() {
            // Resets only the three flags; a segment set earlier on this builder stays set.
            this.relativeTiming = true;
            this.fixedTiming = false;
            this.clear = false;
            return this;
        }

        /**
         * The full offset is reached at the end frame; before the start, progress is 0 and the
         * offset adds nothing.
         */
        public Builder setSegment1(int start, int end, float dx, float dy, float dz) {
            this.hasSegment1 = true;
            this.start1 = start;
            this.end1 = end;
            this.dx = dx;
            this.dy = dy;
            this.dz = dz;
            return this;
        }

        /**
         * Angles are interpolated linearly, and the timeline counts the rotation only from the
         * start frame on.
         */
        public Builder setSegment2(int start, int end, float axisX, float axisY, float axisZ, float fromDegree, float toDegree) {
            this.hasSegment2 = true;
            this.start2 = start;
            this.end2 = end;
            this.axisX = axisX;
            this.axisY = axisY;
            this.axisZ = axisZ;
            this.fromDegree = fromDegree;
            this.toDegree = toDegree;
            return this;
        }

        /**
         * From the start frame on, the timeline multiplies the interpolated factor into the x and
         * y scale.
         */
        public Builder setSegment3(int start, int end, float pivotX, float pivotY, float pivotZ, float fromScale, float toScale) {
            this.hasSegment3 = true;
            this.start3 = start;
            this.end3 = end;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.pivotZ = pivotZ;
            this.fromScale = fromScale;
            this.toScale = toScale;
            return this;
        }

        /**
         * The timeline adds the interpolated alpha minus 1, so an alpha of 1 leaves the layer
         * unchanged and 0.5 lowers it by 0.5.
         */
        public Builder setSegment4(int start, int end, float fromAlpha, float toAlpha) {
            this.hasSegment4 = true;
            this.start4 = start;
            this.end4 = end;
            this.fromAlpha = fromAlpha;
            this.toAlpha = toAlpha;
            return this;
        }

        public AnimationState build() {
            return new AnimationState(this);
        }
    }
}
