/*
 * Shows teaching video cards in a RecyclerView. submitVideos hands a list to ListAdapter, which
 * diffs it by url for identity and by title and image for content, and Holder.bind fills each
 * visible row. A tap, debounced at 800 ms, goes through the static launchVideo to startPlayer,
 * which opens VideoPlayerActivity with the item's url and title. Each bind logs a stats event with
 * the user's grade, sex type, url, title and one-based index, and each accepted click logs the
 * same event again.
 */
package com.dradenor.sports.activity.home.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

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
    /**
     * Handed to every Holder through the HomeBaseHolder constructor when onCreateViewHolder runs.
     */
    private final Activity activity;

    public HomeSportTeachingAdapter(Activity context) {
        super(new DiffUtil.ItemCallback<SportsAppIndex.Video.ListItem>() {

            // Only title and image are compared, so a row whose url is unchanged is rebound only
            // when one of those two fields changes.
            @Override
            public boolean areContentsTheSame(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                return isSameContent(oldItem, newItem);
            }

            // The url alone defines identity: equal urls, or two null urls, count as one row for
            // diffing.
            @Override
            public boolean areItemsTheSame(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                return isSameUrl(oldItem, newItem);
            }

            private boolean isSameUrl(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem.url, newItem.url);
            }

            private boolean isSameContent(SportsAppIndex.Video.ListItem oldItem, SportsAppIndex.Video.ListItem newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem.title, newItem.title) && Intrinsics.areEqual(oldItem.img, newItem.img);
            }
        });
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new Holder(this.activity, parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SportsAppIndex.Video.ListItem item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind(item, position);
    }

    /**
     * The new list is diffed against the current one before any rows update. The cast only widens
     * the compile-time element type.
     */
    public final void submitVideos(List<? extends SportsAppIndex.Video.ListItem> videos) {
        Intrinsics.checkNotNullParameter(videos, "programs");
        submitList((List<SportsAppIndex.Video.ListItem>) videos);
    }

    public static final class Holder extends HomeBaseHolder<SportsAppIndex.Video.ListItem> {
        private final RecyclingImageView bgImage;
        private final TextView titleView;

        /**
         * Gives the click listener one entry point that takes the holder explicitly and forwards
         * to the private startPlayer.
         */
        public static final void launchVideo(Holder holder, String title, String url) {
            holder.startPlayer(title, url);
        }

        @Override
        public void bind(SportsAppIndex.Video.ListItem listItem, final int position) {
            Intrinsics.checkNotNullParameter(listItem, "listData");
            // Title and url are captured as finals, so the listener created below uses this bind's
            // values even though the holder is later reused for other items.
            final String title = listItem.title;
            this.titleView.setText(title);
            String img = listItem.img;
            // Strings that isLocalResource accepts use an app resource id. Other strings are
            // loaded remotely, with the teaching default drawable passed for both fallback
            // arguments.
            if (isLocalResource(img)) {
                this.bgImage.setImageResource(getLocalResId(img));
            } else {
                this.bgImage.bind(img, R.drawable.home_teach_load_img_default, R.drawable.home_teach_load_img_default);
            }
            // User fields are read once per bind, so clicks log the grade and sex type as they
            // were when the row was bound.
            UserInfo userInfo = UserHelper.instance.getUserInfo();
            final int grade = userInfo.grade;
            final int sexType = userInfo.sex.getSexType();
            final String url = listItem.url;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            // A new last-click holder starting at 0 is made on every bind, which resets the
            // debounce whenever the row is rebound.
            final Ref.LongRef lastClick = new Ref.LongRef();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = SystemClock.elapsedRealtime();
                    // ignore clicks that follow the previous one within 800 ms
                    if (now - lastClick.element > 800L) {
                        // Only accepted taps move the stored time. With taps at 3000, 3600 and
                        // 3900 ms, the 600 ms gap is dropped and the 900 ms gap, measured from
                        // 3000, launches the player.
                        lastClick.element = now;
                        launchVideo(Holder.this, title, url);
                        // Unlike the program list, this event has no login or sportType fields,
                        // and the index is position plus one.
                        StatsLogger.log("", "gradeId", String.valueOf(grade), "", String.valueOf(sexType), "iconUrl", url, "iconName", title, "index", String.valueOf(position + 1));
                    }
                }
            });
            // Sent again on every rebind of the row, not only the first time it appears.
            StatsLogger.log("", "gradeId", String.valueOf(grade), "", String.valueOf(sexType), "iconUrl", url, "iconName", title, "index", String.valueOf(position + 1));
        }

        /**
         * Views are looked up once here and reused on every bind of this recycled holder.
         */
        public Holder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_layout_sport_teaching_item);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(parent, "parent");
            this.bgImage = (RecyclingImageView) this.itemView.findViewById(R.id.home_iv_sport_teaching_item_bg);
            this.titleView = (TextView) this.itemView.findViewById(R.id.home_tv_sport_teaching_item_title);
        }

        private final void startPlayer(String title, String url) {
            // url and title come from the bound item and are passed in that order, and the
            // remaining arguments to launch$default are fixed.
            VideoPlayerActivity.PlayerLauncher.launch$default(VideoPlayerActivity.companion, getActivity(), url, title, null, 8, null);
        }
    }
}
