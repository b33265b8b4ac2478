/*
 * The base folder is resolved on every call, and each named subfolder under it is created on
 * demand. The remaining methods are small read, write and delete helpers that report failure as
 * false or an empty array rather than throwing. Other helpers in this package, such as BitmapUtil,
 * FileCopyUtils and IoUtils, rely on makeDirs and deleteFile.
 */
package com.baidu.homework.common.utils;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's working directories and small file helpers. Each {@link FileDirectory} is a folder
 * under the app's external files dir (the internal files dir when there is no external storage);
 * {@link #init()} creates them all, and every getter creates its folder when missing.
 */
public class FileUtils {

    public enum FileDirectory {
        /**
         * The empty path stands for the base folder itself.
         */
        DEFAULT(""),
        CACHE("cache"),
        IMAGE("image"),
        SHARE("share"),
        TEMP("temp"),
        UPDATE("update"),
        OUTPUT("output"),
        GAME("game");

        final String path;

        FileDirectory(String path) {
            this.path = path;
        }
    }

    /**
     * Nothing is cached, so storage that becomes available later is picked up. Without an app
     * context, a "homework" folder under java.io.tmpdir is used.
     */
    private static File baseDir() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"), "homework");
        }
        File base = null;
        try {
            // getExternalFilesDir gives null when shared storage is unavailable; that case falls
            // back to the internal files dir below.
            base = context.getExternalFilesDir(null);
        } catch (Throwable ignore) {
            // no external storage
        }
        return base != null ? base : context.getFilesDir();
    }

    /** Creates every working directory. */
    public static void init() {
        for (FileDirectory d : FileDirectory.values()) {
            // Called only for its side effect of creating the folder.
            getDirectory(d);
        }
    }

    public static File getDirectory(FileDirectory directory) {
        // Example: IMAGE resolves to the base folder plus "image"; DEFAULT is the base folder.
        File dir = directory.path.isEmpty() ? baseDir() : new File(baseDir(), directory.path);
        makeDirs(dir);
        return dir;
    }

    public static File getDir(FileDirectory directory) {
        return getDirectory(directory);
    }

    public static String getDirectoryPath(FileDirectory directory) {
        return getDirectory(directory).getAbsolutePath();
    }

    /** True when the directory exists afterwards. */
    public static boolean makeDirs(File dir) {
        if (dir == null) {
            return false;
        }
        // The second isDirectory covers mkdirs failing because another thread created the folder
        // in between; a path taken by a regular file stays false.
        return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
    }

    /** Creates the parent folders and an empty file in place of any old one. */
    public static boolean prepareFile(File file) throws IOException {
        // A bare file name has no parent, so makeDirs gets null and simply returns false.
        makeDirs(file.getParentFile());
        // An old file that can't be deleted gives false instead of being reused; createNewFile may
        // still throw IOException.
        if (file.exists() && !file.delete()) {
            return false;
        }
        return file.createNewFile();
    }

    public static boolean writeFile(String path, byte[] bytes) {
        File file = new File(path);
        makeDirs(file.getParentFile());
        // An existing file is truncated; a missing parent folder surfaces as an IOException and so
        // as false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String path, String text) {
        // Encodes with the platform default charset; null text writes an empty file.
        return writeFile(path, text == null ? new byte[0] : text.getBytes());
    }

    /** The file's bytes; an empty array when it can't be read. */
    public static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is read into memory at once.
            return IoUtils.readAll(in);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public static byte[] readFile(String path) {
        return readFile(new File(path));
    }

    /** Deletes a file or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first, because File.delete fails on a non-empty folder.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    // Child results are ignored; the final delete reports whether the folder
                    // itself went away.
                    deleteFile(c);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }
}
