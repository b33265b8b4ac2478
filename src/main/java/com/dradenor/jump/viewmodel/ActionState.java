/*
 * A closed set of four action states, each held as one shared instance, so callers can compare
 * states with == or instanceof.
 */
package com.dradenor.jump.viewmodel;

public abstract class ActionState {

    /**
     * Private, so only the nested classes can extend it, which keeps the set of states fixed.
     */
    private ActionState() {}

    public static final class Idle extends ActionState {
        public static final Idle instance = new Idle();

        private Idle() {}
    }

    public static final class Running extends ActionState {
        public static final Running instance = new Running();

        private Running() {}
    }

    public static final class Finished extends ActionState {
        public static final Finished instance = new Finished();

        private Finished() {}
    }

    public static final class Cancelled extends ActionState {
        public static final Cancelled instance = new Cancelled();

        private Cancelled() {}
    }
}
