/*
 * Saves a bitmap under the writeToFile name by passing it straight to BitmapUtil.saveToFile, which
 * picks PNG or JPEG from the file name.
 */
package com.baidu.homework.common.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Saves bitmaps; {@link BitmapUtil} does the work.
 */
public class BitmapHelper {

    public static boolean writeToFile(Bitmap bitmap, File file, int quality) {
        return BitmapUtil.saveToFile(bitmap, file, quality);
    }
}
