package com.dradenor.network;

/** The app's shared OkHttp client holder; see com.dradenor.http.HttpClientProvider. */
public final class HttpClientProvider {

    private HttpClientProvider() {
    }

    public static com.dradenor.http.HttpClientProvider getInstance() {
        return com.dradenor.http.HttpClientProvider.getInstance();
    }
}
