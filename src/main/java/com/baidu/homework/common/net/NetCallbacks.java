/*
 * State is static: a shared map of common parameters, plus a NetClient, a Volley RequestQueue and
 * a FileDownloader, each created lazily under the class lock on first use. Every send method
 * funnels into enqueue, which merges parameters, lets the config add cookies, picks URL, method
 * and body, wraps them in a NetRequest, tells the config and queues it. The client comes from the
 * config installed at that moment, so NetInitializer.init must run first.
 */
package com.baidu.homework.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.baidu.homework.base.HostConfig;
import com.baidu.homework.base.NetConfig;
import com.baidu.homework.base.NetInitializer;
import com.baidu.homework.common.net.core.NetRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.http.NetClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends request models and downloads files.
 * <p>
 * A model request goes to {@code HostConfig.getHost(__pid) + __url} (a __url that already is a
 * full http(s) URL is used as it is). Its parameters are the config's common parameters, those
 * given to {@link #setContext} and {@link #putCommonParam}, and the input's getParams(), later
 * ones winning; the config's appendLoginCookie then adds cookies and may add parameters. A GET
 * carries the parameters in the query and a POST as its form body, unless the body is the input's
 * __jsonBody or uploaded files, in which case they stay in the query. Replies are parsed by
 * {@link NetRequest}; listeners run on the main thread. The context arguments may be null: the
 * layer needs no context of its own.
 */
public final class NetCallbacks {

    /**
     * Called with the parsed reply of a successful request.
     */
    public abstract static class ResponseListener<T> {
        public abstract void onResponse(T response);
    }

    /**
     * The same as {@link ResponseListener}, under the name some callers use.
     */
    public abstract static class SuccessListener<T> extends ResponseListener<T> {
    }

    /**
     * Called when a request fails, after the config's onRequestError.
     */
    public abstract static class ErrorListener {
        public abstract void onErrorResponse(NetError error);
    }

    /**
     * Token that web page URLs carry as their "token" parameter. Nothing in the layer sets it;
     * ZybussSession keeps it equal to the session token ("" when logged out).
     */
    public static String token = "";

    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded");
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private static final NetCallbacks INSTANCE = new NetCallbacks();
    /**
     * A concurrent map, so putCommonParam may run on any thread while enqueue copies it; a
     * ConcurrentHashMap rejects null values, which is why putCommonParam turns a null value into a
     * remove.
     */
    private static final Map<String, String> commonParams = new ConcurrentHashMap<>();

    private static NetClient client;
    private static RequestQueue queue;
    private static FileDownloader fileDownloader;

    private NetCallbacks() {
    }

    public static NetCallbacks getInstance() {
        return INSTANCE;
    }

    /**
     * Adds params to the parameters sent with every request.
     */
    public static void setContext(Context context, Map<String, String> params) {
        // Entries go through putCommonParam one by one, so a null value in params removes that
        // key; context is not used.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            putCommonParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sends key=value with every later request; a null value stops sending key.
     */
    public static void putCommonParam(String key, String value) {
        if (value == null) {
            commonParams.remove(key);
        } else {
            commonParams.put(key, value);
        }
    }

    /**
     * Sets the handler that sees each reply text before it is parsed; null removes it.
     */
    public static void setResponseInterceptor(ResponseHandler handler) {
        NetRequest.setResponseHandler(handler);
    }

    /**
     * Sends input with the method its __method names.
     */
    public static <T> Request<?> request(Context context, InputBase input, ResponseListener<T> listener,
                                         ErrorListener errorListener) {
        // context is ignored; with post false, the model's own __method decides and there are no
        // file parts.
        return enqueue(input, false, null, null, listener, errorListener);
    }

    /**
     * Same as {@link #request}.
     */
    public static <T> Request<?> send(Context context, InputBase input, ResponseListener<T> listener,
                                      ErrorListener errorListener) {
        return enqueue(input, false, null, null, listener, errorListener);
    }

    /**
     * Sends input as a POST, unless its __forceMethod keeps its __method.
     */
    public static <T> Request<?> post(Context context, InputBase input, ResponseListener<T> listener,
                                      ErrorListener errorListener) {
        // post=true makes enqueue pick POST unless __forceMethod is set; a plain POST then carries
        // the parameters as its form body.
        return enqueue(input, true, null, null, listener, errorListener);
    }

    /**
     * POSTs input with file as the multipart part named key.
     */
    public static <T> Request<?> uploadFile(Context context, InputBase input, String key, File file,
                                            ResponseListener<T> listener, ErrorListener errorListener) {
        // Single-element lists give one part named key; a null file means no part, and the request
        // falls back to a form POST.
        return enqueue(input, true, Collections.singletonList(key), Collections.singletonList(file),
                listener, errorListener);
    }

    /**
     * POSTs input with files.get(i) as the multipart part named keys.get(i). Null files are left
     * out; without any file the request is a plain POST.
     */
    public static <T> Request<?> sendMultipart(Context context, InputBase input, List<String> keys,
                                               List<? extends File> files, ResponseListener<T> listener,
                                               ErrorListener errorListener) {
        return enqueue(input, true, keys, files, listener, errorListener);
    }

    /**
     * Cancels the queued and running requests whose tag is tag; their listeners are not called.
     */
    public static synchronized void cancelAll(Object tag) {
        // Before the first request no queue exists, so the call does nothing rather than creating
        // one.
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }

    public static synchronized FileDownloader getFileDownloader() {
        if (fileDownloader == null) {
            fileDownloader = new FileDownloader();
        }
        return fileDownloader;
    }

    /**
     * Downloads url into the file at path; see {@link FileDownloader#download}.
     */
    public void download(String path, String url, FileDownloader.DownloadListener listener) {
        getFileDownloader().download(path, url, listener);
    }

    /**
     * Lets the HTTP client free what it can rebuild, such as idle connections.
     */
    public static synchronized void onLowMemory() {
        if (client != null) {
            client.onLowMemory();
        }
    }

    static synchronized NetClient client() {
        if (client == null) {
            // Built once from the config installed at first use; later init calls do not replace
            // it.
            client = NetInitializer.getConfig().createHttpClient();
        }
        return client;
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            // NoCache stores nothing, so every request goes to the network; start launches the
            // queue's dispatch threads once.
            queue = new RequestQueue(new NoCache(), client());
            queue.start();
        }
        return queue;
    }

    private static <T> Request<?> enqueue(InputBase input, boolean post, List<String> keys,
                                          List<? extends File> files, ResponseListener<T> listener,
                                          ErrorListener errorListener) {
        NetConfig config = NetInitializer.getConfig();
        // Key order starts with the config's parameters; a later putAll replaces a value but keeps
        // the key where it was. For example, config {a=1, b=2} with input {a=5} gives "&a=5&b=2".
        Map<String, Object> params = new LinkedHashMap<>(config.getCommonParams());
        params.putAll(commonParams);
        params.putAll(input.getParams());
        StringBuilder parameter = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values, which putAll copies in, are left out rather than sent as "null".
            if (entry.getValue() != null) {
                // Each entry is written with a leading '&', so appendLoginCookie can append
                // further "&name=value" pairs the same way.
                parameter.append('&').append(encode(entry.getKey())).append('=')
                        .append(encode(String.valueOf(entry.getValue())));
            }
        }
        ArrayList<String> cookies = new ArrayList<>();
        config.appendLoginCookie(input, cookies, parameter);
        // Drops the first '&', e.g. "&a=5&b=2" becomes "a=5&b=2"; an empty builder gives "".
        String query = parameter.length() > 0 && parameter.charAt(0) == '&' ? parameter.substring(1) : parameter.toString();

        String url = input.__url == null ? "" : input.__url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // A relative path such as "/api/x" gets the host of __pid in front; a full URL keeps
            // its own host and skips HostConfig.
            url = HostConfig.getHost(input.__pid) + url;
        }
        // __forceMethod matters only for post-style calls; with post false, __method is always
        // used.
        int method = post && !input.__forceMethod ? Request.Method.POST : input.__method;
        // query is emptied only in the form case, so with file parts or a __jsonBody the
        // parameters still reach the URL below.
        RequestBody body = multipart(keys, files);
        if (body == null && input.__jsonBody != null) {
            body = RequestBody.create(input.__jsonBody, JSON);
        } else if (body == null && method == Request.Method.POST) {
            body = RequestBody.create(query, FORM);
            query = "";
        }
        if (!query.isEmpty()) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }

        // Cookies become one "a=1; b=2" string, or "" when none were added.
        NetRequest<T> request = new NetRequest<>(input, url, TextUtils.join("; ", cookies), body,
                listener, errorListener);
        // The config sees the finished request before queue() adds it; on the first request,
        // queue() also creates the client and the queue.
        config.onRequestCreated(input, request);
        return queue().add(request);
    }

    /**
     * The multipart body of the non-null files, or null when there is none.
     */
    private static RequestBody multipart(List<String> keys, List<? extends File> files) {
        if (keys == null || files == null) {
            return null;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean any = false;
        // The lists pair by index up to the shorter one: keys [a, b, c] with files [null, f] give
        // one part named b holding f, and key c is ignored.
        for (int i = 0; i < Math.min(keys.size(), files.size()); i++) {
            File file = files.get(i);
            if (file != null) {
                builder.addFormDataPart(keys.get(i), file.getName(), RequestBody.create(file, OCTET_STREAM));
                any = true;
            }
        }
        // Null when every file was null, so enqueue falls back to a JSON or form body.
        return any ? builder.build() : null;
    }

    private static String encode(String s) {
        try {
            // Form encoding, so a space becomes '+' and '&' becomes %26; every JVM supports UTF-8,
            // so the AssertionError is not reached.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
