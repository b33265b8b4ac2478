/*
 * DiffUtil callback that compares two model lists: two items count as the same when their runtime
 * classes match, and their contents match when equals holds.
 */
package com.dradenor.sportlab.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

public final class SceneDiffUtil extends DiffUtil.Callback {
    private final List<Object> oldModels;
    private final List<Object> newModels;

    /**
     * The lists are cast, not copied, so changing them during a diff changes its result.
     */
    @SuppressWarnings("unchecked")
    public SceneDiffUtil(List<? extends Object> oldModels, List<? extends Object> newModels) {
        this.oldModels = (List<Object>) oldModels;
        this.newModels = (List<Object>) newModels;
    }

    @Override 
    public int getOldListSize() {
        return oldModels.size();
    }

    @Override 
    public int getNewListSize() {
        return newModels.size();
    }

    @Override 
    public boolean areItemsTheSame(int i, int i2) {
        // Matching by class alone makes two different models of one class the same item, which
        // DiffUtil then reports as a content change. A null element throws on getClass.
        return Objects.equals(oldModels.get(i).getClass(), newModels.get(i2).getClass());
    }

    @Override 
    public boolean areContentsTheSame(int i, int i2) {
        return Objects.equals(oldModels.get(i), newModels.get(i2));
    }

    @Override 
    public Object getChangePayload(int i, int i2) {
        return super.getChangePayload(i, i2);
    }
}
