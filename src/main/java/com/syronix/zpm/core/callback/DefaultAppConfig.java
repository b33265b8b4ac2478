/*
 * Fixed AppConfig: getServerHost returns a constant host, getAppVersion a constant value, and
 * getCfgDirName keeps the interface default.
 */
package com.syronix.zpm.core.callback;

public class DefaultAppConfig implements AppConfig {

    private static final String DOMAIN_ONLINE_RELEASE = "https://server.example";

    @Override
    public String getServerHost() {
        return DOMAIN_ONLINE_RELEASE;
    }

    @Override
    public String getAppVersion() {
        return "";
    }
}
