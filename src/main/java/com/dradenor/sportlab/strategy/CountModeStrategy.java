/*
 * Count mode strategy: time counts up by one per calculateTime call. A record needs the current
 * count to equal the seconds argument and the running time to be below the stored record.
 */
package com.dradenor.sportlab.strategy;

/**
 * 类描述: 次数模式的策略
 */
public final class CountModeStrategy extends BaseStrategy {

    @Override
    public boolean refreshRecord(int seconds) {
        // 达到目标次数且用时少于记录时才更新记录
        return getCurrentCount().get() == seconds && getRunningTime().get() < getRecord();
    }

    @Override
    public int calculateTime() {
        return getRunningTime().incrementAndGet();
    }

    @Override
    public int calculateCount(int seconds) {
        getCurrentCount().set(seconds);
        return getCurrentCount().get();
    }

}
