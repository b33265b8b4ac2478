/*
 * A two-value closed state, nothing or loading, each held as one shared instance. The private
 * constructor keeps out any other subclass.
 */
package com.dradenor.jump.viewmodel;

public abstract class EmptyState {

    private EmptyState() {}

    public static final class Nothing extends EmptyState {
        public static final Nothing instance = new Nothing();

        private Nothing() {}
    }

    public static final class Loading extends EmptyState {
        public static final Loading instance = new Loading();

        private Loading() {}
    }
}
