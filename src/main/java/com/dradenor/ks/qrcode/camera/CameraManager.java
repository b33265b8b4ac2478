/*
 * A process-wide singleton holding the screen size, the open and previewing flags, and a cached
 * framing rect. Frames from requestPreviewFrame are scaled and cropped to exactly the screen size,
 * so the rect, computed in screen pixels, also addresses frame pixels. buildLuminanceSource relies
 * on that to cut out the decode region. init must run first, and both closeDriver and init drop
 * the cached rect.
 */
package com.dradenor.ks.qrcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.LuminanceSource;

/**
 * Opens the camera for the QR scanner, hands out its preview frames and the framing rect (the
 * square in the middle of the screen the scanner decodes and the viewfinder outlines).
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 1200;

    private static final CameraManager INSTANCE = new CameraManager();

    private int screenWidth;
    private int screenHeight;
    private Rect framingRect;
    private boolean open;
    private boolean previewing;

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    /** Reads the screen size the preview fills; the framing rect is computed from it. */
    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        framingRect = null;
    }

    public synchronized boolean openDriver() {
        // The flag mirrors CameraDevice.isAvailable(); nothing else is acquired here.
        open = CameraDevice.isAvailable();
        return open;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void startPreview() {
        // This is ignored until openDriver has succeeded, so frames are served only after both
        // calls.
        if (open) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized void closeDriver() {
        previewing = false;
        open = false;
        // The rect is dropped so that it is recomputed from the screen size on next use.
        framingRect = null;
    }

    /** The current preview frame scaled to the screen, or null when the preview is not running. */
    public synchronized Bitmap requestPreviewFrame() {
        if (!open || !previewing) {
            return null;
        }
        Bitmap frame = CameraDevice.capture();
        if (screenWidth > 0 && screenHeight > 0
                && (frame.getWidth() != screenWidth || frame.getHeight() != screenHeight)) {
            // the preview fills the screen: scaled to cover it, centred, the overflow cut off
            float scale = Math.max(screenWidth / (float) frame.getWidth(), screenHeight / (float) frame.getHeight());
            // Example: a 720x1280 frame on a 1080x2340 screen gets scale max(1.5, 1.828) = 1.828,
            // giving 1316x2340, and the crop then starts at x 118, y 0. The max with the screen
            // size stops rounding from leaving the scaled bitmap smaller than the crop.
            int scaledW = Math.max(screenWidth, Math.round(frame.getWidth() * scale));
            int scaledH = Math.max(screenHeight, Math.round(frame.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(frame, scaledW, scaledH, true);
            frame = Bitmap.createBitmap(scaled, (scaledW - screenWidth) / 2, (scaledH - screenHeight) / 2,
                    screenWidth, screenHeight);
        }
        return frame;
    }

    /** The square (5/8 of the screen's smaller side) centred on the screen; null before init. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenWidth <= 0 || screenHeight <= 0) {
                return null;
            }
            // Example: a 1080x1920 screen gives 675, which the 240..1200 clamp keeps, placed at
            // left 202, top 622. A 320x480 screen gives 200, raised to 240, at left 40, top 120.
            // The last min keeps the square inside the smaller side.
            int size = Math.min(screenWidth, screenHeight) * 5 / 8;
            size = Math.max(MIN_FRAME_SIZE, Math.min(size, MAX_FRAME_SIZE));
            size = Math.min(size, Math.min(screenWidth, screenHeight));
            int left = (screenWidth - size) / 2;
            int top = (screenHeight - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** The framing rect's part of a screen-sized frame, as luminance for the decoder. */
    public LuminanceSource buildLuminanceSource(Bitmap frame) {
        Rect rect = getFramingRect();
        if (frame == null || rect == null) {
            return null;
        }
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        // Width and height are clipped to the frame, and an empty region returns null instead of a
        // zero-sized source.
        int width = Math.min(rect.width(), frame.getWidth() - left);
        int height = Math.min(rect.height(), frame.getHeight() - top);
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, left, top, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }
}
