/*
 * Lazily builds and hands out object pools for one pooled class: one pool serves the main thread
 * and a second pool is shared by every other thread. Both pools are built with the same class and
 * size given to the constructor.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

public final class PoolProvider {
    private final Class<? extends PoolObject> poolClass;
    private final int poolSize;
    private volatile ObjectPool mainPool = null;
    private volatile ObjectPool workerPool = null;

    public PoolProvider(Class<? extends PoolObject> poolClass, int poolSize) {
        this.poolClass = poolClass;
        this.poolSize = poolSize;
    }

    public final ObjectPool getPool() {
        boolean isMainThread;
        Thread thread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();
        // A caller counts as main when it is the main looper's thread, or when it is the thread
        // that ThreadRegistry returns for the main thread.
        if (currentThread == thread || ThreadRegistry.get(thread).getThread() == currentThread) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        if (isMainThread) {
            // Each pool is built on first request from its side, so a provider that is never used
            // off the main thread never builds a worker pool.
            if (this.mainPool == null) {
                this.mainPool = new ObjectPool(this.poolClass, this.poolSize);
            }
            return this.mainPool;
        }
        if (this.workerPool == null) {
            this.workerPool = new ObjectPool(this.poolClass, this.poolSize);
        }
        return this.workerPool;
    }
}
