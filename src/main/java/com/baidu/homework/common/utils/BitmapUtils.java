package com.baidu.homework.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

/**
 * Bitmap helpers of the crop and share screens; {@link BitmapUtil} does the decoding and saving.
 */
public class BitmapUtils {

    public static Bitmap decodeResource(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean saveToFile(Bitmap bitmap, File file, int quality) {
        return BitmapUtil.saveToFile(bitmap, file, quality);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file, int quality) {
        return BitmapUtil.saveToFile(bitmap, file, quality);
    }

    public static Point getImageSize(String path) {
        return BitmapUtil.getImageSize(path);
    }

    /** Decodes with the options; out of memory it doubles the sample size, up to maxRetries times. */
    public static Bitmap loadBitmap(String path, BitmapFactory.Options options, int maxRetries) {
        BitmapFactory.Options o = options != null ? options : new BitmapFactory.Options();
        for (int i = 0; i <= Math.max(0, maxRetries); i++) {
            try {
                return BitmapFactory.decodeFile(path, o);
            } catch (OutOfMemoryError e) {
                o.inSampleSize = Math.max(1, o.inSampleSize) * 2;
            }
        }
        return null;
    }

    /**
     * The new length of side a when a x b is fitted inside maxA x maxB keeping its aspect ratio.
     */
    public static int computeScale(int maxA, int maxB, int a, int b) {
        if (a <= 0 || b <= 0) {
            return 0;
        }
        float scale = Math.min((float) maxA / a, (float) maxB / b);
        return Math.round(a * scale);
    }

    /** Decodes a file sampled so that it has at most maxPixels pixels. */
    public static Bitmap decodeSampledFile(File file, int maxPixels) {
        return BitmapUtil.bitmapFromFile(file, maxPixels);
    }
}
