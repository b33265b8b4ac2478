/*
 * Turns the callback-based NetDataSource requests into suspending calls that return a Result. Each
 * call queues one request, and its two listeners race to complete a single deferred that the
 * caller waits on. Cancelling the waiting coroutine also cancels that request.
 */
package com.dradenor.base.net.coroutine

import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.base.netdata.NetDataSource
import java.io.File
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CompletableDeferred

/** Sends [input] and suspends until it answers; a failure is returned as a failed [Result] holding the [NetError]. */
suspend fun <T> NetDataSource.awaitResponse(input: InputBase): Result<T> = awaitUpload(input, null, null)

/**
 * Same as [awaitResponse], with [files] uploaded under [fileNames]. Cancelling the coroutine
 * cancels the request.
 */
suspend fun <T> NetDataSource.awaitUpload(input: InputBase, fileNames: List<String>?, files: List<File>?): Result<T> {
    // Only the first complete counts; a later listener call on the same deferred returns false and
    // changes nothing.
    val reply = CompletableDeferred<Result<T>>()
    val request = postRequest(input, fileNames, files,
        object : NetCallbacks.ResponseListener<T>() {
            override fun onResponse(response: T) {
                reply.complete(Result.success(response))
            }
        },
        object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError) {
                reply.complete(Result.failure(error))
            }
        })
    try {
        return reply.await()
    } catch (e: CancellationException) {
        // The request is cancelled before the exception is rethrown, so it is not left to finish
        // for a caller that stopped waiting. Rethrowing keeps the cancellation visible upstream.
        request.cancel()
        throw e
    }
}
