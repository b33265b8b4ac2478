/*
 * Click listener that forwards a click to a wrapped listener only when the device reports a
 * network connection; otherwise it shows the no-network toast instead.
 */
package com.dradenor.sports.activity.click;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import com.baidu.homework.common.utils.NetworkUtils2;
import com.syronix.design.toast.ToastUtil;
import com.dradenor.bfsports.R;

public final class NetworkCheckClickListener implements View.OnClickListener {
    private View.OnClickListener listener;
    
    public NetworkCheckClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    /**
     * Mask bit 1 replaces the listener with null. The no-argument constructor sets that bit, so
     * that instance forwards nothing and only shows the toast when offline.
     */
    public NetworkCheckClickListener(View.OnClickListener onClickListener, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : onClickListener);
    }
    
    public NetworkCheckClickListener() {
        this((View.OnClickListener)null, 1, (DefaultConstructorMarker)null);
    }
    
    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        if (NetworkUtils2.isNetworkConnected()) {
            View.OnClickListener listener = this.listener;
            if (listener != null) {
                listener.onClick(view);
            }
        }
        else {
            final Context context = view.getContext();
            // If the view has no context, the toast gets null instead of the message text.
            ToastUtil.showToast((CharSequence) (context != null ? context.getString(R.string.home_no_network) : null));
        }
    }
}
