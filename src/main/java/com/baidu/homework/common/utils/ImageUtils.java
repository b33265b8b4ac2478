/*
 * Share-code image helpers: sized decoding and saving pass to BitmapUtil, while compressBitmap
 * encodes a bitmap to JPEG in memory.
 */
package com.baidu.homework.common.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Image helpers of the share code: sized decode, JPEG bytes, save.
 */
public class ImageUtils {

    public static Bitmap decodeBitmap(File file, int maxWidth, int maxHeight) {
        return BitmapUtil.decodeBitmap(file, maxWidth, maxHeight);
    }

    /** JPEG bytes at the quality; an empty array for a null bitmap. */
    public static byte[] compressBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The compress result is not checked; on a failed encode the array holds whatever was
        // written, possibly nothing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        return BitmapUtil.saveToFile(bitmap, file, quality);
    }
}
