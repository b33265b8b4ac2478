/*
 * Click callback called by the adapter only with a data index inside its list.
 */
package com.dradenor.banner.listener;

/**
 * Tap on a banner page: the page's data and its real position.
 */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
