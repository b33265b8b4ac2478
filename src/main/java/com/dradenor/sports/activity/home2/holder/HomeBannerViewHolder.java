/*
 * Shows one sale item's list as a swipeable banner inside the home list. The constructor creates
 * the banner view and the adapter lazily, adds a round-lines indicator with default margins,
 * connects a click listener, and attaches the adapter. bindData takes the sale item's list and
 * passes it to the adapter. Clicks pass through the shared ClickThrottle before a stat is sent and
 * a web page is opened.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.banner.Banner;
import com.dradenor.banner.config.IndicatorConfig;
import com.dradenor.banner.indicator.RoundLinesIndicator;
import com.dradenor.bfsports.R;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.sports.activity.home2.banner.ClickThrottle;
import com.dradenor.sports.activity.home2.banner.ExpandBannerAdapter;
import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.common.net.model.v1.SportsIndexSale;
import com.dradenor.sports.stat.StatUtilsKt;

import java.util.List;

public final class HomeBannerViewHolder extends Home2BaseHolder<HomeItem> {
    /**
     * Both lazies are resolved right away in the constructor, so after construction they only
     * return cached values.
     */
    private final Lazy adapterLazy;
    private final Lazy bannerLayoutLazy;

    @Override
    protected void onPageSelectedChanged(boolean selected) {
    }

    public HomeBannerViewHolder(Activity context, ViewGroup parent) {
        super(context, parent, R.layout.home2_exp123_banner_holder_layout);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The lambda reads itemView, which the super constructor has already inflated by the time
        // the lambda runs.
        this.bannerLayoutLazy = LazyKt.lazy((Function0) () -> itemView.findViewById(R.id.homeBannerLayout));
        // Each holder gets its own adapter, because every resolution of this lazy invokes the
        // factory and builds a new adapter.
        this.adapterLazy = LazyKt.lazy((Function0) BannerAdapterFactory.INSTANCE);
        Banner<SportsIndexSale.ListItem, ExpandBannerAdapter> bannerLayout = getBannerLayout();
        bannerLayout.setIndicator(new RoundLinesIndicator(context));
        bannerLayout.getIndicator().getIndicatorConfig().setMargins(new IndicatorConfig.Margins());
        // The listener captures the constructor's activity so that clicks can start the web
        // activity.
        getBannerAdapter().setOnBannerListener((item, i) -> openBannerItem(context, item, i));
        ((Banner) getBannerLayout()).setAdapter(getBannerAdapter());
    }

    /**
     * The cast is unchecked. The view with id homeBannerLayout must be a Banner, or a
     * ClassCastException occurs here.
     */
    private final Banner<SportsIndexSale.ListItem, ExpandBannerAdapter> getBannerLayout() {
        Object value = this.bannerLayoutLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-bannerLayout>(...)");
        return (Banner) value;
    }

    private final ExpandBannerAdapter getBannerAdapter() {
        return (ExpandBannerAdapter) this.adapterLazy.getValue();
    }

    // Opens the clicked banner's link, ignoring rapid repeated clicks.
    private static void openBannerItem(Activity activity, SportsIndexSale.ListItem listItem, int position) {
        // The checkNotNull label "$context" refers to the captured activity.
        Intrinsics.checkNotNullParameter(activity, "$context");
        if (!ClickThrottle.isRapidClick()) {
            // The stat goes out before the URL is checked, so a click on an item with an empty URL
            // is still counted.
            StatUtilsKt.sendStatArgs("", "url", listItem.url);
            if (TextUtils.isEmpty(listItem.url)) {
                SportLogger.Companion.log("跳转链接为空");
            } else {
                activity.startActivity(ZybWebActivity.createIntent(activity, listItem.url));
            }
        }
    }

    @Override
    public void bindData(HomeItem listData, int position) {
        Intrinsics.checkNotNullParameter(listData, "listData");
        super.bindData(listData, position);
        // listData must be a SaleItem, or the cast throws. A null list would throw on the size
        // call.
        SportsIndexSale operatorItem = ((HomeItem.SaleItem) listData).getOperatorItem();
        // An empty list hides the banner, but the adapter still receives the empty list below, so
        // stale pages are not kept.
        if (operatorItem.list.size() == 0) {
            getBannerLayout().setVisibility(View.GONE);
        } else {
            getBannerLayout().setVisibility(View.VISIBLE);
        }
        ExpandBannerAdapter bannerAdapter = getBannerAdapter();
        List<SportsIndexSale.ListItem> list = operatorItem.list;
        Intrinsics.checkNotNullExpressionValue(list, "operatorItem.list");
        // The banner always binds with expanded set to false.
        bannerAdapter.setData(list, false);
    }
}
