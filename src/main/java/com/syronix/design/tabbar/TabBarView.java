/*
 * A vertical container that puts a TabPageIndicatorV2 inside a white frame above a thin divider,
 * and passes calls through to that indicator. Tabs come from refreshNormalBar, selection from
 * setCurrentItem or from a ViewPager that registers this view as its page change listener. All
 * three page callbacks are forwarded unchanged, so the indicator's rules apply: out-of-range
 * positions are ignored and only taps reach the reselected listener.
 */
package com.syronix.design.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.bfsports.R;
import com.syronix.design.tabbar.indicators.TabBarItem;
import com.syronix.design.tabbar.indicators.TabPageIndicatorV2;

import java.util.List;

/**
 * The design tab bar: the tab row (id tab_bar_layout) over a divider line (id tab_bar_line). It
 * follows a ViewPager as its page change listener; tab taps go to the reselected listener.
 */
public class TabBarView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final TabPageIndicatorV2 indicator;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout barLayout = new FrameLayout(context);
        barLayout.setId(R.id.tab_bar_layout);
        barLayout.setBackgroundColor(0xFFFFFFFF);
        indicator = new TabPageIndicatorV2(context);
        barLayout.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 lets the tab frame take all the height the divider leaves.
        addView(barLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View line = new View(context);
        line.setId(R.id.tab_bar_line);
        line.setBackgroundColor(0xFFE5E5E5);
        // The divider is 1 raw pixel at any density, not 1 dp.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Shows {@code items} as tabs made by {@code factory}. */
    public void refreshNormalBar(List<TabBarItem> items, TabPageIndicatorV2.TabViewHolderFactory factory) {
        // Replaces all existing tabs; the indicator keeps the previous selection, clamped to the
        // new count.
        indicator.setTabs(items, factory);
    }

    public void setOnTabReselectedListener(TabPageIndicatorV2.OnTabReselectedListener listener) {
        indicator.setOnTabReselectedListener(listener);
    }

    public TabPageIndicatorV2 getIndicator() {
        return indicator;
    }

    public void setCurrentItem(int position) {
        // The indicator ignores positions outside the current tabs.
        indicator.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }
}
