package com.dradenor.sports.activity.home2.holder;

import a.f.b.n;
import a.f.b.y;

import android.os.SystemClock;
import android.view.View;

import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UriRouter;

public final class ThrottledClickListener implements View.OnClickListener {
    final long intervalMs;
    final HomeFunSportViewHolder holder;
    final y.c_2 lastClick;

    public ThrottledClickListener(y.c_2 lastClick, long intervalMs, HomeFunSportViewHolder holder) {
        this.lastClick = lastClick;
        this.intervalMs = intervalMs;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        long now = SystemClock.elapsedRealtime();
        if (now - this.lastClick.a > this.intervalMs) {
            this.lastClick.a = now;
            n.b(it, "");
            StatUtilsKt.sendStatArgs("");
            UriRouter.openUri(this.holder.getViewType(), "zyb://sport-v3/page/tabloidSports/index?from=shouyefunmore");
        }
    }
}
