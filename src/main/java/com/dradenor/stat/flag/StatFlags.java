/*
 * Filters stat types by bitmask: a type passes when it shares any bit with the mask, so a
 * multi-bit type passes if one bit is allowed.
 */
package com.dradenor.stat.flag;

/**
 * Which stat types are reported. A stat type is a bit (1, 2, 4, ...); every type is reported until
 * setReportMask narrows it. Type 0 (no type) is always reported.
 */
public final class StatFlags {

    /**
     * All 32 bits set. Example: after setReportMask(3), types 1 and 2 pass, 4 does not, 6 passes
     * through its 2 bit.
     */
    private static volatile int reportMask = 0xFFFFFFFF;

    private StatFlags() {
    }

    public static boolean shouldReport(int statType) {
        return statType == 0 || (reportMask & statType) != 0;
    }

    public static void setReportMask(int mask) {
        reportMask = mask;
    }
}
