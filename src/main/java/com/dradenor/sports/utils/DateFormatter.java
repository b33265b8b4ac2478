/*
 * Makes a new SimpleDateFormat on every call, so threads never share a formatter; formatTime gives
 * the same result as format.
 */
package com.dradenor.sports.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats epoch milliseconds with a date pattern in the device's time zone. */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(long timeMillis, String pattern) {
        // Locale.CHINA fixes the language of text fields such as month or weekday names whatever
        // the device language; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }
}
