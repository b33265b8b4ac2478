/*
 * Click listener that first runs an optional wrapped listener and then opens its stored URL from
 * the clicked view's context. UriRouter turns the URL into an Intent.
 */
package com.dradenor.sports.activity.click;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dradenor.sports.utils.UriRouter;

public final class SchemeJumpClickListener implements View.OnClickListener {
    private View.OnClickListener listener;
    
    private String url;

    /**
     * Mask bit 1 nulls the URL and bit 2 nulls the listener. The no-argument constructor passes 3,
     * which leaves both null, so a click then does nothing.
     */
    public SchemeJumpClickListener(String s, View.OnClickListener onClickListener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : s, (mask & 2) != 0 ? null : onClickListener);
    }

    public SchemeJumpClickListener() {
        this(null, null, 3, null);
    }
    
    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        View.OnClickListener listener = this.listener;
        if (listener != null) {
            listener.onClick(view);
        }
        Context context = view.getContext();
        if (context != null) {
            openScheme(context, this.url);
        }
    }
    
    public final void openScheme(Context context, String s) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null or empty URL is ignored. The method is public, so callers can open a URL other
        // than the stored one directly.
        if (s != null && !s.isEmpty()) {
            Intent intent = UriRouter.buildIntentForUri(context, s);
            PackageManager packageManager = context.getPackageManager();
            // only start the intent when some activity can handle it
            if ((intent != null ? intent.resolveActivity(packageManager) : null) != null) {
                // Checking resolveActivity first keeps startActivity from throwing
                // ActivityNotFoundException for a URL that no installed activity can open.
                context.startActivity(intent);
            }
        }
    }
    
    public SchemeJumpClickListener(String s, View.OnClickListener onClickListener) {
        this.url = s;
        this.listener = onClickListener;
    }
}
