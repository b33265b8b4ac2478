/*
 * Receives a module download's events: its config node, byte progress, an error code with a
 * message, and then the local file path.
 */
package com.syronix.zpm.core.callback;

import com.syronix.zpm.bean.ZPMBean;

public interface DownloadCallback {

    /**
     * 下载结果
     */
    void onModuleDownloadSuccess(ZPMBean.Data.Module module);

    void progressChanged(long progress, long max);

    void onError(int errorCode, String msg);

    /**
     * 下载结果
     */
    void onFileDownloadSuccess(String filePath);

}
