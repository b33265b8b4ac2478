package com.syronix.export;

/** Runs background work for the hybrid module. */
public interface TaskRunner {
    void execute(Runnable task);
}
