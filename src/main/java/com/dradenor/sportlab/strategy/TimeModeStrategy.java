/*
 * Time mode strategy: initData seeds a countdown that calculateTime lowers by one per call. A
 * record needs a non-zero existing record that the current count exceeds.
 */
package com.dradenor.sportlab.strategy;

/**
 * 类描述: 时间模式的策略
 */
public final class TimeModeStrategy extends BaseStrategy {

    @Override
    public boolean refreshRecord(int seconds) {
        // 时间模式有个人记录才更新, 而且要比记录的次数还多
        return getRecord() != 0 && getCurrentCount().get() > getRecord();
    }

    @Override
    public int calculateTime() {
        return getRunningTime().decrementAndGet();
    }

    @Override
    public int calculateCount(int seconds) {
        getCurrentCount().set(seconds);
        return getCurrentCount().get();
    }

}
