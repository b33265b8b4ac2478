package com.dradenor.sports.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.dradenor.bfsports.R
import com.dradenor.sports.base.AppCore

/**
 * 应用市场跳转
 */
object MarketLauncher {
    /**
     * 打开应用市场
     */
    fun openMarket(context: Context, packageName: String) {
        launchMarket(context, packageName) {
            LoadingDialog.showToast(
                context.resources.getString(R.string.parent_evaluation_no_market)
            )
        }
    }

    /**
     * 尝试跳转应用市场
     * @param packageName 目标包名
     * @param callback 找不到应用商店时的回调
     */
    private fun launchMarket(
        context: Context,
        packageName: String,
        callback: (() -> Unit)?
    ) {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val resolveInfoList =
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // Only an empty result runs the callback. If handlers exist but none of the known packages
        // matches, the intent stays implicit and the system picks the handler.
        if (resolveInfoList.size != 0) {
            var isInner = false
            var macketInfo: ActivityInfo? = null
            var resolveMarketInfo: ActivityInfo? = null
            for (info in resolveInfoList) {
                val preferInfo: ActivityInfo
                // For the three named channels, the loop keeps scanning until that channel's own
                // store package appears; other channels never set isInner.
                when (AppCore.getChannel()) {
                    "huawei" -> {
                        isInner = true
                        preferInfo = info.activityInfo
                        if ("com.huawei.appmarket" == preferInfo.packageName) {
                            macketInfo = preferInfo
                            break
                        }
                    }

                    "oppo" -> {
                        isInner = true
                        preferInfo = info.activityInfo
                        if ("com.oppo.market" == preferInfo.packageName) {
                            macketInfo = preferInfo
                            break
                        }
                    }

                    "vivo" -> {
                        isInner = true
                        preferInfo = info.activityInfo
                        if ("com.bbk.appstore" == preferInfo.packageName) {
                            macketInfo = preferInfo
                            break
                        }
                    }
                }
                // The first of two general store packages is kept as a fallback. When isInner is
                // false there is nothing better to wait for, so the loop stops at that point.
                if (resolveMarketInfo == null && ("com.xiaomi.market" == info.activityInfo.packageName || "com.tencent.android.qqdownloader" == info.activityInfo.packageName)) {
                    resolveMarketInfo = info.activityInfo
                    if (!isInner) {
                        break
                    }
                }
            }
            // A channel store found by the loop wins over the general fallback: if both resolve,
            // the intent is aimed at the channel store.
            if (macketInfo != null) {
                intent.setClassName(macketInfo.packageName, macketInfo.name)
            } else if (resolveMarketInfo != null) {
                intent.setClassName(resolveMarketInfo.packageName, resolveMarketInfo.name)
            }
            // A failed launch is only printed; the no-store callback is not used for it.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (callback != null) {
            callback.invoke()
        }
    }
}
