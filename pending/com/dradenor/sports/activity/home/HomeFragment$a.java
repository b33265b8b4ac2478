package com.dradenor.sports.activity.home;

import androidx.collection.ArrayMap;

import b.f.a.q;
import b.f.b.l;
import b.f.b.m;
import b.w;

import com.dradenor.base.ui.flow.FlowExt;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

import kotlinx.coroutines.ai;
import kotlinx.coroutines.b.g;

/**
 * Body passed to flowOnLifecycle from observeUiState. It receives the UiState flow, the scope to
 * collect in, and a lastValues map.
 */
final class HomeFragment$a extends m implements q {
    final HomeFragment fragment;

    HomeFragment$a(HomeFragment homeFragment) {
        super(3);
        this.fragment = homeFragment;
    }

    @Override
    public Object a(Object flow, Object coroutineScope, Object lastValues) {
        collectState((g) flow, (ai) coroutineScope, (ArrayMap) lastValues);
        return w.a;
    }

    // Each UiState property is observed on its own and passed to its handler
    public final void collectState(g<HomeViewModel.UiState> flow, ai coroutineScope, ArrayMap<b.j.g<?, ?>, Object> lastValues) {
        l.d(flow, "$this$flowOnLifecycle");
        l.d(coroutineScope, "coroutineScope");
        l.d(lastValues, "lastValues");
        // Each call pairs one property reference with its handler, in this order: tools, physical
        // test, middle banner, bottom banner, float button. All five share one lastValues map.
        FlowExt.observeState$default(flow, coroutineScope, lastValues, HomeFragment$a$1.INSTANCE, false, new HomeFragment$a$3(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, HomeFragment$a$4.INSTANCE, false, new HomeFragment$a$5(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, HomeFragment$a$6.INSTANCE, false, new HomeFragment$a$7(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, HomeFragment$a$8.INSTANCE, false, new HomeFragment$a$9(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, HomeFragment$a$10.INSTANCE, false, new HomeFragment$a$2(this.fragment), 8, null);
    }
}
