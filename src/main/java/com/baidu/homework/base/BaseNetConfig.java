/*
 * Gives every NetConfig hook a default that returns its input unchanged or does nothing, so a
 * subclass only has to supply the base URL. The three methods at the end carry no @Override and
 * are not part of NetConfig.
 */
package com.baidu.homework.base;

import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.http.NetClient;
import com.baidu.homework.http.OkHttpNetClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A {@link NetConfig} whose hooks do nothing and whose hosts all are the base URL; an app
 * overrides what it needs and supplies {@link #getBaseUrl()}.
 */
public abstract class BaseNetConfig implements NetConfig {

    @Override
    public abstract String getBaseUrl();

    @Override
    public String getHostUrl(String hostId) {
        // Every host id, null included, gives getBaseUrl(); a subclass that talks to several hosts
        // must override this.
        return getBaseUrl();
    }

    @Override
    public Map<String, String> getCommonParams() {
        // A new empty map on every call, so a caller may add to it without affecting other
        // requests.
        return new HashMap<>();
    }

    @Override
    public void appendLoginCookie(InputBase input, ArrayList<String> cookie, StringBuilder parameter) {
    }

    @Override
    public void appendCookies(Type clazz, List<String> cookie) {
    }

    /**
     * A plain OkHttpClient with OkHttp's default timeouts.
     */
    @Override
    public NetClient createHttpClient() {
        // Each call builds a separate OkHttpClient with its own connection pool and threads.
        return new OkHttpNetClient(new OkHttpClient());
    }

    @Override
    public String decodeResult(String result) {
        // The response text passes through unchanged.
        return result;
    }

    @Override
    public <T> T decodeBody(T body) {
        return body;
    }

    @Override
    public <T> T processBody(T obj, boolean stopOn634) {
        // stopOn634 is ignored here; the body is returned as it came.
        return obj;
    }

    @Override
    public void onRequestError(Request<?> request, ErrorCode error) {
    }

    @Override
    public void onRequestCreated(InputBase i, NetRequest<?> request) {
    }

    @Override
    public void onRequestFinished(String key, int code, long reqBodySize, long respBodySize) {
    }

    /**
     * Copies the login state into the WebView cookies of host. The network layer never calls
     * this; it is the app's hook for its web pages.
     */
    public void syncWebCookies(String host) {
    }

    /**
     * Joins s with commas. The network layer never calls this; it is the app's own helper.
     */
    public String getListString(List<String> s) {
        // An empty list gives "", and a null list throws a NullPointerException.
        return TextUtils.join(",", s);
    }

    /**
     * Whether the app's native base library is on. The network layer never calls this.
     */
    public boolean isBaseEnabled() {
        // Returns false unless a subclass overrides it.
        return false;
    }
}
