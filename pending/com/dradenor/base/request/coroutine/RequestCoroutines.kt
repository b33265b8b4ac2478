/*
 * Adapts the callback-based postRequest of NetDataSource to coroutines by passing a success
 * listener and an error listener and turning either callback into a Result. The two suspend
 * functions resume once, from whichever callback fires, while requestFlow keeps a callbackFlow
 * open so a cached answer can come before the network one.
 */
package com.dradenor.base.request.coroutine

import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.netdata.NetDataSource
import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/** Suspends until the request answers; errors are returned as a failed [Result], not thrown. */
suspend fun <T> NetDataSource.awaitResponse(input: InputBase): Result<T> =
    suspendCancellableCoroutine { cont ->
        postRequest(input, null, null, null,
            object : NetCallbacks.ResponseListener<T>() {
                // The null cancellation handler means nothing is cleaned up if the result arrives
                // after cancellation.
                override fun onResponse(response: T) { cont.resume(Result.success(response), null) }
            },
            object : NetCallbacks.ErrorListener() {
                override fun onErrorResponse(e: NetError) { cont.resume(Result.failure(e), null) }
            })
    }

/** Emits the cached response (if any) and the network response; the flow closes after the network answer or an error. */
fun <T> NetDataSource.requestFlow(input: InputBase): Flow<Result<T>> = callbackFlow {
    postRequest(input, null, null, null,
        object : NetCallbacks.ResponseListener<T>() {
            override fun onResponse(data: T) {
                // The network answer is the last value, so close ends the flow here, while the
                // cache callback sends without closing.
                trySend(Result.success(data)); close()
            }
            override fun onCacheResponse(data: T) {
                trySend(Result.success(data))
            }
        },
        object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(e: NetError) {
                trySend(Result.failure(e)); close()
            }
        })
    // Suspends until a listener calls close or the collector cancels, which callbackFlow requires.
    awaitClose()
}

/**
 * Behaves like awaitResponse but also forwards fileNames and files to postRequest, both nullable.
 */
suspend fun <T> NetDataSource.awaitUpload(
    input: InputBase, fileNames: List<String>?, files: List<File>?
): Result<T> = suspendCancellableCoroutine { cont ->
    postRequest(input, fileNames, files, null,
        object : NetCallbacks.ResponseListener<T>() {
            override fun onResponse(response: T) { cont.resume(Result.success(response), null) }
        },
        object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(e: NetError) { cont.resume(Result.failure(e), null) }
        })
}
