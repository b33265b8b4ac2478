/*
 * Turns each ComboData into a banner. It picks the text from the type and count, maps the
 * view-fraction offset to GL coordinates, and redraws the text bitmap only when the text changes.
 * The static easing helpers give 0..1 curves for callers that run the entrance animations.
 */
package com.syronix.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syronix.view.BitmapQuadRenderer;

/**
 * Reward banner layer (ComboData through ShaderBeanViewModel): the reward word (types 1-4) or
 * "x<count>" for a streak (type 5), scaled and offset as the bean says, shown while enabled and
 * visible.
 */
public class RewardShaderView extends BitmapQuadRenderer {
    /**
     * Indexed by type, and index 0 stays empty.
     */
    private static final String[] WORDS = {"", "Perfect", "Great", "Good", "Nice"};
    /**
     * Starts null, so the first update always sets a bitmap, even a null one for empty text.
     */
    private String shownText;

    public RewardShaderView(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    /** 0..1 over the 34-frame entrance, slow start. */
    public static float easeIn(int frame) {
        // Frames 0 to 33 map onto 0..1, and values outside are clamped. For example, frame 11
        // gives t=1/3 and returns about 0.111.
        float t = Math.max(0.0F, Math.min(1.0F, frame / 33.0F));
        return t * t;
    }

    /** 0..1 over the 16-frame entrance, slow end. */
    public static float easeOut(int frame) {
        // Frames 0 to 15 map onto 0..1. For example, frame 5 gives t=1/3 and returns about 0.556.
        float t = Math.max(0.0F, Math.min(1.0F, frame / 15.0F));
        return 1.0F - (1.0F - t) * (1.0F - t);
    }

    public static String textOf(int type, int count) {
        // Type 5 always gives "x<count>", so a count of 3 shows "x3".
        if (type == 5) {
            return "x" + count;
        }
        // Types outside 1 to 4 give an empty string, which means no bitmap.
        return type > 0 && type < WORDS.length ? WORDS[type] : "";
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof ComboData)) {
            return;
        }
        ComboData data = (ComboData) newValue;
        // Shown if either flag is set.
        enabled = data.enabled || data.visible;
        scaleX = data.scale;
        scaleY = data.scale;
        // Maps 0..1 onto -1..1. For example, offsetX 0.5 gives 0, the centre.
        centerX = data.offsetX * 2.0F - 1.0F;
        // The y axis is flipped because GL y points up. For example, offsetY 0.25 gives 0.5, and
        // offsetY 0 gives the top edge at 1.
        centerY = 1.0F - data.offsetY * 2.0F;
        String text = textOf(data.type, data.count);
        if (!text.equals(shownText)) {
            shownText = text;
            setBitmap(makeText(text));
        }
    }

    public String getShownText() {
        return shownText;
    }

    private static Bitmap makeText(String text) {
        // Empty text gives no bitmap, which leaves the layer blank.
        if (text.isEmpty()) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        paint.setColor(0xFFFFC107);
        paint.setFakeBoldText(true);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds 4 px of padding on each side. Drawing at (4-left, 4-top) lines the ink box up with
        // that padding.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width() + 8), Math.max(1, bounds.height() + 8), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 4 - bounds.left, 4 - bounds.top, paint);
        return bitmap;
    }
}
