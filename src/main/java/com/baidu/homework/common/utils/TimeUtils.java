/*
 * Compares two epoch-millisecond times by year and day of year in the default time zone, so 23:59
 * and 00:01 of the next day count as different days.
 */
package com.baidu.homework.common.utils;

import java.util.Calendar;

/**
 * Time helpers.
 */
public class TimeUtils {

    /** Whether two epoch-ms times fall on the same local calendar day. */
    public static boolean isSameDay(long t1, long t2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(t1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(t2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
