/*
 * A single process-wide map from page key to loading mode string. Callers store modes with put and
 * read them with getLoadingMode, which returns null for unknown or null keys.
 */
package com.syronix.page;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loading mode per page key, as configured for pages (e.g. "auto", "show", "none").
 */
public final class LoadingModeConfig {

    private static final LoadingModeConfig INSTANCE = new LoadingModeConfig();

    /**
     * A ConcurrentHashMap, which lets put and get run from several threads. It rejects null keys
     * and values, which is why both methods check for null first.
     */
    private final Map<String, String> modes = new ConcurrentHashMap<>();

    private LoadingModeConfig() {
    }

    public static LoadingModeConfig getInstance() {
        return INSTANCE;
    }

    public void put(String pageKey, String loadingMode) {
        // A null key or mode is ignored without an error, and a repeated key replaces the earlier
        // mode.
        if (pageKey != null && loadingMode != null) {
            modes.put(pageKey, loadingMode);
        }
    }

    public String getLoadingMode(String pageKey) {
        return pageKey == null ? null : modes.get(pageKey);
    }
}
