/*
 * Handles a tap on one quick-practice tile. After the debounce check it opens the item url with
 * the holder's activity. It then sends a stat with the 1-based position and the holder's flag for
 * the bind-time subscript.
 */
package com.dradenor.sports.activity.home2.adapter;

import android.os.SystemClock;
import android.view.View;

import com.dradenor.sports.common.net.model.v1.SportsIndexRecommend;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UriRouter;

import kotlin.jvm.internal.Ref;

public final class QuickPracticeClickListener implements View.OnClickListener {
    /**
     * A fresh LongRef from each bind, starting at 0 and used only by this listener.
     */
    final Ref.LongRef lastClick;
    final long debounceMs;
    final HomeQuickPracticeAdapter.Holder holder;
    final SportsIndexRecommend.ListItem item;
    final int position;
    final String subscript;

    public QuickPracticeClickListener(Ref.LongRef lastClick, long debounceMs, HomeQuickPracticeAdapter.Holder holder, SportsIndexRecommend.ListItem item, int position, String subscript) {
        this.lastClick = lastClick;
        this.debounceMs = debounceMs;
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.subscript = subscript;
    }

    @Override
    public final void onClick(View it) {
        long now = SystemClock.elapsedRealtime();
        // 防止重复点击
        if (now - this.lastClick.element > this.debounceMs) {
            this.lastClick.element = now;
            UriRouter.openUri(HomeQuickPracticeAdapter.Holder.getActivity(this.holder), item.url);
            // position + 1 reports a 1-based index, so the first tile is sent as "1".
            StatUtilsKt.sendStatArgs("", new String[]{
                    "sytjindex", String.valueOf(this.position + 1),
                    "", HomeQuickPracticeAdapter.Holder.getSubscriptFlag(this.holder, this.subscript)
            });
        }
    }
}
