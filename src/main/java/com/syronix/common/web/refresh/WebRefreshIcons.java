/*
 * Fixed RefreshResourceProvider that returns constant ids from AppResources, taking the icon and
 * animation from the common drawables and the pull-down drawable from the web-specific drawables.
 */
package com.syronix.common.web.refresh;

import com.syronix.resources.AppResources;

//webview 下拉刷新所用的资源
public final class WebRefreshIcons implements RefreshResourceProvider {

    @Override 
    public int getPullDownIcon() {
        return AppResources.CommonDrawables.common_webview_pull_down_icon_01;
    }

    @Override 
    public int getPullDownDrawable() {
        return AppResources.WebDrawables.webview_pull_down_drawable;
    }

    @Override 
    public int getRefreshAnim() {
        return AppResources.CommonDrawables.common_webview_refresh_anim;
    }
}
