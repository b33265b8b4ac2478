/*
 * Only inflates a fixed layout and does not override bindData, so every item bound here looks the
 * same.
 */
package com.dradenor.sports.activity.home2.holder;

import android.app.Activity;
import android.view.ViewGroup;

import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.items.HomeItem;

/**
 * Bottom tip of the home list (view type 100), added after the list was scrolled to its end.
 */
public final class HomeListBottomTipsHolder extends Home2BaseHolder<HomeItem> {
    public HomeListBottomTipsHolder(Activity context, ViewGroup parent) {
        super(context, parent, R.layout.home2_list_bottom_tips_layout);
    }
}
