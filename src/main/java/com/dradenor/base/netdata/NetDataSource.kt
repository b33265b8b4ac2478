/*
 * Queues plain or multipart requests tagged with the data source instance, and clearCache cancels
 * all of them by that tag. The short postRequest form passes no files, so it always takes the
 * plain path.
 */
package com.dradenor.base.netdata

import com.android.volley.Request
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.model.v1.common.InputBase
import java.io.File

/**
 * Sends a repository's requests and cancels the unfinished ones on [clearCache].
 *
 * postRequest is a suspend function so that coroutines and Java callers passing a Continuation can
 * use it; it returns as soon as the request is queued. The listeners run on the main thread.
 */
class NetDataSource {

    /** Sends [input] (see NetCallbacks.request). */
    suspend fun <T> postRequest(
        input: InputBase,
        listener: NetCallbacks.ResponseListener<T>?,
        errorListener: NetCallbacks.ErrorListener?
    ): Request<*> = postRequest(input, null, null, listener, errorListener)

    /**
     * POSTs [input] with files[i] as the multipart part named fileKeys[i]; without files this is
     * the same as the other postRequest.
     */
    suspend fun <T> postRequest(
        input: InputBase,
        fileKeys: List<String>?,
        files: List<File>?,
        listener: NetCallbacks.ResponseListener<T>?,
        errorListener: NetCallbacks.ErrorListener?
    ): Request<*> {
        // Multipart is chosen only when fileKeys is non-null and files has at least one element.
        // For example, null keys with one file, or keys ["img"] with an empty list, both send a
        // plain request without the files.
        val request = if (fileKeys == null || files.isNullOrEmpty()) {
            NetCallbacks.request(null, input, listener, errorListener)
        } else {
            NetCallbacks.sendMultipart(null, input, fileKeys, files, listener, errorListener)
        }
        // Tagging after either branch lets clearCache cancel plain and multipart requests alike.
        return request.setTag(this)
    }

    /** Cancels the requests of this data source that have not finished; their listeners are not called. */
    fun clearCache() {
        NetCallbacks.cancelAll(this)
    }
}
