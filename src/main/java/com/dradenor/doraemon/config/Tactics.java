/*
 * Holds sending settings decoded from JSON by Gson: two boolean switches, six int limits and a
 * nested SampleRate, all final. Only disabled, onlyWifi and sendInterval have getters; the other
 * values are read by equals, hashCode and toString. Gson uses the no-argument constructor when one
 * exists, so keys missing from the JSON keep the defaults chosen by the mask constructor.
 */
package com.dradenor.doraemon.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class Tactics {

    @SerializedName("disabled")
    private final boolean disabled;

    @SerializedName("onlyWifi")
    private final boolean onlyWifi;

    @SerializedName("sendInterval")
    private final int sendInterval;

    @SerializedName("sendIntervalWifi")
    private final int sendIntervalWifi;

    @SerializedName("retryExceptionCount")
    private final int retryExceptionCount;

    @SerializedName("storageExpires")
    private final int storageExpires;

    @SerializedName("sessionTimeout")
    private final int sessionTimeout;

    @SerializedName("sendMaxLength")
    private final int sendMaxLength;

    @SerializedName("sampleRate")
    private final SampleRate sampleRate;

    public final boolean getDisabled() {
        return this.disabled;
    }

    public final boolean getOnlyWifi() {
        return this.onlyWifi;
    }

    public final int getSendInterval() {
        return this.sendInterval;
    }

    public Tactics(boolean disabled, boolean onlyWifi, int sendInterval, int sendIntervalWifi, int retryExceptionCount, int storageExpires, int sessionTimeout, int sendMaxLength, SampleRate sampleRate) {
        // sampleRate is the only reference argument, so it is the only null check. The ints and
        // booleans accept any value, including negatives.
        Intrinsics.checkNotNullParameter(sampleRate, "sampleRate");
        this.disabled = disabled;
        this.onlyWifi = onlyWifi;
        this.sendInterval = sendInterval;
        this.sendIntervalWifi = sendIntervalWifi;
        this.retryExceptionCount = retryExceptionCount;
        this.storageExpires = storageExpires;
        this.sessionTimeout = sessionTimeout;
        this.sendMaxLength = sendMaxLength;
        this.sampleRate = sampleRate;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public Tactics(boolean disabled, boolean onlyWifi, int sendInterval, int sendIntervalWifi, int retryExceptionCount, int storageExpires, int sessionTimeout, int sendMaxLength, SampleRate sampleRate, int mask, DefaultConstructorMarker marker) {
        // Bits run in argument order from 1 to 256. Their defaults are false, false, 120, 60, 3,
        // 10, 30, 100 and a SampleRate of 1. For example, mask 4 alone replaces only sendInterval
        // with 120.
        this((mask & 1) != 0 ? false : disabled, (mask & 2) != 0 ? false : onlyWifi, (mask & 4) != 0 ? 120 : sendInterval, (mask & 8) != 0 ? 60 : sendIntervalWifi, (mask & 16) != 0 ? 3 : retryExceptionCount, (mask & 32) != 0 ? 10 : storageExpires, (mask & 64) != 0 ? 30 : sessionTimeout, (mask & 128) != 0 ? 100 : sendMaxLength, (mask & 256) != 0 ? new SampleRate(0, 1, null) : sampleRate);
    }

    public Tactics() {
        // 511 is the sum 1+2+...+256, so all nine bits are set. Every zero and null passed here is
        // replaced, and the null sampleRate never reaches the null check.
        this(false, false, 0, 0, 0, 0, 0, 0, null, 511, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Tactics) {
                Tactics tactics = (Tactics) obj;
                // All nine fields must match. Ints and booleans compare with !=, and sampleRate
                // compares through SampleRate.equals, which looks at its rate.
                if (this.disabled != tactics.disabled || this.onlyWifi != tactics.onlyWifi || this.sendInterval != tactics.sendInterval || this.sendIntervalWifi != tactics.sendIntervalWifi || this.retryExceptionCount != tactics.retryExceptionCount || this.storageExpires != tactics.storageExpires || this.sessionTimeout != tactics.sessionTimeout || this.sendMaxLength != tactics.sendMaxLength || !Intrinsics.areEqual(this.sampleRate, tactics.sampleRate)) {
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
        int disabledValue = this.disabled ? 1 : 0;
        int disabledHash = disabledValue * 31;
        int onlyWifiValue = this.onlyWifi ? 1 : 0;
        // For the default object, the booleans give 0, then 120, 60, 3, 10, 30 and 100 are folded
        // in with the 31 multiplier, and the sampleRate hash of 1 is added last. Int overflow
        // wraps silently.
        int fieldsHash = (((((((((((((disabledHash + onlyWifiValue) * 31) + this.sendInterval) * 31) + this.sendIntervalWifi) * 31) + this.retryExceptionCount) * 31) + this.storageExpires) * 31) + this.sessionTimeout) * 31) + this.sendMaxLength) * 31;
        SampleRate sampleRate = this.sampleRate;
        return fieldsHash + (sampleRate != null ? sampleRate.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Tactics(disabled=" + this.disabled + ", onlyWifi=" + this.onlyWifi + ", sendInterval=" + this.sendInterval + ", sendIntervalWifi=" + this.sendIntervalWifi + ", retryExceptionCount=" + this.retryExceptionCount + ", storageExpires=" + this.storageExpires + ", sessionTimeout=" + this.sessionTimeout + ", sendMaxLength=" + this.sendMaxLength + ", sampleRate=" + this.sampleRate + ")";
    }
}
