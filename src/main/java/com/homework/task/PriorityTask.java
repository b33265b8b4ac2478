/*
 * Adds an integer priority to a task and orders tasks by the difference of their priorities, so
 * lower values sort first.
 */
package com.homework.task;

/**
 * 带有优先级的任务
 */
public abstract class PriorityTask extends BaseTask implements Comparable {

    private int priority;

    public PriorityTask(int priority, String name) {
        super(name);
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object o) {
        // Comparing with anything other than a PriorityTask throws ClassCastException.
        return comparePriority((PriorityTask) o);
    }

    public int comparePriority(PriorityTask other) {
        return priority - other.priority;
    }
}
