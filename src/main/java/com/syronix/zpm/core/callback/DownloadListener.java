package com.syronix.zpm.core.callback;

/**
 * These are raw download events. RouterManager's listener forwards each one to the main thread.
 */
public interface DownloadListener {
    /**
     * Downloaded bytes of file length.
     *
     * @param currentLength 已下载
     * @param totalLength   总长度
     */
    void onProgress(long currentLength, long totalLength);

    void onFailure(int errCode, String errMsg);

    void onComplete();
}
