/*
 * Shows unread medal items in a RecyclerView, one holder per item that displays a medal image and
 * a title. The adapter keeps its own list, which setItems replaces as a whole. The framework's
 * create and bind calls are passed on to createMedalViewHolder and bindMedalViewHolder, so those
 * public methods decide the layout and binding.
 */
package com.dradenor.sports.activity.home.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.holder.HomeBaseHolder;
import com.dradenor.sports.common.net.model.v1.SportsMedalUnread;
import com.dradenor.sports.widget.SecureTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 类名: HomeMedalAdapter
 * 描述: 首页勋章 Adapter。
 */
public final class HomeMedalAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MedalViewHolder instances.
        bindMedalViewHolder((MedalViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMedalViewHolder(parent, viewType);
    }

    public HomeMedalAdapter(Activity activity) {
        super();
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    public final void setItems(@Nullable List<? extends SportsMedalUnread.ListItem> list) {
        // A null list is ignored, so the old items stay on screen with no refresh. An empty list
        // clears the adapter.
        if (list != null) {
            items.clear();
            items.addAll(list);
            // Refreshes everything, since the whole contents were replaced rather than edited item
            // by item.
            notifyDataSetChanged();
        }
    }

    @NonNull
    public MedalViewHolder createMedalViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MedalViewHolder(this.activity, parent, R.layout.home_layout_medal_item);
    }

    public void bindMedalViewHolder(@NonNull MedalViewHolder holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    private final Activity activity;

    private final List<SportsMedalUnread.ListItem> items;

    public static final class MedalViewHolder extends HomeBaseHolder<SportsMedalUnread.ListItem> {
        /**
         * Field initializers run after the super constructor returns, so findView is called only
         * once the holder has been built with the given layout id.
         */
        private final SecureTextView titleView = (SecureTextView) findView(R.id.tv_medal_title);
        private final RecyclingImageView medalImage = (RecyclingImageView) findView(R.id.iv_medal);
        public MedalViewHolder(@NonNull Activity activity, @NonNull ViewGroup parent, int resId) {
            super(activity, parent, resId);
        }

        @Override
        public void bindData(@NonNull SportsMedalUnread.ListItem listData, int position) {
            super.bindData(listData, position);
            // 同一个 url 不重复绑定
            Object tag = medalImage.getTag();
            // A tag that is not a String counts as null. If that happens and the item's img is
            // also null, Objects.equals is true and no bind happens.
            String oldUrl = (tag instanceof String) ? (String) tag : null;
            if (!Objects.equals(oldUrl, listData.img)) {
                medalImage.bind(listData.img, 0, 0);
                medalImage.setTag(listData.img);
            }
            // The title is set on every bind, even when the image is skipped.
            titleView.setText(listData.title);
        }
    }
}
