/*
 * Provides the lazy initializer for a banner adapter. Its single shared instance is passed to
 * LazyKt.lazy, and each invoke builds an ExpandBannerAdapter with no items.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dradenor.sports.activity.home2.banner.ExpandBannerAdapter;

final class BannerAdapterFactory extends Lambda implements Function0 {
    public static final BannerAdapterFactory INSTANCE = new BannerAdapterFactory();

    BannerAdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createAdapter();
    }

    /**
     * The list starts empty and is filled later through setData.
     */
    public final ExpandBannerAdapter createAdapter() {
        return new ExpandBannerAdapter(CollectionsKt.emptyList());
    }
}
