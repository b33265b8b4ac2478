/*
 * Counts matches upward, staying in range while the argument equals the stored value and the count
 * is below limit.
 */
package com.dradenor.jump.counter;

/**
 * 匹配型计时器
 * 每次需要传入要匹配的值
 */
public final class MatchCounter extends Counter {

    @Override
    public int updateValue(int value) {
        getValueHolder().set(value);
        return getValueHolder().get();
    }

    @Override
    public int step() {
        return getCounter().incrementAndGet();
    }

    @Override
    public boolean isInRange(int value) {
        // With limit 2, two steps make it false even on a match.
        return getValueHolder().get() == value && getCounter().get() < getLimit();
    }

}
