/*
 * Reads android.os.Build fields and returns them as strings; getModel never returns null.
 */
package com.dradenor.sports.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuildInfo {
    private static String modelCache;

    public static String getModel() {
        String str = Build.MODEL;

        // Strip all whitespace from the model name.
        if (str != null) {
            str = str.trim();
            Pattern pattern = Pattern.compile("\\s*");
            Matcher matcher = pattern.matcher(str);
            // \s* also matches empty runs, which are replaced by nothing, so "A B 5" becomes
            // "AB5".
            str = matcher.replaceAll("");
        } else {
            str = "";
        }

        return str;
    }

    public static String getAbiList() {
        // API 21+ reports only the 32-bit list, formatted by Arrays.toString as "[x, y]". Older
        // releases give the bare CPU_ABI string.
        return Build.VERSION.SDK_INT >= 21 ? Arrays.toString(Build.SUPPORTED_32_BIT_ABIS) : Build.CPU_ABI;
    }
}
