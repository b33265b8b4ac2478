/*
 * Static file helpers that report failure by return value instead of throwing.
 */
package com.syronix.rlog.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the realtime log.
 */
public final class RLogFileUtils {

    private RLogFileUtils() {
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        // Also false for a directory.
        if (!file.isFile()) {
            return "";
        }
        try {
            // Reads the whole file into memory and decodes it as UTF-8.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False when the file is missing or the delete fails.
        return file.exists() && file.delete();
    }
}
