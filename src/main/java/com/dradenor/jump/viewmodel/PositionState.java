/*
 * Empty is one shared instance. Valid stores any int position as given, with no range check, and
 * compares by identity because equals is not overridden.
 */
package com.dradenor.jump.viewmodel;

public abstract class PositionState {

    private PositionState() {}

    public static final class Empty extends PositionState {
        public static final Empty instance = new Empty();

        private Empty() {}
    }

    public static final class Valid extends PositionState {
        private final int position;

        public Valid(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }
}
