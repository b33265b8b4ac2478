/*
 * Declares how serial and future dispatchers are built, from a name and number or around an
 * existing scheduler.
 */
package com.syronix.executor;

import java.util.concurrent.ScheduledExecutorService;

public interface DispatcherFactory {

    SerialDispatcher createSerialDispatcher(String name, int size);

    SerialDispatcher wrapSerialDispatcher(ScheduledExecutorService scheduler);

    FutureDispatcher createFutureDispatcher(String name, int size);
}
