/*
 * Reached through HybridBridge.getDownload(); both methods report only success or failure through
 * DownloaderCallback, and the second takes no URL or type.
 */
package com.syronix.export;

import android.app.Activity;
import android.content.Context;

/** Downloads a file for a page. */
public interface IDownloadExport {
    void download(Context context, int type, String fileName, String authorization, String url, DownloaderCallback callback);

    void downloadWithActivity(Activity activity, String fileName, DownloaderCallback callback);
}
