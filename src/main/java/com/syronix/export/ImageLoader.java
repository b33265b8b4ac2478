/*
 * Host image-loading hook from HybridContext.getImageLoader(); JumpState supplies none.
 */
package com.syronix.export;

import android.widget.ImageView;

/** Loads an image URL into a view. */
public interface ImageLoader {
    void load(ImageView view, String url);
}
