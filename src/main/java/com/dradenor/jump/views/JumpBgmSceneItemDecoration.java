/*
 * Gives each item of a grid-laid RecyclerView spacing above and below, doubled on the outer side
 * of the first and last rows. The spacing is 8dp, turned into pixels once at construction. Items
 * in the first column get a zero left offset and those in the last column a zero right offset. A
 * layout that is not a GridLayoutManager gets no offsets.
 */
package com.dradenor.jump.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.util.DisplayUtil;

public final class JumpBgmSceneItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpacing;

    public JumpBgmSceneItemDecoration() {
        this.itemSpacing = DisplayUtil.dp2px((Context) AppContextHolder.getApplication(), 8);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int position = recyclerView.getChildLayoutPosition(view);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no adapter the count is 0, so every item outside the first row counts as being in
        // the last row.
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        GridLayoutManager lm = null;
        if (layoutManager instanceof GridLayoutManager) {
            lm = (GridLayoutManager) layoutManager;
        }
        GridLayoutManager gridLayoutManager = lm;
        if (gridLayoutManager == null) {
            return;
        }
        int spanCount = gridLayoutManager.getSpanCount();
        // The first-row check runs first, so when there are no more items than spans, the single
        // row gets double top and single bottom spacing.
        if (position < spanCount) {
            rect.top = this.itemSpacing * 2;
            rect.bottom = this.itemSpacing;
        } else if (isLastRow(position, spanCount, itemCount)) {
            rect.top = this.itemSpacing;
            rect.bottom = this.itemSpacing * 2;
        } else {
            rect.top = this.itemSpacing;
            rect.bottom = this.itemSpacing;
        }
        // The column comes from position modulo span count, which holds only while each item takes
        // one span.
        int posInSpan = position % spanCount;
        if (posInSpan == 0) {
            rect.left = 0;
            return;
        }
        if (posInSpan == spanCount - 1) {
            rect.right = 0;
            return;
        }
    }

    // true when the first position of the next row lies beyond the last item
    private final boolean isLastRow(int position, int spanCount, int totalItemCount) {
        // With 3 spans and 7 items, position 6 gives 6 + 3 = 9 ≥ 7, a last row, while position 5
        // gives 5 + 1 = 6 < 7.
        int column = position % spanCount;
        return (position + (spanCount - column)) >= totalItemCount;
    }
}
