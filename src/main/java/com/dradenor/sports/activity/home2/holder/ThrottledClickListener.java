/*
 * Handles clicks on the fun-sport "more" button. It ignores any click that comes within the
 * interval of the last accepted one. It uses the boot-relative clock and a shared timestamp
 * holder. An accepted click sends a stat and opens the tabloid sports page through UriRouter.
 */
package com.dradenor.sports.activity.home2.holder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.os.SystemClock;
import android.view.View;

import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UriRouter;

public final class ThrottledClickListener implements View.OnClickListener {
    final long intervalMs;
    final HomeFunSportViewHolder holder;
    final Ref.LongRef lastClick;

    public ThrottledClickListener(Ref.LongRef lastClick, long intervalMs, HomeFunSportViewHolder holder) {
        this.lastClick = lastClick;
        this.intervalMs = intervalMs;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        long now = SystemClock.elapsedRealtime();
        // The test is a strict greater-than. With 800 ms, a click exactly 800 ms after the last
        // accepted one is ignored. Ignored clicks do not move the timestamp.
        if (now - this.lastClick.element > this.intervalMs) {
            this.lastClick.element = now;
            Intrinsics.checkNotNullExpressionValue(it, "");
            StatUtilsKt.sendStatArgs("");
            UriRouter.openUri(this.holder.getActivity(), "zyb://sport-v3/page/tabloidSports/index?from=shouyefunmore");
        }
    }
}
