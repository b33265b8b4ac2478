/*
 * Runs an OkHttp request and, if it throws an IOException or returns an unsuccessful status, sends
 * it once more with the same URL, but only when the URL is https. Outcomes go to
 * StatTracker.onEventParams with host, path, a type code and an end code. Non-https failures are
 * not repeated. An exception that is still set at the end is rethrown. Otherwise the last response
 * is returned, even if it is unsuccessful.
 */
package com.syronix.arc.retry;

import com.baidu.homework.common.stat.StatTracker;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private final String tag = "arc_retry_interceptor";
    private final String typeFirst = "1";
    private final String typeSecond = "2";
    private final String typeThird = "3";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;
        IOException err = null;
        Request request = chain.request();
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            err = e;
        }
        // A successful first response returns at once, with no stat event.
        if (response != null && response.isSuccessful()) {
            return response;
        }
        if (err != null) {
            // A first-attempt exception is reported with empty type and end and code -1 before any
            // retry.
            reportEvent(request.url(), "", "", -1, err.getMessage());
        }
        String type = typeFirst;
        // The body runs at most once, because the second pass breaks on i >= 2, so at most one
        // extra request is made.
        for (int i = 1; response == null || !response.isSuccessful(); i++) {
            try {
                if (i >= 2) {
                    break;
                }
                HttpUrl httpUrl = request.url();
                // Retry an https request once
                if (httpUrl.isHttps()) {
                    type = typeThird;
                    StatTracker.onEventParams(tag, "native_Host", request.url().host(), "native_Path", request.url().encodedPath(), "native_Type", typeThird, "native_End", "1");
                    // The failed response is closed so its body and connection are released before
                    // the chain proceeds again.
                    if (response != null) {
                        response.close();
                    }
                    response = chain.proceed(request.newBuilder().url(httpUrl).build());
                    // Clearing err makes the retry's response, successful or not, the result
                    // instead of the first exception.
                    err = null;
                    break;
                }
            } catch (IOException e) {
                // A retry exception replaces the first error, and the next pass breaks on i == 2,
                // so this error is thrown below.
                err = e;
                e.printStackTrace();
                reportEvent(request.url(), "", "", -1, err.getMessage());
            }
        }
        if (err != null) {
            throw err;
        }
        // Type "1" here means a non-https failure that was not repeated, and "3" means a retry was
        // made; the returned response may still be unsuccessful.
        StatTracker.onEventParams(tag, "native_Host", request.url().host(), "native_Path", request.url().encodedPath(), "native_Type", type, "native_End", "2");
        return response;
    }

    public void reportEvent(HttpUrl httpUrl, String type, String end, int code, String exception) {
        StatTracker.onEventParams(tag, "native_Host", httpUrl.host(), "native_Path", httpUrl.encodedPath(), "native_Type", type, "native_End", end, "native_Code", String.valueOf(code), "native_Error", exception);
    }
}
