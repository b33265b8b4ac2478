/*
 * Counter that never counts. Every method returns 0 or false and leaves count and stored value
 * untouched.
 */
package com.dradenor.jump.counter;

/**
 * 没有计时功能
 */
public final class NullCounter extends Counter {
    @Override
    public int updateValue(int value) {
        return 0;
    }

    @Override
    public int step() {
        return 0;
    }

    @Override
    public boolean isInRange(int value) {
        return false;
    }
}
