/*
 * Supplies the threads of the dispatcher pools by handing the name "Dispatcher" to
 * NamedThreadFactory.
 */
package com.homework.executor;

import com.dradenor.concurrent.NamedThreadFactory;

/**
 * Threads of the ThreadPools pools, named "Dispatcher-..." .
 */
final class DispatcherThreadFactory extends NamedThreadFactory {

    DispatcherThreadFactory() {
        super("Dispatcher");
    }
}
