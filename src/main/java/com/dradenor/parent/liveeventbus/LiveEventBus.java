/*
 * Keeps one LiveEventChannel per key in a static map that lives as long as the class, and nothing
 * removes entries. Companion forwards to the static get.
 */
package com.dradenor.parent.liveeventbus;

import com.dradenor.parent.liveeventbus.core.LiveEventChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one {@link LiveEventChannel} per key, created on first use.
 */
public final class LiveEventBus {
    public static final Companion Companion = new Companion();
    private static final Map<String, LiveEventChannel<Object>> CHANNELS = new HashMap<>();

    private LiveEventBus() {
    }

    /** The channel of the key; the same object for every call with that key. */
    public static synchronized LiveEventChannel<Object> get(String key) {
        // The whole lookup-or-create runs under the class lock, so two threads asking for a new
        // key still share one channel.
        LiveEventChannel<Object> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new LiveEventChannel<>(key);
            CHANNELS.put(key, channel);
        }
        return channel;
    }

    public static final class Companion {
        private Companion() {
        }

        public LiveEventChannel<Object> get(String key) {
            return LiveEventBus.get(key);
        }
    }
}
