/*
 * Binds one training-plan entry of the home list into a card. The card shows the plan title, an
 * optional "more" link, the entry that matches the item's level, and a horizontal list of that
 * entry's sports. bindData fills the views and stores currentLevel, jumpFrom and iconName. The
 * exposure log in onExposed and the DebouncedClickListener attached to the card both read these
 * fields later, so they report values from the latest bind. Before any bind they hold 0 and empty
 * strings.
 */
package com.dradenor.sports.activity.home.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;
import com.dradenor.parent.view.ViewUtils;
import com.dradenor.sports.activity.home.adapter.HomeTrainPlanAdapter;
import com.dradenor.sports.activity.home.data.HomeListItem;
import com.dradenor.sports.common.net.model.v1.SportsAppIndex;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.IntentUtils;
import com.dradenor.sports.utils.UserHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 首页我的训练计划holder
 */

public final class HomeTrainPlanHolder
        extends HomeBaseHolder<HomeListItem> {
    private final TextView titleView;
    private final TextView nameView;
    private final TextView descView;
    private final View cardView;
    private final RecyclingImageView iconView;
    private final RecyclerView recyclerView;
    private final TextView moreView;
    private final ImageView ropeArrowView;
    /**
     * Set from the item on every bind, even when the plan is null. It is also passed to the
     * adapter together with the sport list.
     */
    private long currentLevel;
    private HomeTrainPlanAdapter adapter;
    private String jumpFrom;
    private String iconName;

    // Accessors used by DebouncedClickListener
    public static final String getJumpFrom(HomeTrainPlanHolder holder) {
        return holder.jumpFrom;
    }

    public static final String getIconName(HomeTrainPlanHolder holder) {
        return holder.iconName;
    }

    public HomeTrainPlanHolder(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup, R.layout.home_layout_train_plan_holder);
        View findViewById = this.itemView.findViewById(R.id.home_tv_list_item_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.….home_tv_list_item_title)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.htp_name);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.htp_name)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.htp_desc);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.htp_desc)");
        this.descView = (TextView) findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.htp_card);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.htp_card)");
        this.cardView = findViewById4;
        View findViewById5 = this.itemView.findViewById(R.id.htp_icon);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.id.htp_icon)");
        this.iconView = (RecyclingImageView) findViewById5;
        View findViewById6 = this.itemView.findViewById(R.id.htp_recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "itemView.findViewById(R.id.htp_recycler_view)");
        this.recyclerView = (RecyclerView) findViewById6;
        View findViewById7 = this.itemView.findViewById(R.id.home_tv_train_program_more);
        Intrinsics.checkExpressionValueIsNotNull(findViewById7, "itemView.findViewById(R.…me_tv_train_program_more)");
        this.moreView = (TextView) findViewById7;
        View findViewById8 = this.itemView.findViewById(R.id.iv_rope_arrow);
        Intrinsics.checkExpressionValueIsNotNull(findViewById8, "itemView.findViewById(R.id.iv_rope_arrow)");
        this.ropeArrowView = (ImageView) findViewById8;
        this.adapter = new HomeTrainPlanAdapter(activity);
        this.jumpFrom = "";
        this.iconName = "";
        // false keeps items in normal order rather than reversed.
        this.recyclerView.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setAdapter(this.adapter);
        this.itemView.setBackgroundResource(R.drawable.home_drawable_fun_sport_bg);
    }

    /**
     * IntentUtils may return null for the plan's moreUrl. In that case the tap does nothing
     * instead of starting an activity.
     */
    private static final void onMoreClick(TextView textView, SportsAppIndex.Plan plan, View view) {
        Intrinsics.checkParameterIsNotNull(textView, "$this_run");
        Intrinsics.checkParameterIsNotNull(plan, "$plan");
        Intent intent = IntentUtils.createIntent(textView.getContext(), plan.moreUrl, null, 4, null);
        if (intent != null) {
            textView.getContext().startActivity(intent);
        }
    }

    @Override
    public void bindData(HomeListItem homeListItem, int position) {
        Intrinsics.checkParameterIsNotNull(homeListItem, "listData");
        super.bindData(homeListItem, position);
        // The cast assumes this holder only receives TrainPlanItem data; any other HomeListItem
        // subtype throws ClassCastException here.
        HomeListItem.TrainPlanItem trainPlanItem = (HomeListItem.TrainPlanItem) homeListItem;
        this.currentLevel = trainPlanItem.getLevel();
        SportsAppIndex.Plan plan = trainPlanItem.getPlan();
        // With a null plan, no view or listener is touched. The card keeps the content of the
        // previous bind, apart from currentLevel.
        if (plan != null) {
            this.titleView.setText(plan.title);
            // The link counts as present only when both moreUrl and moreTitle are non-empty. For
            // example, a URL with an empty title yields false.
            boolean hasMore = ((plan.moreUrl == null || plan.moreUrl.length() == 0) ^ true) && !(
                    (plan.moreTitle == null || plan.moreTitle.length() == 0));
            TextView moreLink = hasMore ? this.moreView : null;
            Object moreShown = null;
            if (moreLink != null) {
                ViewUtils.show((View) moreLink);
                moreLink.setText(plan.moreTitle);
                // The lambda captures this bind's plan, so a later rebind replaces the listener
                // along with the target URL.
                moreLink.setOnClickListener(v -> onMoreClick(moreLink, plan, v));
                moreShown = Unit.INSTANCE;
            }
            // moreShown stays null only when there is no link, so the more view is hidden in
            // exactly that case.
            if (moreShown == null) {
                ViewUtils.hide((View) this.moreView);
            }
            // The rope arrow and the more link are mutually exclusive: the arrow is visible
            // exactly when the link is hidden.
            this.ropeArrowView.setVisibility(hasMore ? View.GONE : View.VISIBLE);
            List<SportsAppIndex.Plan.ListItem> list = plan.list;
            Object matchedItem = null;
            if (list != null) {
                Iterator<SportsAppIndex.Plan.ListItem> it = list.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Takes the first entry whose level equals the item's level. If the list is
                    // null or nothing matches, listItem stays null. The name then becomes empty,
                    // and the description, icon and sport list receive null.
                    if (((SportsAppIndex.Plan.ListItem) next).level == trainPlanItem.getLevel()) {
                        matchedItem = next;
                        break;
                    }
                }
            }
            SportsAppIndex.Plan.ListItem listItem = (SportsAppIndex.Plan.ListItem) matchedItem;
            String mainTitle = listItem != null ? listItem.mainTitle : null;
            if (mainTitle == null) {
                mainTitle = "";
            } else {
                Intrinsics.checkExpressionValueIsNotNull(mainTitle, "planItem?.mainTitle ?: \"\"");
            }
            // Kept as iconName so the exposure and click events can report the displayed main
            // title.
            this.iconName = mainTitle;
            this.nameView.setText(mainTitle);
            this.descView.setText(listItem != null ? listItem.subTitle : null);
            this.iconView.bind(listItem != null ? listItem.levelIcon : null);
            List<SportsAppIndex.Plan.ListItem.SportListItem> sportList = listItem != null ? listItem.sportList : null;
            String planTitle = plan.title;
            if (planTitle == null) {
                planTitle = "";
            } else {
                Intrinsics.checkExpressionValueIsNotNull(planTitle, "plan.title ?: \"\"");
            }
            // A null sport list is skipped, leaving the adapter's existing data unchanged.
            bindSportList(sportList, planTitle);
            // Each bind installs a new listener with a fresh LongRef, so the 800 ms debounce
            // window restarts whenever the card is rebound.
            this.cardView.setOnClickListener(
                    new DebouncedClickListener(new Ref.LongRef(), 800L, this, listItem,
                            trainPlanItem));
            String itemJumpFrom = listItem != null ? listItem.jumpFrom : null;
            if (itemJumpFrom == null) {
                itemJumpFrom = "";
            } else {
                Intrinsics.checkExpressionValueIsNotNull(itemJumpFrom, "planItem?.jumpFrom ?: \"\"");
            }
            // Stored after the listener is created. This is still visible to clicks, because the
            // listener reads jumpFrom through getJumpFrom when tapped.
            this.jumpFrom = itemJumpFrom;
        }
    }

    private final void bindSportList(List<? extends SportsAppIndex.Plan.ListItem.SportListItem> list, String planName) {
        if (list != null) {
            // The level goes to the adapter with the list and plan title, so it reflects the item
            // currently bound.
            this.adapter.submitPlan(list, planName, this.currentLevel);
        }
    }

    /**
     * Logs only when exposed is true, using the level, jumpFrom and iconName from the most recent
     * bind.
     */
    @Override
    protected void onExposed(boolean exposed) {
        // The base class is notified first on both exposure and hiding. Only an exposure produces
        // a log entry.
        super.onExposed(exposed);
        if (exposed) {
            UserInfo userInfo = UserHelper.INSTANCE.getUserInfo();
            int grade = userInfo.grade;
            int sexType = userInfo.sex.getSexType();
            StatsLogger.log("FO8_053",
                    "jumpfrom", this.jumpFrom, "level", String.valueOf(this.currentLevel), "gradeId",
                    String.valueOf(grade), "sex", String.valueOf(sexType), "iconName", this.iconName);
        }
    }

}
