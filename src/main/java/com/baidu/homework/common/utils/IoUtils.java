/*
 * Low-level stream and folder helpers for the file classes in this package. copy moves bytes
 * through an 8 KB buffer, readAll collects a stream into memory with it, and cleanDirectory
 * empties a folder through FileUtils.deleteFile.
 */
package com.baidu.homework.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and folder helpers.
 */
public class IoUtils {

    /**
     * Close errors are dropped, which suits cleanup paths where the main result is already known;
     * null is allowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
                // nothing to do
            }
        }
    }

    /**
     * The stream is left open, and its whole content is held in memory.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        // Only -1 ends the loop; a read of 0 bytes keeps looping. Out is flushed at the end, but
        // neither stream is closed.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            // total is a long, so copies over 2 GB are counted correctly.
            total += n;
        }
        out.flush();
        return total;
    }

    /** Deletes what a folder holds, keeping the folder. */
    public static void cleanDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                // Subfolders are removed recursively; failures are ignored, so some entries may
                // remain.
                FileUtils.deleteFile(c);
            }
        }
    }

    /** An existing, non-empty regular file. */
    public static boolean isValidFile(File file) {
        // A zero-byte file counts as invalid.
        return file != null && file.isFile() && file.length() > 0;
    }
}
