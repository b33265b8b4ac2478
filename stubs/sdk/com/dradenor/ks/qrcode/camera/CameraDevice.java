// Stand-in for the device camera (a JVM host has none): what the lens sees is a picture put in with
// setScene; without one it sees a plain grey scene. Preview frames and taken pictures are copies of it.
package com.dradenor.ks.qrcode.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class CameraDevice {

    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;

    private static volatile Bitmap scene;

    private CameraDevice() {
    }

    /** Puts a picture in front of the camera (null: the plain grey scene). */
    public static void setScene(Bitmap picture) {
        scene = picture;
    }

    /** True when the device has a camera to open. */
    public static boolean isAvailable() {
        return true;
    }

    /** A frame of what the camera sees now. */
    public static Bitmap capture() {
        Bitmap current = scene;
        if (current != null) {
            return current.copy(Bitmap.Config.ARGB_8888, false);
        }
        Bitmap grey = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.GRAY);
        return grey;
    }
}
