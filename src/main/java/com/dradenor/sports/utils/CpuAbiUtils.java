/*
 * Answers questions about the device's processor ABIs as string flags. supportsArm64 looks for
 * arm64-v8a in the 64-bit ABI list, or in an assembled list before API 21. getArm64Flag turns that
 * answer into "1"/"0", and getBitness reports "64"/"32".
 */
package com.dradenor.sports.utils;

import android.os.Build;

import com.dradenor.core.device.DeviceAbi;

import java.util.Arrays;

public final class CpuAbiUtils {
    public static final CpuAbiUtils INSTANCE = new CpuAbiUtils();

    private CpuAbiUtils() {
    }

    // Uses SUPPORTED_ABIS when available and non-empty, otherwise falls back to CPU_ABI / CPU_ABI2.
    private final String[] getSupportedAbis() {
        if (Build.VERSION.SDK_INT >= 21) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (!(supportedAbis.length == 0)) {
                return Build.SUPPORTED_ABIS;
            }
        }
        String[] abis;
        // CPU_ABI2 is added only when it is non-null and non-empty, so a device reporting only
        // CPU_ABI yields a one-element array.
        if (!isNullOrEmpty(Build.CPU_ABI2)) {
            abis = new String[2];
            abis[0] = Build.CPU_ABI;
            abis[1] = Build.CPU_ABI2;
        } else {
            abis = new String[1];
            abis[0] = Build.CPU_ABI;
        }
        return abis;
    }

    public final boolean supportsArm64() {
        String[] supportedAbis;
        int i = Build.VERSION.SDK_INT;
        if (i >= 21) {
            supportedAbis = Build.SUPPORTED_64_BIT_ABIS;
        } else {
            supportedAbis = INSTANCE.getSupportedAbis();
        }
        return Arrays.binarySearch(supportedAbis, "arm64-v8a") != -1;
    }

    public final boolean isNullOrEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public final String getArm64Flag() {
        return INSTANCE.supportsArm64() ? "1" : "0";
    }

    public final String getBitness() {
        // Bitness comes from DeviceAbi rather than from the ABI lists above, so this answer and
        // supportsArm64 are computed independently.
        return DeviceAbi.INSTANCE.is64Bit() ? "64" : "32";
    }
}
