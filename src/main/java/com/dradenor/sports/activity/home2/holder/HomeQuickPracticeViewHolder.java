/*
 * Binds a recommend item: the title shows only when it is not empty, and the list goes to an
 * adapter that the holder creates once, with a horizontal layout manager, and reuses on every
 * bind.
 */
package com.dradenor.sports.activity.home2.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.adapter.HomeQuickPracticeAdapter;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.common.net.model.v1.SportsIndexRecommend;

/**
 * Quick practice (free trial) row (view type 8): the title and a horizontal list of
 * /sports/index/recommend items in {@link HomeQuickPracticeAdapter}.
 */
public final class HomeQuickPracticeViewHolder extends Home2BaseHolder<HomeItem> {
    private final TextView titleView;
    private final RecyclerView recyclerView;
    private final HomeQuickPracticeAdapter adapter;

    public HomeQuickPracticeViewHolder(Activity context, ViewGroup parent) {
        super(context, parent, R.layout.home2_quick_practice_holder_layout);
        this.titleView = findView(R.id.home_quick_practice_title);
        this.recyclerView = findView(R.id.home_quick_practice_recyclerview);
        // false keeps the normal left-to-right order instead of reversing it.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        this.adapter = new HomeQuickPracticeAdapter(context);
        // The adapter is made here rather than in bindData, so a recycled holder keeps one adapter
        // and only its items change.
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(HomeItem listData, int position) {
        super.bindData(listData, position);
        // The item must be a RecommendItem; any other HomeItem type throws ClassCastException.
        SportsIndexRecommend recommend = ((HomeItem.RecommendItem) listData).getOperatorItem();
        if (TextUtils.isEmpty(recommend.title)) {
            // GONE removes the title's space, so the list moves up when there is no title.
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(recommend.title);
        }
        adapter.submitItems(recommend.list);
    }
}
