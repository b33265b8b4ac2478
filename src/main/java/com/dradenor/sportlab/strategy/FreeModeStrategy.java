/*
 * Free mode strategy: time counts up by one per calculateTime call. A new record needs an existing
 * non-zero record that the current count exceeds.
 */
package com.dradenor.sportlab.strategy;

/**
 * 类描述: 自由模式的策略
 */
public final class FreeModeStrategy extends BaseStrategy {

    @Override
    public boolean refreshRecord(int seconds) {
        // 自由模式有个人记录才更新, 而且要比记录的次数还多
        return getRecord() != 0 && getCurrentCount().get() > getRecord();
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
