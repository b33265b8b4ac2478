/*
 * Thread factory whose threads are named from a per-factory counter and a fixed prefix.
 */
package com.dradenor.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(0);
    private final String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    private String nextName() {
        // incrementAndGet starts from 0, so with prefix "io" the names run "t1-io", "t2-io", and
        // concurrent calls never share a number.
        return "t" + counter.incrementAndGet() + "-" + namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, nextName());
    }
}
