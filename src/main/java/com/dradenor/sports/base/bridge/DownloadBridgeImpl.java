package com.dradenor.sports.base.bridge;

import android.app.Activity;
import android.content.Context;

import com.syronix.executor.ExecutorFactory;
import com.syronix.export.DownloaderCallback;
import com.syronix.export.IDownloadExport;
import com.dradenor.concurrent.MainThread;
import com.dradenor.sports.utils.DownloadUtils;

/**
 * 下载 Bridge 接口实现类
 */
public class DownloadBridgeImpl implements IDownloadExport {

    /**
     * 执行文件下载
     * @param context 上下文
     * @param type 下载类型
     * @param fileName 文件名
     * @param authorization 授权信息
     * @param url 下载链接
     * @param callback 下载结果回调
     */
    @Override
    public void download(final Context context, final int type, final String fileName, final String authorization, final String url, final DownloaderCallback callback) {
        // The download runs on the default executor so the caller's thread is not blocked. The
        // type argument is ignored, and 0 is always passed on.
        ExecutorFactory.getDefault().execute(() -> downloadAndNotify(context, fileName, authorization, url, callback));
    }

    /**
     * 不支持的下载方式，直接回调失败
     * @param activity Activity 上下文
     * @param fileName 文件名
     * @param callback 下载结果回调
     */
    @Override
    public void downloadWithActivity(Activity activity, String fileName, DownloaderCallback callback) {
        // This entry point never downloads. It only reports failure, and only when a callback is
        // given.
        if (callback != null) {
            callback.downloaderCallback(false);
        }
    }

    /**
     * 在后台线程中执行下载并回调通知结果
     */
    private static void downloadAndNotify(Context context, String fileName, String authorization,
                                          String url, DownloaderCallback callback) {
        long downloadId = DownloadUtils.downloadFile(context, 0, fileName, authorization, url);
        // A downloadId of -1 counts as failure. Any other id counts as success.
        boolean success = (downloadId != -1);

        // 切换到主线程回调
        MainThread.post(() -> notifyDownloadResult(callback, success));
    }

    /**
     * 通知下载结果
     */
    private static void notifyDownloadResult(DownloaderCallback callback, boolean success) {
        // Runs on the main thread. There is no null check, so download needs a non-null callback.
        callback.downloaderCallback(success);
    }
}
