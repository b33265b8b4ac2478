/*
 * Handles a web page's zyb_startJumpRope request by copying its JSON parameters into fields and
 * then starting a jump-rope session by one of three routes. When the dynamic parameter names a zpm
 * module, ZpmManager is queried, and the resources are then either loaded from a local directory
 * or downloaded. When dynamic has no module name, its res list is matched against a bundled SDK
 * version instead. Without dynamic, the plain index screen opens. Local loading runs in a
 * lifecycle coroutine and passes the parsed model to DyHelper before opening the dynamic screen;
 * downloading goes through a loading screen and asks the user first on mobile data.
 */
package com.dradenor.jump.action

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.baidu.homework.activity.web.actions.WebAction
import com.baidu.homework.base.VoidCallback
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.NetworkUtils2
import com.syronix.zpm.core.callback.DownloadCallback
import com.syronix.zpm.ZpmManager
import com.syronix.zpm.bean.QueryConfig
import com.syronix.zpm.bean.ZPMBean
import com.dradenor.annotation.FeAction
import com.dradenor.json.JsonParser
import com.dradenor.jump.JumpDynamicLoadingActivity
import com.dradenor.jump.JumpDyIndexActivity
import com.dradenor.jump.JumpIndexActivity
import com.dradenor.jump.JumpResources
import com.dradenor.jump.models.DyFromFeInfo
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.models.ImgInfo
import com.dradenor.jump.models.TransferModel
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper
import com.dradenor.jump.utils.SportResourceLoader.INSTANCE as SportResourceLoader
import com.dradenor.jump.utils.SportTypeUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The fields below are rewritten by every onAction call and read again later by the zpm callback
 * and the loading coroutine, so those deferred steps see the values of the most recent request on
 * this instance.
 */
@FeAction(name = "zyb_startJumpRope")
class StartJumpRopeAction : WebAction() {
    /**
     * Sport type code that keys the saved zpm and dynamic versions and the resource directory;
     * onAction replaces it with 999 whenever a planId is present.
     */
    var type: Int = 0
    var time: Int = 0
    var gtbehaviorId = ""
    var gttaskId = ""
    var gtactivityId = ""
    var count: Int = 0
    var jumpfrom = ""
    var gttype: Int = 0
    private var planId: String = "" // 新版计划调用h5的id
    private var videoSkimming = ""
    /**
     * Set only when a request carries abInfo; a request without it leaves whatever an earlier
     * request on this instance stored.
     */
    private var imgInfo: ImgInfo? = null
    private var sportSceneType: Int = 0
    private var extraInfoStr = ""

    /**
     * Key names read from the dynamic JSON and its res entries, plus the two toast texts used when
     * a resource download fails.
     */
    companion object {
        const val KEY_DYNAMIC_EXTEND = "dynamic"
        const val KEY_ZPM_MODULE = "zpm_module"
        const val KEY_SDK_VERSION = "sdk_ver"
        const val KEY_VERSION = "version"
        const val KEY_HASH = "hash"
        const val KEY_RES = "res"
        const val KEY_SIZE = "size"
        const val KEY_URL = "url"

        const val ZPM_ERR_TOAST = "运动资源下载错误，请稍后重试"
        const val ZPM_ERR_NET_TOAST = "网络错误，配置请求失败，请稍后再试。"
    }


    override fun onAction(activity: Activity?, params: JSONObject?, callback: HybridWebView.ReturnCallback?) {
        // Only a ComponentActivity is accepted because the loading steps use its lifecycleScope;
        // with no activity or params the method returns before anything runs, including the event
        // report at the end.
        if (activity == null || params == null || activity !is ComponentActivity) {
            return
        }

        type = params.optInt("type", 0)

        time = params.optInt("time", 0)
        count = params.optInt("count", 0)
        jumpfrom = params.optString("jumpfrom", "")
        gtbehaviorId = params.optString("gtbehaviorId", "")
        gttaskId = params.optString("gttaskId", "")
        gtactivityId = params.optString("gtactivityId", "")
        gttype = params.optInt("gttype", 0)
        // optInt without a default yields 0 when the key is absent, the same as the explicit
        // defaults above.
        sportSceneType = params.optInt("sportSceneType")

        extraInfoStr = params.optString("extraInfo")
        // extraInfo is parsed here but used only by the plain launch branch; both dynamic branches
        // ignore it.
        val extraInfo: TransferModel? = if(extraInfoStr.isNotEmpty()) JsonParser.fromJson(extraInfoStr,TransferModel::class.java) else null


        planId = params.optString("planId", "")
        // A non-empty planId switches SportTypeUtils to its type map and forces type to 999, so
        // versions and directories for plan requests are all stored under 999.
        if (planId.isNotEmpty()) {
            SportTypeUtils.setUseTypeMap(true)
            type = 999
        } else {
            SportTypeUtils.setUseTypeMap(false)
        }

        videoSkimming = params.optString("videoSkimming", "")

        val abInfo = params.optJSONObject("abInfo")
        if (abInfo != null) {
            val ab_val = abInfo.optInt("val", 0)
            val ab_img = abInfo.optString("naImg", "")
            val ab_link = abInfo.optString("naLink", "")
            imgInfo = ImgInfo(ab_val, ab_img, ab_link)
        }


        val dynamicStr = params.optString(KEY_DYNAMIC_EXTEND)

        var zpmModule = ""
        // A malformed dynamic string only shows a toast here. zpmModule stays empty, so the
        // old-format branch below receives the same string, fails to parse it again and shows its
        // own toast.
        try {
            if (!TextUtils.isEmpty(dynamicStr)) {
                val dynamic = JSONObject(dynamicStr)
                zpmModule = dynamic.optString(KEY_ZPM_MODULE)
            }
        } catch (e: Throwable) {
            SportTypeUtils.showToast("数据解析错误")
        }

        val isZpm = !TextUtils.isEmpty(zpmModule)
        if (isZpm) {
            //zpm下载分支
            ZpmManager.getInstance().enable(true)
            val context = activity as Context
            //查询上次版本号
            val version = JumpPreferenceHelper.getZpmVersion(context, type)
            //构建查询模型
            val query = QueryConfig().apply {
                name = zpmModule
                updateVersion = version.toLong() // 更新的版本号
                runtime = "sport_keep" // 固定 sport_keep
                runtimeVersion = "0.0.1" // 固定 0.0.1
                filePath = SportResourceLoader.getSportDynamicDir(context, type, version)
            }
            // The callback fires later. Only module success and error do any work; progress and
            // file callbacks are left empty.
            ZpmManager.getInstance().download(query, object : DownloadCallback {
                override fun progressChanged(curBytes: Long, totalBytes: Long) {
                }

                override fun onFileDownloadSuccess(filePath: String?) {
                }

                override fun onModuleDownloadSuccess(module: ZPMBean.Data.Module?) {
                    //下载成功
                    if (module == null) {
                        return
                    }

                    SportTypeUtils.log(
                        "module: ${module.moduleName},${module.url},${module.hash}," +
                                "${module.updateVersion},${module.version}"
                    )
                    val context = activity as Context
                    // The module's updateVersion is saved before the local-or-download decision,
                    // so the next request queries with it even if this download is declined or
                    // fails.
                    JumpPreferenceHelper.setZpmVersion(
                        context, type, module.updateVersion.toInt()
                    )
                    val downloadedPath: String = SportResourceLoader.getSportDynamicDir(
                        context, type, version
                    )
                    val downloadedFile = File(downloadedPath)
                    // Loads locally only when the version saved before this query equals the
                    // module's updateVersion and that directory exists. For example, saved 3 with
                    // module 3 and the directory present loads from disk; saved 3 with module 4
                    // goes to download.
                    if (version == module.updateVersion.toInt() && downloadedFile.exists()) {
                        // 直接从本地load资源
                        loadDyFromLocal(activity, downloadedFile)
                    } else {
                        // 下载，再load资源
                        val url = module.url
                        if (TextUtils.isEmpty(url)) {
                            SportTypeUtils.showToast(ZPM_ERR_TOAST)
                            return
                        }
                        val size = module.size
                        val hash = module.hash

                        val dynamicFromFeInfo = DyFromFeInfo(
                            type, module.updateVersion.toInt(), url,
                            size, hash, time, jumpfrom,
                            gtbehaviorId, gttaskId, gtactivityId, gttype
                        )
                        loadDyFromServer(activity, dynamicFromFeInfo, size)
                    }
                }

                override fun onError(errorNo: Int, moduleName: String?) {
                    //下载失败toast
                    SportTypeUtils.log("onError: errorNo:$errorNo,moduleName:$moduleName")
                    // Only error code -10006 shows the network message; every other code shows the
                    // generic resource error.
                    val errorMessage: String = if (errorNo == -10006) {
                        ZPM_ERR_NET_TOAST
                    } else {
                        ZPM_ERR_TOAST
                    }
                    SportTypeUtils.showToast(errorMessage)
                }
            })
        } else if (!TextUtils.isEmpty(dynamicStr)) {
            // Reached when dynamic is present but names no zpm module, which includes a dynamic
            // string that failed to parse above.
            processDyFromOld(activity, dynamicStr)
        } else {
            // No dynamic info at all, so every request field, including planId, imgInfo and
            // extraInfo, goes straight to the native index screen.
            JumpIndexActivity.launcher.launch(
                activity,
                type,
                time,
                gtbehaviorId,
                gttaskId,
                gtactivityId,
                count,
                jumpfrom,
                gttype,
                planId,
                imgInfo,
                videoSkimming,
                sportSceneType,
                extraInfo
            )
        }

        // Runs after whichever branch was taken; the zpm download and the local-load coroutine
        // have only been started at this point.
        EventReporter.reportEvent("KEY_URL_ORIGIN", "from", "zyb_startJumpRope", "originUrl", params.toString())

    }

    /**
     * Old-format path: the dynamic JSON itself lists the resource packages, and parse errors end
     * in a toast instead of a crash.
     */
    private fun processDyFromOld(activity: ComponentActivity, dynamicStr: String) {
        if (TextUtils.isEmpty(dynamicStr)) {
            return
        }
        try {
            // 使用旧方法本地加载
            val dynamicJson = JSONObject(dynamicStr)
            processDynamicInfo(activity, dynamicJson)
        } catch (e: Exception) {
            e.printStackTrace()
            SportTypeUtils.showToast("数据解析错误")
        }
    }

    private fun processDynamicInfo(activity: ComponentActivity, dynamic: JSONObject) {
        val context = activity as Context
        // The asset line is compared as text with each entry's sdk_ver, which defaults to 1 and is
        // converted with toString. An asset line of "1" therefore also matches entries that have
        // no sdk_ver key.
        val sysSdkVer = SportResourceLoader.readAssetLine(context, "dynamic_version")
        val resList: JSONArray? = dynamic.optJSONArray(KEY_RES)
        if (resList != null) {
            // Every matching entry is handled, not just the first, so two entries with the same
            // sdk_ver would each start a load; entries that are not JSON objects are skipped.
            for (i in 0 until resList.length()) {
                val res = resList[i]
                if (res !is JSONObject) {
                    continue
                }
                val sdk_ver = res.optInt(KEY_SDK_VERSION, 1).toString()
                if (sysSdkVer == sdk_ver) {
                    val version = res.optInt(KEY_VERSION, 1)
                    // Unlike the zpm branch, this path reads the saved dynamic version but never
                    // writes it.
                    val downloadedVersion = JumpPreferenceHelper.getDynamicVersion(
                        context,
                        type
                    )
                    val downloadedPath: String = SportResourceLoader.getSportDynamicDir(
                        context, type, version
                    )
                    val downloadedFile = File(downloadedPath)
                    SportTypeUtils.log("downloadedFile:" + downloadedFile.absolutePath + "," + downloadedFile.exists())
                    if (version == downloadedVersion && downloadedFile.exists()) {
                        // 直接从本地load资源
                        loadDyFromLocal(activity, downloadedFile)
                    } else {
                        // 下载，再load资源
                        val url = res.optString(KEY_URL, "")
                        val size = res.optInt(KEY_SIZE, 0)
                        val hash = res.optString(KEY_HASH, "")
                        val dynamicFromFeInfo = DyFromFeInfo(
                            type, version, url,
                            size, hash, time, jumpfrom,
                            gtbehaviorId, gttaskId, gtactivityId, gttype
                        )
                        loadDyFromServer(activity, dynamicFromFeInfo, size)
                    }
                }
            }
        }
    }


    internal fun loadDyFromLocal(activity: ComponentActivity, downloadedFile: File) {
        // lifecycleScope cancels this coroutine if the activity is destroyed, and its dispatcher
        // is the main thread, so the dialog and launch calls run there.
        activity.lifecycleScope.launch {
            val dialogUtil = LoadingDialog()
            // The flow emits a single model. flowOn moves only the parsing to IO, while onStart,
            // onCompletion and collect stay on the main thread, which is why the dialog can be
            // shown and dismissed from them.
            flow {
                val dyModel = SportResourceLoader.loadDynamicModel(downloadedFile, type)
                emit(dyModel)
            }.flowOn(Dispatchers.IO) // 切换到 IO 线程执行
                .onStart { //开始了
                    // 展示Loading视图
                    dialogUtil.showWaitingDialog(activity, null, "加载中...", true, false, null)
                }
                .conflate()
                .onCompletion { //完成了（无论成功还是失败）
                    // 隐藏Loading视图
                    dialogUtil.dismiss()
                }.catch {
                    // catch sits after onCompletion, so a parse failure first dismisses the dialog
                    // there and is then logged here. The second dismiss is repeated, and on
                    // failure no screen is opened.
                    SportTypeUtils.log(it.message ?: "解析资源失败")
                    dialogUtil.dismiss()
                }.collect {
                    // DyHelper is given the model before the dynamic screen is launched with that
                    // same model.
                    DyHelper.update(it)
                    JumpDyIndexActivity.launch(
                        activity,
                        type,
                        time,
                        it,
                        jumpfrom,
                        gtbehaviorId,
                        gttaskId,
                        gtactivityId,
                        gttype
                    )
                }
        }
    }

    internal fun loadDyFromServer(activity: ComponentActivity, dynamicFromFeInfo: DyFromFeInfo, size: Int) {
        // On wifi the loading screen starts at once. On mobile data the user is asked first; with
        // no network only a toast appears.
        if (NetworkUtils2.isWifi()) {
            JumpDynamicLoadingActivity.start(activity as Activity, dynamicFromFeInfo)
        } else if (NetworkUtils2.isMobile()) {
            //非wifi下先提示流量消耗
            val sizeK = Math.round(size / 1024.0)
            val sizeStr = if (sizeK > 1024) {
                "%.2fM".format(sizeK / 1024.0)
            } else {
                "${sizeK}K"
            }
            val remindTxt = "非WIFI环境下，将消耗约%s流量 是否继续？".format(sizeStr)
            // The cancel callback is empty, so declining only closes the dialog; agreeing opens
            // the loading screen.
            customRemindDialog(activity as Activity, remindTxt, VoidCallback {
            }, VoidCallback {
                JumpDynamicLoadingActivity.start(activity, dynamicFromFeInfo)
            })
        } else {
            //网络不可用
            SportTypeUtils.showToast(ZPM_ERR_NET_TOAST)
        }
    }

    /**
     * Shows the traffic confirmation dialog and routes its two buttons to the given callbacks; a
     * finishing activity shows nothing and calls neither callback.
     */
    private fun customRemindDialog(
        activity: Activity?,
        remindTxt: String = "",
        systemCancelCallback: VoidCallback?,
        systemSetCallback: VoidCallback?
    ) {
        if (activity == null || activity.isFinishing()) {
            return
        }
        // Declared before the listeners so that they can capture it. It is assigned only after
        // they are set, but the buttons cannot be clicked before show, and by then it is non-null.
        var dialog: AlertDialog? = null
        try {
            val permissionView: View = activity.layoutInflater.inflate(
                JumpResources.LayoutRes.jump_remind_dialog, null
            )
            if (remindTxt.isNotEmpty()) {
                permissionView.findViewById<TextView>(JumpResources.IdRes.tv_content).text = remindTxt
            }

            permissionView.findViewById<View>(JumpResources.IdRes.jump_permission_dialog_view_cancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                        if (systemCancelCallback != null) {
                            systemCancelCallback.call()
                        }
                    }
                })
            permissionView.findViewById<View>(JumpResources.IdRes.jump_permission_dialog_view_agree)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (dialog != null) {
                            dialog!!.dismiss()
                        }
                        if (systemSetCallback != null) {
                            systemSetCallback.call()
                        }
                    }
                })

            // Not cancelable and not closed by outside touches, so only the two buttons dismiss
            // it, and each button dismisses it before running its callback.
            val builder = AlertDialog.Builder(activity).setCancelable(false).setView(permissionView)
            dialog = builder.create()
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.show()
        } catch (t: Throwable) {
            // Any failure while inflating or showing the dialog is treated as the user declining.
            systemCancelCallback?.call()
        }
    }
}
