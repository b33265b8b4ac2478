/*
 * Downloads a game resource bundle described by a GameInfo passed in the launching intent, showing
 * progress on a loading view, then checks the file's MD5 against the expected hash. On success it
 * deletes the file for the previously recorded version, records the new version in preferences
 * under a per-type key, requests game permissions and hands the bundle path to GameActivity before
 * closing. A download error or hash mismatch shows a toast and finishes. Each download callback
 * returns early once the activity is finishing or destroyed.
 */
package com.dradenor.sports.activity.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.homework.activity.base.ZybBaseActivity
import com.syronix.zpm.ZpmManager
import com.syronix.zpm.bean.ZPMBean
import com.syronix.zpm.core.callback.DownloadCallback
import com.dradenor.jump.utils.FileMd5Utils
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.views.JumpDynamicLoadingView
import com.dradenor.sports.activity.game.GameJumpHelper.GameInfo
import java.io.File

class GameDownloadActivity : ZybBaseActivity() {

    companion object {
        private const val KEY_INFO = "key_dynamic_info"

        /**
         * Suppresses the transition animation only when the caller is an Activity; from another
         * context only the intent is started.
         */
        fun start(context: Context, dyInfo: GameInfo) {
            val intent = Intent(context, GameDownloadActivity::class.java)
            intent.putExtra(KEY_INFO, dyInfo)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }

        @JvmStatic
        fun createIntent(context: Context, dyInfo: GameInfo): Intent {
            val intent = Intent(context, GameDownloadActivity::class.java)
            intent.putExtra(KEY_INFO, dyInfo)
            return intent
        }
    }

    private lateinit var mLoadingView: JumpDynamicLoadingView

    private lateinit var mDyInfo: GameInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoadingView = JumpDynamicLoadingView(this)
        setContentView(mLoadingView)
        // The non-null cast throws if the extra is missing.
        mDyInfo = intent.getSerializableExtra(KEY_INFO) as GameInfo
        // Without a URL there is nothing to download, so the screen closes at once.
        if (mDyInfo.url.isNullOrEmpty()) {
            finish()
            return
        }
        startDownload()
    }

    private fun startDownload() {
        val url = mDyInfo.url
        val hash = mDyInfo.hash
        val version = mDyInfo.version

        // 构建下载文件路径
        val dynamicLocalDir = mDyInfo.bundlePath

        val dynamicLocalDirFile = File(dynamicLocalDir)

        // 删除旧的下载文件
        if (dynamicLocalDirFile.exists()) {
            dynamicLocalDirFile.delete()
        }

        ZpmManager.getInstance().downloadFile(
            url, dynamicLocalDirFile.path, object : DownloadCallback {
                override fun onFileDownloadSuccess(filePath: String) {
                    if (isFinishing || isDestroyed) return
                    onDownloadSuccess(File(filePath), version, hash)
                }

                override fun onError(i: Int, s: String) {
                    if (isFinishing || isDestroyed) return
                    SportTypeUtils.showToast("运动资源下载错误，请稍后重试")
                    finish()
                }

                override fun progressChanged(size: Long, total: Long) {
                    if (isFinishing || isDestroyed) return
                    // Skips updates while the total is unknown, which avoids dividing by zero; for
                    // example, 512 of 2048 bytes gives "25".
                    if (total > 0) {
                        val progress =
                            String.format("%.0f", size * 100.0f / total)
                        mLoadingView.setProgress(progress)
                    }
                }

                override fun onModuleDownloadSuccess(module: ZPMBean.Data.Module) {
                }
            })
    }

    private fun onDownloadSuccess(dynamicZip: File, version: Long, hash: String) {
        mLoadingView.showUnzipText("下载完毕")

        val fileMD5 = FileMd5Utils.getFileMd5(dynamicZip)

        // A null digest rejects the bundle; because the check uses contains, the digest passes if
        // the expected hash appears anywhere in it.
        if (null == fileMD5 || !fileMD5.contains(hash)) {
            SportTypeUtils.showToast("运动资源下载错误，请稍后重试")
            finish()
            return
        }

        val type = mDyInfo.type

        val updateversion =
            GameJumpHelper.instance.getPrefLong("zpm_updateversion" + type, 0L)

        // 删除旧版本的资源文件
        val fileDynamic =
            GameJumpHelper.instance.getDynamicModulePath(this, type, updateversion, mDyInfo.moduleName)

        val dynamicLocalDynamic = File(fileDynamic)
        // The old version's file is kept when its path equals the file just downloaded, so the new
        // bundle is never deleted here.
        if (dynamicLocalDynamic.exists() && dynamicLocalDynamic.getAbsolutePath() != dynamicZip.getAbsolutePath()) {
            dynamicLocalDynamic.delete()
        }

        // 存储最新的动态包版本号
        GameJumpHelper.instance.putPrefLong("zpm_updateversion" + type, mDyInfo.version)

        openGame(dynamicZip)
    }

    private fun openGame(dynamicZip: File) {
        val permissionHelper = GamePermissionHelper()
        permissionHelper.requestGamePermissions(this, this.mDyInfo.type,
            this.mDyInfo.gameName, object: GamePermissionHelper.PermissionResultCallback {

                // Proceeds whether or not permissions were granted; the granted flag is not
                // checked.
                override fun onResult(granted: Boolean) {
                    // Set bundle path before starting GameActivity
                    mDyInfo.bundlePath = dynamicZip.absolutePath
                    GameActivity.start2(this@GameDownloadActivity, mDyInfo)
                    finish()
                    overridePendingTransition(0, 0)
                }
            })
    }
}
