/*
 * Countdown: step lowers the count, while isInRange compares the last stored value, not its
 * argument, against a nonzero limit.
 */
package com.dradenor.jump.counter;

/**
 * 条件型倒数计时器
 * <p>
 * 每次需传入一个值，和配置的阈值进行比较
 * 满足条件则进行计数操作
 */
public final class DecrementCounter extends Counter {

    @Override
    public int updateValue(int value) {
        getValueHolder().set(value);
        return getValueHolder().get();
    }

    @Override
    public int step() {
        // No floor exists. After setCounter(3), three steps give 0 and a fourth gives -1.
        return getCounter().decrementAndGet();
    }

    @Override
    public boolean isInRange(int value) {
        return getLimit() != 0 && getValueHolder().get() > getLimit();
    }

}
