/*
 * Hands out lazily created, process-wide thread pools keyed by an int type, and the dispatchers
 * that run on them. pool() builds a pool the first time a type is asked for and caches it in a
 * map. The dispatcher factory reaches those same pools through its provider callback. The three
 * app-wide dispatchers are each created once under the class lock. The create methods return a new
 * dispatcher on every call, and createScheduledExecutor returns a new single-thread executor that
 * is kept outside the map.
 */
package com.syronix.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Entry point of the task executors: shared thread pools per type and the dispatchers built on
 * them. Type 0 is the default pool ({@link ExecutorConfig#poolSize} threads); other types get a
 * pool of their own (medium size), shared by every dispatcher of that type.
 */
public final class ExecutorFactory {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BACKGROUND = 1;

    /**
     * Only read and written inside pool(), under the class lock that a static synchronized method
     * takes.
     */
    private static final java.util.Map<Integer, ScheduledExecutorService> pools = new java.util.HashMap<>();
    /**
     * Pool requests the factory makes through this provider land in pool(), so they get the cached
     * pool of their type.
     */
    private static final DispatcherFactory factory = new DispatcherFactoryImpl(new DispatcherFactoryImpl.ExecutorProvider() {
        @Override
        public ScheduledExecutorService getExecutor(int type) {
            return pool(type);
        }
    });
    /**
     * Volatile so the double-checked getters below see a fully built dispatcher once another
     * thread has assigned it.
     */
    private static volatile SerialDispatcher serialDispatcher;
    private static volatile FutureDispatcher backgroundDispatcher;
    private static volatile MainThreadDispatcher mainDispatcher;

    private ExecutorFactory() {
    }

    /**
     * Returns the cached pool of type, creating it on first use. Type 0 gets config.poolSize
     * threads; any other value, e.g. 1 or 7, gets ExecutorSizes.mediumThreads and a map entry of
     * its own. Config values are read only at creation, so later changes to ExecutorConfig never
     * reach pools already made.
     */
    static synchronized ScheduledExecutorService pool(int type) {
        ScheduledExecutorService pool = pools.get(type);
        if (pool == null) {
            ExecutorConfig config = ExecutorConfig.getInstance();
            int size = type == TYPE_DEFAULT ? config.poolSize : ExecutorSizes.mediumThreads;
            ImmediateScheduledExecutor executor = new ImmediateScheduledExecutor(size,
                    new NamedThreadFactory(config.threadNamePrefix + type));
            executor.setKeepAliveTime(config.keepAliveSeconds, java.util.concurrent.TimeUnit.SECONDS);
            executor.allowCoreThreadTimeOut(config.allowCoreTimeout);
            pool = executor;
            pools.put(type, pool);
        }
        return pool;
    }

    public static DispatcherFactory getDispatcherFactory() {
        return factory;
    }

    /** The default pool, for plain background work. */
    public static Executor getDefault() {
        return pool(TYPE_DEFAULT);
    }

    /** One app-wide serial dispatcher on the default pool: its tasks run one after another. */
    public static SerialDispatcher getSerialDispatcher() {
        // Double-checked: the unlocked read skips the lock once the field is set, and the second
        // read under the lock stops two threads that both saw null from creating two dispatchers.
        // This is the same lock pool() uses, and Java monitors are reentrant, so the factory may
        // call back into pool() from here.
        if (serialDispatcher == null) {
            synchronized (ExecutorFactory.class) {
                if (serialDispatcher == null) {
                    serialDispatcher = factory.createSerialDispatcher("serial", TYPE_DEFAULT);
                }
            }
        }
        return serialDispatcher;
    }

    /** A dispatcher running tasks in parallel on the background pool. */
    public static FutureDispatcher getBackgroundDispatcher() {
        if (backgroundDispatcher == null) {
            synchronized (ExecutorFactory.class) {
                if (backgroundDispatcher == null) {
                    backgroundDispatcher = factory.createFutureDispatcher("background", TYPE_BACKGROUND);
                }
            }
        }
        return backgroundDispatcher;
    }

    public static MainThreadDispatcher getMainDispatcher() {
        if (mainDispatcher == null) {
            synchronized (ExecutorFactory.class) {
                if (mainDispatcher == null) {
                    mainDispatcher = new MainDispatcher();
                }
            }
        }
        return mainDispatcher;
    }

    /** A new serial dispatcher on the pool of {@code type}. */
    public static SerialDispatcher createSerialDispatcher(String name, int type) {
        return factory.createSerialDispatcher(name, type);
    }

    /**
     * Unlike getBackgroundDispatcher, every call returns a new dispatcher.
     */
    public static FutureDispatcher createFutureDispatcher(String name, int type) {
        return factory.createFutureDispatcher(name, type);
    }

    /** A scheduler of its own (one thread), for delayed and periodic work. */
    public static ScheduledExecutorService createScheduledExecutor() {
        // Built outside the pools map: each call makes another one-thread executor that this class
        // keeps no reference to, so shutting it down is left to the caller.
        return new ImmediateScheduledExecutor(1, new NamedThreadFactory("Scheduled"));
    }
}
