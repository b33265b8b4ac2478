/*
 * Share-code file helpers. Delete and write delegate to FileUtils; copyRawResource streams an app
 * raw resource into a target file through IoUtils.copy.
 */
package com.baidu.homework.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the share code: copy a raw resource, delete, write bytes.
 */
public class FileIoUtils {

    public static boolean copyRawResource(Context context, int rawId, File target) {
        // target must not be null; its parent folders are made before any stream opens.
        FileUtils.makeDirs(target.getParentFile());
        try (InputStream in = context.getResources().openRawResource(rawId);
             FileOutputStream out = new FileOutputStream(target)) {
            IoUtils.copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file);
    }

    public static boolean writeBytes(String path, byte[] bytes) {
        return FileUtils.writeFile(path, bytes);
    }
}
