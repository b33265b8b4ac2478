/*
 * Shows the main sport tiles of the home page. submitItems feeds in a list, which the DiffUtil
 * callback matches by url and compares on image, type, titles, sportType, jumpFrom and subscript.
 * Each Holder draws the icon, name, tip and an optional corner mark, logs a stat on every bind and
 * installs a SportClickListener. On an accepted click the listener opens the item url and logs
 * again through trackItem, so both stats share one argument layout built in logItemStat.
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
import com.baidu.homework.common.utils.StringUtils;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.holder.Home2BaseHolder;
import com.dradenor.sports.activity.home2.items.HomeItemProvider;
import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UserInfoManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * [页面单元] 首页运动 - 运动
 */
public final class HomeSportAdapter extends ListAdapter<SportsIndexList.ListItem, HomeSportAdapter.Holder> {
    private final Activity activity;

    public HomeSportAdapter(Activity context) {
        super(new DiffUtil.ItemCallback<SportsIndexList.ListItem>() {
            /**
             * 检查两项是否代表相同的对象。
             */
            @Override
            public boolean areItemsTheSame(SportsIndexList.ListItem oldItem, SportsIndexList.ListItem newItem) {
                // The url alone identifies a tile; two null urls count as equal.
                return Intrinsics.areEqual(oldItem.url, newItem.url);
            }

            /**
             * 检查两项的数据是否相同。此方法仅在 `areItemsTheSame(T, T)` 返回 `true` 时调用。
             */
            @Override
            public boolean areContentsTheSame(SportsIndexList.ListItem oldItem, SportsIndexList.ListItem newItem) {
                // Any mismatch here rebinds the holder in place instead of treating the item as
                // new.
                return Intrinsics.areEqual(oldItem.img, newItem.img)
                        && oldItem.type == newItem.type
                        && Intrinsics.areEqual(oldItem.title, newItem.title)
                        && Intrinsics.areEqual(oldItem.subTitle, newItem.subTitle)
                        && oldItem.sportType == newItem.sportType
                        && oldItem.sportType == newItem.sportType
                        && Intrinsics.areEqual(oldItem.jumpFrom, newItem.jumpFrom)
                        && Intrinsics.areEqual(oldItem.subscript, newItem.subscript);
            }
        });

        this.activity = context;
    }

    @Override
    public void onBindViewHolder(HomeSportAdapter.Holder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public HomeSportAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(activity, parent);
    }

    public void bindHolder(Holder holder, int position) {
        holder.bindData(getItem(position), position);
    }

    /**
     * The wildcard list is cast so it matches submitList's parameter type; the diff then runs
     * against the current list.
     */
    public final void submitItems(List<? extends SportsIndexList.ListItem> list) {
        submitList((List<SportsIndexList.ListItem>) list);
    }

    public static final class Holder extends Home2BaseHolder<SportsIndexList.ListItem> {
        /**
         * Initialized after the base constructor inflates home_sport_item, so these ids resolve
         * against that layout.
         */
        private final RecyclingImageView iconView =
                (RecyclingImageView) findView(R.id.home_sport_icon);
        private final TextView nameView =
                (TextView) findView(R.id.home_sport_name);
        private final TextView tipView =
                (TextView) findView(R.id.home_sport_tip);
        private final TextView markView =
                (TextView) findView(R.id.home_sport_mark);

        public static final Activity getActivity(Holder holder) {
            return holder.getActivity();
        }

        /**
         * Static bridges that let SportClickListener use the holder's activity and its private
         * logItemStat.
         */
        public static final void trackItem(Holder holder, String s, SportsIndexList.ListItem listItem, int i) {
            holder.logItemStat(s, listItem, i);
        }

        public Holder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_sport_item);
        }

        @Override
        public void bindData(SportsIndexList.ListItem listData, int position) {
            super.bindData(listData, position);
            // Same three-way image handling as the fun-sport tiles, applied to img: a local
            // resource for PLACEHOLDER and DEFAULT, a remote load for any other kind.
            HomeItemProvider.LocalDataType resourceKind =
                    resolveResourceKind(listData.img);

            switch (resourceKind) {
                case PLACEHOLDER:
                    // 显示占位符
                    iconView.setImageResource(parseLocalResId(listData.img));
                    // Placeholder tiles get rounded backgrounds behind name and tip. The other
                    // branches reset both to transparent, so a recycled holder does not keep them.
                    nameView.setBackgroundResource(R.drawable.bg_fff7f9fa_round_4);
                    tipView.setBackgroundResource(R.drawable.bg_fff7f9fa_round_4);
                    break;
                case DEFAULT:
                    // 普通的带资源名称的图片
                    iconView.setImageResource(parseLocalResId(listData.img));
                    nameView.setBackgroundColor(Color.TRANSPARENT);
                    tipView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    // 当成是远程URL处理
                    iconView.bind(listData.img, R.drawable.home_teach_load_img_default,
                            R.drawable.home_teach_load_img_default);
                    nameView.setBackgroundColor(Color.TRANSPARENT);
                    tipView.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }

            nameView.setText(listData.title);
            tipView.setText(listData.subTitle);
            // An empty subscript hides the mark with GONE. The text is set in both cases, so stale
            // text never remains on a reused holder.
            if (StringUtils.isEmpty(listData.subscript)) {
                markView.setVisibility(View.GONE);
            } else {
                markView.setVisibility(View.VISIBLE);
            }
            markView.setText(listData.subscript);
            View view = itemView;

            // A fresh LongRef on each bind, so the 800 ms window restarts after every rebind.
            view.setOnClickListener(new SportClickListener(new Ref.LongRef(), 800L, this, listData, position));
            // Logged on every bind, including rebinds while scrolling. The click path calls this
            // same method again with identical arguments.
            logItemStat("", listData, position);
        }

        /**
         * Reads user info anew on each call, so grade and sex reflect the current user at bind or
         * click time. The args array alternates key and value.
         */
        private final void logItemStat(String s, SportsIndexList.ListItem listItem, int i) {
            UserInfo userInfoOrDefault =
                    UserInfoManager.INSTANCE.getUserInfoOrDefault();
            int grade = userInfoOrDefault.grade;
            int sexType = userInfoOrDefault.sex.getSexType();
            StatUtilsKt.sendStatArgs(s, new String[]{
                    "", "homePagenew",
                    "abGroup", HomeVariant.instance.getPageTypeCode(),
                    "gradeId", String.valueOf(grade),
                    "", String.valueOf(sexType),
                    "iconName", listItem.title,
                    "index", String.valueOf(i),
                    "sportType", String.valueOf(listItem.sportType),
                    "jumpFrom", listItem.jumpFrom});

        }
    }
}
