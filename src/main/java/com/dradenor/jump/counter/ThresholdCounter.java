/*
 * Counts upward while the last stored value exceeds a nonzero limit; isInRange ignores its
 * argument.
 */
package com.dradenor.jump.counter;

/**
 * 条件型计时器
 * <p>
 * 每次需传入一个值，和配置的阈值进行比较
 * 满足条件则进行计数操作
 */
public final class ThresholdCounter extends Counter {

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
        // Example: with limit 50, a stored 60 is in range but a stored 50 is not.
        return getLimit() != 0 && getValueHolder().get() > getLimit();
    }

}
