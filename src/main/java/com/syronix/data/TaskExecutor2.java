/*
 * Implementations pair execute with an isCurrentThread check, so ObservableData can choose between
 * running now and posting.
 */
package com.syronix.data;

/** Runs the change notifications of {@link ObservableData} on its thread (a render thread, ...). */
public interface TaskExecutor2 {

    void execute(Runnable task);

    /** True when called on this executor's thread, so work can run at once. */
    boolean isCurrentThread();
}
