/*
 * A thin wrapper over NetDataSource: each of the four request methods passes its arguments
 * straight to a postRequest overload and returns that result unchanged. Each method takes a Kotlin
 * Continuation and returns Object, which is how Kotlin suspend functions look from Java, so these
 * methods are called from a coroutine.
 */
package com.dradenor.jump.viewmodel;

import com.android.volley.Request;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.base.netdata.NetDataSource;

import java.io.File;
import java.util.List;

import kotlin.coroutines.Continuation;

public final class DataRequester {

    /**
     * Shared by every request method. It comes from the first constructor, or the no-argument
     * constructor creates a new NetDataSource.
     */
    private final NetDataSource mDataSource;

    public DataRequester(NetDataSource mDataSource) {
        this.mDataSource = mDataSource;
    }

    public DataRequester() {
        this(new NetDataSource());
    }

    /**
     * 发起网络请求
     */
    public final <T> Object requestWithFiles(
            InputBase request,
            List<String> uploadFileKey,
            List<? extends File> files,
            NetCallbacks.ResponseListener<T> responseListener,
            NetCallbacks.ErrorListener errorListener,
            Continuation<? super Request<?>> continuation) {
        // This is the only method that sends files. The upload keys and files are passed on as
        // given, and nothing here checks that the two lists have the same length.
        return mDataSource.postRequest(request, uploadFileKey, files, responseListener, errorListener, continuation);
    }

    /**
     * 发起网络请求
     */
    public final <T> Object request(
            InputBase request,
            NetCallbacks.ResponseListener<T> responseListener,
            NetCallbacks.ErrorListener errorListener,
            Continuation<? super Request<?>> continuation) {
        return mDataSource.postRequest(request, responseListener, errorListener, continuation);
    }

    /**
     * 发起网络请求
     */
    public final <T> Object requestWithRetry(
            InputBase request,
            NetCallbacks.ResponseListener<T> responseListener,
            NetCallbacks.ErrorListener errorListener,
            Continuation<? super Request<?>> continuation) {
        // Calls the same postRequest overload with the same arguments as request, so this layer
        // adds no retry behaviour of its own.
        return mDataSource.postRequest(request, responseListener, errorListener, continuation);
    }

    /**
     * 发起网络请求
     */
    public final <T> Object requestWithCache(
            InputBase request,
            NetCallbacks.ResponseListener<T> responseListener,
            NetCallbacks.ErrorListener errorListener,
            Continuation<? super Request<?>> continuation) {
        // Also identical to request at this level: no cache handling is added before delegating.
        return mDataSource.postRequest(request, responseListener, errorListener, continuation);
    }
}
