/*
 * Requests the bfsports_oaid_cert offline module through RouterManager and, once a file for it
 * arrives, reads that file's full text on an IO coroutine and hands it to
 * OaidProviderFactory.cacheOaid. Only the file-success callback does any work; module success and
 * errors are just logged, and progress is ignored.
 */
package com.dradenor.sports.base

import com.syronix.zpm.core.RouterManager
import com.syronix.zpm.bean.ZPMBean
import com.syronix.zpm.core.callback.DownloadCallback
import com.dradenor.log.LogManager
import com.dradenor.log.Logger
import com.dradenor.oaid.impl.OaidProviderFactory
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * OAID 证书离线包下载管理
 *
 * 通过 ZPM 下载 bfsports_oaid_cert 模块，并将下载文件的内容交给 OAID 实现
 */
object OaidCertManager {

    private val zpmLogger: Logger by lazy { LogManager.getLogger("ZpmDownload") }

    /**
     * 注册 OAID 离线包下载回调并发起下载
     */
    @JvmStatic
    fun registerOaidDownload() {
        RouterManager.getInstance().checkUpdate("bfsports_oaid_cert", object : DownloadCallback {
            override fun onModuleDownloadSuccess(module: ZPMBean.Data.Module?) {
                zpmLogger.info("onModuleDownloadSuccess=%s", module?.moduleName)
            }

            override fun onFileDownloadSuccess(filePath: String?) {
                // A null path leaves nothing to read, so the certificate step is skipped and
                // nothing is logged.
                if (filePath == null) return
                zpmLogger.info("onFileDownloadSuccess= %s", filePath)
                saveOaidCert(filePath)
            }

            override fun onError(code: Int, message: String?) {
                zpmLogger.info("onError= %s", code.toString())
            }

            override fun progressChanged(progress: Long, total: Long) {
                // no-op
            }
        })
    }

    private fun saveOaidCert(filePath: String) {
        // The file is read on Dispatchers.IO so the download callback thread is not blocked; if
        // the file no longer exists, the path is dropped without any log.
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(filePath)
            if (file.exists()) {
                val content = file.readText()
                OaidProviderFactory.cacheOaid(content)
            }
        }
    }
}
