/*
 * Idle is one shared instance. Active stores any int progress as given, without clamping, and
 * compares by identity because equals is not overridden.
 */
package com.dradenor.jump.viewmodel;

public abstract class ProgressState {

    private ProgressState() {}

    public static final class Idle extends ProgressState {
        public static final Idle instance = new Idle();

        private Idle() {}
    }

    public static final class Active extends ProgressState {
        private final int progress;

        public Active(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }
}
