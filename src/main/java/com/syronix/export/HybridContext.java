/*
 * Declares what a host app supplies to the hybrid layer beyond the HybridServices getters it
 * extends: event reporting, action handling, load state, page opening, and device, locale,
 * permission and URL queries. HybridManager.getHost returns the implementation passed to init, or
 * falls back to JumpState when none was given.
 */
package com.syronix.export;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.List;

public interface HybridContext extends HybridServices {

    void reportEvent(String eventName, int priority, String event);

    boolean handleAction(WebAction action);

    void setLoadState(int state);

    void openPage(Activity activity,
            String url,
            String title,
            String source,
            String pageId,
            String currentUrl,
            String returnUrl,
            List<Integer> supportOrientation,
            HybridWebView.PageCallback callback
    );

    String getToken();

    String getRegion();

    String getDeviceId();

    int getStatusBarHeight();

    float getScreenDensity();

    boolean hasPermission(String permission);

    String getNetworkType();

    long getElapsedTime();

    WebAction findAction(String action);

    boolean isAllowedUrl(String url);

    String getOsVersion();

    String getAppVersion();

    String getQueryParam(String param);

    String getLanguage();

    String resolveUrl(String url);
}
