package com.syronix.export;

import java.util.Map;

/** The host's server address and the parameters every request carries. */
public interface NetworkConfig {
    String getBaseUrl();

    Map<String, String> getCommonParams();
}
