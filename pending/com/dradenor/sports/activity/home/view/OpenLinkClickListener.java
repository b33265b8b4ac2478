/*
 * Handles a tap on the floating button body. After the debounce check it reads the button's
 * current item, builds an intent from its link URL through IntentUtils, starts it with the stored
 * context and logs a stat.
 */
package com.dradenor.sports.activity.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.dradenor.sports.activity.home.data.HomeFloatingItem;
import com.dradenor.sports.stats.StatsLogger;
import com.dradenor.sports.utils.IntentUtils;

import kotlin.jvm.internal.Ref;

final class OpenLinkClickListener implements View.OnClickListener {
    final Ref.LongRef lastClick;
    final long debounceMillis;
    final HomeFloatingButton button;
    final Context context;

    OpenLinkClickListener(Ref.LongRef lastClick, long debounceMillis, HomeFloatingButton button, Context context) {
        this.lastClick = lastClick;
        this.debounceMillis = debounceMillis;
        this.button = button;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // ignore repeated clicks within the debounce interval
        if (now - lastClick.element > debounceMillis) {
            // The timestamp is updated before the URL check, so a tap with no link still starts a
            // new debounce window.
            lastClick.element = now;
            String url;

            HomeFloatingItem currentItem = this.button.getCurrentItem();
            if (currentItem != null) {
                url = currentItem.getLinkUrl();
            } else {
                url = null;
            }
            boolean isNullOrEmpty;
            // A null or empty URL, including when no item was shown yet, opens nothing and logs
            // nothing.
            if ((url == null) || (url.length() == 0)) {
                isNullOrEmpty = true;
            } else {
                isNullOrEmpty = false;
            }
            if (!isNullOrEmpty) {
                Intent intent = IntentUtils.createIntent(context, url, null, 4, null);
                // If no intent can be built, nothing is started, but the stat below is still
                // logged.
                if (intent != null) {
                    context.startActivity(intent);
                }
                StatsLogger.log("");
            }
        }
    }
}
