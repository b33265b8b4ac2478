package com.dradenor.sports.activity.my.wiget;

import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.common.net.RecyclingImageView;
import com.syronix.log.ActivityUtils;
import com.dradenor.parent.ui.banner.KSPager2;
import com.dradenor.parent.ui.banner.adapter.ItemClickListener;
import com.dradenor.parent.ui.banner.view.AbstractBannerViewFactory;
import com.dradenor.parent.ext.ViewUtils;
import com.dradenor.sports.common.net.model.v1.ParentActivityActentrance.BListItem.ValueItem;
import com.dradenor.sports.utils.RoundCornerUtils;
import com.dradenor.sports.utils.UriRouter;

import java.util.ArrayList;
import java.util.List;

public final class MyBannerController {
    private final Lazy bannerLayout$delegate;
    private final Lazy pager$delegate;
    private final List<ValueItem> items;

    public MyBannerController(final View rootView) {
        this.bannerLayout$delegate = LazyKt.lazy(new BannerLayoutFinder(rootView));
        this.pager$delegate = LazyKt.lazy(new BannerViewFinder(rootView));
        this.items = new ArrayList();
        RoundCornerUtils.INSTANCE.clipRoundCorner((View) getPager(), 16);
        // Each builder step may return null, which stops the chain.
        KSPager2 pager = getPager();
        if (pager != null) {
            pager = pager.setModels(this.items);
        }
        if (pager != null) {
            pager = pager.setIndicatorShow(true);
        }
        if (pager != null) {
            pager = pager.setAutoPlay(true);
        }
        if (pager != null) {
            pager = pager.setLoader(new BannerImageLoader());
        }
        if (pager != null) {
            pager = pager.setPageInterval(3000L);
        }
        if (pager != null) {
            pager = pager.setOnBannerClickListener(new ItemClickListener() {
                @Override // com.dradenor.parent.ui.banner.adapter.ItemClickListener
                public void onItemClick(int i) {
                    ValueItem valueItem = (ValueItem) CollectionsKt.getOrNull(items, i);
                    Activity activity = ActivityUtils.getActivityFrom(rootView);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "getActivityFrom(rootView)");
                    UriRouter.openUri(activity, valueItem != null ? valueItem.url : null);
                }
            });
        }
        if (pager != null) {
            pager = pager.registerOnPageChangeCallback(new BannerPageChangeCallback());
        }
        if (pager != null) {
            pager.start();
        }
    }

    private final View getBannerLayout() {
        return (View) this.bannerLayout$delegate.getValue();
    }

    private final KSPager2 getPager() {
        return (KSPager2) this.pager$delegate.getValue();
    }

    public final void updateBanner(List<? extends ValueItem> list) {
        if (list == null || list.isEmpty()) {
            ViewUtils.hide(getBannerLayout());
            return;
        }
        ViewUtils.show(getBannerLayout());
        this.items.clear();
        this.items.addAll(list);
        KSPager2 pager = getPager();
        if (pager != null) {
            pager.submitList(this.items);
        }
    }

    public static final class BannerImageLoader extends AbstractBannerViewFactory {
        @Override // com.dradenor.parent.ui.banner.view.AbstractBannerViewFactory
        public void bindView(View view, Object obj, int i) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "targetView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "content");
            RecyclingImageView recyclingImageView = view instanceof RecyclingImageView ? (RecyclingImageView) view : null;
            ValueItem valueItem = obj instanceof ValueItem ? (ValueItem) obj : null;
            String str = valueItem != null ? valueItem.image : null;
            if (recyclingImageView != null) {
                recyclingImageView.bind(str);
            }
        }
    }
}
