/*
 * Shows a titled two-column grid of fun-sport items with a "more" button. The constructor finds
 * the views, sets a non-scrolling grid with spacing, attaches the adapter, and makes the user info
 * lazy. bindData sets the title, installs a throttled click listener on the "more" button, keeps
 * the item list, and passes it to the adapter. When the page becomes current, each kept item sends
 * an exposure stat that includes the user's grade and sex type.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.activity.home2.adapter.HomeFunSportAdapter;
import com.dradenor.sports.common.net.model.v1.SportsIndexFun;
import com.dradenor.sports.layoutmanager.NoScrollGridLayoutManager;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.ScreenUtils;
import com.dradenor.sports.widget.GradeItemSpaceDecoration;

import java.util.List;

public final class HomeFunSportViewHolder extends Home2BaseHolder<HomeItem> {
    private HomeFunSportAdapter adapter;
    private List<? extends SportsIndexFun.ListItem> items;
    private final TextView moreButton;
    private final RecyclerView recyclerView;
    private final TextView title;
    /**
     * The user info is fetched from UserInfoManager on the first stat only, and that copy is
     * reused after that.
     */
    private final Lazy userInfoLazy;

    public HomeFunSportViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, R.layout.home2_exp1_fun_sport_holder_layout);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.title = (TextView) findView(R.id.home_fun_sport_title);
        this.recyclerView = (RecyclerView) findView(R.id.home_fun_sport_recyclerview);
        this.moreButton = (TextView) findView(R.id.home_fun_sport_more);
        this.recyclerView.setLayoutManager(new NoScrollGridLayoutManager(activity, 2));
        // The spacing is converted from dp to pixels (20 and 8) for a 2-span grid, which matches
        // the layout manager's column count.
        this.recyclerView.addItemDecoration(new GradeItemSpaceDecoration(ScreenUtils.dpToPx(20.0f), ScreenUtils.dpToPx(8.0f), 2));
        this.adapter = new HomeFunSportAdapter(activity);
        this.recyclerView.setAdapter(this.adapter);
        this.userInfoLazy = LazyKt.lazy((Function0) UserInfoSupplier.INSTANCE);
    }

    private final UserInfo getUserInfo() {
        return (UserInfo) this.userInfoLazy.getValue();
    }

    @Override
    public void bindData(HomeItem listData, int position) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        super.bindData(listData, position);
        SportsIndexFun operatorItem = ((HomeItem.FunItem) listData).getOperatorItem();
        this.title.setText(operatorItem.title);
        // Each bind creates a fresh timestamp holder that starts at 0. Rebinding therefore resets
        // the throttle, and the first click after a bind passes as long as elapsedRealtime is
        // above 800 ms.
        final Ref.LongRef longRef = new Ref.LongRef();
        final long j = 800;
        // A new listener replaces the old one on every bind, and each listener holds this holder
        // so it can reach the activity.
        this.moreButton.setOnClickListener(new ThrottledClickListener(longRef, j, this));
        // The list is kept so that onPageSelectedChanged can report the items most recently bound.
        this.items = operatorItem.list;
        HomeFunSportAdapter homeFunSportAdapter = this.adapter;
        if (homeFunSportAdapter != null) {
            List<SportsIndexFun.ListItem> list = operatorItem.list;
            Intrinsics.checkNotNullExpressionValue(list, "operatorItem.list");
            homeFunSportAdapter.submitItems(list);
        }
    }

    // Sends an exposure stat for every item once the page becomes current.
    @Override
    protected void onPageSelectedChanged(boolean isCurrentPage) {
        if (isCurrentPage) {
            List<? extends SportsIndexFun.ListItem> list = this.items;
            if (list != null) {
                int i = 0;
                for (SportsIndexFun.ListItem listItem : list) {
                    int i2 = i + 1;
                    // This guard throws once the index has wrapped negative after
                    // Integer.MAX_VALUE items.
                    if (i < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                    }
                    // The array holds seven key/value pairs, with each key at an even slot and its
                    // value in the next slot.
                    String[] args = new String[14];
                    args[0] = "gradeId";
                    // The grade is read through the lazy, so the first item triggers the
                    // UserInfoManager lookup.
                    args[1] = String.valueOf(getUserInfo().grade);
                    args[2] = "";
                    // A null sex field would throw a NullPointerException here and stop the stats
                    // for all remaining items.
                    args[3] = String.valueOf(getUserInfo().sex.getSexType());
                    args[4] = "";
                    args[5] = "homePagenew";
                    args[6] = "abGroup";
                    args[7] = HomeVariant.instance.getPageTypeCode();
                    args[8] = "iconName";
                    args[9] = listItem.title;
                    args[10] = "index";
                    args[11] = String.valueOf(i);
                    args[12] = "sportType";
                    args[13] = String.valueOf(listItem.sportType);
                    StatUtilsKt.sendStatArgs("", args);
                    i = i2;
                }
            }
        }
    }
}
