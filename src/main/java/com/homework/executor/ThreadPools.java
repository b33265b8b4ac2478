/*
 * Builds, once at class load, a fixed-size pool shared through the single instance, and hands it
 * out through getExecutor for dispatching tasks. A cached pool is also made from the same thread
 * factory.
 */
package com.homework.executor;

import kotlin.ranges.RangesKt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 *
 */
public final class ThreadPools {

    public static final ThreadPools instance = new ThreadPools();

    private static final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    private static final DispatcherThreadFactory threadFactory;

    private static ExecutorService executor;

    private static ExecutorService cachedPool;

    private static ThreadPoolExecutor corePool;

    private static final int cpuCount;

    private static final int poolSize;

    private static final int threadCount;

    static {
        threadFactory = new DispatcherThreadFactory();
        cpuCount = Runtime.getRuntime().availableProcessors();
        // 线程数取 CPU 数减一, 限制在 2 到 5 之间
        poolSize = RangesKt.coerceAtLeast(2, RangesKt.coerceAtMost(cpuCount - 1, 5));
        threadCount = poolSize;
        ThreadPoolExecutor pool;
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads.
        pool = new ThreadPoolExecutor(threadCount, threadCount, 5L, TimeUnit.SECONDS, taskQueue, threadFactory);

        try {
            // Even core threads exit after 5 idle seconds.
            pool.allowCoreThreadTimeOut(true);
        } catch (Exception ex) {

        }

        corePool = pool;

        cachedPool = Executors.newCachedThreadPool(threadFactory);
        executor = corePool;
    }

    private ThreadPools() {
    }

    /**
     *
     * @return 分发任务使用的线程池
     */
    public final ExecutorService getExecutor() {
        return executor;
    }
}
