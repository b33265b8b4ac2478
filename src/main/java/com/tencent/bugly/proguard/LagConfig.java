/*
 * Mutable lag-monitoring settings with their defaults, a reset to those defaults, a copy from
 * another config and a compact string form.
 */
package com.tencent.bugly.proguard;

public final class LagConfig {
    public long intervalMs = 200;
    public long timeoutMs = 3000;
    public long stackLimit = 52;
    public float sampleRate = 0.1f;
    public boolean enabled = true;
    public String label = "msg";

    /**
     * The values here must match the field initialisers, since both define the defaults.
     */
    public final void resetToDefaults() {
        this.sampleRate = 0.1f;
        this.intervalMs = 200L;
        this.timeoutMs = 3000L;
        this.stackLimit = 52L;
        this.enabled = true;
        this.label = "msg";
    }

    public final void copyFrom(LagConfig lagConfig) {
        // A null source leaves every current value unchanged.
        if (lagConfig == null) {
            return;
        }
        this.sampleRate = lagConfig.sampleRate;
        this.intervalMs = lagConfig.intervalMs;
        this.timeoutMs = lagConfig.timeoutMs;
        this.stackLimit = lagConfig.stackLimit;
        this.enabled = lagConfig.enabled;
        this.label = lagConfig.label;
    }

    @Override
    public final String toString() {
        // Prints the fields in a different order from their declarations, so the defaults print as
        // [0.1,200,52,3000,true,msg].
        return "[" + this.sampleRate + "," + this.intervalMs + "," + this.stackLimit + "," + this.timeoutMs + "," + this.enabled + "," + this.label + "]";
    }
}
