/*
 * Base for the debug list's row holders: it keeps the Context for subclasses, and the adapter
 * calls bind with the row's item and position every time the row is shown.
 */
package com.dradenor.sports.activity.debug.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class DebugBaseViewHolder extends RecyclerView.ViewHolder {
    
    private Context context;
    
    public DebugBaseViewHolder(Context mContext, View view) {
        super(view);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(view, "itemView");
        this.context = mContext;
    }
    
    public abstract void bind(DebugItem debugItem, int n);
    
    protected final Context getContext() {
        return this.context;
    }
}
