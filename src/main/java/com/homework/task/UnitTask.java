/*
 * Marks a task as a standalone unit: getDependencies returns null rather than an empty list, and
 * isUnit is always true.
 */
package com.homework.task;

import com.homework.startup.task.PreStatus;
import java.util.List;

/**
 * 不带延时的分发单元
 */
public abstract class UnitTask extends BaseTask {

    public UnitTask(String name) {
        super(name);
    }

    @Override
    public final List<Class<? extends PreStatus>> getDependencies() {
        return null;
    }

    @Override
    public final boolean isUnit() {
        return true;
    }
}
