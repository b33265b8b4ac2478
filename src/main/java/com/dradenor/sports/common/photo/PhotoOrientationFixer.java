/*
 * Rewrites an image file so its pixels are upright according to its EXIF orientation tag.
 * fixOrientation acts only on 90, 180 and 270 degree tags. It reads the image bounds, derives a
 * sample size from the default display size, decodes a downsampled bitmap, rotates it and
 * overwrites the same path as a quality-100 JPEG. Decoding and rotation retry with coarser
 * sampling or a smaller scale when memory runs out. The returned Uri is null when the path is
 * empty, the tag needs no rotation, or one of the caught exceptions or errors interrupts the work.
 */
package com.dradenor.sports.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.homework.common.utils.SubscribeStatUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoOrientationFixer {
    public static Uri fixOrientation(Context app, String filePath) {
        Uri result = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                return result;
            }

            // A missing orientation tag reads as ORIENTATION_NORMAL, which takes the early return.
            ExifInterface exif = new ExifInterface(filePath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only pure rotations are handled; mirrored and transposed orientations also return
            // early and leave the file unchanged.
            if (rotation != ExifInterface.ORIENTATION_ROTATE_90 && rotation != ExifInterface.ORIENTATION_ROTATE_180 && rotation != ExifInterface.ORIENTATION_ROTATE_270) {
                // do nothing
                return result;
            }

            FileOutputStream out = null;
            Bitmap originBmp = null;
            File srcFile = new File(filePath);
            Rect screenSize = new Rect();
            getScreenSize(app, screenSize);
            Rect bounds = new Rect();
            // A desired size of 1 reads the bounds without sampling. If the size cannot be read,
            // bounds stays empty, the sample size works out to 0, and the decode then runs without
            // sampling.
            readImageBounds(srcFile, 1, bounds);
            int desWidth = screenSize.width();
            int desHeight = screenSize.height();
            // Screen 1080x1920 and photo 4000x3000 give min(max(3, 1), max(2, 2)) = 2, so the
            // decode yields about 2000x1500.
            int sampleSize = calculateInSampleSize(desWidth, desHeight, bounds.width(), bounds.height());
            originBmp = decodeSampledFile(srcFile, sampleSize);

            // rotateBitmap passes a null bitmap through unchanged.
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                originBmp = rotateBitmap(originBmp, 90);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                originBmp = rotateBitmap(originBmp, 180);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                originBmp = rotateBitmap(originBmp, 270);
            }

            // The original file is removed before the rotated image is written under the same
            // path.
            if (srcFile.exists()) {
                srcFile.delete();
            }

            srcFile.createNewFile();

            try {
                out = new FileOutputStream(srcFile);
                originBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (out != null) {
                    out.close();
                }
            }

            result = SubscribeStatUtil.fileToUri(srcFile);
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (ExceptionInInitializerError error) {
            error.printStackTrace();
        } catch (NullPointerException error) {
            error.printStackTrace();
        } catch (IllegalArgumentException error) {
            error.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        return result;
    }

    private static InputStream toBufferedStream(InputStream inputStream) {
        // 512 KB buffer.
        return new BufferedInputStream(inputStream, 512 * 1024);
    }

    /**
     * desiredSize is passed on as the inSampleSize of the bounds read, and values of 1 or less
     * leave sampling off.
     */
    private static boolean readImageBounds(File file, int desiredSize, Rect bounds) {
        InputStream inputStream = null;

        try {
            inputStream = toBufferedStream(new FileInputStream(file));
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }

        return readStreamBounds(inputStream, desiredSize, bounds);
    }

    /**
     * Fills screenSize with the default display size in pixels, with its origin at 0,0.
     */
    private static void getScreenSize(Context context, Rect screenSize) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        screenSize.set(0, 0, outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * The first attempt keeps the full size. Each OutOfMemoryError adds another 0.5 to the matrix
     * scale, so the retries produce 1/2, 1/4 and then 1/8 of each side. A 4000x3000 image rotated
     * 90 degrees gives 3000x4000, then 1500x2000 on the first retry. Returns null if every attempt
     * fails.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        } else {
            Matrix mat = new Matrix();
            mat.setRotate((float) degree);
            Bitmap newBitmap = null;

            try {
                newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();

                try {
                    mat.postScale(0.5F, 0.5F);
                    newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                } catch (OutOfMemoryError error1) {
                    error1.printStackTrace();

                    try {
                        mat.postScale(0.5F, 0.5F);
                        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                    } catch (OutOfMemoryError error2) {
                        try {
                            mat.postScale(0.5F, 0.5F);
                            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                        } catch (OutOfMemoryError error3) {
                            error3.printStackTrace();
                        }
                    }
                }
            }

            return newBitmap;
        }
    }

    /**
     * Both orientations of the source are tried. For each, the larger integer axis ratio is taken,
     * and the smaller of those two results is returned, so the sample fits the screen whichever
     * way the image ends up. A source smaller than the screen yields 0, and callers then treat the
     * value as no sampling. A zero required dimension returns 1.
     */
    private static int calculateInSampleSize(int reqWidth, int reqHeight, int srcWidth, int srcHeight) {
        if (reqHeight != 0 && reqWidth != 0) {
            int inSampleSize = Math.min(Math.max(srcWidth / reqWidth, srcHeight / reqHeight), Math.max(srcHeight / reqWidth, srcWidth / reqHeight));
            return inSampleSize;
        } else {
            return 1;
        }
    }

    /**
     * Each OutOfMemoryError doubles inSampleSize and retries on the same buffered stream. The last
     * attempt catches only Exception, so a third OutOfMemoryError propagates to fixOrientation's
     * Error handler.
     */
    private static Bitmap decodeSampledBitmap(InputStream inputStream, int inSampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream bufferedStream = toBufferedStream(inputStream);
        if (inSampleSize > 1) {
            opts.inSampleSize = inSampleSize;
        }

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeStream(bufferedStream, (Rect)null, opts);
        } catch (OutOfMemoryError error) {
            opts.inSampleSize *= 2;

            try {
                bitmap = BitmapFactory.decodeStream(bufferedStream, (Rect)null, opts);
            } catch (OutOfMemoryError error1) {
                opts.inSampleSize *= 2;

                try {
                    bitmap = BitmapFactory.decodeStream(bufferedStream, (Rect)null, opts);
                } catch (Exception exception) {
                }
            }
        }

        try {
            // Closing the buffered wrapper also closes the stream passed in.
            bufferedStream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return bitmap;
    }

    /**
     * A missing file is printed and gives null; the FileInputStream is closed inside
     * decodeSampledBitmap.
     */
    private static Bitmap decodeSampledFile(File file, int sampleSize) {
        Bitmap bitmap = null;

        try {
            bitmap = decodeSampledBitmap(new BufferedInputStream(new FileInputStream(file)), sampleSize);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }

        return bitmap;
    }

    /**
     * With inJustDecodeBounds only outWidth and outHeight are filled and no pixel memory is taken.
     * bounds is set, with its origin at 0,0, and true returned only when both are positive;
     * otherwise bounds is left untouched.
     */
    private static boolean readStreamBounds(InputStream inputStream, int inSampleSize, Rect bounds) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        InputStream bufferedStream = toBufferedStream(inputStream);
        opts.inJustDecodeBounds = true;
        if (inSampleSize > 1) {
            opts.inSampleSize = inSampleSize;
        }

        try {
            BitmapFactory.decodeStream(bufferedStream, (Rect)null, opts);
        } catch (OutOfMemoryError error) {
            opts.inSampleSize *= 2;

            try {
                BitmapFactory.decodeStream(bufferedStream, (Rect)null, opts);
            } catch (OutOfMemoryError error1) {
                opts.inSampleSize *= 2;

                try {
                    BitmapFactory.decodeStream(bufferedStream, (Rect)null, opts);
                } catch (OutOfMemoryError error2) {
                }
            }
        }

        try {
            bufferedStream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        if (opts.outWidth > 0 && opts.outHeight > 0) {
            bounds.set(0, 0, opts.outWidth, opts.outHeight);
            return true;
        } else {
            return false;
        }
    }
}
