/*
 * Binds a banner page: a SportsMedalAll.ListItem's img is loaded into a RecyclingImageView scaled
 * to fit inside it (FIT_CENTER), with icon_default_medal passed for both image arguments of bind.
 */
package com.dradenor.sports.widget;

import android.view.View;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.bfsports.R;
import com.dradenor.parent.ui.banner.view.AbstractBannerViewFactory;
import com.dradenor.sports.common.net.model.v1.SportsMedalAll;

/** Pages of the medal pager in JumpMedalNewView: each page shows the medal's image. */
public final class JumpState extends AbstractBannerViewFactory {

    @Override
    public void bindView(View targetView, Object content, int realPosition) {
        // Any other view or content type is left untouched, so a mismatched page draws nothing
        // instead of throwing ClassCastException.
        if (!(targetView instanceof RecyclingImageView) || !(content instanceof SportsMedalAll.ListItem)) {
            return;
        }
        ((RecyclingImageView) targetView).setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        ((RecyclingImageView) targetView).bind(((SportsMedalAll.ListItem) content).img,
                R.drawable.icon_default_medal, R.drawable.icon_default_medal);
    }
}
