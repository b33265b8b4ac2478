/*
 * Turns a picked or captured photo into a size-limited JPEG on disk and keeps a second copy of it.
 * copyUriToFile streams the content behind a Uri into the capture file for a PhotoSource, lets
 * PhotoOrientationFixer rewrite it upright, then compressAndSave re-encodes it in place at quality
 * 70 and the result is duplicated into getCopyFile. saveCaptureToFile runs the same last two steps
 * for a file already on disk. Capture and copy names are built from the PhotoSource name, so every
 * call for one source reuses and overwrites the same two files.
 */
package com.dradenor.sports.common.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.FileCopyUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.sports.common.photo.core.ImageLimits;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoFileHelper {
    // 加载缩略图
    public Bitmap loadScaledBitmap (String filePath, int limitSize) throws Exception {
        // If the limitSize by limitSize thumbnail decode runs out of memory, loadBitmap takes
        // over; it is bounded by ImageLimits.MAX_AREA rather than by limitSize, so the fallback
        // bitmap can be larger than requested.
        try {
            return BitmapUtil.thumbnailBitmapFromFile(new File(filePath), limitSize, limitSize);
        } catch (OutOfMemoryError error) {
            return loadBitmap(filePath);
        }
    }

    // 加载原始图
    public Bitmap loadBitmap (String filePath) throws Exception {
        Bitmap bmp;
        // The first decode is capped at ImageLimits.MAX_AREA and a second one at half that area; a
        // second OutOfMemoryError becomes a plain Exception, so callers handle a single checked
        // failure type.
        try {
            bmp = BitmapUtil.bitmapFromFile(new File(filePath), ImageLimits.MAX_AREA);
        } catch (OutOfMemoryError error) {
            try {
                bmp = BitmapUtil.bitmapFromFile(new File(filePath), ImageLimits.MAX_AREA / 2); // 尝试第二次
            } catch (OutOfMemoryError error1) {
                error1.printStackTrace();
                throw new Exception();
            }
        }

        return bmp;
    }

    public void compressAndSave(String filePath, int quality, int limitSize) throws Exception {
        Bitmap bmp;
        // A limitSize of zero or less means no thumbnail bound, leaving only the area cap in
        // loadBitmap.
        if (limitSize > 0) {
            bmp = loadScaledBitmap(filePath, limitSize);
        } else {
            bmp = loadBitmap(filePath);
        }

        // The output goes back to the input path, so the file's earlier bytes are replaced by the
        // re-encoded bitmap.
        File photo = new File(filePath);
        BitmapUtil.writeToFile(bmp, photo, quality);
    }

    public File getCopyFile(PhotoPickerDialog.PhotoSource source) {
        // For CAMERA this is "CAMERA_copy_capture_photo.jpg" in the image directory. Creation is
        // tried twice, and if both attempts fail the File is still returned and may not exist on
        // disk.
        File copyPhoto = new File(FileUtils.getDirectory(FileUtils.FileDirectory.IMAGE), source.name() + "_copy_capture_photo.jpg");

        if (!copyPhoto.exists()) {
            try {
                copyPhoto.createNewFile();
            } catch (IOException e) {
                try {
                    copyPhoto.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return copyPhoto;
    }

    public static File getCaptureFile(PhotoPickerDialog.PhotoSource source) {
        return getIndexedCaptureFile(source, 0);
    }

    /**
     * For source CAMERA and index 3 the name is "CAMERA_capture_photo_3.jpg"; getCaptureFile
     * always asks for index 0. As in getCopyFile, creation is tried twice and a second failure is
     * only printed.
     */
    public static File getIndexedCaptureFile(PhotoPickerDialog.PhotoSource source, int index) {
        // 创建一个图片文件，用于指定这个uri的地址
        File file = new File(FileUtils.getDirectory(FileUtils.FileDirectory.IMAGE),
                source.name() + String.format("_capture_photo_%d.jpg", index));

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Compression runs before the copy, so the copy holds the compressed image. Any failure is
     * printed and swallowed, and the caller gets no signal.
     */
    public static void saveCaptureToFile(PhotoPickerDialog.PhotoSource source, final String filePath, int limitSize) {
        try {
            PhotoFileHelper photoFileHelper = new PhotoFileHelper();
            photoFileHelper.compressAndSave(filePath, 70, limitSize);

            new FileCopyUtils();
            File srcFile = new File(filePath);
            File dstFile = photoFileHelper.getCopyFile(source);
            FileCopyUtils.copyFile(srcFile, dstFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the absolute capture path on success, or null for a null uri or a failed stream
     * copy, compress or save. A failure while fixing orientation is tolerated.
     */
    public static String copyUriToFile(Activity context, PhotoPickerDialog.PhotoSource source, final Uri uri, int limitSize) {
        if (uri == null) {
            return null;
        }

        File f = getCaptureFile(source);

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            // FileOutputStream truncates the capture file, so earlier content for this source is
            // replaced by the Uri's bytes.
            inputStream = context.getContentResolver().openInputStream(uri);
            fileOutputStream = new FileOutputStream(f);
            FileCopyUtils.copyStream(inputStream, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed here even on the null-returning path, because finally runs
            // after the return in the catch.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // Rotation is done first, so compressAndSave below decodes the already upright pixels.
            PhotoOrientationFixer.fixOrientation(context, f.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //压缩图片并保存副本
        final String filePath = f.getAbsolutePath();
        PhotoFileHelper photoFileHelper = new PhotoFileHelper();
        try {
            photoFileHelper.compressAndSave(filePath, 70, limitSize);

            new FileCopyUtils();
            File srcFile = new File(filePath);
            File dstFile = photoFileHelper.getCopyFile(source);
            FileCopyUtils.copyFile(srcFile, dstFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return filePath;
    }
}
