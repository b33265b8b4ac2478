package com.dradenor.sports.activity.my.bitmap;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.baidu.homework.common.net.BitmapTransformer;

public final class CircleBorderBitmapTransformer extends BitmapTransformer {
    private final float borderWidth;
    private final int borderColor;

    public CircleBorderBitmapTransformer(float f, int i) {
        this.borderWidth = f;
        this.borderColor = i;
    }

    @Override // BitmapTransformer
    public String getKey() {
        return "CircleBorderBitmapTransformer";
    }

    // Crops the bitmap to a centred circle and draws a border of borderWidth around it.
    @Override // BitmapTransformer
    public Bitmap transform(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "inBitmap");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.borderColor);
        paint.setStrokeWidth(this.borderWidth);
        int width = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap createBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint2 = new Paint(1);
        float f = width / 2.0f;
        canvas.drawCircle(f, f, f - this.borderWidth, paint2);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, width == bitmap.getWidth() ? 0 : -(bitmap.getWidth() - width) / 2,
                width != bitmap.getHeight() ? -(bitmap.getHeight() - width) / 2 : 0, paint2);
        if (this.borderWidth > 0.0f) {
            canvas.drawCircle(f, f, f - (this.borderWidth / 2.0f), paint);
        }
        Intrinsics.checkNotNullExpressionValue(createBitmap, "outBitmap");
        return createBitmap;
    }
}
