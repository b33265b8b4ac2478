/*
 * A home2 list row that shows sports project entries in a two-column grid that does not scroll.
 * The constructor sets up the layout manager, spacing and adapter once. bindData takes the row's
 * SportsIndexList and hands its list to the adapter.
 */
package com.dradenor.sports.activity.home2.holder;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.home2.adapter.HomeSportAdapter;
import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.layoutmanager.NoScrollGridLayoutManager;
import com.dradenor.sports.utils.DimenUtils;
import com.dradenor.sports.widget.GradeItemSpaceDecoration;

import java.util.List;

public final class HomeSportProjectViewHolder extends Home2BaseHolder<HomeItem> {
    private final RecyclerView recyclerView = (RecyclerView) findView(R.id.home_sport_recyclerview);
    private HomeSportAdapter adapter;

    public HomeSportProjectViewHolder(Activity context, ViewGroup parent) {
        super(context, parent, R.layout.home2_exp123_sport_project_holder_layout);
        this.recyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, 2));
        // Horizontal and vertical gaps are passed separately: 20dp and 8dp, each converted to
        // pixels for the screen density.
        int leftRightSpace = DimenUtils.dp2px(20.0F);
        int verticalSpace = DimenUtils.dp2px(8.0F);
        this.recyclerView.addItemDecoration(new GradeItemSpaceDecoration(leftRightSpace, verticalSpace, 2));
        this.adapter = new HomeSportAdapter(context);
        this.recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
    }


    @Override
    public void bindData(HomeItem listData, int position) {
        super.bindData(listData, position);
        // The row item must be a SportsListItem, or the cast throws. Its operator item must be
        // non-null because its list field is read without a check.
        SportsIndexList operatorItem = ((HomeItem.SportsListItem) listData).getOperatorItem();
        HomeSportAdapter homeSportAdapter = this.adapter;
        // The adapter is assigned in the constructor, so this check passes unless the field is
        // cleared elsewhere.
        if (homeSportAdapter != null) {
            List<SportsIndexList.ListItem> list = operatorItem.list;
            homeSportAdapter.submitItems(list);
        }
    }
}
