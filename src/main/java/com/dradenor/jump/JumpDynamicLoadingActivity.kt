/*
 * Downloads a zip of dynamic resources described by a serialized DyFromFeInfo extra, checks its
 * MD5 against the supplied hash, unzips it under filesDir, loads a DyTotalModel from it and opens
 * JumpDyIndexActivity. onCreate reads the extra and calls startDownload. A successful download
 * calls startDownloadFlow, which runs installResource and model loading on the IO dispatcher
 * inside lifecycleScope, then updates DyHelper and finishes on the main thread. Launcher.start is
 * the entry point and writes the extra under the key onCreate reads.
 */
package com.dradenor.jump

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.common.net.FileDownloader
import com.android.volley.VolleyError
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.net.NetCallbacks
import com.dradenor.jump.models.DyFromFeInfo
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.models.DyTotalModel
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.FileMd5Utils
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper
import com.dradenor.jump.utils.SportResourceLoader.INSTANCE as SportResourceLoader
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.utils.ZipUtils
import com.dradenor.jump.views.JumpDynamicLoadingView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class JumpDynamicLoadingActivity : ZybBaseActivity() {

    private var info: DyFromFeInfo? = null
    private var loadingView: JumpDynamicLoadingView? = null
    private var dynamicType = 0
    private var duration = 0
    private var jumpFrom = ""
    private var gtActivityId = ""
    private var gtTaskId = ""
    private var gtBehaviorId = ""
    private var gtType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingView = JumpDynamicLoadingView(this)
        setContentView(loadingView)

        // The key must match the one Launcher.start writes; a missing or differently typed extra
        // gives null and the activity finishes at once.
        val extraInfo = intent.getSerializableExtra("key_dynamic_info") as? DyFromFeInfo
        this.info = extraInfo
        if (info != null ){
            if (!info?.url.isNullOrEmpty()){
                jumpFrom = info?.jumpfrom ?: ""
                gtActivityId = info?.gtactivityId ?: ""
                gtTaskId = info?.gttaskId ?: ""
                gtBehaviorId = info?.gtbehaviorId ?: ""
                gtType = info?.gttype ?: 0
                dynamicType = info?.type ?: 0
                // Defaults to 30 when time is null.
                duration = info?.time ?: 30
                startDownload()
                EventReporter.reportEvent("FG3_011",
                    "type", dynamicType.toString()
                )
                // Returning skips the finish() below, so only an info with a non-empty url keeps
                // the screen open.
                return
            }
        }
        finish()

    }

    private fun startDownload(){
        val startTime = System.currentTimeMillis()
        val rawUrl = info?.url ?: ""
        val hash = info?.hash ?: ""
        val version = info?.version ?: 1

        // The name is fixed, so every run writes to the same path; the old file is removed first
        // so a stale zip is never read.
        val target = File(filesDir, "dynamic.zip")
        // 缓存已存在，先删除
        if (target.exists()){
            target.delete()
        }

        NetCallbacks.getInstance().download(target.path, rawUrl, object : FileDownloader.DownloadListener() {
            override fun onProgress(totalBytes: Long, bytes: Long) {
                // The guard avoids dividing by zero when the server reports no total size.
                if (totalBytes > 0){
                    // Rounds to a whole percentage: 512 of 2048 bytes gives "25".
                    val str = String.format("%.0f", bytes * 100f / totalBytes)
                    loadingView?.setProgress(str)
                }
            }

            override fun onResponse(file: File?) {
                SportTypeUtils.log("response: "+ (file != null))
                // A null file neither finishes nor reports, so the loading view stays up.
                if (file != null) {
                    startDownloadFlow(file, version, hash)
                    // Measures only the download; unzipping runs afterwards in the coroutine.
                    val duration = System.currentTimeMillis() - startTime;
                    EventReporter.reportEvent("FG3_012",
                        "type", dynamicType.toString(),
                        "duration", "$duration"
                    )
                }
            }

            override fun onError(err: VolleyError?) {
                SportTypeUtils.log("onError:$err")
                SportTypeUtils.showToast("下载失败，请退出重试")
                finish()
            }

        })
    }

    private fun startDownloadFlow(zipFile: File, version: Int, appHash: String){
        lifecycleScope.launch{
            flow<DyTotalModel?> {
                val decompressFile = installResource(zipFile, version, appHash)
                val model = if (decompressFile == null) {
                    null
                } else {
                    SportResourceLoader.loadDynamicModel(decompressFile, dynamicType)
                }
                val r = model
                emit(r)
            }.flowOn(Dispatchers.IO)
                .onStart { loadingView?.showUnzipText("下载完毕，资源解压中...") }
                .onCompletion {
                    // onCompletion receives the upstream exception, which is null only when the
                    // flow ended normally.
                    loadingView?.showUnzipText(if (it == null) "资源加载成功" else "加载失败，请退出重试")
                }
                .catch {
                    // catch logs and swallows the error, so collect never runs and the activity
                    // stays open showing the failure text.
                    val msg = it.message
                    SportTypeUtils.log(msg ?: "加载失败，请退出重试")
                }
                .collect {
                    // DyHelper is updated even with a null model from a failed install, before the
                    // activity finishes.
                    DyHelper.update(it)
                    if (it != null){
                        JumpDyIndexActivity.launch(this@JumpDynamicLoadingActivity,dynamicType ,
                            duration, it, jumpFrom,gtBehaviorId,gtTaskId,gtActivityId,gtType)
                    }
                    finish()
                    overridePendingTransition(0, 0)
                }
        }
    }

    private fun installResource(file: File, version: Int, appHash: String) : File? {
        val dyInfo = info
        if (dyInfo == null){
            return null
        }
        // 1 计算文件Md5
        val md5ByCalculate = FileMd5Utils.getFileMd5(file)
        SportTypeUtils.log("md5ByCalculate:" + md5ByCalculate)
        // Uses contains, not equality, so the hash may match any substring of the computed digest;
        // an empty hash is always rejected.
        if (appHash.isEmpty() || !md5ByCalculate.contains(appHash)){
            // md5 校验未通过，不解压
            file.delete()
            return null
        }
        // md5 校验通过，则存储版本号
        JumpPreferenceHelper.setDynamicVersion(this, dynamicType, version)

        // 2 解压
        val dynamicFilePath = SportResourceLoader.buildSportDynamicPath(dyInfo.type, version)
        // Extracts into filesDir plus the path built from the info's type and version; success is
        // judged only by that directory existing afterwards.
        ZipUtils.unzip(file.absolutePath, filesDir.absolutePath + File.separator + dynamicFilePath)
        val decompressFile = File(filesDir, dynamicFilePath)
        if (!decompressFile.exists()) {
            return null
        }
        return decompressFile
    }

    companion object Launcher{

        fun start(context: Activity, info: DyFromFeInfo?){
            val intent = Intent(context, JumpDynamicLoadingActivity::class.java)
            intent.putExtra("key_dynamic_info", info)
            context.startActivity(intent)
            // Zero animations, matching the transition used when the activity finishes.
            context.overridePendingTransition(0, 0)
        }
    }
}
