/*
 * Makes a RecyclerView nested inside another scrolling parent claim mostly-horizontal drags for
 * itself. On each MOVE it compares the horizontal and vertical distance since the previous MOVE.
 * If horizontal movement wins, it asks the parent not to intercept; otherwise it lets the parent
 * intercept. UP and CANCEL give interception back to the parent. Every event still goes through
 * RecyclerView's normal dispatch afterwards.
 */
package com.dradenor.sports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public final class FixedNestRecyclerView extends RecyclerView {
    /**
     * Raw screen coordinates saved at the end of each MOVE; the next MOVE measures its distance
     * from these.
     */
    private int lastX;

    private int lastY;

    private ViewParent mParent;

    public FixedNestRecyclerView(Context context) {
        this(context, null, 0);
    }

    public FixedNestRecyclerView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public FixedNestRecyclerView(Context context, AttributeSet attrSet, int defStyleAttr) {
        super(context, attrSet, defStyleAttr);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates, the same kind stored in lastX/lastY.
        int intX = (int) ev.getRawX();
        int intY = (int) ev.getRawY();
        int mAction = ev.getAction();
        // The parent is read again on every event, so a detached view (null parent) skips the
        // requests.
        this.mParent = getParent();
        // DOWN and all other actions pass straight through.
        if (mAction != MotionEvent.ACTION_UP) {
            if (mAction == MotionEvent.ACTION_MOVE) {
                int dx = Math.abs(intX - this.lastX);
                int dy = Math.abs(intY - this.lastY);
                // A tie counts as horizontal: for example, dx 4 and dy 4 still block the parent.
                if (dx >= dy) {
                    ViewParent viewParent = this.mParent;
                    if (viewParent != null) {
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    ViewParent viewParent2 = this.mParent;
                    if (viewParent2 != null) {
                        viewParent2.requestDisallowInterceptTouchEvent(false);
                    }
                }
                this.lastX = intX;
                this.lastY = intY;
                return super.dispatchTouchEvent(ev);
            } else if (mAction != MotionEvent.ACTION_CANCEL) {
                return super.dispatchTouchEvent(ev);
            }
        }
        // Reached only for UP or CANCEL. It clears the disallow flag so the parent can intercept
        // the next gesture.
        ViewParent viewParent3 = this.mParent;
        if (viewParent3 != null) {
            viewParent3.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
