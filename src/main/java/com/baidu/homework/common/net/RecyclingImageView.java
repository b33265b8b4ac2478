/*
 * Shows a url or a drawable resource through Glide, with a placeholder, an error image, a
 * transform and a result callback chosen on each bind. Every bind first records the url and then
 * picks what Glide loads: the url, or the error or placeholder resource when the url is empty. The
 * load is skipped when the view's Activity is already destroyed.
 */
package com.baidu.homework.common.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView that loads a url (through Glide) with a placeholder, an error image, an optional
 * {@link BitmapTransformer} and an optional {@link BindCallback}. An empty url shows the error
 * image (or the placeholder), transformed like a loaded one. A new bind replaces the previous
 * load; {@link #clearImage()} cancels it.
 */
public class RecyclingImageView extends AppCompatImageView {

    /** Result of a bind. */
    public interface BindCallback {
        void onSuccess(Drawable drawable, RecyclingImageView view);

        void onError(RecyclingImageView view);
    }

    /**
     * Set only by highQuality() and never reset, so it applies to every later bind of this view.
     */
    private boolean highQuality;
    /**
     * Recorded before any early return, so it holds the latest bind's url even when no load
     * starts.
     */
    private String boundUrl;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Decode the next loads in full colour (ARGB_8888) instead of the memory-saving default. */
    public RecyclingImageView highQuality() {
        highQuality = true;
        return this;
    }

    public String getBoundUrl() {
        return boundUrl;
    }

    public void bind(String url) {
        bind(url, 0, 0, null, null);
    }

    public void bind(String url, int placeholderRes, int errorRes) {
        bind(url, placeholderRes, errorRes, null, null);
    }

    public void bind(String url, int placeholderRes, int errorRes, BitmapTransformer transformer) {
        bind(url, placeholderRes, errorRes, transformer, null);
    }

    public void bind(String url, int placeholderRes, int errorRes, BitmapTransformer transformer,
                     final BindCallback callback) {
        boundUrl = url;
        Object model;
        if (TextUtils.isEmpty(url)) {
            // The error image wins over the placeholder: bind("", 5, 7) loads resource 7, while
            // bind("", 5, 0) loads 5.
            int res = errorRes != 0 ? errorRes : placeholderRes;
            if (res == 0) {
                // With neither resource given, any earlier load is cancelled so it cannot land
                // later, the view is blanked, and an error is reported at once.
                clearImage();
                setImageDrawable(null);
                if (callback != null) {
                    callback.onError(this);
                }
                return;
            }
            model = res;
        } else {
            model = url;
        }
        // Glide.with fails for a destroyed Activity, so the bind stops here and the callback is
        // never called.
        if (!canLoad()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            options = options.error(errorRes);
        }
        options = options.format(highQuality ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.DEFAULT);
        if (transformer != null) {
            options = options.transform(transformer.asGlideTransformation());
        }
        RequestBuilder<Drawable> request = Glide.with(this).load(model).apply(options);
        if (callback != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object m, Target<Drawable> target,
                                            boolean isFirstResource) {
                    callback.onError(RecyclingImageView.this);
                    // Returning false lets Glide still put the error image on the view after the
                    // callback.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object m, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    callback.onSuccess(resource, RecyclingImageView.this);
                    // Returning false lets Glide also set the drawable on the view.
                    return false;
                }
            });
        }
        // Glide replaces any earlier request on this view, so only the latest bind's callback
        // fires.
        request.into(this);
    }

    /** Cancels the running load of this view. */
    public void clearImage() {
        // Uses the same destroyed-Activity guard as bind, because Glide.with would fail here too.
        if (canLoad()) {
            Glide.with(this).clear(this);
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, a null base, or a wrapper whose
     * base is itself. A context that is not an Activity counts as loadable.
     */
    private boolean canLoad() {
        Context c = getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            Context base = ((android.content.ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        // Only a destroyed Activity blocks loading; an application context always passes.
        return !(c instanceof Activity) || !((Activity) c).isDestroyed();
    }
}
