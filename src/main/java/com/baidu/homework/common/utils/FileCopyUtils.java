/*
 * Copies a file to a path, or one stream to another, both through IoUtils.copy's buffered loop.
 * copyFile makes the target's parent folders first and reports an IOException as false. copyStream
 * passes exceptions on and returns the byte count.
 */
package com.baidu.homework.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files and streams.
 */
public class FileCopyUtils {

    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.isFile() || dst == null) {
            return false;
        }
        FileUtils.makeDirs(dst.getParentFile());
        // An existing dst is truncated and overwritten; both streams are closed when the block
        // ends, on success or failure.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            IoUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Neither stream is closed here; the caller owns both.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        return IoUtils.copy(in, out);
    }
}
