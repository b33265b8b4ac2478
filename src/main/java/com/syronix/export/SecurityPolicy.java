package com.syronix.export;

/** Which URLs pages may load and call the bridge from. */
public interface SecurityPolicy {
    boolean isAllowedUrl(String url);
}
