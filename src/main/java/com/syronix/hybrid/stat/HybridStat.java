/*
 * Builds a stat event with key/value parameters and sends it through StatTracker, either every
 * time or for a random one in a hundred events.
 */
package com.syronix.hybrid.stat;

import com.baidu.homework.common.stat.StatTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Sampled stat events of the hybrid module: onePercentStat(name) sends one in a hundred.
 */
public final class HybridStat {

    private static final Random RANDOM = new Random();

    private final String name;
    private final boolean sampled;
    private final List<String> params = new ArrayList<>();

    private HybridStat(String name, boolean sampled) {
        this.name = name;
        this.sampled = sampled;
    }

    public static HybridStat onePercentStat(String name) {
        // The sampling draw happens once, here: nextInt(100) returns 0 to 99, so 0 has a 1 in 100
        // chance. An unsampled instance still collects params, but send drops them and returns
        // false.
        return new HybridStat(name, RANDOM.nextInt(100) == 0);
    }

    public static HybridStat stat(String name) {
        return new HybridStat(name, true);
    }

    public HybridStat put(String key, String value) {
        // Keys and values are stored alternately, with a null value turned into an empty string,
        // so the array given to StatTracker always has even length.
        params.add(key);
        params.add(value == null ? "" : value);
        return this;
    }

    public HybridStat pageUrl(String url) {
        return put("pageUrl", url);
    }

    public boolean send() {
        if (!sampled) {
            return false;
        }
        StatTracker.onEventParams(name, params.toArray(new String[0]));
        return true;
    }
}
