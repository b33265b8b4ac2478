/*
 * Picks which stored records to download and takes each download through to a verified file.
 * dispatchUpdates scans the record store on the injected executor and calls enqueue, which marks
 * the record and hands runDownload to a separate downloader. runDownload checks an existing file,
 * tries the patch path, falls back to the full file and always ends in finish, which stores the
 * status, cleans old files, sends a stat event and tells the listener.
 */
package com.syronix.zpm.core;

import android.text.TextUtils;

import com.baidu.homework.common.utils.NetworkUtils2;
import com.syronix.executor.ExecutorFactory;
import com.syronix.executor.SerialDispatcher;
import com.syronix.zpm.bean.Record;
import com.syronix.zpm.core.callback.DownloadListener;
import com.syronix.zpm.storage.Logger;
import com.syronix.zpm.storage.ModuleFileCache;
import com.syronix.zpm.storage.RecordStore;
import com.syronix.zpm.storage.StatLogger;
import com.dradenor.http.HttpClientProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs module downloads: a record's file goes to {@code zpm/modules/<name>/<url suffix>}. When the
 * record has a diff url and the old file is here, the patch is fetched and applied first; when
 * that fails (or no diff is offered) the full file is fetched. The file must match the record's
 * hash (MD5). The record is kept with status 2 when done, -1 when failed (1 again when the record
 * asks for a retry after HTTP errors).
 */
public class RouterDispatcher {

    public static final int ERR_URL = -10003;
    public static final int ERR_NET = -10006;
    public static final int ERR_DOWNLOAD = -10007;
    public static final int ERR_HASH = -10009;

    private final SerialDispatcher executor;
    private final SerialDispatcher downloader =
            ExecutorFactory.createSerialDispatcher("ZpmDownload", ExecutorFactory.TYPE_BACKGROUND);

    public RouterDispatcher(SerialDispatcher executor) {
        this.executor = executor;
    }

    /**
     * Queues the download of every stored record of {@code status} that updates itself (managed,
     * autoUpdate 1), is not already downloading and whose network rule ("wifi") is met.
     */
    public void dispatchUpdates(final int status) {
        executor.dispatch(() -> {
            List<Record> list = RecordStore.getRecordsByStatus(status);
            for (Record r : list) {
                // Only managed records with autoUpdate 1 are fetched by this scan; all others are
                // skipped.
                if (!r.isManageResource || r.autoUpdate != 1) continue;
                // Skips a record the store still marks as downloading for this name and version,
                // so a repeated scan does not queue the same file twice.
                if (RecordStore.isDownloading(r.name, r.upversion)) continue;
                // A record whose net is wifi, in any case, waits while not on Wi-Fi; any other net
                // value downloads on any connection.
                if ("wifi".equalsIgnoreCase(r.net) && !NetworkUtils2.isWifi()) continue;
                enqueue(r, null);
            }
        });
    }

    /**
     * Queues the download of one record; the listener (may be null) hears progress and the end.
     */
    public void enqueue(final Record record, final DownloadListener listener) {
        // Both marks are set before the task is queued, so a scan that runs before the download
        // starts already skips this record; finish clears the record's own mark.
        RecordStore.markDownloading(record.name, record.upversion);
        record.markTaskDownloading();
        downloader.dispatch(() -> runDownload(record, listener));
    }

    private void runDownload(Record record, DownloadListener listener) {
        String suffix = ModuleFileCache.getUrlSuffix(record.url);
        // Without a name or a usable url suffix there is no target path, so the record fails with
        // ERR_URL before anything is written.
        if (TextUtils.isEmpty(record.name) || TextUtils.isEmpty(suffix)) {
            finish(record, listener, ERR_URL, "bad module url: " + record.url);
            return;
        }
        File dir = ModuleFileCache.getModuleDir(record.name);
        dir.mkdirs();
        File target = new File(dir, suffix);
        // An existing file that matches the hash counts as done with no network use; with no hash
        // given, any existing file matches.
        if (target.exists() && hashMatches(target, record.hash)) {
            finish(record, listener, 0, null);
            return;
        }
        boolean done = false;
        if (!TextUtils.isEmpty(record.dUrl)) {
            done = tryPatch(record, dir, target, listener);
        }
        int err = 0;
        String msg = null;
        // Reached when there is no diff url or tryPatch failed; the network check comes only here,
        // after any patch attempt.
        if (!done) {
            if (!NetworkUtils2.isNetworkConnected()) {
                err = ERR_NET;
                msg = "no network";
            } else if (!download(record.url, target, listener)) {
                err = ERR_DOWNLOAD;
                msg = "download failed: " + record.url;
            } else if (!hashMatches(target, record.hash)) {
                // The mismatching file is deleted so no file of the wrong content is left at the
                // module's path.
                target.delete();
                err = ERR_HASH;
                msg = "hash mismatch: " + record.name;
            }
        }
        finish(record, listener, err, msg);
    }

    /**
     * True only when the patch downloads, matches dHash, applies, and the rebuilt target matches
     * the full hash; the && chain stops at the first failing step. The old file is named from the
     * diff url's patch version plus the full url's extension and must already be in the module
     * directory.
     */
    private boolean tryPatch(Record record, File dir, File target, DownloadListener listener) {
        String patchSuffix = ModuleFileCache.getUrlSuffix(record.dUrl);
        String oldVersion = ModuleFileCache.getPatchVersion(record.dUrl);
        if (TextUtils.isEmpty(patchSuffix) || TextUtils.isEmpty(oldVersion)) return false;
        File oldFile = new File(dir, oldVersion + ModuleFileCache.getExtension(record.url));
        if (!oldFile.exists()) return false;
        File patchFile = new File(dir, patchSuffix);
        boolean ok = download(record.dUrl, patchFile, listener)
                && hashMatches(patchFile, record.dHash)
                && ModuleFileCache.applyBsPatch(record.name, patchSuffix, record.url)
                && target.exists() && hashMatches(target, record.hash);
        patchFile.delete();
        if (!ok) {
            Logger.log("patch of %s not applied, fetching the full file", record.name);
            // A wrong or half-built target is deleted so the full download starts from nothing; a
            // target that does match is kept. The patch file itself is removed whether or not it
            // worked.
            if (target.exists() && !hashMatches(target, record.hash)) target.delete();
        }
        return ok;
    }

    private void finish(Record record, DownloadListener listener, int err, String msg) {
        // Cleared first, on success and failure alike, so the record can be queued again.
        record.clearTaskDownloading();
        if (err == 0) {
            record.status = Record.STATUS_DONE;
            RecordStore.updateRecord(record);
            // source is the patch version the diff came from, or empty with no diff url;
            // clearOldResources gets it along with the current file's version.
            String source = TextUtils.isEmpty(record.dUrl) ? "" : ModuleFileCache.getPatchVersion(record.dUrl);
            File file = ModuleFileCache.findModuleFile(record.url, record.name);
            if (file != null && !record.unClean) {
                String current = file.getName();
                // Cleaning needs a found file and a record not marked unClean. The current version
                // is the file name up to its first dot: 3.zip gives 3, a.b.zip gives a, and a name
                // with no dot or a leading dot is used whole.
                int dot = current.indexOf('.');
                ModuleFileCache.clearOldResources(record.name, dot > 0 ? current.substring(0, dot) : current,
                        source, record.url);
            }
            StatLogger.event("UpcDownRatio").put("module", record.name).put("status", "suc")
                    .put("err", "0").put("errMsg", "").send();
            if (listener != null) listener.onComplete();
        } else {
            // With httpErrorRetry the record goes back to STATUS_WAITING, so a later
            // dispatchUpdates(STATUS_WAITING) picks it up again; otherwise it stays at
            // STATUS_FAILED.
            record.status = record.httpErrorRetry ? Record.STATUS_WAITING : Record.STATUS_FAILED;
            RecordStore.updateRecord(record);
            StatLogger.event("UpcDownRatio").put("module", record.name).put("status", "fail")
                    .put("err", String.valueOf(err)).put("errMsg", msg).send();
            if (listener != null) listener.onFailure(err, msg);
        }
    }

    /**
     * Fetches {@code url} into {@code target} (written whole through a temp file), reporting
     * progress to the listener. Blocks; runs on a worker thread.
     */
    public static boolean download(String url, File target, final DownloadListener listener) {
        // True only when the response succeeded and saveStreamToFile reported success; any
        // exception is logged and gives false, and the response is closed on every path.
        Response response = null;
        try {
            File parent = target.getParentFile();
            if (parent != null) parent.mkdirs();
            Request request = new Request.Builder().url(url).build();
            response = HttpClientProvider.getInstance().newBuilder().retryOnConnectionFailure(true).build()
                    .newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                Logger.log("download %s failed: %s", url, response.code());
                return false;
            }
            // OkHttp gives -1 here when the server sends no length, and the listener then gets -1
            // as the total.
            final long total = response.body().contentLength();
            // Wraps the body so each bulk read adds to a running count and reports it; two reads
            // of 8192 bytes report 8192, then 16384.
            InputStream in = new FilterInputStream(response.body().byteStream()) {
                long read;

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    if (n > 0) {
                        read += n;
                        if (listener != null) listener.onProgress(read, total);
                    }
                    return n;
                }
            };
            if (target.exists()) target.delete();
            return ModuleFileCache.saveStreamToFile(target, in);
        } catch (Exception e) {
            Logger.log("download %s failed: %s", url, e.toString());
            return false;
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * True when no hash is given or the file's MD5 (hex) equals it.
     */
    public static boolean hashMatches(File file, String hash) {
        // A null or empty hash counts as a match, so records without a hash skip verification; an
        // unreadable file gives a null md5 and never matches.
        if (TextUtils.isEmpty(hash)) return true;
        String md5 = md5(file);
        return md5 != null && md5.equalsIgnoreCase(hash);
    }

    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each of the 16 digest bytes becomes two lowercase hex digits; the & 0xff keeps
                // the value in 0 to 255, so byte -1 prints as ff, and the 32-character result is
                // compared ignoring case above.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
