/*
 * Manages the image files used for sharing, all kept in the SHARE directory: it picks fixed or
 * unique file names, falls back to a default logo file, copies a raw resource into place when an
 * image is missing, and writes decoded base64 data to a file.
 */
package com.baidu.homework.share.util;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.common.utils.FileIoUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.share.R;

import java.io.File;

public class ShareFileUtil {
    
    /**
     * Type 0 is the fixed logo.jpg, type 1 a new unique share*.jpg, and any other value a new
     * unique temp*.jpg.
     */
    public static File getShareFileByType(int type) {
        final File shareFile;
        switch (type) {
            case 0:
                shareFile = new File(FileUtils.getDirectoryPath(FileUtils.FileDirectory.SHARE), "logo.jpg");
                break;
            case 1:
                shareFile = createUniqueFile("share", "jpg");
                break;
            default:
                shareFile = createUniqueFile("temp", "jpg");
                break;
        }
        return shareFile;
    }
    
    /**
     * Picks the first free name: "share.jpg", then "share(1).jpg", "share(2).jpg" and so on. An
     * empty name becomes "share" and an empty extension becomes "temp".
     */
    public static File createUniqueFile(String name, String extension) {
        if (TextUtils.isEmpty(name)) {
            name = "share";
        }
        if (TextUtils.isEmpty(extension)) {
            extension = "temp";
        }
        File file = new File(FileUtils.getDirectoryPath(FileUtils.FileDirectory.SHARE), name + "." + extension);
        int index = 1;
        while (file.exists()) {
            file = new File(FileUtils.getDirectoryPath(FileUtils.FileDirectory.SHARE), name + "(" + index + ")."
                    + extension);
            index++;
        }
        return file;
    }

    public static File getValidFile(File file) {
        // A null, missing or zero-length file is replaced by the fixed logo.jpg path; that file
        // may itself not exist.
        return file == null || !file.exists() || file.length() <= 0 ? getShareFileByType(0) : file;
    }

    /**
     * When file is missing, a raw resource is copied into a share file rather than into file
     * itself, and the copy's success is returned. A file that already exists returns true. Storage
     * that is not ready returns false.
     */
    public static boolean ensureFileExists(Activity activity, File file, String defaultImg, int rawId) {
        boolean isExternalStorageReady = isExternalStorageReady(activity);
        boolean isSuccess = true;
        if (file == null || !file.exists()) {
            if (isExternalStorageReady) {
                // A rawId of 0 or less is resolved from defaultImg. An empty value or one starting
                // with "http" gives 0, and getIdentifier also yields 0 for an unknown name.
                if (rawId <= 0) {
                    if (TextUtils.isEmpty(defaultImg) || defaultImg.startsWith("http")) {
                        rawId = 0;
                    } else {
                        rawId = activity.getResources().getIdentifier(defaultImg, "raw", activity.getPackageName());
                    }
                }
                // A resolved id is copied into a new unique share file; otherwise R.drawable.icon
                // is copied into logo.jpg.
                final File targetFile = rawId > 0 ? getShareFileByType(1) : getShareFileByType(0);
                rawId = rawId > 0 ? rawId : R.drawable.icon;
                isSuccess = FileIoUtils.copyRawResource(activity, rawId, targetFile);
            } else {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Needs external storage to be mounted and the app's external files directory to be available.
     */
    public static boolean isExternalStorageReady(Activity activity) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && activity.getExternalFilesDir(null) != null;
    }

    public static boolean saveBase64ToFile(String base64, File file) {
        String b64data = base64;
        // Strips a data-URI prefix: "data:image/png;base64,AAAA" keeps "AAAA", the second part
        // after splitting on commas.
        if (b64data.contains("base64,")) {
            b64data = b64data.split(",")[1];
        }
        try {
            // The old file is removed first, so the final exists() check reflects this write. Any
            // decode or write error returns false.
            FileIoUtils.deleteFile(file);
            byte[] bytes = Base64.decode(b64data, Base64.DEFAULT);
            FileIoUtils.writeBytes(file.getAbsolutePath(), bytes);
            return file.exists();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }
}
