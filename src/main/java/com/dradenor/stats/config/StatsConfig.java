/*
 * Holds an app id and two URL patterns and picks one by the debug flag; setDebug returns this so
 * it can be chained after the constructor.
 */
package com.dradenor.stats.config;

/**
 * The stats config file of an app: its app id and the URL patterns (with one %s for the app id)
 * of the online and test config files.
 */
public class StatsConfig {

    private final String appId;
    private final String onlineUrlPattern;
    private final String testUrlPattern;
    private boolean debug;

    public StatsConfig(String appId, String onlineUrlPattern, String testUrlPattern) {
        this.appId = appId;
        this.onlineUrlPattern = onlineUrlPattern;
        this.testUrlPattern = testUrlPattern;
    }

    public StatsConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    /** The config file URL: the test pattern in debug, else the online one. */
    public String getConfigUrl() {
        // Example: appId "a1" with pattern "cfg/%s.json" gives "cfg/a1.json"; the flag is read at
        // each call, so a later setDebug switches the URL.
        return String.format(debug ? testUrlPattern : onlineUrlPattern, appId);
    }
}
