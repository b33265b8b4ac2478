/*
 * Fallback HybridContext: every optional service getter returns null, actions are never found or
 * handled, and events and load states are dropped. Only a few answers come from the platform:
 * locale region and language, elapsed realtime, OS release, status bar height, screen density and
 * permission checks. These use the application context from AppContextHolder and fall back to a
 * neutral value when there is no context. openPage hands the URL to the system as a view intent,
 * and isAllowedUrl accepts only https and file URLs.
 */
package com.syronix.export;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.widget.HybridWebView;

import java.util.List;
import java.util.Locale;

/**
 * The host the hybrid module uses before the app has set its own: it finds no actions, opens
 * pages with the system, and answers device questions from the platform.
 */
public class JumpState implements HybridContext {

    @Override
    public void reportEvent(String eventName, int priority, String event) {
    }

    @Override
    public boolean handleAction(WebAction action) {
        return false;
    }

    @Override
    public void setLoadState(int state) {
    }

    @Override
    public void openPage(Activity activity, String url, String title, String source, String pageId, String currentUrl,
                         String returnUrl, List<Integer> supportOrientation, HybridWebView.PageCallback callback) {
        // Without an activity or a URL there is nothing to start. The title, ids, orientations and
        // callback are never used, so the callback is never called.
        if (activity == null || url == null) {
            return;
        }
        // startActivity throws when no activity handles the URL; the catch drops that and any
        // other failure without a trace.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getRegion() {
        // Country of the default locale, e.g. "US"; it is empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getDeviceId() {
        return AppContextHolder.getDeviceId();
    }

    @Override
    public int getStatusBarHeight() {
        android.content.Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return 0;
        }
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when it is missing, which yields 0 pixels.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public float getScreenDensity() {
        android.content.Context context = AppContextHolder.getAppContext();
        // Falls back to 1 when no context is available, so sizes scaled by it stay unchanged.
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean hasPermission(String permission) {
        android.content.Context context = AppContextHolder.getAppContext();
        // checkCallingOrSelfPermission also counts the calling process during IPC; without a
        // context every permission is reported missing.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String getNetworkType() {
        // No network detection here; every caller sees the same fixed type.
        return "unknown";
    }

    @Override
    public long getElapsedTime() {
        // Milliseconds since boot, deep sleep included, so durations measured with it ignore
        // wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public WebAction findAction(String action) {
        return null;
    }

    @Override
    public boolean isAllowedUrl(String url) {
        return url != null && (url.startsWith("https://") || url.startsWith("file://"));
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getAppVersion() {
        return AppContextHolder.getVersionName();
    }

    @Override
    public String getQueryParam(String param) {
        return null;
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String resolveUrl(String url) {
        return url;
    }

    /**
     * Optional services: each getter from here on returns null, so code holding a HybridContext
     * must check each result.
     */
    @Override
    public PageLoader getPageLoader() {
        return null;
    }

    @Override
    public Navigator getNavigator() {
        return null;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return null;
    }

    @Override
    public SecurityPolicy getSecurityPolicy() {
        return null;
    }

    @Override
    public ImageLoader getImageLoader() {
        return null;
    }

    @Override
    public TaskRunner getTaskRunner() {
        return null;
    }

    @Override
    public ResourceManager getResourceManager() {
        return null;
    }

    @Override
    public Tracker getTracker() {
        return null;
    }

    @Override
    public HybridBridge getBridge() {
        return null;
    }

    @Override
    public BreakCount getCacheStore() {
        return null;
    }
}
