package com.dradenor.sports.activity.my.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.sports.activity.my.viewholder.TabMyModuleItemHolder;
import com.dradenor.sports.common.net.model.v1.SportsUserUcenter;

import java.util.ArrayList;
import java.util.List;

public final class TabMyModuleListAdapter extends RecyclerView.Adapter<TabMyModuleItemHolder> {
    private final Activity activity;
    private final ItemClickListener clickListener;
    private List<SportsUserUcenter.ListItem> items;

    public interface ItemClickListener {
        void onItemClick(SportsUserUcenter.ListItem listItem);
    }

    public TabMyModuleListAdapter(Activity activity, ItemClickListener itemClickListener) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(itemClickListener, "listener");
        this.activity = activity;
        this.clickListener = itemClickListener;
        this.items = new ArrayList();
    }

    public final void updateItems(List<SportsUserUcenter.ListItem> list) {
        List<SportsUserUcenter.ListItem> list2 = this.items;
        if (list2 != null) {
            list2.clear();
        }
        if (!(list == null || list.isEmpty())) {
            List<SportsUserUcenter.ListItem> list3 = this.items;
            if (list3 != null) {
                list3.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public TabMyModuleItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public TabMyModuleItemHolder createItemHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new TabMyModuleItemHolder(this.activity, viewGroup, this.clickListener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(TabMyModuleItemHolder tabMyModuleItemHolder, int i) {
        bindItemHolder(tabMyModuleItemHolder, i);
    }

    public void bindItemHolder(TabMyModuleItemHolder tabMyModuleItemHolder, int i) {
        Intrinsics.checkNotNullParameter(tabMyModuleItemHolder, "holder");
        List<SportsUserUcenter.ListItem> list = this.items;
        tabMyModuleItemHolder.bind(i, list != null ? list.get(i) : null);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<SportsUserUcenter.ListItem> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
