package com.dradenor.parent.ui.banner.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies banner pages. The adapter passes the real data index to getViewType and bindView, and
 * in loop mode that index differs from the adapter position.
 */
public interface BannerViewFactory<T extends View> {
    /**
     * Creates a new view.
     *
     * @param parent The parent
     * @param viewType The view type id
     * @return The view
     */
    T createView(ViewGroup parent, int viewType);

    /**
     * Binds a view with data.
     *
     * @param targetView the target view
     * @param content the data
     * @param realPosition the actual position of the current data in the list
     */
    void bindView(T targetView, Object content, int realPosition);

    /**
     * Gets View Type by the real position.
     *
     * @param realPosition the actual position of the current data in the list
     * @return view type id
     */
    int getViewType(int realPosition);
}
