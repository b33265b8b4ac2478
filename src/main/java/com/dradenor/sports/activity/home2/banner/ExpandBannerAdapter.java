/*
 * Supplies the image pages for a banner widget from sale list items. The banner base calls
 * onCreateHolder and onBindView, which hand off to createHolder and bindItem. Each page inflates a
 * layout holding one image view and loads the item's img URL into it with Glide. A shared
 * empty-frame drawable covers items with no image. setData records the expanded flag and then
 * replaces the whole item list through setDatas.
 */
package com.dradenor.sports.activity.home2.banner;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradenor.banner.adapter.BannerAdapter;
import com.dradenor.bfsports.R;
import com.dradenor.sports.common.net.model.v1.SportsIndexSale;

import java.util.List;

public final class ExpandBannerAdapter extends BannerAdapter<SportsIndexSale.ListItem, ExpandBannerAdapter.ImageHolder> {
    private boolean expanded;

    public ExpandBannerAdapter(List<? extends SportsIndexSale.ListItem> imageUrls) {
        super((List) imageUrls);
        Intrinsics.checkNotNullParameter(imageUrls, "imageUrls");
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindView(ImageHolder imageHolder, SportsIndexSale.ListItem listItem, int i, int i2) {
        bindItem(imageHolder, listItem, i, i2);
    }

    public ImageHolder createHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with attachToRoot false because the RecyclerView behind the banner
        // attaches item views itself.
        View view = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.home2_exp123_expand_banner_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ImageHolder(view);
    }

    public void bindItem(ImageHolder imageHolder, SportsIndexSale.ListItem listItem, int i, int i2) {
        Intrinsics.checkNotNullParameter(imageHolder, "holder");
        // A null item or an empty img shows the empty-frame drawable directly, with no Glide
        // request. Otherwise the same drawable serves as the placeholder until the download
        // finishes.
        if (TextUtils.isEmpty(listItem != null ? listItem.img : null)) {
            imageHolder.getImage().setImageResource(R.drawable.shape_home_empty_frame_banner_bg);
        } else {
            Glide.with(imageHolder.itemView).load(listItem != null ? listItem.img : null).apply(new RequestOptions().placeholder(R.drawable.shape_home_empty_frame_banner_bg)).into(imageHolder.getImage());
        }
    }

    /**
     * The flag is stored before setDatas, so any rebinding that setDatas triggers already sees the
     * new value.
     */
    public final void setData(List<? extends SportsIndexSale.ListItem> data, boolean expanded) {
        Intrinsics.checkNotNullParameter(data, "");
        this.expanded = expanded;
        setDatas((List) data);
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        private RecyclingImageView image;

        public ImageHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The image view is looked up once here and kept, so binding does not search the view
            // tree each time.
            view = view.findViewById(R.id.ivBannerImg);
            Intrinsics.checkNotNullExpressionValue(view, "view.findViewById(R.id.ivBannerImg)");
            this.image = (RecyclingImageView) view;
        }

        public final RecyclingImageView getImage() {
            return image;
        }
    }
}
