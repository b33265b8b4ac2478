package com.syronix.design.tabbar.indicators;

/** A tab of a {@link com.syronix.design.tabbar.TabBarView}. */
public class TabBarItem extends TabItem {
}
