package com.dradenor.sports.activity.my.decoration;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.util.DisplayUtil;

public final class MedalListItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpacing = DisplayUtil.dpToPx(AppContextHolder.getContext(), 4);

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(rect, view, recyclerView, state);
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        if (childLayoutPosition == 0) {
            rect.right = this.itemSpacing;
        } else if (childLayoutPosition == itemCount - 1) {
            rect.left = this.itemSpacing;
            rect.right = this.itemSpacing * 2;
        } else {
            rect.left = this.itemSpacing;
            rect.right = this.itemSpacing;
        }
    }
}
