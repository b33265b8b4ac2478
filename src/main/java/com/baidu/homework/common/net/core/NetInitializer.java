/*
 * Keeps a singleton queue of callbacks that wait for the base network config. Every dispatch that
 * finds the config empties the queue and calls each callback once with that config.
 */
package com.baidu.homework.common.net.core;

import com.baidu.homework.base.NetConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets code wait for the network layer's config ({@link com.baidu.homework.base.NetInitializer}):
 * a callback added after the config is installed is told at once; one added before is told at the
 * next {@link #addCallback} or {@link #dispatch()} that finds the config.
 */
public class NetInitializer {

    public interface Callback {
        default void onInitialized(NetConfig config) {
        }
    }

    private static final NetInitializer INSTANCE = new NetInitializer();

    private final List<Callback> pending = new ArrayList<>();

    public static NetInitializer getInstance() {
        return INSTANCE;
    }

    public void addCallback(Callback callback) {
        // A null callback is ignored, but it still triggers a dispatch for callbacks already
        // waiting.
        if (callback != null) {
            synchronized (pending) {
                pending.add(callback);
            }
        }
        dispatch();
    }

    /** Tells the waiting callbacks if the config is installed now. */
    public void dispatch() {
        NetConfig config;
        try {
            config = com.baidu.homework.base.NetInitializer.getConfig();
        } catch (IllegalStateException notYet) {
            return;
        }
        List<Callback> ready;
        synchronized (pending) {
            // The queue is copied and cleared under the lock and the callbacks are called outside
            // it. A callback may therefore call addCallback again, and concurrent dispatches never
            // run a callback twice.
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (Callback c : ready) {
            c.onInitialized(config);
        }
    }
}
