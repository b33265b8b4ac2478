/*
 * Builds its text bitmap once from the fixed score and stays hidden until a BallState2 change
 * places it and starts the count. syncState then advances one frame per call until the effect
 * ends.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Observable;

/**
 * Score pop-up layer (BallState2): "+N" in the positive colour or "-N" in the negative colour,
 * rising a little and fading out over LIFE_FRAMES frames, then it tells its listener that it is
 * finished (the owner removes it).
 */
public class ScoreEffectRenderer extends BitmapQuadRenderer {
    public static final int LIFE_FRAMES = 20;
    private final int score;
    private final int positiveColor;
    private final int negativeColor;
    /**
     * -1 means idle; from 0 up to LIFE_FRAMES it counts frames since the last start, and a new
     * BallState2 change restarts it from 0.
     */
    private int frames = -1;

    public ScoreEffectRenderer(Context context, int zIndex, int score, int positiveColor, int negativeColor) {
        super(context, zIndex);
        this.score = score;
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        enabled = false;
        setBitmap(makeText(getText(), score >= 0 ? positiveColor : negativeColor));
    }

    public String getText() {
        // Zero counts as positive and gives "+0"; negative numbers already carry their minus sign.
        return score >= 0 ? "+" + score : String.valueOf(score);
    }

    static Bitmap makeText(String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(color);
        paint.setFakeBoldText(true);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Four px of padding on each side, e.g. text bounds of 100x50 give a 108x58 bitmap; the
        // max keeps empty text from making a zero-sized bitmap.
        int w = Math.max(1, bounds.width() + 8);
        int h = Math.max(1, bounds.height() + 8);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // bounds.top is negative for glyphs above the baseline, so subtracting it puts the glyph
        // tops 4 px down.
        new Canvas(bitmap).drawText(text, 4 - bounds.left, 4 - bounds.top, paint);
        return bitmap;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof BallState2)) {
            return;
        }
        BallState2 state = (BallState2) observable;
        centerX = state.centerX;
        centerY = state.centerY;
        halfWidth = state.widthRatio;
        halfHeight = state.heightRatio;
        enabled = true;
        frames = 0;
    }

    @Override
    public void syncState() {
        super.syncState();
        if (frames < 0) {
            return;
        }
        frames++;
        offsetY = frames * 0.01F;
        // Example: at frame 10, offsetY is 0.1 and opacity 0.5; at frame 20 opacity reaches 0 and
        // the effect ends.
        opacity = 1.0F - frames / (float) LIFE_FRAMES;
        if (frames >= LIFE_FRAMES) {
            frames = -1;
            enabled = false;
            notifyFinished();
        }
    }

    @Override
    public void draw() {
        // The offset is added only for this draw and centerY is put back afterwards, so the rise
        // doesn't pile up across frames.
        float y = centerY;
        centerY = y + offsetY;
        super.draw();
        centerY = y;
    }

    public int getScore() {
        return score;
    }

    public int getPositiveColor() {
        return positiveColor;
    }

    public int getNegativeColor() {
        return negativeColor;
    }
}
