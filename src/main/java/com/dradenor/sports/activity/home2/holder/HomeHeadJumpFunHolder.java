/*
 * Binds a top-operator item to three image slots, where slot i shows list entry i. The image is
 * loaded with Glide or taken from a local drawable, as resolveResourceKind decides. A tap opens
 * the entry's url through UriRouter, and one shared click time throttles taps.
 */
package com.dradenor.sports.activity.home2.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.common.net.model.v1.SportsIndexTop;
import com.dradenor.sports.utils.UriRouter;

import java.util.List;

/**
 * Top jump-fun row (view type 3, page type B): three images from /sports/index/top, each opening
 * its link. Local items (PLACEHOLDER_/DEFAULT_ ids) show the local picture; a placeholder item
 * has no link and does nothing on tap.
 */
public class HomeHeadJumpFunHolder extends Home2BaseHolder<HomeItem> {
    private final ImageView[] images;
    /**
     * Shared by the three images, so a tap on any of them within 800 ms of the last opened link is
     * ignored.
     */
    private long lastClick;

    public HomeHeadJumpFunHolder(Activity context, ViewGroup parent) {
        this(context, parent, R.layout.home2_head_jump_fun_holder_layout);
    }

    protected HomeHeadJumpFunHolder(Activity context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        images = new ImageView[]{findView(R.id.home_top_image_1), findView(R.id.home_top_image_2),
                findView(R.id.home_top_image_3)};
    }

    @Override
    public void bindData(HomeItem listData, int position) {
        super.bindData(listData, position);
        // The item must be a TopOperatorItem; any other HomeItem type throws ClassCastException
        // here.
        List<SportsIndexTop.ListItem> list = ((HomeItem.TopOperatorItem) listData).getOperatorItem().list;
        for (int i = 0; i < images.length; i++) {
            ImageView image = images[i];
            // A null list, or one shorter than three, leaves the remaining slots empty.
            SportsIndexTop.ListItem item = list != null && i < list.size() ? list.get(i) : null;
            if (item == null) {
                image.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the slot's space, and clearing the listener drops the one left
                // by an earlier binding of this recycled holder.
                image.setOnClickListener(null);
                continue;
            }
            image.setVisibility(View.VISIBLE);
            switch (resolveResourceKind(item.image)) {
                case PLACEHOLDER:
                    image.setImageResource(R.drawable.home_top_placeholder);
                    break;
                case DEFAULT:
                    image.setImageResource(R.drawable.home_top_default);
                    break;
                default:
                    // Glide shows the placeholder while loading and the default picture if loading
                    // fails.
                    Glide.with(image).load(item.image).placeholder(R.drawable.home_top_placeholder)
                            .error(R.drawable.home_top_default).into(image);
                    break;
            }
            final String url = item.url;
            image.setOnClickListener(v -> {
                long now = System.currentTimeMillis();
                // An empty url returns before lastClick is set, so it does not throttle the other
                // images. With links opened at 1000 ms, a tap at 1500 is ignored and one at 1900
                // opens.
                if (TextUtils.isEmpty(url) || now - lastClick < 800L) {
                    return;
                }
                lastClick = now;
                UriRouter.openUri(getActivity(), url);
            });
        }
    }
}
