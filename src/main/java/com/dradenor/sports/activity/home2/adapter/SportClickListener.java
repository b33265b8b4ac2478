/*
 * Handles a tap on one main sport tile. Within the debounce window it does nothing. Otherwise it
 * records the time, opens the item url with the holder's activity, and logs through trackItem with
 * the bind-time item and position.
 */
package com.dradenor.sports.activity.home2.adapter;

import android.os.SystemClock;
import android.view.View;

import com.dradenor.sports.common.net.model.v1.SportsIndexList;
import com.dradenor.sports.utils.UriRouter;

import kotlin.jvm.internal.Ref;

public final class SportClickListener implements View.OnClickListener {
    /**
     * Timestamp of the last accepted tap. A new one is passed on each bind, so rebinding resets
     * it.
     */
    final Ref.LongRef lastClick;
    final long debounceMs;
    final HomeSportAdapter.Holder holder;
    final SportsIndexList.ListItem item;
    final int position;

    public SportClickListener(Ref.LongRef lastClick, long debounceMs, HomeSportAdapter.Holder holder, SportsIndexList.ListItem item, int position) {
        this.lastClick = lastClick;
        this.debounceMs = debounceMs;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        long now = SystemClock.elapsedRealtime();
        // 防止重复点击
        if (now - this.lastClick.element > this.debounceMs) {
            // Updated before navigation, so a rapid second tap is already rejected.
            this.lastClick.element = now;
            UriRouter.openUri(HomeSportAdapter.Holder.getActivity(this.holder), item.url);
            HomeSportAdapter.Holder.trackItem(this.holder, "", this.item, this.position);
        }
    }
}
