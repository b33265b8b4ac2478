/*
 * Prepares text for request values: normalize turns null into "" and trims the rest, and sanitize
 * also flattens line breaks and tabs.
 */
package com.baidu.homework.common.utils;

/**
 * String helpers for request values.
 */
public class StringUtil {

    public static boolean isPhoneNumber(String text) {
        return TextUtil.isPhoneNumber(text);
    }

    /** null becomes "", other text is trimmed. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** Like normalize, and line breaks and tabs become spaces (safe as a form value). */
    public static String sanitize(String text) {
        // Trimming comes first, so breaks at the ends vanish; each inner \r, \n or \t becomes one
        // space, so "a\r\nb" turns into "a  b" with two spaces.
        return normalize(text).replaceAll("[\\r\\n\\t]", " ");
    }
}
