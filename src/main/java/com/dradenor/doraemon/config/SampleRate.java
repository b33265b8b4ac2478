/*
 * Wraps one int read from the JSON key "default". The no-argument constructor gives it a rate of 1
 * through the mask constructor.
 */
package com.dradenor.doraemon.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public final class SampleRate {

    @SerializedName("default")
    private final int defaultRate;

    public SampleRate(int defaultRate) {
        this.defaultRate = defaultRate;
    }

    // Default-argument constructor: bit 1 of mask selects the default rate of 1.
    public SampleRate(int defaultRate, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : defaultRate);
    }

    public SampleRate() {
        // The 0 is discarded because mask bit 1 is set, so new SampleRate() has defaultRate 1, not
        // 0.
        this(0, 1, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SampleRate) {
                if (this.defaultRate != ((SampleRate) obj).defaultRate) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The rate itself is the hash, so equal rates hash equally and the default object hashes
        // to 1.
        return this.defaultRate;
    }

    @Override
    public String toString() {
        return "SampleRate(default=" + this.defaultRate + ")";
    }
}
