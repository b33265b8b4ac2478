/*
 * A grid whose scrolling stays off until setScrollEnabled(true), since the flag starts false.
 * While the flag is off, both directions report no scrolling; when it is on, the grid's own
 * orientation still decides.
 */
package com.dradenor.sports.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** A grid that does not scroll by itself (it sits inside a scrolling page). */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
