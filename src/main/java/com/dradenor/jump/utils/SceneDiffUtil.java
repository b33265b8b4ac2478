/*
 * Compares two item lists for RecyclerView's DiffUtil. Items of the same runtime class count as
 * the same item, and equals() decides whether their content changed. A changed model of the same
 * class is therefore reported as an update, not as a removal plus an insertion.
 */
package com.dradenor.jump.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * DiffUtil
 */
public final class SceneDiffUtil extends DiffUtil.Callback {

    private final List<Object> oldItems;
    private final List<Object> newItems;

    public SceneDiffUtil(List<? extends Object> oldModels, List<? extends Object> newModels) {
        // Keeps the caller's lists by reference, so they must not change while the diff is being
        // calculated.
        oldItems = (List<Object>) oldModels;
        newItems = (List<Object>) newModels;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        //比较对象类型，不同类型不是同一类
        return Intrinsics.areEqual(oldItems.get(oldItemPosition).getClass(), newItems.get(newItemPosition).getClass());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        //比较对象内容
        return Intrinsics.areEqual(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
