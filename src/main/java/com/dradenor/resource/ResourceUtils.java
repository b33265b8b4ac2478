/*
 * getString reads through the application context held by AppContextHolder, while
 * saveResourceToFile streams a resource into a file using the caller's context.
 */
package com.dradenor.resource;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the app's resources through the application context that AppContextHolder keeps.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        Context context = AppContextHolder.getAppContext();
        // Returns "" instead of failing while AppContextHolder has no context yet.
        return context == null ? "" : context.getString(resId);
    }

    /** Copies a raw or drawable resource's bytes to the file; false when it can't be read or written. */
    public static boolean saveResourceToFile(Context context, int resId, File file) {
        // try-with-resources closes both streams on every path, and FileOutputStream replaces any
        // existing content of the file.
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the stream; for a 20000-byte resource the loop
            // writes 8192, 8192 and then 3616 bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
