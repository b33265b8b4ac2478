/*
 * Binds views inside a ViewHolder's itemView lazily by id. Each holder keeps the views it found on
 * first read.
 */
package com.dradenor.parent.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;

/** Lazy view lookups inside a list item; the lookup is com.dradenor.parent.ext.ViewFinder's. */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <V extends View> Lazy<V> lazyView(RecyclerView.ViewHolder holder, int id) {
        return com.dradenor.parent.ext.ViewFinder.find(holder.itemView, id);
    }
}
