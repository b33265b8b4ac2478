/*
 * Fixes the dispatch settings shared by its subclasses: priority 0, run immediately, and not
 * submitted immediately. These three methods are final, so subclasses supply only the name passed
 * to PreStatus and whatever else PreStatus requires.
 */
package com.homework.task;

import com.homework.startup.task.PreStatus;

/**
 * 执行分发的最小单位
 *
 */
public abstract class BaseTask extends PreStatus {

    public BaseTask(String name) {
        super(name);
    }

    /**
     * 分发任务的优先级
     *
     * @return 优先级
     */
    @Override
    public final int getDispatchPriority() {
        return 0;
    }

    /**
     * 分发单元立即执行
     *
     * @return true
     */
    @Override
    public final boolean executeImmediately() {
        return true;
    }

    /**
     * 立即提交
     *
     * @return false
     */
    @Override
    public final boolean submitImmediately() {
        return false;
    }
}
