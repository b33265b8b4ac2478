/*
 * Turns bitmaps into image files and snapshots whole web pages into bitmaps. createFileFromBitmap
 * writes a bitmap into the image directory only when external storage is reported available.
 * captureX5WebView sizes a bitmap from the page's scroll range, scales a canvas so the content
 * fits it, and has the X5 extension draw the whole page onto that canvas.
 */
package com.dradenor.sportlab.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.common.utils.BitmapHelper;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.StorageUtils;
import com.syronix.common.web.WebView;

import java.io.File;

public final class BitmapUtils {
    public static final BitmapUtils INSTANCE = new BitmapUtils();

    private BitmapUtils() {
    }

    public final File createFileFromBitmap(Bitmap bitmap, String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        if (!checkExternalStorage() || bitmap == null) {
            return null;
        }
        String absolutePath = DirectoryManager.getDirectory(DirectoryManager.DirectoryType.IMAGE).getAbsolutePath();
        File file = new File(absolutePath + File.separator + fileName);
        // An existing file with the same name is returned as is, without being rewritten, so a
        // caller that reuses a name gets the earlier image.
        if (!file.exists()) {
            BitmapHelper.writeToFile(bitmap, file, 100);
        }
        return file;
    }

    /**
     * Any exception from the storage check counts as unavailable, so createFileFromBitmap returns
     * null rather than throwing.
     */
    private final boolean checkExternalStorage() {
        try {
            return StorageUtils.isExternalStorageAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the X5 extension is missing or the page has no width yet. Pages wider than 720 pixels keep their full
     * scroll width.
     */
    public static final Bitmap captureX5WebView(WebView webView) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        int width = webView.getRealWebView().computeHorizontalScrollRange();
        int height = webView.getRealWebView().computeVerticalScrollRange();
        if (width <= 0) {
            return null;
        }
        // Narrow pages are scaled up to 720 pixels wide, keeping their aspect ratio
        if (width <= 720) {
            // For example, a page 360 wide and 1000 tall gets height 720 / 360 * 1000 = 2000, so
            // the bitmap is 720 by 2000.
            height = (int) (((float) 720) / webView.getRealWebView().computeHorizontalScrollRange() * webView.getRealWebView().computeVerticalScrollRange());
            width = 720;
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // The scale maps the view's content size onto the bitmap size; content 360 wide drawn into
        // a 720 wide bitmap gives scaleX 2.
        float scaleX = ((float) width) / webView.getContentWidth();
        float scaleY = ((float) height) / webView.getContentHeight();
        canvas.scale(scaleX, scaleY);
        if (webView.getRealWebView().getX5WebViewExtension() == null) {
            return null;
        }
        webView.getRealWebView().getX5WebViewExtension().snapshotWholePage(canvas, false, false);
        return createBitmap;
    }
}
