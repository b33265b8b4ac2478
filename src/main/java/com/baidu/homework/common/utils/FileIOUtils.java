/*
 * Reads or writes a whole file by delegating to FileUtils. Reads give an empty array on failure;
 * writes create parent folders, replace the file and return false on IOException.
 */
package com.baidu.homework.common.utils;

import java.io.File;

/**
 * Whole-file reads and writes.
 */
public class FileIOUtils {

    public static byte[] readBytes(File file) {
        return FileUtils.readFile(file);
    }

    public static boolean writeString(String path, String content) {
        return FileUtils.writeFile(path, content);
    }

    public static boolean writeBytes(String path, byte[] bytes) {
        return FileUtils.writeFile(path, bytes);
    }
}
