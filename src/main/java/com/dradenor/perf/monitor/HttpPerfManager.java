/*
 * A single instance keeps listeners and URL-pattern observations in copy-on-write lists, so they
 * can change while requests run on other threads. The interceptor tells listeners a request has
 * started, times the call, and fills a PreStatus with url, method, code and costMs, plus error on
 * failure. It then hands that status to report. report tells every listener first, then each
 * observation whose patterns match the URL. An I/O failure is reported as code -1 and rethrown, so
 * the caller still sees the exception.
 */
package com.dradenor.perf.monitor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Measures the HTTP requests of a client that has getInterceptor() among its interceptors: every
 * request goes to the listeners, and requests whose URL matches an include pattern and no
 * exclude pattern go to the observers with their success (an HTTP status below 400 and no I/O
 * error).
 */
public final class HttpPerfManager {

    /** Told of each observed request. */
    public interface RequestObserver {
        /**
         * Runs on the thread that called report, which for intercepted requests is the thread
         * running the call.
         */
        void onResult(boolean success, PreStatus status);
    }

    private static final HttpPerfManager INSTANCE = new HttpPerfManager();

    private final List<HttpPerfListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Observation> observations = new CopyOnWriteArrayList<>();
    /**
     * One Interceptor object for the manager's whole life, so getInterceptor always returns the
     * same instance.
     */
    private final Interceptor interceptor = this::intercept;

    private static final class Observation {
        final Pattern[] include;
        final Pattern[] exclude;
        final RequestObserver observer;

        Observation(Pattern[] include, Pattern[] exclude, RequestObserver observer) {
            this.include = include;
            this.exclude = exclude;
            this.observer = observer;
        }

        boolean matches(String url) {
            // Exclude wins: a URL matching any exclude pattern is dropped even when an include
            // matches. An empty include list never matches. find searches inside the URL, so a
            // pattern "/api/" matches any URL containing that path.
            for (Pattern p : exclude) {
                if (p.matcher(url).find()) {
                    return false;
                }
            }
            for (Pattern p : include) {
                if (p.matcher(url).find()) {
                    return true;
                }
            }
            return false;
        }
    }

    private HttpPerfManager() {
    }

    public static HttpPerfManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null is ignored, but duplicates are kept, so a listener added twice hears each event twice.
     */
    public void addListener(HttpPerfListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(HttpPerfListener listener) {
        listeners.remove(listener);
    }

    /** include / exclude are regular expressions searched in the URL. */
    public void observeRequests(String[] include, String[] exclude, RequestObserver observer) {
        if (observer == null) {
            return;
        }
        // Observations only accumulate. An observer registered twice is told twice about each
        // matching URL.
        observations.add(new Observation(compile(include), compile(exclude), observer));
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /** Reports one finished request (also used by the interceptor). */
    public void report(boolean success, PreStatus status) {
        for (HttpPerfListener l : listeners) {
            l.onRequestEnd(status);
        }
        String url = status.get("url");
        // Listeners have already been told, and with no url the observers have nothing to match,
        // so they are skipped.
        if (url == null) {
            return;
        }
        for (Observation o : observations) {
            if (o.matches(url)) {
                o.observer.onResult(success, status);
            }
        }
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        for (HttpPerfListener l : listeners) {
            l.onRequestStart(url);
        }
        // Wall-clock time around the rest of the chain, so costMs covers the network and any later
        // interceptors. For example, a start at 1000 and an end at 1250 gives "250".
        long start = System.currentTimeMillis();
        PreStatus status = new PreStatus().put("url", url).put("method", request.method());
        try {
            Response response = chain.proceed(request);
            status.put("code", String.valueOf(response.code()))
                    .put("costMs", String.valueOf(System.currentTimeMillis() - start));
            // Any code below 400 counts as success: 304 is a success, while 404 and 500 are
            // failures.
            report(response.code() < 400, status);
            return response;
        } catch (IOException e) {
            // -1 marks a request that got no response. A null exception message is stored as the
            // text "null".
            status.put("code", "-1")
                    .put("costMs", String.valueOf(System.currentTimeMillis() - start))
                    .put("error", String.valueOf(e.getMessage()));
            report(false, status);
            throw e;
        }
    }

    /**
     * A null array compiles to no patterns, so a null include never matches and a null exclude
     * excludes nothing. Null or empty entries are skipped. PatternSyntaxException is a
     * RuntimeException, so the catch also drops invalid expressions.
     */
    private static Pattern[] compile(String[] rules) {
        if (rules == null) {
            return new Pattern[0];
        }
        List<Pattern> out = new java.util.ArrayList<>();
        for (String r : rules) {
            if (r != null && !r.isEmpty()) {
                try {
                    out.add(Pattern.compile(r));
                } catch (RuntimeException ignored) {
                    // A bad rule is skipped.
                }
            }
        }
        return out.toArray(new Pattern[0]);
    }
}
