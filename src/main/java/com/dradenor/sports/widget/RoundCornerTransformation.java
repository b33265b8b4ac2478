/*
 * Works with two image pipelines: transform(Bitmap) is the BitmapTransformer step that draws the
 * rounded copy, while the Glide Transformation methods delegate to the BitmapTransformation from
 * asGlideTransformation(). getKey joins the class name, radius and mask, and equals and hashCode
 * use that key, so instances with the same radius and mask compare equal.
 */
package com.dradenor.sports.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.BitmapTransformer;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners of a bitmap. {@code corners} is a mask: 1 top left, 2 top right,
 * 4 bottom left, 8 bottom right (15 = all). Usable with the app's image views and directly in a
 * Glide request.
 */
public class RoundCornerTransformation extends BitmapTransformer implements Transformation<Bitmap> {

    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;

    private final float radius;
    private final int corners;
    private final BitmapTransformation glide = asGlideTransformation();

    public RoundCornerTransformation(Context context, int radiusPx, int corners) {
        this.radius = radiusPx;
        this.corners = corners;
    }

    @Override
    public Bitmap transform(Bitmap in) {
        int w = in.getWidth();
        int h = in.getHeight();
        // The output has the input's size and ARGB_8888, so the area outside the rounded path
        // stays transparent; the input is only read through the shader.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(in, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: corners 5 (1 + 4) rounds both left corners and leaves the right ones square.
        float tl = (corners & CORNER_TOP_LEFT) != 0 ? radius : 0f;
        float tr = (corners & CORNER_TOP_RIGHT) != 0 ? radius : 0f;
        float bl = (corners & CORNER_BOTTOM_LEFT) != 0 ? radius : 0f;
        float br = (corners & CORNER_BOTTOM_RIGHT) != 0 ? radius : 0f;
        Path path = new Path();
        // addRoundRect takes x/y radius pairs clockwise from the top left (top left, top right,
        // bottom right, bottom left), which is why bl comes last.
        path.addRoundRect(new RectF(0, 0, w, h), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return out;
    }

    @Override
    public String getKey() {
        // Example: radius 12 and corners 15 give the class name followed by "-12.0-15", because
        // the radius prints as a float.
        return getClass().getName() + "-" + radius + "-" + corners;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        return glide.transform(context, resource, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        glide.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).getKey().equals(getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
