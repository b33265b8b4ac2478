/*
 * Base for counters that pair an atomic count with an atomic last-input value and a plain int
 * limit. Subclasses choose how updateValue stores input, which way step moves the count and when
 * isInRange holds. Each value is atomic on its own, but a range check followed by step is not one
 * atomic action.
 */
package com.dradenor.jump.counter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计时器
 */
public abstract class Counter {

    /**
     * 计数值
     */
    private final AtomicInteger counter = new AtomicInteger(0);

    /**
     * 传入的当前值
     */
    private final AtomicInteger valueHolder = new AtomicInteger(0);

    /**
     * 计时限制
     */
    private int limit;

    protected final AtomicInteger getCounter() {
        return counter;
    }

    public final AtomicInteger getValueHolder() {
        return valueHolder;
    }

    /**
     * 更新传入的值，并返回更新后的值
     *
     * @param value 新值
     * @return 更新后的值
     */
    public abstract int updateValue(int value);

    /**
     * 更新计时器
     */
    public abstract int step();

    /**
     * 判断是否满足计时条件
     *
     * @param value 当前值
     * @return 是否满足
     */
    public abstract boolean isInRange(int value);

    public final int getLimit() {
        return limit;
    }

    /**
     * Seeds or resets the count, for example giving a countdown its start value.
     */
    public void setCounter(int value) {
        counter.set(value);

    }

    /**
     * A limit of 0 disables the threshold and countdown checks, and makes a match counter never in
     * range.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

}
