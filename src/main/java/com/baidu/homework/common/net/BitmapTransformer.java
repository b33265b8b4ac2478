/*
 * Subclasses implement transform on plain bitmaps; asGlideTransformation wraps one in a
 * GlideAdapter, which runs it inside Glide and derives Glide's equality, hash and disk cache key
 * all from getKey.
 */
package com.baidu.homework.common.net;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Changes a loaded bitmap before it is shown (crop to a circle, add a border, round corners...).
 * {@link RecyclingImageView} and {@link com.baidu.homework.common.net.img.ImageLoader} apply it
 * through Glide ({@link #asGlideTransformation()}); {@link #getKey()} tells transformers apart in
 * Glide's cache, so two with different settings must give different keys.
 */
public abstract class BitmapTransformer {

    public abstract Bitmap transform(Bitmap in);

    /**
     * The default is the class name, so every CircleTransformer shares one key.
     */
    public String getKey() {
        return getClass().getName();
    }

    public BitmapTransformation asGlideTransformation() {
        return new GlideAdapter(this);
    }

    /** Crops to the centred circle of the shorter side. */
    public static class CircleTransformer extends BitmapTransformer {
        @Override
        public Bitmap transform(Bitmap in) {
            // Side of the output square; for a 200x100 bitmap d = 100.
            int d = Math.min(in.getWidth(), in.getHeight());
            Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The circle is drawn first as a mask; with SRC_IN, the bitmap drawn next keeps only
            // its pixels inside that circle.
            canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Negative offsets centre the source: for 200x100 the bitmap is drawn at x = -50, y =
            // 0, so its middle 100x100 lands in the square.
            canvas.drawBitmap(in, -(in.getWidth() - d) / 2f, -(in.getHeight() - d) / 2f, paint);
            return out;
        }
    }

    static final class GlideAdapter extends BitmapTransformation {
        private final BitmapTransformer transformer;

        GlideAdapter(BitmapTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap out = transformer.transform(toTransform);
            // A transformer that returns null leaves the bitmap as Glide passed it.
            return out == null ? toTransform : out;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The "bt:" prefix and UTF-8 bytes make the disk cache key depend only on getKey.
            messageDigest.update(("bt:" + transformer.getKey()).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash use only the key, so adapters of transformers with equal keys are
            // interchangeable in Glide's caches.
            return o instanceof GlideAdapter && ((GlideAdapter) o).transformer.getKey().equals(transformer.getKey());
        }

        @Override
        public int hashCode() {
            return transformer.getKey().hashCode();
        }
    }
}
