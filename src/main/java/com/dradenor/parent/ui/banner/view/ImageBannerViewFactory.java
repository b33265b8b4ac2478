/*
 * Binds banner data into the image view that AbstractBannerViewFactory creates. An Integer is used
 * as a drawable resource id and a String is passed to RecyclingImageView.bind.
 */
package com.dradenor.parent.ui.banner.view;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.baidu.homework.common.net.RecyclingImageView;

public final class ImageBannerViewFactory extends AbstractBannerViewFactory {
    @Override
    public void bindView(View targetView, Object content, int realPosition) {
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        Intrinsics.checkNotNullParameter(content, "content");
        // The cast relies on createView returning a RecyclingImageView, which the parent class
        // does.
        RecyclingImageView recyclingImageView = (RecyclingImageView) targetView;
        if (content instanceof Integer) {
            recyclingImageView.setImageResource(((Number) content).intValue());
        } else if (content instanceof String) {
            recyclingImageView.bind((String) content);
        }
    }
}
