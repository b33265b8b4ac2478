/*
 * Turns a URI string into an Intent for one of the app's screens, or returns null when the URI is
 * not handled. app URIs are accepted only with host "sports" and are dispatched by path, while
 * http, https and zyb URIs all open the web screen with the full string. openUri builds the intent
 * through buildIntentForUri and starts it only when an activity resolves for it. Some paths act
 * while the intent is being built: "/index/sports" stores category state on SportFragment, and
 * "/wxapplet" launches the mini program at once.
 */
package com.dradenor.sports.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.baidu.homework.common.utils.NumberParser
import com.dradenor.jump.JumpIndexActivity
import com.dradenor.jump.utils.UriTimeUtils
import com.dradenor.sports.activity.debug.DebugActivity
import com.dradenor.sports.activity.game.GameJumpHelper
import com.dradenor.sports.activity.index.IndexActivity
import com.dradenor.sports.activity.sport.SportFragment
import com.dradenor.sports.activity.web.ZybWebActivity

/**
 * URI 深度链接路由，支持 app://sports/xxx 以及 http(s)、zyb 链接
 */
object UriRouter {

    @JvmStatic
    fun getQueryParam(uri: Uri?, key: String, defaultValue: String): String {
        // A missing key gives the default, but a key present with an empty value, as in "?url=",
        // gives "" rather than the default.
        return uri?.getQueryParameter(key) ?: defaultValue
    }

    @JvmStatic
    fun getIntQueryParam(uri: Uri?, key: String, defaultValue: Int): Int {
        val paramStr = uri?.getQueryParameter(key)
        // Only non-empty, digits-only values are parsed, so "-5" or " 7" fall back to the default.
        if (!TextUtils.isEmpty(paramStr) && TextUtils.isDigitsOnly(paramStr)) {
            return NumberParser.parseIntOrDefault(paramStr, defaultValue)
        }
        return defaultValue
    }

    /**
     * 构建 URI 对应的 Intent
     * @return 非 null 表示可处理，null 表示不支持该 URI
     */
    @JvmStatic
    fun buildIntentForUri(activity: Context?, uri: String?): Intent? {
        // A null context or an empty string yields null, which openUri reports as false.
        if (activity == null || uri.isNullOrEmpty()) return null
        val uriObj = try {
            Uri.parse(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return null

        val scheme = uriObj.scheme
        if (TextUtils.equals(scheme, "app")) {
            val host = uriObj.host
            val path = uriObj.path
            if (!TextUtils.equals(host, "sports") || path == null) return null
            return when (path) {
                "/index" -> IndexActivity.createClearTopIntent(activity)
                "/index/sports" -> {
                    val category = getQueryParam(uriObj, "category", "")
                    val jumpfrom = getQueryParam(uriObj, "jumpfrom", "")
                    // The category state is written only for a non-empty category; otherwise tab 1
                    // opens without a pending category.
                    if (!category.isNullOrEmpty()) {
                        SportFragment.setCategoryPending(true)
                        SportFragment.setCategory(category)
                        SportFragment.setJumpFrom(jumpfrom)
                    }
                    IndexActivity.createClearTopIntent(activity, 1)
                }

                "/index/my" -> IndexActivity.createClearTopIntent(activity, 2)
                "/debug" -> DebugActivity.createIntent(activity)
                "/web" -> {
                    val url = getQueryParam(uriObj, "url", "")
                    ZybWebActivity.createIntent(activity, url)
                }

                "/wxapplet" -> {
                    // getQueryParameter decodes each value on its own, after the query is split
                    val appid = getQueryParam(uriObj, "appId", "YOUR_WX_APP_ID")
                    val userName = getQueryParam(uriObj, "userName", "YOUR_MINI_PROGRAM_ID")
                    val path = getQueryParam(uriObj, "path", "")
                    // For example, type=2 gives 2, while type=abc or a missing type gives 0.
                    val miniProgramType = getIntQueryParam(uriObj, "type", 0)
                    // The mini program launches as a side effect of building, so calling
                    // buildIntentForUri alone starts it; the intent returned is just a view intent
                    // for the same app URI.
                    MiniProgramLauncher.launch(activity, appid, userName, path, miniProgramType)
                    Intent(Intent.ACTION_VIEW, uriObj)
                }

                "/jumprope" -> {
                    val isUnity = UriTimeUtils.INSTANCE.getUriIntParam(uriObj, "isUnity", 0)
                    // Only isUnity equal to 1 selects the game intent; the other branch passes the
                    // original string, not the parsed Uri.
                    if (isUnity == 1) GameJumpHelper.instance.buildGameIntent(activity, uriObj)
                    else
                        JumpIndexActivity.launcher.createIntent(activity, uri)
                }

                else -> null
            }
        }

        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            return ZybWebActivity.createIntent(activity, uri)
        }

        if (TextUtils.equals(scheme, "zyb")) {
            // zyb links are also passed whole to the web screen, not reduced to a url parameter.
            return ZybWebActivity.createIntent(activity, uri)
        }

        // Any other scheme, including a URI with no scheme, is unsupported.
        return null
    }

    /**
     * 打开 URI，支持 app://sports/xxx
     * @return true 表示已处理，false 表示不支持或无法处理
     */
    @JvmStatic
    fun openUri(activity: Activity, uri: String?): Boolean {
        val intent = buildIntentForUri(activity, uri) ?: return false
        // A null result means nothing can handle the intent, so the method returns false instead
        // of calling startActivity.
        val resolve = intent.resolveActivity(activity.packageManager)
        if (resolve != null) {
            activity.startActivity(intent)
            return true
        }
        return false
    }
}
