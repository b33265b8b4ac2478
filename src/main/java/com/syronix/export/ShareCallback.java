package com.syronix.export;

/** Result of a share started by a page. */
public interface ShareCallback {
    void shareCallback(boolean success, int channel);
}
