/*
 * Builds dispatchers around scheduled executors: the integer argument selects an executor from the
 * injected ExecutorProvider, a serial dispatcher runs its tasks one at a time on it, and a future
 * dispatcher hands tasks straight to it.
 */
package com.syronix.executor;

import java.util.concurrent.ScheduledExecutorService;

class DispatcherFactoryImpl implements DispatcherFactory {

    interface ExecutorProvider {
        ScheduledExecutorService getExecutor(int type);
    }

    private final ExecutorProvider provider;

    DispatcherFactoryImpl(ExecutorProvider provider) {
        this.provider = provider;
    }

    @Override
    public SerialDispatcher createSerialDispatcher(String name, int type) {
        return new SerialExecutor(provider.getExecutor(type));
    }

    @Override
    public SerialDispatcher wrapSerialDispatcher(ScheduledExecutorService scheduler) {
        return new SerialExecutor(scheduler);
    }

    @Override
    public FutureDispatcher createFutureDispatcher(String name, int type) {
        return new ScheduledDispatcher(provider.getExecutor(type));
    }
}
