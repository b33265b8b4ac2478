package com.syronix.zpm.core.callback;

/**
 * This supplies the sync server host, which gets a path appended, and the app version compared at
 * startup.
 */
public interface AppConfig {

    String getServerHost();

    String getAppVersion();
}
