package com.dradenor.parent.ui.banner.adapter;

/**
 * In non-loop mode realPosition is the adapter position unchanged.
 */
public interface ItemClickListener {
    /**
     * 循环列表时的 item 点击事件，回调真实的需要展示的数据 index，处理循环时有效点击范围的问题；
     *
     * @param realPosition: 实际 item index
     */
    void onItemClick(int realPosition);
}
