/*
 * Decodes image files at a reduced size and writes bitmaps back to disk. Sized decodes first read
 * only the bounds with getImageSize, then derive a power-of-two inSampleSize from either a
 * width/height box or a pixel-area cap, then hand the options to decodeFile, which retries at half
 * size on OutOfMemoryError. saveToFile creates the parent folder through FileUtils and chooses the
 * format from the file extension.
 */
package com.baidu.homework.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding (sized, sampled, bounded by area) and saving as JPEG (PNG for .png files).
 */
public class BitmapUtil {

    /** decodeFile mode flag: keep the requested sample size, don't retry smaller after running out of memory. */
    public static final int MODE_KEEP_SIZE = 8;

    /** Width and height of an image file without decoding it; (0, 0) when unreadable. */
    public static Point getImageSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds the decoder only fills outWidth/outHeight and allocates no
        // pixels; an unreadable file leaves them at -1, which the max below turns into 0.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new Point(Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
    }

    /** Smallest power-of-two sample size that brings w x h within maxW x maxH (0 = no bound). */
    static int sampleSize(int w, int h, int maxW, int maxH) {
        int s = 1;
        // Integer division on each side. Example: 4000 x 3000 in a 1000 x 1000 box: s=1 gives
        // 4000, s=2 gives 2000, s=4 gives 1000 x 750, so 4. With both bounds 0, or a (0, 0) size,
        // the loop never runs and 1 is returned.
        while ((maxW > 0 && w / s > maxW) || (maxH > 0 && h / s > maxH)) {
            s *= 2;
        }
        return s;
    }

    /** Decodes a file sampled down to about maxW x maxH. */
    public static Bitmap decodeBitmap(File file, int maxW, int maxH) {
        if (file == null || !file.isFile()) {
            return null;
        }
        Point size = getImageSize(file.getAbsolutePath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize(size.x, size.y, maxW, maxH);
        // Mode 0 allows the out-of-memory retries.
        return decodeFile(file.getAbsolutePath(), o, 0);
    }

    public static Bitmap thumbnailBitmapFromFile(File file, int maxW, int maxH) {
        return decodeBitmap(file, maxW, maxH);
    }

    /** Decodes a file sampled so that its pixel count is at most maxArea. */
    public static Bitmap bitmapFromFile(File file, int maxArea) {
        if (file == null || !file.isFile()) {
            return null;
        }
        Point size = getImageSize(file.getAbsolutePath());
        int s = 1;
        // Example: 4000 x 3000 with maxArea 1,000,000: s=1 is 12,000,000, s=2 is 3,000,000, s=4 is
        // 750,000, so 4. The long cast keeps the product of large sides from overflowing int;
        // maxArea 0 or less means no bound.
        while (maxArea > 0 && (long) (size.x / s) * (size.y / s) > maxArea) {
            s *= 2;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = s;
        return decodeFile(file.getAbsolutePath(), o, 0);
    }

    /**
     * Decodes with the given options. Out of memory, it tries again at half the size (up to three
     * times) unless mode has {@link #MODE_KEEP_SIZE}; then it gives null.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options, int mode) {
        // A caller's options object is changed in place by the retries, so afterwards it holds the
        // last sample size tried.
        BitmapFactory.Options o = options != null ? options : new BitmapFactory.Options();
        // Four tries: the given sample size, then up to three doublings, e.g. 1, 2, 4, 8. A null
        // result from the decoder is returned at once without retrying.
        for (int i = 0; i < 4; i++) {
            try {
                return BitmapFactory.decodeFile(path, o);
            } catch (OutOfMemoryError e) {
                if ((mode & MODE_KEEP_SIZE) != 0) {
                    return null;
                }
                // Math.max(1, ...) makes an unset sample size of 0 become 2 instead of staying 0.
                o.inSampleSize = Math.max(1, o.inSampleSize) * 2;
            }
        }
        return null;
    }

    /** Writes the bitmap (JPEG, or PNG for a .png file) at the quality; true when written. */
    public static boolean saveToFile(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        // The result is not checked; if the folder can't be made, opening the stream throws and
        // the method gives false.
        FileUtils.makeDirs(file.getParentFile());
        // Any name not ending in ".png" is written as JPEG, including names ending in ".webp".
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality is passed as given; PNG, being lossless, ignores it.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeToFile(Bitmap bitmap, File file, int quality) {
        return saveToFile(bitmap, file, quality);
    }
}
