/*
 * Shows the fun-sport tiles of the home page as a ListAdapter. Callers hand a new list to
 * submitItems, and the DiffUtil callback matches old and new items by url. Matched items count as
 * unchanged when image, title, jumpFrom and sportType are equal. Each bound Holder draws the icon
 * and title and installs a FunSportClickListener, which reaches back into the holder through its
 * static accessors for the activity and user info.
 */
package com.dradenor.sports.activity.home2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.holder.Home2BaseHolder;
import com.dradenor.sports.activity.home2.items.HomeItemProvider;
import com.dradenor.sports.common.net.model.v1.SportsIndexFun;
import com.dradenor.sports.utils.UserInfoManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * [页面单元] 首页运动 - 有趣运动
 */
public final class HomeFunSportAdapter extends ListAdapter<SportsIndexFun.ListItem, HomeFunSportAdapter.Holder> {
    private final Activity activity;

    /**
     * The activity is kept so that every Holder can be built with it; the click listener later
     * uses it to open routes.
     */
    public HomeFunSportAdapter(Activity context) {
        super(new DiffUtil.ItemCallback<SportsIndexFun.ListItem>() {
            /**
             * 检查两项是否代表相同的对象。
             */
            @Override
            public boolean areItemsTheSame(SportsIndexFun.ListItem oldItem, SportsIndexFun.ListItem newItem) {
                // Items with equal urls are the same tile. Two null urls also count as the same,
                // since areEqual treats two nulls as equal.
                return Intrinsics.areEqual(oldItem.url, newItem.url);
            }

            /**
             * 检查两项的数据是否相同。此方法仅在 `areItemsTheSame(T, T)` 返回 `true` 时调用。
             */
            @Override
            public boolean areContentsTheSame(SportsIndexFun.ListItem oldItem, SportsIndexFun.ListItem newItem) {
                // A difference in any of these four fields rebinds the existing holder in place;
                // changes to other fields do not.
                return Intrinsics.areEqual(oldItem.image, newItem.image)
                        && Intrinsics.areEqual(oldItem.title, newItem.title)
                        && Intrinsics.areEqual(oldItem.jumpFrom, newItem.jumpFrom)
                        && oldItem.sportType == newItem.sportType;
            }
        });

        this.activity = context;
    }

    @Override
    public void onBindViewHolder(HomeFunSportAdapter.Holder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public HomeFunSportAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(activity, parent);

    }

    public void bindHolder(Holder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    /**
     * The wildcard list is cast to the element type ListAdapter expects. submitList then diffs it
     * against the current list and dispatches the changes.
     */
    public final void submitItems(List<? extends SportsIndexFun.ListItem> list) {
        submitList((List<SportsIndexFun.ListItem>) list);
    }

    public static final class Holder extends Home2BaseHolder<SportsIndexFun.ListItem> {
        /**
         * Read once when the holder is created. The grade and sex sent by FunSportClickListener
         * therefore reflect the user at that moment, even after the holder is recycled.
         */
        private final UserInfo userInfo =
                UserInfoManager.INSTANCE.getUserInfoOrDefault();
        /**
         * Field initializers run after Home2BaseHolder's constructor returns, so findView looks up
         * views in the already inflated home2_fun_sport_item layout.
         */
        private final RecyclingImageView iconView =
                (RecyclingImageView) findView(R.id.home_fun_sport_icon);
        private final TextView nameView =
                (TextView) findView(R.id.home_fun_sport_name);

        /**
         * Static bridges that give FunSportClickListener access to the holder's activity and to
         * its private userInfo.
         */
        public static final Activity getActivity(Holder holder) {
            return holder.getActivity();
        }

        public static final UserInfo getUserInfo(Holder holder) {
            return holder.userInfo;
        }

        public Holder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home2_fun_sport_item);
        }

        @Override
        public void bindData(SportsIndexFun.ListItem listData, int position) {
            super.bindData(listData, position);
            // The image string decides how the icon loads. PLACEHOLDER and DEFAULT load a local
            // resource id parsed from the same string. Any other kind is passed to
            // RecyclingImageView.bind with the same default drawable in both fallback slots.
            HomeItemProvider.LocalDataType resourceKind =
                    resolveResourceKind(listData.image);
            switch (resourceKind) {
                case PLACEHOLDER:
                    // 显示占位符
                    iconView.setImageResource(parseLocalResId(listData.image));
                    // Only placeholder tiles get a rounded background behind the name. The other
                    // branches reset it to transparent, which is needed because a recycled holder
                    // would otherwise keep the placeholder background.
                    nameView.setBackgroundResource(R.drawable.bg_fff7f9fa_round_4);
                    break;
                case DEFAULT:
                    // 普通的带资源名称的图片
                    iconView.setImageResource(parseLocalResId(listData.image));
                    nameView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    // 当成是远程URL处理
                    iconView.bind(listData.image, R.drawable.home_teach_load_img_default,
                            R.drawable.home_teach_load_img_default);
                    nameView.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            nameView.setText(listData.title);
            View view = itemView;
            // On each bind a new listener replaces the previous one. It gets a fresh LongRef, an
            // 800 ms window, and this item and position.
            view.setOnClickListener(new FunSportClickListener(
                    new Ref.LongRef(), 800L, this, listData, position));
        }
    }
}
