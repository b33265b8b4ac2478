/*
 * Holds the settings the hybrid layer runs with, gathered by the nested Builder and copied field
 * by field into a new config when build() is called. Most values are fixed once built. Only
 * enabled and forceOnline can change later, and both are volatile, so a change made on one thread
 * is seen by readers on other threads. A few methods do more than read a field: isCompatible
 * combines cached su state, rootCheck and the OS level; getDebuggerEntry reaches the bridge
 * through HybridManager's host; closePages and getDefaultContainerClassName forward to page and
 * environment helpers.
 */
package com.syronix.export;

import android.os.Build;

import androidx.collection.ArrayMap;

import com.syronix.hybrid.safe.SafeUrlCheckerConfig;
import com.syronix.hybrid.util.SuStateCached;

import java.util.Map;

/**
 * Hybrid 配置类，Builder 模式构建
 */
public class HybridConfig {

    // 基础配置
    private final String userAgent;
    private final boolean debug;

    // 网络配置
    private ArrayMap<String, String> headers;

    // 加载配置
    private LoadStrategy strategy;
    private volatile boolean enabled;
    private boolean rootCheck;
    private boolean cacheEnabled;
    private final boolean httpsOnly;
    private final boolean preload;

    // 可替换模块
    private HybridLoader loader;
    private long timeoutMillis;
    private HybridHandler handler;

    // 离线包配置
    private boolean offlineEnabled;

    // 应用信息
    private final String channel;
    private final String version;

    // WebView 池配置
    private final int webViewPoolMin;
    private final int webViewPoolMax;

    // 调试日志
    private final boolean debugLog;

    // 兼容模式
    private final boolean compatMode;

    // 沙箱隔离
    private final boolean sandboxed;

    // URL 白名单
    private final String[] whitelist;

    private final SafeUrlCheckerConfig urlCheckerConfig;

    // 共享配置
    public final boolean shared;

    /**
     * Created fresh for each config rather than taken from the builder; isCompatible asks it
     * whether su is enabled.
     */
    private final SuStateCached suStateCached = new SuStateCached();
    private int retryCount = 0;
    /**
     * Starts false on every build; only setForceOnline changes it, and it drives both
     * isForceOnline and isRouteEnabled.
     */
    private volatile boolean forceOnline = false;

    private HybridConfig(Builder builder) {
        this.userAgent = builder.userAgent;
        this.debug = builder.debug;
        // The builder's own map object is kept, not copied, so changes made through getHeaders()
        // land in the map the builder holds.
        this.headers = builder.headers;
        this.strategy = builder.strategy;
        this.enabled = builder.enabled;
        this.rootCheck = builder.rootCheck;
        this.cacheEnabled = builder.cacheEnabled;
        this.httpsOnly = builder.httpsOnly;
        this.preload = builder.preload;
        this.loader = builder.loader;
        this.timeoutMillis = builder.timeoutMillis;
        this.handler = builder.handler;
        this.offlineEnabled = builder.offlineEnabled;
        this.channel = builder.channel;
        this.version = builder.version;
        this.webViewPoolMin = builder.webViewPoolMin;
        this.webViewPoolMax = builder.webViewPoolMax;
        this.debugLog = builder.debugLog;
        this.compatMode = builder.compatMode;
        this.sandboxed = builder.sandboxed;
        // The array given to setWhitelist is kept as is (null if never set), and getWhitelist
        // hands back the same array.
        this.whitelist = builder.whitelist;
        this.urlCheckerConfig = builder.urlCheckerConfig;
        this.shared = builder.shared;
        this.retryCount = builder.retryCount;
    }

    // Getters

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isDebug() {
        return debug;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSandboxed() {
        return sandboxed;
    }


    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isHttpsOnly() {
        return httpsOnly;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public SafeUrlCheckerConfig getUrlCheckerConfig() {
        return urlCheckerConfig;
    }

    public LoadStrategy getStrategy() {
        return strategy;
    }

    public HybridLoader getLoader() {
        return loader;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public HybridHandler getHandler() {
        return handler;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    /**
     * HybridManager.init reads this and the maximum to size the WebView pool; its default config
     * yields 0 for both.
     */
    public int getWebViewPoolMin() {
        return webViewPoolMin;
    }

    public int getWebViewPoolMax() {
        return webViewPoolMax;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    // 开启缓存时直接兼容；su 可用时不兼容；否则需 rootCheck 或 Android 6.0 及以上
    public boolean isCompatible() {
        if(isCacheEnabled()) {
            return true;
        }
        if (suStateCached.isSuEnable()) {
            return false;
        }
        // For example, with caching off and su not enabled, rootCheck false gives true on API 23
        // (M) and above and false on API 22 or lower.
        return rootCheck || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public String[] getWhitelist() {
        return whitelist;
    }

    /** Debug switch: pages load from the server only, offline packages are skipped. */
    public boolean isForceOnline() {
        return forceOnline;
    }

    public void setForceOnline(boolean forceOnline) {
        this.forceOnline = forceOnline;
    }

    /** A loading mode pages may use ("auto", "show" or "none"), else null. */
    public String checkLoadingMode(String loadingMode) {
        // Matching is exact and case-sensitive: "auto" passes, while "Auto", "" or null all return
        // null.
        if ("auto".equals(loadingMode) || "show".equals(loadingMode) || "none".equals(loadingMode)) {
            return loadingMode;
        }
        return null;
    }

    /** The container class pages open in when nothing else names one. */
    public String getDefaultContainerClassName() {
        return HybridEnv.getDefaultContainerClassName();
    }

    /** Closes the given number of open page containers, the top one first. */
    public void closePages(int count) {
        com.syronix.page.activity.BaseCacheHybridActivity.finishTopPages(count);
    }

    /** The host's debug page in debug builds of the config, else null. */
    public IDebugExport getDebuggerEntry() {
        // A config built without setDebug(true) never exposes a debug entry.
        if (!debug) {
            return null;
        }
        // getHost never returns null, because HybridManager substitutes a JumpState host when none
        // was set; only a missing bridge yields null here.
        HybridBridge bridge = HybridManager.getInstance().getHost().getBridge();
        return bridge == null ? null : bridge.getDebug();
    }

    /** zyb: routes go through the router unless pages are forced online. */
    public boolean isRouteEnabled() {
        // Routing is the exact inverse of forceOnline, so setForceOnline(true) also turns routing
        // off.
        return !forceOnline;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Chained setters each return the builder. Each build() call makes a new config, and every
     * such config shares this builder's headers map.
     */
    public static class Builder {

        // 基础配置
        private String userAgent;
        private boolean debug;

        // 网络配置
        private final ArrayMap<String, String> headers = new ArrayMap<>();

        // 加载配置
        private LoadStrategy strategy;
        private boolean enabled;
        private boolean rootCheck;
        private boolean cacheEnabled;
        private boolean httpsOnly = false;
        private boolean preload = false;

        // 可替换模块
        private HybridLoader loader;
        private long timeoutMillis;
        private HybridHandler handler;

        // 离线包配置
        private boolean offlineEnabled;

        // 应用信息
        private String channel;
        private String version;

        // WebView 池配置
        private int webViewPoolMin;
        private int webViewPoolMax;

        // 调试日志
        private boolean debugLog;

        // 兼容模式
        private boolean compatMode = false;

        // 白名单
        private String[] whitelist = null;

        private boolean sandboxed = false;

        /**
         * Starts at SafeUrlCheckerConfig.DEFAULT, which is the value a built config carries.
         */
        private SafeUrlCheckerConfig urlCheckerConfig = SafeUrlCheckerConfig.DEFAULT;

        // 共享标识
        private boolean shared = false;

        private int retryCount = 0;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Varargs: calling setWhitelist() with no arguments stores an empty array, while never
         * calling it leaves null.
         */
        public Builder setWhitelist(String... whitelist) {
            this.whitelist = whitelist;
            return this;
        }

        public HybridConfig build() {
            return new HybridConfig(this);
        }
    }
}
