/*
 * Loads one image and reads a frame grid from the end of its file name. Callers ask for frames by
 * index, and each frame is cut from the image on demand.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.syronix.log.BitmapLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A sprite sheet for the foot effect: one image cut into frameCols x frameRows equal frames, read
 * left to right, top to bottom. The grid comes from a "_<cols>x<rows>" tail of the file name
 * (e.g. "flame_4x2.png"); other names are one frame. drawableType 1 loads an asset, any other
 * value a file.
 */
public class SpriteSheetLoader {
    /**
     * Matches "_<cols>x<rows>" only right before the file extension at the end of the name. For
     * example, "fire_3x2.webp" matches but "fire_3x2_old.png" does not.
     */
    private static final Pattern GRID = Pattern.compile("_(\\d+)x(\\d+)\\.[A-Za-z]+$");

    public final String uri;
    public final Bitmap bitmap;
    public final int frameCols;
    public final int frameRows;

    public SpriteSheetLoader(Context context, int drawableType, String uri) {
        this.uri = uri;
        // The image may be null if loading fails. In that case getFrame returns null for every
        // index, but the grid is still read from the name.
        this.bitmap = drawableType == 1 ? BitmapLoader.loadAsset(context, uri) : BitmapLoader.loadFile(uri);
        int cols = 1;
        int rows = 1;
        if (uri != null) {
            Matcher m = GRID.matcher(uri);
            if (m.find()) {
                // A value of 0 becomes 1, so the frame count is never zero. A digit run too long
                // for an int makes parseInt throw here, which fails the constructor.
                cols = Math.max(1, Integer.parseInt(m.group(1)));
                rows = Math.max(1, Integer.parseInt(m.group(2)));
            }
        }
        this.frameCols = cols;
        this.frameRows = rows;
    }

    /**
     * Cols times rows, for example 8 for "flame_4x2.png".
     */
    public int getFrameCount() {
        return frameCols * frameRows;
    }

    /** The frame at index, or null when out of range or the image is missing. */
    public Bitmap getFrame(int index) {
        if (bitmap == null || index < 0 || index >= getFrameCount()) {
            return null;
        }
        // A single-frame sheet returns the whole image without cutting it.
        if (getFrameCount() == 1) {
            return bitmap;
        }
        // Integer division, so extra pixels on the right or bottom edge are dropped. For example,
        // a 250x128 image with a 4x2 grid gives 62x64 frames.
        int w = bitmap.getWidth() / frameCols;
        int h = bitmap.getHeight() / frameRows;
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Frames run row by row. For example, index 5 in a 4-column grid is column 5%4=1 and row
        // 5/4=1, so with 64x64 frames it is cut at (64,64).
        return Bitmap.createBitmap(bitmap, (index % frameCols) * w, (index / frameCols) * h, w, h);
    }
}
