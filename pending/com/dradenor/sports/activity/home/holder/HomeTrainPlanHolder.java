package com.dradenor.sports.activity.home.holder;

import android.app.Activity;
import android.content.Context;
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

    /**
     * Finds every child view once, shows the sport list as a horizontal row, and starts jumpFrom
     * and iconName as empty strings so stats logged before the first bind never carry null.
     */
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
        // Orientation 0 is LinearLayoutManager.HORIZONTAL; false keeps items in normal order
        // rather than reversed.
        this.recyclerView.setLayoutManager(
                (RecyclerView.LayoutManager) new LinearLayoutManager((Context) activity, 0, false));
        this.recyclerView.setAdapter(this.adapter);
        this.itemView.setBackgroundResource(R.drawable.home_drawable_fun_sport_bg);
    }

    /**
     * Opens plan.moreUrl only when IntentUtils yields an intent; a null result makes the tap do
     * nothing.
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
    public void bindData(HomeListItem homeListItem, int i) {
        Intrinsics.checkParameterIsNotNull(homeListItem, "listData");
        super.bindData(homeListItem, i);
        HomeListItem.TrainPlanItem trainPlanItem = (HomeListItem.TrainPlanItem) homeListItem;
        this.currentLevel = trainPlanItem.getLevel();
        SportsAppIndex.Plan plan = trainPlanItem.getPlan();
        if (plan != null) {
            TextView textView = this.titleView;
            String str = plan.title;
            textView.setText(str);
            // A "more" link needs both moreUrl and moreTitle non-empty; "^ true" just negates the
            // first test.
            boolean hasMore = ((plan.moreUrl == null || plan.moreUrl.length() == 0) ^ true) && !(
                    (plan.moreTitle == null || plan.moreTitle.length() == 0));
            TextView textView2 = hasMore ? this.moreView : null;
            Object obj = null;
            if (textView2 != null) {
                ViewUtils.show((View) textView2);
                textView2.setText(plan.moreTitle);
                textView2.setOnClickListener(v -> onMoreClick(textView2, plan, v));
                obj = Unit.INSTANCE;
            }
            // obj stays null only when there is no link, so the more view is hidden in exactly
            // that case.
            if (obj == null) {
                ViewUtils.hide((View) this.moreView);
            }
            // The arrow and the more link are shown in turn: the arrow appears only when there is
            // no link.
            this.ropeArrowView.setVisibility(hasMore ? View.GONE : View.VISIBLE);
            List<SportsAppIndex.Plan.ListItem> list = plan.list;
            Object obj2 = null;
            if (list != null) {
                // Picks the first list entry whose level matches this item. With no match or a
                // null list, listItem is null, so the name and iconName become empty while desc
                // and icon are bound with null.
                Iterator<SportsAppIndex.Plan.ListItem> it = list.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((SportsAppIndex.Plan.ListItem) next).level == trainPlanItem.getLevel()) {
                        obj2 = next;
                        break;
                    }
                }
            }
            SportsAppIndex.Plan.ListItem listItem = (SportsAppIndex.Plan.ListItem) obj2;
            String str2 = listItem != null ? listItem.mainTitle : null;
            if (str2 == null) {
                str2 = "";
            } else {
                Intrinsics.checkExpressionValueIsNotNull(str2, "planItem?.mainTitle ?: \"\"");
            }
            // Stored for the exposure and click stats, so it matches the shown name.
            this.iconName = str2;
            TextView textView3 = this.nameView;
            textView3.setText(str2);
            this.descView.setText(listItem != null ? listItem.subTitle : null);
            RecyclingImageView recyclingImageView = this.iconView;
            recyclingImageView.bind(listItem != null ? listItem.levelIcon : null);
            List<SportsAppIndex.Plan.ListItem.SportListItem> list2 = listItem != null ? listItem.sportList : null;
            String str3 = plan.title;
            if (str3 == null) {
                str3 = "";
            } else {
                Intrinsics.checkExpressionValueIsNotNull(str3, "plan.title ?: \"\"");
            }
            // With no matching entry the sport list is null and the adapter keeps its previous
            // rows.
            bindSportList(list2, str3);
            View view = this.cardView;
            // A new LongRef per bind restarts the 800 ms debounce window each time the holder is
            // rebound.
            view.setOnClickListener(
                    (View.OnClickListener) new DebouncedClickListener(new Ref.LongRef(), 800L, this, listItem,
                            trainPlanItem));
            String str4 = listItem != null ? listItem.jumpFrom : null;
            if (str4 == null) {
                str4 = "";
            } else {
                Intrinsics.checkExpressionValueIsNotNull(str4, "planItem?.jumpFrom ?: \"\"");
            }
            // The listener reads jumpFrom through the holder when tapped, so setting it after the
            // listener still reaches the click log.
            this.jumpFrom = str4;
        }
    }

    private final void bindSportList(List<? extends SportsAppIndex.Plan.ListItem.SportListItem> list, String str) {
        if (list != null) {
            this.adapter.submitPlan(list, str, this.currentLevel);
        }
    }

    /**
     * Logs only when z is true, using the level, jumpFrom and iconName from the most recent bind.
     */
    @Override
    protected void onExposed(boolean z) {
        super.onExposed(z);
        if (z) {
            UserInfo userInfo = UserHelper.INSTANCE.getUserInfo();
            int grade = userInfo.grade;
            int sexType = userInfo.sex.getSexType();
            StatsLogger.log("FO8_053",
                    "jumpfrom", this.jumpFrom, "level", String.valueOf(this.currentLevel), "gradeId",
                    String.valueOf(grade), "sex", String.valueOf(sexType), "iconName", this.iconName);
        }
    }

}
