/*
 * Unit of work for TaskQueue: onStart, then call, then onResult with the result.
 */
package com.syronix.zpm.task;

import java.util.concurrent.Callable;

public interface Job<T, Resutl> extends Comparable<T>, Callable<Resutl> {

    boolean isSameJob(Object other);

    void onStart();

    void onResult(Resutl result);
}
