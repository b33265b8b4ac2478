/*
 * Handles a tap on one fun-sport tile. HomeFunSportAdapter.Holder creates one per bind. On an
 * accepted click it opens the item's url through UriRouter with the holder's activity. It then
 * sends a stat event built from the holder's cached user info, the HomeVariant group code and the
 * item's fields.
 */
package com.dradenor.sports.activity.home2.adapter;

import android.os.SystemClock;
import android.view.View;

import com.dradenor.sports.activity.home2.items.HomeVariant;
import com.dradenor.sports.common.net.model.v1.SportsIndexFun;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UriRouter;

import kotlin.jvm.internal.Ref;

public final class FunSportClickListener implements View.OnClickListener {
    /**
     * Mutable timestamp of the last accepted click. The holder passes a fresh LongRef on each
     * bind, so it starts at 0 and the debounce window restarts whenever the item is rebound.
     */
    final Ref.LongRef lastClick;
    final long debounceMs;
    final HomeFunSportAdapter.Holder holder;
    final SportsIndexFun.ListItem item;
    final int position;

    public FunSportClickListener(Ref.LongRef lastClick, long debounceMs, HomeFunSportAdapter.Holder holder, SportsIndexFun.ListItem item, int position) {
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
            // The time is stored before navigating, so a second tap that arrives while the route
            // opens already falls inside the window.
            this.lastClick.element = now;
            UriRouter.openUri(HomeFunSportAdapter.Holder.getActivity(this.holder), item.url);
            // The args array alternates key and value. Grade and sex type come from the UserInfo
            // the holder read when it was created, not at click time.
            StatUtilsKt.sendStatArgs("", new String[]{
                    "gradeId", String.valueOf(HomeFunSportAdapter.Holder.getUserInfo(this.holder).grade),
                    "", String.valueOf(HomeFunSportAdapter.Holder.getUserInfo(this.holder).sex.getSexType()),
                    "", "homePagenew",
                    "abGroup", HomeVariant.instance.getPageTypeCode(),
                    "iconName", this.item.title,
                    "index", String.valueOf(this.position),
                    "jumpfrom", this.item.jumpFrom,
                    "sportType", String.valueOf(this.item.sportType)
            });
        }
    }
}
