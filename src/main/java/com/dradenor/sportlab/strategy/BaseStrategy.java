/*
 * Holds the shared state of a jump rope mode strategy: an atomic running time, an atomic current
 * count and a personal record. initData seeds the running time. Subclasses then step it in
 * calculateTime, store counts in calculateCount and compare both against the record in
 * refreshRecord. The record is a plain int, so unlike the two counters it has no atomic access.
 */
package com.dradenor.sportlab.strategy;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述: 跳绳模块各种模式的策略基类, 持有成员变量, 提供相关方法
 */
public abstract class BaseStrategy {

    /**
     * 运动时间
     */
    private final AtomicInteger runningTime = new AtomicInteger(0);

    /**
     * 当前计数
     */
    private final AtomicInteger currentCount = new AtomicInteger(0);

    /**
     * 个人记录
     */
    private int record;


    /**
     * 获取运动时间, 供子类使用
     */
    protected final AtomicInteger getRunningTime() {
        return runningTime;
    }

    /**
     * 获取当前计数, 供子类使用
     */
    protected final AtomicInteger getCurrentCount() {
        return currentCount;
    }


    /**
     * 获取个人历史最优记录
     */
    public final int getRecord() {
        return record;
    }

    /**
     * 设置个人历史最优记录
     *
     * @param record 个人历史最优记录
     */
    public final void setRecord(int record) {
        this.record = record;
    }

    /**
     * 重新初始化数据
     *
     * @param seconds 当前计时时间
     */
    public final void initData(int seconds) {
        runningTime.set(seconds);
    }


    /**
     * Writes the same field as setRecord, so whichever of the two is called last decides the
     * record.
     */
    public final void setNetRecord(int record) {
        this.record = record;
    }


    /**
     * 要不要更新记录的逻辑判断
     */
    public abstract boolean refreshRecord(int seconds);

    /**
     * 更新当前时间的逻辑判断
     */
    public abstract int calculateTime();

    /**
     * 更新Count的逻辑判断
     */
    public abstract int calculateCount(int count);


}
