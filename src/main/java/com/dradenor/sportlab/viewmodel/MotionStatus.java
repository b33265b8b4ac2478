/*
 * Closed set of four motion states, None, Start, Step and End. The code here builds each one once
 * as its INSTANCE, so states can be compared by reference.
 */
package com.dradenor.sportlab.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class  MotionStatus {

    private MotionStatus() {
    }

    public static final class None extends MotionStatus {

        public static final MotionStatus.None INSTANCE = new MotionStatus.None();

        private None() {
            super(null);
        }
    }

    public static final class Start extends MotionStatus {

        public static final MotionStatus.Start INSTANCE = new MotionStatus.Start();

        private Start() {
            super(null);
        }
    }


    public static final class Step extends MotionStatus {
        public static final MotionStatus.Step INSTANCE = new MotionStatus.Step();

        private Step() {
            super(null);
        }
    }

    public static final class End extends MotionStatus {

        public static final MotionStatus.End INSTANCE = new MotionStatus.End();

        private End() {
            super(null);
        }
    }


    /**
     * Each nested constructor passes null here; this constructor ignores the marker argument and
     * only delegates to the no-argument constructor.
     */
    public MotionStatus(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
