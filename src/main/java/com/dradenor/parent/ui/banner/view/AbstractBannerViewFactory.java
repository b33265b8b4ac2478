/*
 * Gives banner factories a default page view: a RecyclingImageView that fills its parent and
 * stretches its image with FIT_XY. Every position gets view type 0. Subclasses only have to supply
 * bindView.
 */
package com.dradenor.parent.ui.banner.view;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.homework.common.net.RecyclingImageView;

public abstract class AbstractBannerViewFactory implements BannerViewFactory<View> {
    @Override
    public View createView(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclingImageView recyclingImageView = new RecyclingImageView(parent.getContext());
        recyclingImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        recyclingImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclingImageView;
    }

    @Override
    public int getViewType(int realPosition) {
        // With a single view type, the adapter can reuse every holder for any position.
        return 0;
    }
}
