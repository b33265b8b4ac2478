/*
 * Suspend extensions on DataRequester that forward to its request methods. A missing error
 * listener is replaced with ignoreErrors, so the callee always gets a non-null one. The returned
 * Request may be null.
 */
package com.dradenor.jump.viewmodel

import com.android.volley.Request
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.model.v1.common.InputBase
import java.io.File

/*
 * DataRequester's requests without an error listener (errors are then ignored), and the direct
 * (uncached) request, for the view models' coroutines.
 */

private val ignoreErrors = object : NetCallbacks.ErrorListener() {
    // One instance is shared by every wrapper below, and its callback does nothing.
    override fun onErrorResponse(error: com.baidu.homework.common.net.NetError?) {}
}

/**
 * The error listener defaults to null, so callers can pass only input and success.
 */
suspend fun <T> DataRequester.request(
    input: InputBase,
    success: NetCallbacks.ResponseListener<T>,
    error: NetCallbacks.ErrorListener? = null
): Request<*>? =
    request(input, success, error ?: ignoreErrors)


/** A request sent as it is, with no cache. */
suspend fun <T> DataRequester.requestDirect(
    input: InputBase,
    success: NetCallbacks.ResponseListener<T>,
    error: NetCallbacks.ErrorListener? = null
): Request<*>? =
    requestWithRetry(input, success, error ?: ignoreErrors)


/**
 * Same substitution, forwarded to requestWithCache.
 */
suspend fun <T> DataRequester.requestWithCache(
    input: InputBase,
    success: NetCallbacks.ResponseListener<T>,
    error: NetCallbacks.ErrorListener? = null
): Request<*>? =
    requestWithCache(input, success, error ?: ignoreErrors)


/**
 * keys and files are passed through unchanged and in the same order.
 */
suspend fun <T> DataRequester.requestWithFiles(
    input: InputBase,
    keys: List<String>,
    files: List<File>,
    success: NetCallbacks.ResponseListener<T>,
    error: NetCallbacks.ErrorListener? = null
): Request<*>? =
    requestWithFiles(input, keys, files, success, error ?: ignoreErrors)

