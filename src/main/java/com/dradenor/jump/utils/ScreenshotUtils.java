/*
 * Captures a WebView's drawn content into a bitmap and saves bitmaps as files in the IMAGE
 * directory from FileUtils. Both captureWebView overloads lead to captureWebViewBitmap, and
 * saveBitmap stores a result under a file name the caller gives.
 */
package com.dradenor.jump.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.StorageUtils;
import com.syronix.common.web.WebView;

import java.io.File;

/**
 * 截图
 */
public final class ScreenshotUtils {

    public static final ScreenshotUtils INSTANCE = new ScreenshotUtils();

    private ScreenshotUtils() {
    }

    public final File saveBitmap(Bitmap bitmap, String fileName) {
        // Returns null when storage is unavailable or the bitmap is null.
        if (!isStorageAvailable() || bitmap == null) {
            return null;
        }
        String absolutePath = FileUtils.getDirectory(FileUtils.FileDirectory.IMAGE).getAbsolutePath();
        File file = new File(absolutePath + File.separator + fileName);
        // An existing file with the same name is returned unchanged, not overwritten.
        if (!file.exists()) {
            BitmapUtils.saveToFile(bitmap, file, 100);
        }
        return file;
    }

    private final boolean isStorageAvailable() {
        try {
            return StorageUtils.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static final Bitmap captureWebView(WebView webView) {
        return captureWebView(webView, 0);
    }

    public static final Bitmap captureWebView(WebView webView, int maxHeight) {
        return captureWebViewBitmap(webView, maxHeight);
    }

    public static final Bitmap captureWebViewBitmap(WebView webView, int maxHeight) {
        Bitmap bitmap = null;
        try {
            // Width is capped at 720 and the height is scaled by the same factor. A 1080-wide view
            // with 3000 px of content gives a factor of 720/1080 and a 720x2000 bitmap, and the
            // canvas is scaled so that the full view width fits.
            int measuredWidth = webView.getMeasuredWidth() <= 720 ? webView.getMeasuredWidth() : 720;
            // 高度为 0 时按内容高度截取
            int contentHeight = maxHeight == 0 ? (int) (webView.getContentHeight() * webView.getScale() + 0.5) : maxHeight;
            float f = measuredWidth;
            int measuredWidth2 = (int) ((f / webView.getMeasuredWidth()) * contentHeight);
            float measuredWidth3 = f / webView.getMeasuredWidth();
            bitmap = Bitmap.createBitmap(measuredWidth, measuredWidth2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(measuredWidth3, measuredWidth3);
            webView.getSystemWebView().draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            INSTANCE.recycleBitmap(bitmap);
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return bitmap;
        }
    }

    private final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
