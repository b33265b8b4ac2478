package com.dradenor.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one shared OkHttp client (connection pool, dispatcher); callers that need other
 * settings take a builder over it ({@link #newBuilder()}), which keeps the pool.
 */
public final class HttpClientProvider {

    private static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private volatile OkHttpClient client;

    private HttpClientProvider() {
    }

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    /** The shared client. */
    public static OkHttpClient getClient() {
        return INSTANCE.client();
    }

    public OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (this) {
                c = client;
                if (c == null) {
                    c = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                    client = c;
                }
            }
        }
        return c;
    }

    /** A builder over the shared client. */
    public OkHttpClient.Builder newBuilder() {
        return client().newBuilder();
    }

    public OkHttpClient.Builder newClientBuilder() {
        return newBuilder();
    }
}
