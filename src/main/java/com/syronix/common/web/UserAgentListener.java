/*
 * Receives each user agent string that WebSettingsWrapper applies to its settings.
 */
package com.syronix.common.web;

public interface UserAgentListener {
    void onUserAgentStringSet(String userAgentString);
}
