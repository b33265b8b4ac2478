/*
 * Shows a fixed grid of sport icons and reports an exposure stat for each icon. The constructor
 * wires a non-scrolling grid with 4 columns and an adapter. bindData may widen the grid, keeps the
 * item list, and passes it to the adapter. When the page becomes current, each kept item sends a
 * stat with its position and whether its "new" badge is showing. The badge test compares a stored
 * version from StartUpPrefs with the item's version code.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.activity.home2.adapter.HomeFixedAdapter;
import com.dradenor.sports.base.StartUpPrefs;
import com.dradenor.sports.common.net.model.v1.SportsIndexNative;
import com.dradenor.sports.layoutmanager.NoScrollGridLayoutManager;
import com.dradenor.sports.stat.StatUtilsKt;

import java.util.List;

public final class HomeFixSportViewHolder extends Home2BaseHolder<HomeItem> {
    private HomeFixedAdapter adapter;
    private List<? extends SportsIndexNative.ListItem> items;
    private NoScrollGridLayoutManager layoutManager;
    /**
     * This initializer runs after the super constructor, so findView can already search the
     * inflated itemView.
     */
    private final RecyclerView recyclerView = ((RecyclerView) findView(R.id.homeFixedRecyclerView));

    public HomeFixSportViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent, R.layout.home2_exp123_fixed_holder_layout);
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        this.layoutManager = new NoScrollGridLayoutManager(activity, 4);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new HomeFixedAdapter(activity);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void bindData(HomeItem listData, int position) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        super.bindData(listData, position);
        SportsIndexNative operatorItem = ((HomeItem.NativeItem) listData).getOperatorItem();
        // For example, 5 or more items switch the grid to 5 columns. Nothing here sets the count
        // back to 4, so a later bind with 4 or fewer items keeps 5 columns.
        if (operatorItem.list.size() > 4) {
            this.layoutManager.setSpanCount(5);
        }
        // The list is kept so that onPageSelectedChanged can report exposure for the items most
        // recently bound.
        this.items = operatorItem.list;
        HomeFixedAdapter homeFixedAdapter = this.adapter;
        if (homeFixedAdapter != null) {
            List<SportsIndexNative.ListItem> list = operatorItem.list;
            Intrinsics.checkNotNullExpressionValue(list, "operatorItem.list");
            homeFixedAdapter.submitItems(list);
        }
    }

    // Sends an exposure stat for every item once the page becomes current.
    @Override
    protected void onPageSelectedChanged(boolean isCurrentPage) {
        if (isCurrentPage) {
            List<? extends SportsIndexNative.ListItem> list = this.items;
            if (list != null) {
                int i = 0;
                for (SportsIndexNative.ListItem listItem : list) {
                    int i2 = i + 1;
                    // This guard throws once the index has wrapped negative after
                    // Integer.MAX_VALUE items.
                    if (i < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                    }
                    // The status is 1 only when the item has subscript text and its badge is still
                    // unseen. In every other case it is 0.
                    int i3 = (TextUtils.isEmpty(listItem.subscript) || !isNewBadgeVisible(listItem.id, listItem.subscriptVc)) ? 0 : 1;
                    StatUtilsKt.sendStatArgs("", "", "homePagenew", "abGroup", HomeVariant.instance.getPageTypeCode(), "iconName", listItem.title, "index", String.valueOf(i), "status", String.valueOf(i3));
                    i = i2;
                }
            }
        }
    }

    private final boolean isNewBadgeVisible(int iconId, int iconVersionCode) {
        // The preference is keyed by the page type combined with the icon id and defaults to -1.
        // For example, with nothing stored and a version code of 0, -1 < 0 is true, so the badge
        // shows.
        return StartUpPrefs.getInstance().getInt(HomeVariant.instance.getPageType() + iconId, -1) < iconVersionCode;
    }
}
