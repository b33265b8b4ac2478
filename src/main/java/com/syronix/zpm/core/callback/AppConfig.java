package com.syronix.zpm.core.callback;

/**
 * This supplies the sync server host, which gets a path appended, the app version compared at
 * startup, and the router config's directory name.
 */
public interface AppConfig {

    String getServerHost();

    String getAppVersion();

    /** The app version: a new version's config starts afresh, and RouterManager deletes the old one's directory. */
    default String getCfgDirName() {
        return getAppVersion();
    }
}
