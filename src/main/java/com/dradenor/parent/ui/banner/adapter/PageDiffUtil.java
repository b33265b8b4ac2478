/*
 * Tells DiffUtil how to compare an old and a new model list. Two entries count as the same item
 * when their runtime classes match, and as having the same contents when they are equal. The lists
 * are stored by reference, not copied, so they must not change while the diff is running.
 */
package com.dradenor.parent.ui.banner.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class PageDiffUtil extends DiffUtil.Callback {
    private final List<Object> newModels;
    private final List<Object> oldModels;

    public PageDiffUtil(List<? extends Object> oldModels, List<? extends Object> newModels) {
        Intrinsics.checkNotNullParameter(oldModels, "oldModels");
        Intrinsics.checkNotNullParameter(newModels, "newModels");
        // The unchecked casts only widen the element type for reading. Nothing is written through
        // these fields.
        this.oldModels = (List<Object>) oldModels;
        this.newModels = (List<Object>) newModels;
    }

    @Override
    public int getOldListSize() {
        return this.oldModels.size();
    }

    @Override
    public int getNewListSize() {
        return this.newModels.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Calling getClass means a null element throws NullPointerException here.
        return Intrinsics.areEqual(this.oldModels.get(oldItemPosition).getClass(),
                this.newModels.get(newItemPosition).getClass());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Intrinsics.areEqual(this.oldModels.get(oldItemPosition), this.newModels.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Defers to the DiffUtil.Callback default, so changed items get no payload.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
