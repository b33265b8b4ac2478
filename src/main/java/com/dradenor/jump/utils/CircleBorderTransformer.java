/*
 * Crops a bitmap to a centred circle and can draw a ring around it, acting as a BitmapTransformer.
 * transform builds a square whose side is the shorter input side, masks the input through a filled
 * circle, then strokes the border on top.
 */
package com.dradenor.jump.utils;

import com.baidu.homework.common.net.BitmapTransformer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class CircleBorderTransformer extends BitmapTransformer {

    private final float borderWidth;
    private final int borderColor;

    public CircleBorderTransformer(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap inBitmap) {
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        // For a 200x100 input the output is 100x100, and dx below becomes -50, so the middle 100
        // columns land in the square.
        int diameter = inBitmap.getWidth() < inBitmap.getHeight() ? inBitmap.getWidth() : inBitmap.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //画圆
        canvas.drawCircle(diameter / 2.0f, diameter / 2.0f, diameter / 2.0f - borderWidth, paint);

        // SRC_IN keeps only the bitmap pixels that fall where the circle was painted, which clips
        // the image to the circle inset by borderWidth.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //入参图片画入画布中心
        float dx = diameter == inBitmap.getWidth() ? 0 : -(inBitmap.getWidth() - diameter) / 2;
        float dy = diameter == inBitmap.getHeight() ? 0 : -(inBitmap.getHeight() - diameter) / 2;
        canvas.drawBitmap(inBitmap, dx, dy, paint);

        //画边框
        if (borderWidth > 0f) {
            // The stroke is centred on radius d/2 - borderWidth/2, so it fills the band between
            // the clipped circle and the square's edge.
            canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - borderWidth / 2f, borderPaint);
        }

        return outBitmap;
    }

    @Override
    public String getKey() {
        return "CircleBorderBitmapTransformer";
    }
}
