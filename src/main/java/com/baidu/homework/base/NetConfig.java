package com.baidu.homework.base;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.http.NetClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the app tells the network layer: hosts, common parameters, cookies, the HTTP client and the
 * hooks around each request. Installed once with {@link NetInitializer#init(NetConfig)}; apps
 * extend {@link BaseNetConfig}.
 */
public interface NetConfig {

    /**
     * The base URL, e.g. "https://app.example", that request paths are appended to.
     */
    String getBaseUrl();

    /**
     * The base URL for a model's host id (its __pid); "" stands for the base host.
     */
    String getHostUrl(String hostId);

    /**
     * Parameters sent with every request.
     */
    Map<String, String> getCommonParams();

    /**
     * Adds login cookies ("name=value") for a request to cookie and may append "&amp;name=value"
     * (already URL-encoded) to parameter, the request's parameter string.
     */
    void appendLoginCookie(InputBase input, ArrayList<String> cookie, StringBuilder parameter);

    /**
     * Adds cookies ("name=value") for a request that has no model input, such as a file download;
     * clazz is what the reply becomes.
     */
    void appendCookies(Type clazz, List<String> cookie);

    /**
     * Creates the HTTP client that every request and download goes through. Called once.
     */
    NetClient createHttpClient();

    /**
     * Turns the raw reply text into the text that is parsed; runs on a network thread.
     */
    String decodeResult(String result);

    /**
     * Post-processes a parsed reply body; runs on a network thread.
     */
    <T> T decodeBody(T body);

    /**
     * Post-processes a parsed reply body after {@link #decodeBody}; runs on a network thread. The
     * layer passes false for stopOn634.
     */
    <T> T processBody(T obj, boolean stopOn634);

    /**
     * Called on the main thread for every failed request, before the caller's error listener.
     */
    void onRequestError(Request<?> request, ErrorCode error);

    /**
     * Called when a request has been built, before it is queued.
     */
    void onRequestCreated(InputBase i, NetRequest<?> request);

    /**
     * Called once an HTTP reply has come back: key is the model's path, code the HTTP status.
     */
    void onRequestFinished(String key, int code, long reqBodySize, long respBodySize);
}
