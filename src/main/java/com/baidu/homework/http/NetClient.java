/*
 * Connects Volley to an HTTP engine that subclasses supply through execute. performRequest turns
 * the NetRequest into an OkHttp request and runs it. It copies the whole body and the headers into
 * a NetworkResponse, then maps the status and any I/O failure to Volley errors. Downloads call
 * execute directly and must close the Response themselves. onLowMemory is an empty hook for
 * subclasses.
 */
package com.baidu.homework.http;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.homework.common.net.core.NetRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP client under the network layer. Volley's dispatcher threads send the model requests
 * through {@link #performRequest}; file downloads call {@link #execute} directly.
 */
public abstract class NetClient implements Network {

    /**
     * Sends request and returns the reply; the caller closes it.
     */
    public abstract Response execute(Request request) throws IOException;

    /**
     * Frees what the client can rebuild later. Does nothing here.
     */
    public void onLowMemory() {
    }

    /**
     * Sends a {@link NetRequest} and reads the whole reply. A 2xx status is returned; 401 and 403
     * throw AuthFailureError, other 4xx ClientError, anything else ServerError, each with the
     * reply. A timeout throws TimeoutError and any other I/O failure NoConnectionError.
     */
    @Override
    public NetworkResponse performRequest(com.android.volley.Request<?> request) throws VolleyError {
        // Timing starts before the request is built, so the reported network time covers building,
        // sending and reading the full body.
        long start = SystemClock.elapsedRealtime();
        // The cast assumes every request on this Network is a NetRequest; any other type throws
        // ClassCastException, which is not a VolleyError.
        Request httpRequest = ((NetRequest<?>) request).newHttpRequest();
        NetworkResponse reply;
        // Try-with-resources closes the Response and its body before the status is examined, so
        // every branch below works on the copied bytes.
        try (Response response = execute(httpRequest)) {
            // A missing body becomes an empty array, so the NetworkResponse never holds null data.
            byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
            reply = new NetworkResponse(response.code(), data, false,
                    SystemClock.elapsedRealtime() - start, toHeaders(response.headers()));
        } catch (InterruptedIOException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        int code = reply.statusCode;
        // Only 2xx counts as success. Example: 204 returns the reply, 401 and 403 throw
        // AuthFailureError and 404 throws ClientError, while 304 and 500 both reach ServerError.
        if (code >= 200 && code < 300) {
            return reply;
        }
        if (code == 401 || code == 403) {
            throw new AuthFailureError(reply);
        }
        if (code >= 400 && code < 500) {
            throw new ClientError(reply);
        }
        throw new ServerError(reply);
    }

    private static List<Header> toHeaders(Headers headers) {
        // Every header line is kept in order, so a repeated name such as Set-Cookie yields several
        // entries.
        List<Header> list = new ArrayList<>(headers.size());
        for (int i = 0; i < headers.size(); i++) {
            list.add(new Header(headers.name(i), headers.value(i)));
        }
        return list;
    }
}
