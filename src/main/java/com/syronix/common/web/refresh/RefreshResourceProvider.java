/*
 * Each getter returns an int resource id for one pull-down visual.
 */
package com.syronix.common.web.refresh;

//webview 下拉刷新所用的资源
public interface RefreshResourceProvider {

    int getPullDownIcon();

    int getPullDownDrawable();

    int getRefreshAnim();
}
