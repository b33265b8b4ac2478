package com.dradenor.sports.activity.home.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import b.f.b.l;
import b.f.b.t;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;
import com.dradenor.lib_sport_player.VideoPlayerActivity;
import com.dradenor.sports.activity.home.holder.HomeBaseHolder;
import com.dradenor.sports.common.net.model.v1.SportsAppIndex;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.UserHelper;

import java.util.List;

public final class HomeSportTeachingAdapter extends ListAdapter<SportsAppIndex.Video.ListItem, HomeSportTeachingAdapter.Holder> {
    private final Activity activity;

    public HomeSportTeachingAdapter(Activity context) {
        super(new DiffUtil.ItemCallback<SportsAppIndex.Video.ListItem>() {

            @Override
            public boolean areContentsTheSame(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                return isSameContent(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                return isSameUrl(oldItem, newItem);
            }

            private boolean isSameUrl(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                l.d(oldItem, "oldItem");
                l.d(newItem, "newItem");
                return l.a(oldItem.url, newItem.url);
            }

            private boolean isSameContent(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                l.d(oldItem, "oldItem");
                l.d(newItem, "newItem");
                return l.a(oldItem.title, newItem.title) && l.a(oldItem.img, newItem.img);
            }
        });
        l.d(context, "context");
        this.activity = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        l.d(parent, "parent");
        return new Holder(this.activity, parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        l.d(holder, "holder");
        SportsAppIndex.Video.ListItem item = getItem(position);
        l.b(item, "getItem(position)");
        holder.bind(item, position);
    }

    public final void submitVideos(List<? extends SportsAppIndex.Video.ListItem> videos) {
        l.d(videos, "programs");
        submitList((List<SportsAppIndex.Video.ListItem>) videos);
    }

    public static final class Holder extends HomeBaseHolder<SportsAppIndex.Video.ListItem> {
        private final RecyclingImageView bgImage;
        private final TextView titleView;

        public static final void launchVideo(Holder holder, String title, String url) {
            holder.startPlayer(title, url);
        }

        @Override
        public void bind(SportsAppIndex.Video.ListItem listItem, final int position) {
            l.d(listItem, "listData");
            final String title = listItem.title;
            this.titleView.setText(title);
            String img = listItem.img != null ? listItem.img : null;
            if (isLocalResource(img)) {
                this.bgImage.setImageResource(getLocalResId(img));
            } else {
                this.bgImage.bind(img, R.drawable.home_teach_load_img_default, R.drawable.home_teach_load_img_default);
            }
            UserInfo userInfo = UserHelper.instance.getUserInfo();
            final int grade = userInfo.grade;
            final int sexType = userInfo.sex.getSexType();
            final String url = listItem.url;
            View view = this.itemView;
            l.b(view, "itemView");
            final t.c_2 lastClick = new t.c_2();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = SystemClock.elapsedRealtime();
                    // ignore clicks that follow the previous one within 800 ms
                    if (now - lastClick.a > 800L) {
                        lastClick.a = now;
                        launchVideo(Holder.this, title, url);
                        StatsLogger.log("", "gradeId", String.valueOf(grade), "", String.valueOf(sexType), "iconUrl", url, "iconName", title, "index", String.valueOf(position + 1));
                    }
                }
            });
            StatsLogger.log("", "gradeId", String.valueOf(grade), "", String.valueOf(sexType), "iconUrl", url, "iconName", title, "index", String.valueOf(position + 1));
        }

        public Holder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_layout_sport_teaching_item);
            l.d(context, "context");
            l.d(parent, "parent");
            this.bgImage = (RecyclingImageView) this.itemView.findViewById(R.id.home_iv_sport_teaching_item_bg);
            this.titleView = (TextView) this.itemView.findViewById(R.id.home_tv_sport_teaching_item_title);
        }

        private final void startPlayer(String title, String url) {
            VideoPlayerActivity.PlayerLauncher.launch$default(VideoPlayerActivity.companion, getActivity(), url, title, null, 8, null);
        }
    }
}
