/*
 * Shows sports program cards in a RecyclerView. The caller passes a list to submitPrograms, and
 * ListAdapter diffs it against the current list using the callback built in the constructor. Rows
 * are matched by url and redrawn only when the title, image or subtitle differ. Holder.bind fills
 * each visible row and installs a click handler that opens the item's url with an 800 ms debounce.
 * It logs a stats event once per bind and once per accepted click, both carrying the user's grade
 * and sex type read from UserHelper at bind time.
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

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home.holder.HomeBaseHolder;
import com.dradenor.sports.common.net.model.v1.SportsAppIndex;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.UserHelper;

import java.util.List;

public final class HomeSportProgramsAdapter extends ListAdapter<SportsAppIndex.Sports.ListItem, HomeSportProgramsAdapter.Holder> {
    /**
     * Handed to every Holder created in onCreateViewHolder, which passes it on to the
     * HomeBaseHolder constructor.
     */
    private final Activity activity;

    public HomeSportProgramsAdapter(Activity context) {
        super(new DiffUtil.ItemCallback<SportsAppIndex.Sports.ListItem>() {

            // This is asked only for pairs that areItemsTheSame has already matched. False rebinds
            // the row in place, while true leaves it as it is even if fields such as sportType or
            // jumpFrom changed.
            @Override
            public boolean areContentsTheSame(SportsAppIndex.Sports.ListItem oldItem, SportsAppIndex.Sports.ListItem newItem) {
                return isSameContent(oldItem, newItem);
            }

            // The url alone is the identity, so two entries with equal urls count as the same row,
            // and areEqual also treats two null urls as equal.
            @Override
            public boolean areItemsTheSame(SportsAppIndex.Sports.ListItem oldItem, SportsAppIndex.Sports.ListItem newItem) {
                return isSameUrl(oldItem, newItem);
            }

            private boolean isSameUrl(SportsAppIndex.Sports.ListItem oldItem, SportsAppIndex.Sports.ListItem newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem.url, newItem.url);
            }

            private boolean isSameContent(SportsAppIndex.Sports.ListItem oldItem, SportsAppIndex.Sports.ListItem newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem.title, newItem.title) && Intrinsics.areEqual(oldItem.img, newItem.img) && Intrinsics.areEqual(oldItem.subTitle, newItem.subTitle);
            }
        });
        // The diff callback must reach the superclass constructor first, so the context check and
        // field assignment come after super.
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
        // getItem reads from the list last committed by submitList, so position indexes that
        // snapshot.
        SportsAppIndex.Sports.ListItem item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind(item, position);
    }

    /**
     * A new list is diffed against the current one, and rows whose url matches keep their holder.
     * The cast only widens the element type the compiler sees.
     */
    public final void submitPrograms(List<? extends SportsAppIndex.Sports.ListItem> programs) {
        Intrinsics.checkNotNullParameter(programs, "programs");
        submitList((List<SportsAppIndex.Sports.ListItem>) programs);
    }

    public static final class Holder extends HomeBaseHolder<SportsAppIndex.Sports.ListItem> {
        private final RecyclingImageView bgImage;
        private final TextView subtitleView;
        private final TextView titleView;

        public Holder(Activity context, ViewGroup parent) {
            super(context, parent, R.layout.home_layout_sport_programs_item);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(parent, "parent");
            this.bgImage = (RecyclingImageView) findViewById(R.id.home_iv_sport_program_item_bg);
            this.titleView = (TextView) findViewById(R.id.home_rv_sport_program_item_title);
            this.subtitleView = (TextView) findViewById(R.id.home_rv_sport_program_item_subtitle);
        }

        @Override
        public void bind(SportsAppIndex.Sports.ListItem listItem, final int position) {
            Intrinsics.checkNotNullParameter(listItem, "listData");
            super.bind(listItem, position);
            final String title = listItem.title;
            this.titleView.setText(title);
            this.subtitleView.setText(listItem.subTitle);
            String img = listItem.img;
            // Strings that isLocalResource accepts are shown from an app resource id. Anything
            // else is loaded by RecyclingImageView, with the same default drawable passed for both
            // fallback arguments.
            if (isLocalResource(img)) {
                this.bgImage.setImageResource(getLocalResId(img));
            } else {
                this.bgImage.bind(img, R.drawable.home_project_sport_load_img_default, R.drawable.home_project_sport_load_img_default);
            }
            final int sportType = listItem.sportType;
            final String jumpFrom = listItem.jumpFrom;
            // Grade and sex type are captured at bind time, so a later click logs the values from
            // when the row was bound, while isLogged is read again when the click happens.
            UserInfo userInfo = UserHelper.instance.getUserInfo();
            final int grade = userInfo.grade;
            final int sexType = userInfo.sex.getSexType();
            final String url = listItem.url;
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            // A new last-click holder is created on each bind and starts at 0, so every rebind
            // resets the debounce for this row.
            final Ref.LongRef lastClick = new Ref.LongRef();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = SystemClock.elapsedRealtime();
                    // ignore clicks that follow the previous one within 800 ms
                    if (now - lastClick.element > 800L) {
                        // Only accepted clicks move the stored time. With taps at 5000, 5500 and
                        // 5801 ms, both gaps are measured from 5000: the 500 ms gap is dropped and
                        // the 801 ms gap opens the page.
                        lastClick.element = now;
                        openProgramPage(url);
                        // Logged after the page is opened. The index is one-based, so position 0
                        // logs "1".
                        StatsLogger.log("", "gradeId", String.valueOf(grade), "", String.valueOf(sexType), "sportType", String.valueOf(sportType), "iconName", title, "isLogged", String.valueOf(LoginManager.getInstance().isLogin()), "index", String.valueOf(position + 1), "jumpFrom", jumpFrom);
                    }
                }
            });
            // The same event is sent on every bind, so it fires again each time the row is
            // rebound, for example after scrolling back or after a content change.
            StatsLogger.log("", "gradeId", String.valueOf(grade), "", String.valueOf(sexType), "sportType", String.valueOf(sportType), "iconName", title, "isLogged", String.valueOf(LoginManager.getInstance().isLogin()), "index", String.valueOf(position + 1), "jumpFrom", jumpFrom);
        }
    }
}
