/*
 * Sets grid item offsets. Rows after the first get a top gap, and the column gap is split into two
 * halves on the sides that face a neighbour. For example, with spanCount 3 and spacing 20,
 * position 4 is in column 1 and gets left 10, right 10, and top topSpacing. Position 2 is in the
 * last column and gets only left 10 and top 0.
 */
package com.dradenor.sports.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 年级页面Item间距
 */
public final class GradeItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int topSpacing;

    //列数
    private final int spanCount;

    //列间距，由相邻两项各分一半
    private final int spacing;

    public GradeItemSpaceDecoration(int topSpacing, int spacing, int spanCount) {
        this.topSpacing = topSpacing;
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildLayoutPosition(view);

        //第一行之外的项顶部有间距
        if (position >= spanCount) {
            rect.top = topSpacing;
        } else {
            rect.top = 0;
        }
        // A single-column grid always lands in the first branch, so it only gets a right offset.
        int column = position % spanCount;
        //首列只设右侧间距，末列只设左侧间距，中间列两侧都设
        if (column == 0) {
            rect.right = spacing / 2;
        } else if (column == spanCount - 1) {
            rect.left = spacing / 2;
        } else {
            rect.left = spacing / 2;
            rect.right = spacing / 2;
        }
    }
}
