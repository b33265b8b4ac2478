/*
 * Closes the medal dialog when its cancel icon is tapped, ignoring taps that come within the
 * interval of the last accepted one.
 */
package com.dradenor.sports.activity.my.wiget;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.os.SystemClock;
import android.view.View;

public final class ThrottledClickListener implements View.OnClickListener {
    final Ref.LongRef lastClickTime;
    final long intervalMillis;
    final RandomMedalDialog this$0;

    public ThrottledClickListener(Ref.LongRef lastClickTime, long intervalMillis, RandomMedalDialog randomMedalDialog) {
        this.lastClickTime = lastClickTime;
        this.intervalMillis = intervalMillis;
        this$0 = randomMedalDialog;
    }

    @Override
    public final void onClick(View view) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The interval counts from the last accepted tap, because ignored taps leave the stored
        // time unchanged. With 800 ms and a tap accepted at 10,000, taps at 10,500 and 10,800 are
        // ignored, and a tap at 10,801 closes the dialog.
        if (elapsedRealtime - lastClickTime.element <= intervalMillis) {
            return;
        }
        lastClickTime.element = elapsedRealtime;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        RandomMedalDialog.access$getDialog(this$0).dismiss();
    }
}
