/*
 * Extracts the entries of a zip file into an output directory, copying each file entry's bytes
 * through a 1 KB buffer. Each entry's target is resolved to a canonical path and skipped unless it
 * is the output directory itself or lies under it, so such entries are silently left out. An
 * IOException is printed and rethrown to the caller, and the streams are closed in the finally
 * block whether or not an error occurred.
 */
package com.dradenor.jump.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件到指定目录
 */

public class ZipUtils {
    public static void unzip(String filename, String outputDirectory) throws Exception {
        FileInputStream fi = null;
        ZipInputStream zi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(filename);
            zi = new ZipInputStream(fi);
            // Made canonical once so that isInside compares resolved paths with ".." and symbolic
            // links already removed.
            String basePath = new File(outputDirectory + File.separator).getCanonicalPath();
            ZipEntry ze = null;
            byte[] buff = new byte[1024];
            int len = 0;
            while ((ze = zi.getNextEntry()) != null) {
                String zeName = ze.getName();
                if (ze.isDirectory()) {
                    //在解压目录中创建对应的目录
                    zeName = zeName.substring(0, zeName.length() - 1);
                    File dir = new File(outputDirectory + File.separator + zeName);
                    if (!isInside(dir, basePath)) {
                        continue;
                    }
                    dir.mkdirs();
                } else {
                    File f = new File(outputDirectory + File.separator + zeName);
                    // 跳过指向解压目录之外的条目
                    if (!isInside(f, basePath)) {
                        continue;
                    }
                    if (!f.exists()) {
                        // Creates any missing parent directories, since a file entry may come
                        // before its directory entry or the archive may have no directory entry at
                        // all.
                        f.getParentFile().mkdirs();
                        f.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so an earlier file at the
                    // same path is overwritten.
                    fo = new FileOutputStream(f);
                    // read returns -1 at the end of the current entry, not the end of the archive,
                    // so the outer loop then moves on to the next entry.
                    while ((len = zi.read(buff)) != -1) {
                        fo.write(buff, 0, len);
                        fo.flush();
                    }
                    fo.close();
                    // Cleared so the finally block does not close this stream a second time.
                    fo = null;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zi != null) {
                try {
                    zi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isInside(File file, String basePath) throws IOException {
        String path = file.getCanonicalPath();
        // The separator is appended before the prefix test so that a sibling is not accepted; with
        // base "/data/out", "/data/outX/a" fails while "/data/out/a" passes.
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }
}
