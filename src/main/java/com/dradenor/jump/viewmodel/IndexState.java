/*
 * Unknown is one shared instance. Indexed stores any int index without a range check, and it
 * compares by identity because equals is not overridden.
 */
package com.dradenor.jump.viewmodel;

public abstract class IndexState {

    private IndexState() {}

    public static final class Unknown extends IndexState {
        public static final Unknown instance = new Unknown();

        private Unknown() {}
    }

    public static final class Indexed extends IndexState {
        private final int index;

        public Indexed(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
