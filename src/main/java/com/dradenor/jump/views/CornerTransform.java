package com.dradenor.jump.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.baidu.homework.common.net.BitmapTransformer;

/**
 * Rounds the corners of a cover image. corners is a mask of the rounded corners: 1 top left,
 * 2 top right, 4 bottom left, 8 bottom right (15 = all four); the others stay square.
 */
public final class CornerTransform extends BitmapTransformer {
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_RIGHT = 8;

    private final float radius;
    private final int corners;

    public CornerTransform(Context context, int radiusPx, int corners) {
        this.radius = radiusPx;
        this.corners = corners;
    }

    @Override
    public Bitmap transform(Bitmap in) {
        int w = in.getWidth();
        int h = in.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // Corners left out of the mask are painted back square.
        if ((corners & TOP_LEFT) == 0) canvas.drawRect(0, 0, radius, radius, paint);
        if ((corners & TOP_RIGHT) == 0) canvas.drawRect(w - radius, 0, w, radius, paint);
        if ((corners & BOTTOM_LEFT) == 0) canvas.drawRect(0, h - radius, radius, h, paint);
        if ((corners & BOTTOM_RIGHT) == 0) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return out;
    }

    @Override
    public String getKey() {
        return "corner_" + radius + "_" + corners;
    }
}
