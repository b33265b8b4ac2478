/*
 * Single-method callback reporting only whether a page's download succeeded.
 */
package com.syronix.export;

/** Result of a download started by a page. */
public interface DownloaderCallback {
    void downloaderCallback(boolean success);
}
