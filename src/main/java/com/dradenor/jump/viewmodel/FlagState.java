/*
 * Off is one shared instance. On carries an enabled flag, but it does not override equals, so two
 * separate On(true) objects compare unequal.
 */
package com.dradenor.jump.viewmodel;

public abstract class FlagState {

    private FlagState() {}

    public static final class Off extends FlagState {
        public static final Off instance = new Off();

        private Off() {}
    }

    public static final class On extends FlagState {
        private final boolean enabled;

        public On(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }
}
