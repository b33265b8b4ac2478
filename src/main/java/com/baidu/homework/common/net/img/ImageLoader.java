/*
 * Wraps Glide for fluent image requests. A static factory binds a RequestManager to a view, a
 * context or the application, and load creates a Request. The option methods collect
 * RequestOptions, and into applies them and starts the load. Options are applied only in into, so
 * they may be set in any order.
 */
package com.baidu.homework.common.net.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.BitmapTransformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Small image-loading front over Glide: with(view or context) or getInstance(), then
 * load(url or resource id), optional placeholder/error/transform, then into(imageView).
 */
public class ImageLoader {

    private final RequestManager manager;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(Glide.with(view));
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /** A loader bound to the application (loads are not tied to a screen's lifecycle). */
    public static ImageLoader getInstance() {
        return with(AppContextHolder.getAppContext());
    }

    public Request load(String url) {
        return new Request(manager.load(url));
    }

    public Request load(int resId) {
        return new Request(manager.load(resId));
    }

    public static final class Request {
        private final RequestBuilder<Drawable> builder;
        /**
         * Kept apart from the builder and applied once in into.
         */
        private RequestOptions options = new RequestOptions();

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        public Request placeholder(int resId) {
            // A resource id of 0 means none, so passing 0 keeps any placeholder set earlier.
            if (resId != 0) {
                options = options.placeholder(resId);
            }
            return this;
        }

        public Request error(int resId) {
            if (resId != 0) {
                options = options.error(resId);
            }
            return this;
        }

        public Request transform(BitmapTransformer transformer) {
            // A null transformer is ignored and leaves the options as they were.
            if (transformer != null) {
                options = options.transform(transformer.asGlideTransformation());
            }
            return this;
        }

        public void into(ImageView view) {
            // With a null view nothing happens, and the request is never started.
            if (view != null) {
                builder.apply(options).into(view);
            }
        }
    }
}
