/*
 * Runs every request as a synchronous call on one shared OkHttpClient, so its interceptors,
 * timeouts and connection pool apply to Volley and download traffic alike.
 */
package com.baidu.homework.http;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A {@link NetClient} that sends everything through one OkHttpClient, with its interceptors and
 * timeouts.
 */
public class OkHttpNetClient extends NetClient {

    private final OkHttpClient client;

    public OkHttpNetClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // The call blocks the calling thread until the response headers arrive, and the caller
        // owns the returned Response.
        return client.newCall(request).execute();
    }

    /**
     * Closes the idle pooled connections.
     */
    @Override
    public void onLowMemory() {
        // evictAll closes only idle connections; connections carrying a request stay open, and the
        // pool refills on later calls.
        client.connectionPool().evictAll();
    }
}
