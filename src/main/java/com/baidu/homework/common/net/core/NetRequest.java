/*
 * Carries one model request through Volley. The constructor picks GET or POST from the body, and
 * newHttpRequest builds the matching OkHttp request. parseNetworkResponse decodes the reply on the
 * worker thread into a success or an error, and deliverResponse or deliverError passes the result
 * on. A non-zero errNo is held as a private ServerReplyError until delivery, so ErrorCode.resolve
 * runs only on the main thread.
 */
package com.baidu.homework.common.net.core;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baidu.homework.base.NetConfig;
import com.baidu.homework.base.NetInitializer;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.ResponseHandler;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syronix.perf.UrlInfo;
import com.syronix.urlfilter.UrlChecker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.net.ssl.SSLException;

import okhttp3.RequestBody;

/**
 * One model request on Volley's queue: the HTTP request {@code NetCallbacks} built from an
 * {@link InputBase}, and the parsing of its reply.
 * <p>
 * A reply is the JSON envelope {"errNo": 0, "errstr": "", "data": {...}}. errNo 0 hands "data",
 * parsed with Gson into the input's __aClass, to the response listener; any other errNo becomes a
 * {@link NetError} with {@code ErrorCode.resolve(errNo, errstr)}. A __aClass of String.class gets
 * the whole reply text instead, envelope or not. Listeners and the config's onRequestError run on
 * the main thread.
 */
public class NetRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    /**
     * Static, so one handler applies to all requests; volatile because it may be set from any
     * thread and is read on network threads.
     */
    private static volatile ResponseHandler responseHandler;

    private final InputBase input;
    private final String cookie;
    private final RequestBody body;
    private final NetCallbacks.ResponseListener<T> listener;
    private final NetCallbacks.ErrorListener errorListener;
    /**
     * Written on the network thread in parseNetworkResponse and read elsewhere through
     * getResponse, hence volatile.
     */
    private volatile NetworkResponse response;

    /**
     * @param url    the full URL, query included
     * @param cookie the Cookie header, or "" for none
     * @param body   the POST body; null sends a GET
     */
    public NetRequest(InputBase input, String url, String cookie, RequestBody body,
                      NetCallbacks.ResponseListener<T> listener, NetCallbacks.ErrorListener errorListener) {
        // Volley gets a null error listener because deliverError is overridden and calls
        // errorListener itself.
        super(body == null ? Method.GET : Method.POST, url, null);
        this.input = input;
        this.cookie = cookie;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
        // Replies are never read from or stored in Volley's cache.
        setShouldCache(false);
    }

    /**
     * Sets the handler that sees every reply text (after the config's decodeResult) and returns
     * the text to parse in its place; null removes it.
     */
    public static void setResponseHandler(ResponseHandler handler) {
        responseHandler = handler;
    }

    /**
     * The model input this request was built from.
     */
    public InputBase getRequest() {
        return input;
    }

    /**
     * The HTTP reply, or null while none has come back.
     */
    public NetworkResponse getResponse() {
        return response;
    }

    /**
     * The OkHttp request to send.
     *
     * @throws IllegalArgumentException if the URL is not a valid http(s) URL
     */
    public okhttp3.Request newHttpRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(getUrl())
                .method(body == null ? "GET" : "POST", body);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        return builder.build();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        // Stored first, so getResponse returns this reply even when parsing later fails.
        response = networkResponse;
        NetConfig config = NetInitializer.getConfig();
        // Reports the input's path rather than the full URL, along with the status, the request
        // body size (-1 if unknown) and the reply byte count, all before any parsing.
        config.onRequestFinished(input.__url, networkResponse.statusCode, bodySize(), networkResponse.data.length);
        UrlChecker.getInstance().check(getUrl(), true, new UrlInfo().put("code", String.valueOf(networkResponse.statusCode)));
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is given.
            String text = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            text = config.decodeResult(text);
            ResponseHandler handler = responseHandler;
            if (handler != null) {
                text = handler.onResponse(this, text);
            }
            return parse(text, config);
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new NetError(ErrorCode.DATA_PARSER_ERROR, e));
        }
    }

    @SuppressWarnings("unchecked")
    private Response<T> parse(String text, NetConfig config) {
        // String models skip the envelope entirely, so errNo is never checked for them.
        if (input.__aClass == String.class) {
            return Response.success((T) text, null);
        }
        JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
        JsonElement errNo = envelope.get("errNo");
        // A reply without errNo is not treated as a valid envelope.
        if (errNo == null) {
            return Response.error(new NetError(ErrorCode.DATA_PARSER_ERROR));
        }
        if (errNo.getAsInt() != 0) {
            JsonElement errstr = envelope.get("errstr");
            // An absent or JSON-null errstr reaches ErrorCode.resolve as null. For example,
            // {"errNo":3,"errstr":"x"} gives ServerReplyError(3, "x").
            return Response.error(new ServerReplyError(errNo.getAsInt(),
                    errstr == null || errstr.isJsonNull() ? null : errstr.getAsString()));
        }
        // A missing "data" comes back from Gson as null before decodeBody and processBody see it.
        T data = (T) GSON.fromJson(envelope.get("data"), input.__aClass);
        // decodeBody runs before processBody, and the success carries no cache entry.
        return Response.success(config.processBody(config.decodeBody(data), false), null);
    }

    @Override
    protected void deliverResponse(T result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        NetConfig config = NetInitializer.getConfig();
        // Errors that carry an HTTP reply are reported like successes, and a null data array
        // counts as 0 bytes. Transport failures without a reply are not reported.
        if (error.networkResponse != null) {
            config.onRequestFinished(input.__url, error.networkResponse.statusCode, bodySize(),
                    error.networkResponse.data == null ? 0 : error.networkResponse.data.length);
        }
        NetError netError = toNetError(error);
        UrlChecker.getInstance().check(getUrl(), false, new UrlInfo().put("error", String.valueOf(netError.getErrorCode())));
        // The config sees every failure before the caller's error listener does.
        config.onRequestError(this, netError.getErrorCode());
        if (errorListener != null) {
            errorListener.onErrorResponse(netError);
        }
    }

    /**
     * Runs on the main thread, so ErrorCode's registry is only touched there.
     */
    private static NetError toNetError(VolleyError error) {
        // Errors that are already mapped pass through unchanged, such as DATA_PARSER_ERROR from
        // parseNetworkResponse.
        if (error instanceof NetError) {
            return (NetError) error;
        }
        if (error instanceof ServerReplyError) {
            ServerReplyError reply = (ServerReplyError) error;
            // No cause is attached, because the server's code is the whole error.
            return new NetError(ErrorCode.resolve(reply.errNo, reply.errstr));
        }
        ErrorCode code;
        // NoConnectionError extends NetworkError in Volley, so it must be checked before
        // NetworkError, or it would map to NET_ERROR.
        if (error instanceof TimeoutError) {
            code = ErrorCode.TIMEOUT_ERROR;
        } else if (error instanceof AuthFailureError) {
            code = ErrorCode.AUTHENTICATION_ERROR;
        } else if (error instanceof ServerError) {
            code = ErrorCode.SERVER_ERROR;
        } else if (error instanceof ParseError) {
            code = ErrorCode.DATA_PARSER_ERROR;
        } else if (error instanceof NoConnectionError) {
            // A NoConnectionError caused by an SSLException maps to SSL_CONNECT_ERROR; any other
            // cause maps to NET_NO_CONNECTING.
            code = error.getCause() instanceof SSLException ? ErrorCode.SSL_CONNECT_ERROR : ErrorCode.NET_NO_CONNECTING;
        } else if (error instanceof NetworkError) {
            code = ErrorCode.NET_ERROR;
        } else if (error.getCause() instanceof IllegalArgumentException) {
            code = ErrorCode.ILLEGAL_URL;
        } else {
            code = ErrorCode.UNKNOWN_EXCEPTION;
        }
        return new NetError(code, error);
    }

    private long bodySize() {
        try {
            // OkHttp's contentLength may be -1 when the size is unknown, and an IOException also
            // gives -1.
            return body == null ? 0 : body.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * A reply whose errNo is not 0; it becomes a NetError on the main thread.
     */
    private static final class ServerReplyError extends VolleyError {
        final int errNo;
        final String errstr;

        ServerReplyError(int errNo, String errstr) {
            // The message reads, for example, "errNo 3: null" when errstr is absent.
            super("errNo " + errNo + ": " + errstr);
            this.errNo = errNo;
            this.errstr = errstr;
        }
    }
}
