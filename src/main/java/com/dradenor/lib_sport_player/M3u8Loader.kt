/*
 * Downloads an m3u8 playlist, optionally decrypts it, and writes it to a local file whose path is
 * passed to a ResourceCallback. load stores the request fields and starts a download with this
 * object as the listener. onResponse, onCancel and onError then read those same fields. On success
 * the content is read and decrypted on Dispatchers.IO, accepted only if it starts with #EXTM3U,
 * and saved under the MD5 of the URL. Every failure path reports an empty path, and a download
 * error triggers one retry through load.
 */
package com.dradenor.lib_sport_player

import android.text.TextUtils
import android.util.Base64
import com.android.volley.VolleyError
import com.baidu.android.common.security.RC4
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.utils.FileIOUtils
import com.baidu.homework.common.utils.FileUtils
import com.baidu.homework.common.utils.MD5Utils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class M3u8Loader : com.baidu.homework.common.net.FileDownloader.DownloadListener() {

    var callback: ResourceCallback? = null
        private set
    var encrypted = true
        private set
    var videoPlayKey = ""
        private set
    var videoUrl = ""
        private set
    /**
     * Set only in onError and never cleared, so an instance retries at most once over its
     * lifetime.
     */
    private var retried = false

    fun load(
        encrypted: Boolean,
        videoPlayKey: String,
        videoUrl: String,
        callback: ResourceCallback
    ){
        this.encrypted = encrypted
        this.videoPlayKey = videoPlayKey
        this.videoUrl = videoUrl
        this.callback = callback
        // The temp name is the URL's MD5 plus "temp.m3u8", so it never collides with the cached
        // copy, which is the MD5 plus ".m3u8".
        NetCallbacks.getFileDownloader().download(buildTempPath(MD5Utils.md5(videoUrl)), videoUrl, this)
    }

    override fun onResponse(file: File?) {
        super.onResponse(file)
        if (file != null && file.exists()) {
            // Every callback in this block runs on an IO worker thread, while the outer else
            // branch, onCancel and onError report on the thread that delivers the listener event.
            GlobalScope.launch(Dispatchers.IO) {
                val bytes = FileIOUtils.readBytes(file)
                var content = String(bytes, Charsets.UTF_8)
                if (encrypted) {
                    content = resolveContent(videoPlayKey, videoUrl, content)
                }
                // A decryption failure yields "", and undecrypted ciphertext lacks the header, so
                // both end in an empty-path callback.
                if (!TextUtils.isEmpty(content) && content.startsWith("#EXTM3U")) {
                    val fileName = MD5Utils.md5(videoUrl) + ".m3u8"
                    val cacheFile = saveToCache(fileName, content)
                    if (isValidFile(cacheFile)) {
                        callback?.callback(cacheFile.absolutePath, "")
                    } else {
                        callback?.callback("", "")
                    }
                } else {
                    callback?.callback("", "")
                }
            }
        } else {
            callback?.callback("", "")
        }
    }

    override fun onCancel() {
        super.onCancel()
        callback?.callback("", "")
    }

    override fun onError(error: VolleyError?) {
        super.onError(error)
        if (!retried) {
            retried = true
            callback?.let {
                // This re-runs load with the stored flag, key and URL; callback is non-null here
                // because load set it.
                load(encrypted = encrypted, videoPlayKey = videoPlayKey, videoUrl = videoUrl, callback = it)
            }
        } else {
            callback?.callback("", "")
        }
    }

    private fun buildTempPath(fileName: String): String {
        return FileUtils.getDirectory(FileUtils.FileDirectory.TEMP).toString() + File.separator + fileName + "temp.m3u8"
    }

    /**
     * A non-empty videoPlayKey selects the key derived from it; otherwise the key comes from the
     * URL's file name, and any exception becomes "".
     */
    private fun resolveContent(videoPlayKey: String, videoUrl: String, content: String): String {
        return try {
            if (!TextUtils.isEmpty(videoPlayKey)) {
                decryptWithUrlKey(videoPlayKey, content)
            } else {
                decryptWithFileKey(videoUrl, content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /** RC4 密钥取自 URL 中 m3u8 文件名及其倒序串的 MD5 拼接 */
    private fun decryptWithFileKey(videoUrl: String, content: String): String {
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(content)) return ""
        // A plain playlist passes through unchanged, so an unencrypted file flagged as encrypted
        // still loads.
        if (content.startsWith("#EXTM3U")) return content
        val index = videoUrl.indexOf(".m3u8")
        val fileName = videoUrl.substring(videoUrl.lastIndexOf(File.separator) + 1, index + 5)
        val sb = StringBuffer(fileName)
        val md5 = MD5Utils.md5(fileName) + MD5Utils.md5(sb.reverse().toString())
        // The key is characters 16 to 47 of MD5(name) + MD5(reversed name), built the same way in
        // decryptWithUrlKey.
        val key = md5.substring(16, 48)
        val rc4 = RC4(key)
        return decryptRc4(content, rc4)
    }

    /** RC4 密钥取自 "videoPlayKey.m3u8" 及其倒序串的 MD5 拼接 */
    private fun decryptWithUrlKey(videoPlayKey: String, content: String): String {
        if (TextUtils.isEmpty(videoPlayKey) || TextUtils.isEmpty(content)) return ""
        if (content.startsWith("#EXTM3U")) return content
        // For a videoPlayKey of "k1", the hashed strings are "k1.m3u8" and "8u3m.1k".
        val keyName = "$videoPlayKey.m3u8"
        val sb = StringBuffer(keyName)
        val md5 = MD5Utils.md5(keyName) + MD5Utils.md5(sb.reverse().toString())
        val key = md5.substring(16, 48)
        val rc4 = RC4(key)
        return decryptRc4(content, rc4)
    }

    private fun decryptRc4(content: String, rc4: RC4): String {
        return if (!TextUtils.isEmpty(content)) {
            val res = rc4.decrypt(base64Decode(content))
            String(res!!, Charsets.UTF_8)
        } else ""
    }

    private fun base64Decode(s: String?): ByteArray? {
        if (TextUtils.isEmpty(s)) return null
        try {
            return Base64.decode(s, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If Base64 decoding throws, the raw string bytes are decrypted instead and the header
        // check decides. Null is returned only for empty input, which decryptRc4 never passes.
        return s!!.toByteArray()
    }

    fun saveToCache(fileName: String, content: String): File {
        var fi = File(AppContextHolder.getApplication().cacheDir, fileName)
        // The old copy is removed first so that a failed write cannot leave stale content that
        // still passes isValidFile.
        if (fi.exists()) fi.delete()
        FileIOUtils.writeString(fi.absolutePath, content)
        // If the cache-dir write left no non-empty file, the content is written to the TEMP
        // directory instead, and the caller validates the returned file again.
        if (!isValidFile(fi)) {
            fi = File(FileUtils.getDirectory(FileUtils.FileDirectory.TEMP), fileName)
            FileIOUtils.writeString(fi.absolutePath, content)
        }
        return fi
    }

    private fun isValidFile(f: File?) = f != null && f.exists() && f.length() > 0
}
