package com.syronix.urlfilter;

import com.syronix.perf.UrlInfo;

/**
 * Told by UrlChecker how each request it watches went.
 */
public interface CheckCallback {
    void onResult(boolean result, UrlInfo urlInfo);
}
