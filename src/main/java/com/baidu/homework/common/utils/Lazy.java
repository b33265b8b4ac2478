/*
 * Holds a value that its factory builds on the first get(). Double-checked locking on the volatile
 * field lets only one thread run the factory, while later reads skip the lock.
 */
package com.baidu.homework.common.utils;

/**
 * A value made by its factory on the first get() and kept (thread-safe).
 */
public class Lazy<T> {

    public interface Factory<T> {
        T create();
    }

    private final Factory<T> factory;
    private volatile T value;

    public Lazy(Factory<T> factory) {
        this.factory = factory;
    }

    public T get() {
        // Reading the volatile field once into v spares a second volatile read on the fast path.
        T v = value;
        if (v == null) {
            synchronized (this) {
                v = value;
                // Checked again under the lock because another thread may have created the value
                // while this one waited. A factory that returns null is called again on every
                // get().
                if (v == null) {
                    v = factory.create();
                    value = v;
                }
            }
        }
        return v;
    }
}
