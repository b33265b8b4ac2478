/*
 * A horizontally scrolling row of tab views, one holder per item. setTabs asks the factory for a
 * holder per item, gives each holder the shared item list before it builds its view, and stores
 * holders and views side by side. The selected index is the only selection state: setCurrentItem
 * changes it, repaints every holder through updateSelection and scrolls to center the tab. A
 * ViewPager reaches this through onPageSelected, and a tab tap goes through setCurrentItem and
 * then the reselected listener.
 */
package com.syronix.design.tabbar.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs whose views come from {@link TabViewHolder}s. It follows a ViewPager
 * (as its page change listener) and reports tab taps to an {@link OnTabReselectedListener}.
 */
public class TabPageIndicatorV2 extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** Makes the holder of each tab. */
    public interface TabViewHolderFactory {
        TabViewHolder<?> createTabViewHolder();
    }

    /** The view of one tab: built once, then told the items and the selection. */
    public interface TabViewHolder<T> {
        /** All items, and the offset of this holder's own item in them. */
        void updateItems(int selectedOffset, List<T> items);

        View createView(LayoutInflater layoutInflater, int index);

        /** {@code selected} is the selected tab; {@code selectAble} tells whether it is this one. */
        void updateSelection(int selected, boolean selectAble);
    }

    /** Base of tab views. */
    public abstract static class ItemView<T> implements TabViewHolder<T> {
    }

    /** A tap on the tab at {@code position} (selected or not). */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private final LinearLayout tabLayout;
    /**
     * holders and tabViews are parallel: index i in each belongs to tab i, and setTabs clears and
     * refills them together.
     */
    private final List<TabViewHolder<Object>> holders = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Survives setTabs and is clamped there, so a refresh keeps the old selection when it still
     * exists.
     */
    private int selected;
    private OnTabReselectedListener reselectedListener;

    public TabPageIndicatorV2(Context context) {
        this(context, null);
    }

    public TabPageIndicatorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.reselectedListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setTabs(List<? extends TabItem> items, TabViewHolderFactory factory) {
        tabLayout.removeAllViews();
        holders.clear();
        tabViews.clear();
        // One shared list for every holder, typed as Object so it matches the cast holders below.
        // It is a separate list from items.
        List<Object> all = new ArrayList<Object>(items);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < all.size(); i++) {
            TabViewHolder<Object> holder = (TabViewHolder<Object>) factory.createTabViewHolder();
            // updateItems runs before createView, so a holder already knows its item when it
            // builds its view.
            holder.updateItems(i, all);
            View view = holder.createView(inflater, i);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects first, then reports; the listener fires even when this tab was
                    // already selected.
                    setCurrentItem(index);
                    if (reselectedListener != null) {
                        reselectedListener.onTabReselected(index);
                    }
                }
            });
            tabLayout.addView(view);
            holders.add(holder);
            tabViews.add(view);
        }
        // Clamps the kept selection, e.g. selected 4 with 3 new tabs becomes 2; no tabs gives 0.
        // No scroll happens here, only a repaint.
        selected = all.isEmpty() ? 0 : Math.min(selected, all.size() - 1);
        updateSelection();
    }

    public int getCurrentItem() {
        return selected;
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions, and any position while there are no tabs, are ignored with no
        // repaint or scroll.
        if (position < 0 || position >= holders.size()) {
            return;
        }
        selected = position;
        updateSelection();
        View tab = tabViews.get(position);
        // Scrolls so the tab is centered. Example: tab left 300, tab width 100, strip width 400
        // gives 300 - 150 = 150. The max clamps near-start tabs to 0. Before layout, all the sizes
        // read 0.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    private void updateSelection() {
        for (int i = 0; i < holders.size(); i++) {
            // Every holder gets the selected index, plus a flag telling whether it is that tab.
            holders.get(i).updateSelection(selected, i == selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Goes through setCurrentItem, so page changes move the selection but never call the
        // reselected listener.
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
