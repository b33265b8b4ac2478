/*
 * Shows a titled "project teaching" block of videos as a two-column grid inside a home list row.
 * The constructor builds the grid and its adapter once. Each bindData call reads the video section
 * from the row's item, sets the title and passes the video list to the adapter.
 */
package com.dradenor.sports.activity.home.holder;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home.adapter.HomeSportTeachingAdapter;
import com.dradenor.sports.activity.home.data.HomeListItem;
import com.dradenor.sports.common.net.model.v1.SportsAppIndex;
import com.dradenor.sports.utils.DimenUtils;
import com.dradenor.sports.widget.GradeItemSpaceDecoration;

import java.util.List;

/**
 * 项目教学
 */
public final class SportTeachingHolder extends HomeBaseHolder<HomeListItem> {
    private final TextView titleView = (TextView) findView(R.id.home_tv_list_item_title);
    private final RecyclerView recyclerView = (RecyclerView) findView(R.id.home_rv_sport_teaching_list);
    private HomeSportTeachingAdapter adapter;

    public SportTeachingHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, R.layout.home_layout_sport_teaching_holder);
        // Two columns, and the grid itself never scrolls vertically, so all its cells are laid out
        // at once within the row.
        this.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The same 12dp gap, converted to pixels for the screen density, is used for both spacing
        // arguments of the two-column decoration.
        int space = DimenUtils.dp2px(12.0F);
        this.recyclerView.addItemDecoration(new GradeItemSpaceDecoration(space, space, 2));
        this.adapter = new HomeSportTeachingAdapter(activity);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void bindData(HomeListItem listData, int position) {
        super.bindData(listData, position);
        // The row item must be a VideoData; any other HomeListItem subtype throws
        // ClassCastException here.
        SportsAppIndex.Video video = ((HomeListItem.VideoData) listData).getVideo();
        // With no video the title and grid keep whatever a previous bind left in this recycled
        // holder.
        if (video == null) {
            return;
        }
        this.titleView.setText(video.title);
        List<SportsAppIndex.Video.ListItem> items = video.list;
        updateAdapter(items);
    }

    /**
     * If the adapter field is null, a new adapter is created, filled and attached to the grid.
     * Otherwise the list goes to the adapter the constructor attached.
     */
    private final void updateAdapter(List<? extends SportsAppIndex.Video.ListItem> data) {
        if (this.adapter == null) {
            this.adapter = new HomeSportTeachingAdapter(getActivity());
            HomeSportTeachingAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.submitVideos(data);
            }
            this.recyclerView.setAdapter(this.adapter);
            return;
        }
        HomeSportTeachingAdapter adapter2 = this.adapter;
        if (adapter2 == null) {
            return;
        }
        adapter2.submitVideos(data);
    }
}
