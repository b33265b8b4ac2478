/*
 * download hands each job to a thread pool; run builds an OkHttp request with the config's
 * cookies, executes it on the layer's shared NetClient, streams the body into the part file
 * through save, then moves it into place. Every outcome, progress included, reaches the listener
 * through a Handler on the main looper, and any exception during a run deletes the part file.
 */
package com.baidu.homework.common.net;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.baidu.homework.base.NetInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads URLs into files through the layer's HTTP client, on its own threads. The cookies come
 * from the config's appendCookies(File.class, ...). The reply is written to path + ".part" and
 * renamed to path when complete, so path never holds half a file.
 */
public class FileDownloader {

    /**
     * Told about one download, always on the main thread. Every method does nothing unless
     * overridden.
     */
    public abstract static class DownloadListener {

        /**
         * The download is complete and saved in file.
         */
        public void onResponse(File file) {
        }

        /**
         * The download failed; nothing is left at its path. A reply status outside 2xx gives a
         * VolleyError naming the status, an I/O failure a NetworkError with the exception as
         * cause.
         */
        public void onError(VolleyError error) {
        }

        /**
         * bytes of totalBytes have arrived; totalBytes is -1 when the server does not say. Called
         * at most every {@value #PROGRESS_INTERVAL_MS} ms and once at the end.
         */
        public void onProgress(long totalBytes, long bytes) {
        }

        /**
         * The download was given up before it ended.
         */
        public void onCancel() {
        }
    }

    static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * A cached pool runs each download on its own thread, reusing idle ones, so concurrent
     * downloads do not wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FileDownloader() {
    }

    /**
     * Starts downloading url into the file at path, replacing any file there, and returns at once.
     */
    public void download(String path, String url, DownloadListener listener) {
        executor.execute(() -> run(new File(path), url, listener));
    }

    private void run(File target, String url, DownloadListener listener) {
        // The part file sits next to the target, e.g. dir/a.zip downloads into dir/a.zip.part, so
        // the rename stays within one directory.
        File part = new File(target.getPath() + ".part");
        try {
            List<String> cookies = new ArrayList<>();
            NetInitializer.getConfig().appendCookies(File.class, cookies);
            Request.Builder builder = new Request.Builder().url(url);
            if (!cookies.isEmpty()) {
                // Cookies go into a single header joined as "a=1; b=2"; with none, the header is
                // left out.
                builder.header("Cookie", TextUtils.join("; ", cookies));
            }
            try (Response response = NetCallbacks.client().execute(builder.build())) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported without calling save, so nothing
                // is written for this reply.
                if (!response.isSuccessful() || body == null) {
                    VolleyError error = new VolleyError("HTTP " + response.code() + " for " + url);
                    mainHandler.post(() -> listener.onError(error));
                    return;
                }
                save(body, part, listener);
            }
            // The target is removed before the rename so the finished file replaces it; a failed
            // delete or rename becomes an IOException handled below, which deletes the part file.
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            mainHandler.post(() -> listener.onResponse(target));
        } catch (IOException | RuntimeException e) {
            part.delete();
            VolleyError error = new NetworkError(e);
            mainHandler.post(() -> listener.onError(error));
        }
    }

    private void save(ResponseBody body, File part, DownloadListener listener) throws IOException {
        long total = body.contentLength();
        long done = 0;
        // Starting the clock now means the first intermediate report comes only after 100 ms of
        // downloading.
        long lastReport = SystemClock.uptimeMillis();
        File parent = part.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = SystemClock.uptimeMillis();
                // Reads at 40 and 90 ms past lastReport post nothing; one at 120 ms posts and
                // moves lastReport there.
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(listener, total, done);
                }
            }
        }
        // The final report follows the closing of the streams, so the last onProgress gives the
        // full byte count, and it is posted before run posts onResponse.
        postProgress(listener, total, done);
    }

    private void postProgress(DownloadListener listener, long total, long done) {
        mainHandler.post(() -> listener.onProgress(total, done));
    }
}
