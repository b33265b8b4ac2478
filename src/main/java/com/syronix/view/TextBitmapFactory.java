/*
 * Wraps one typeface read from the assets and builds anti-aliased paints from it. It uses that
 * paint to measure text and to draw text onto tightly fitted transparent bitmaps.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Measures and draws text with a font from the assets (the default font when it can't be read).
 */
public class TextBitmapFactory {
    private final Typeface typeface;

    public TextBitmapFactory(Context context, String fontAsset) {
        Typeface face = null;
        try {
            // createFromAsset throws a RuntimeException when the asset can't be read. That
            // exception is caught here so the fallback applies.
            face = Typeface.createFromAsset(context.getAssets(), fontAsset);
        } catch (RuntimeException e) {
            face = null;
        }
        // Falls back to the bold default, so typeface is never null.
        this.typeface = face == null ? Typeface.DEFAULT_BOLD : face;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * A new Paint for each call, so measuring and drawing never share paint state.
     */
    private Paint paint(int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
        return paint;
    }

    /**
     * Returns the ink bounds relative to the baseline, so top is usually negative. A null text
     * gives an empty Rect, all zeros. The colour does not matter for measuring.
     */
    public Rect measureTextBounds(String text, int textSize) {
        Rect bounds = new Rect();
        if (text == null) {
            return bounds;
        }
        paint(textSize, 0xFFFFFFFF).getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /** The text drawn on a transparent bitmap just large enough for it. */
    public Bitmap createTextBitmap(String text, int textSize, int color) {
        // Returns null for null or empty text. Callers pass this result straight on as the layer's
        // bitmap.
        if (text == null || text.isEmpty()) {
            return null;
        }
        Paint paint = paint(textSize, color);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds 2 px of padding on each side. Math.max keeps the size at least 1x1, which
        // createBitmap requires.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width() + 4), Math.max(1, bounds.height() + 4), Bitmap.Config.ARGB_8888);
        // Shifting by -left and -top moves the ink box to (2,2). For example, bounds
        // (0,-50,120,10) give a 124x64 bitmap with the baseline at y=52.
        new Canvas(bitmap).drawText(text, 2 - bounds.left, 2 - bounds.top, paint);
        return bitmap;
    }
}
