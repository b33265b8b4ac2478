/*
 * Downloads files in two ways. startDownload streams a URL into a given file on an AsyncTask and
 * shows progress in a notification or a dialog. enqueueDownload hands a URL to the system
 * DownloadManager and records the returned id in SystemDownloadTaskTable, and getDownloadedPath
 * later turns that id back into a local path. saveBase64Image writes inline image data to disk,
 * and downloadTasks tracks AsyncTask downloads by target path.
 */
package com.dradenor.sports.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.ui.dialog.ProgressDialog;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.SubscribeStatUtil;
import com.baidu.homework.common.utils.NetworkUtils2;
import com.dradenor.bfsports.R;
import com.dradenor.http.HttpClientProvider;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.db.model.SystemDownloadTaskModel;
import com.dradenor.sports.db.table.SystemDownloadTaskTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadUtils {
    /**
     * Maps a target file's absolute path to its running task. Weak references let a discarded task
     * be collected even while its entry lingers, so get() may return null.
     */
    static Map<String, WeakReference<DownloadTask>> downloadTasks = new HashMap();

    /**
     * Result of saveBase64Image: onResponse receives the written file, onError the exception
     * message, and only one of them is called per save.
     */
    public interface FileCallback {
        void onError(String str);

        void onResponse(File file);
    }

    /**
     * A second download to the same path cancels the earlier task, interrupting its thread, before
     * the new one starts. The task constructor builds a notification or shows a dialog in
     * activity, so this must run where that UI work is allowed.
     */
    public static void startDownload(Activity activity, File targetFile, String serviceUrl, String tickerText, String contentTitle, boolean showInNotification, ResponseCallback<Boolean> callback) {
        if (downloadTasks.containsKey(targetFile.getAbsolutePath())) {
            WeakReference<DownloadTask> taskRef = downloadTasks.remove(targetFile.getAbsolutePath());
            DownloadTask task = taskRef.get();
            if (task != null) {
                task.cancel(true);
            }
        }
        DownloadTask task2 = new DownloadTask(activity, targetFile, serviceUrl, tickerText, contentTitle, showInNotification, callback);
        int i = Build.VERSION.SDK_INT;
        // From API 11, AsyncTask.execute runs tasks one after another on a serial executor; the
        // thread pool lets several downloads proceed at once.
        if (i >= 11) {
            task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            task2.execute(new String[0]);
        }
        downloadTasks.put(targetFile.getAbsolutePath(), new WeakReference(task2));
    }

    /**
     * On Wi-Fi the download starts straight away. Otherwise a confirmation dialog appears, and
     * only its right button starts the download while the left one just closes it. file becomes
     * the record's extra and dir the public directory.
     */
    public static void downloadWithWifiCheck(final Activity activity, final int type, final String file, final String url, final String dir) {
        if (NetworkUtils2.isWifi()) {
            downloadFile(activity, type, file, url, dir);
        } else {
            new LoadingDialog().showDialog(activity, "取消", "继续下载", new LoadingDialog.DialogButtonListener() {
                @Override
                public void OnRightButtonClick() {
                    DownloadUtils.downloadFile(activity, type, file, url, dir);
                }

                @Override
                public void OnLeftButtonClick() {
                }
            }, activity.getString(R.string.download_none_wifi_prompt));
        }
    }

    /**
     * Passes a null file name, so enqueueDownload derives the name from the URL.
     */
    public static long downloadFile(Context context, int type, String extra, String url, String enviro) {
        return enqueueDownload(context, type, null, extra, url, enviro);
    }

    /**
     * Returns the DownloadManager id. If anything in the enqueue or bookkeeping throws, such as a
     * non-HTTP URL, it shows an error toast and returns -1. enviro names a public external
     * directory, which receives the guessed or given file name.
     */
    public static long enqueueDownload(Context context, int type, String fileName, String extra, String url, String enviro) {
        try {
            String description = fileName;
            if (description == null) {
                description = URLUtil.guessFileName(url, null, null);
            }
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(description);
            request.setDestinationInExternalPublicDir(enviro, description);
            request.allowScanningByMediaScanner();
            // Visibility 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED: the system notification shows
            // during the download and stays after completion.
            request.setNotificationVisibility(1);
            long id = downloadManager.enqueue(request);
            // Type 7 with a connection gets a toast saying the video was saved to the album. Every
            // other case says the download is running and can be followed in the notification bar.
            if (type == 7 && NetworkUtils2.isConnected()) {
                LoadingDialog.showToast(context, "视频已保存至相册", 0);
            } else {
                LoadingDialog.showToast(context, "正在下载，通知栏查看进度", 0);
            }
            // The record ties the DownloadManager id to the caller's type, URL and extra, stamped
            // with the enqueue time that the cleanup below compares against.
            SystemDownloadTaskModel model = new SystemDownloadTaskModel();
            model.id = id;
            model.type = type;
            model.url = url;
            model.extra = extra;
            model.time = System.currentTimeMillis();
            SystemDownloadTaskTable.replace(model);
            // Drop task records older than seven days.
            SystemDownloadTaskTable.delete("time<?", System.currentTimeMillis() - 604800000L);
            return id;
        } catch (Exception e) {
            LoadingDialog.showResToast(context, R.string.common_download_error, false);
            return -1;
        }
    }

    /**
     * Returns null when the manager is unavailable, the id is unknown, the download has not
     * succeeded or no path is found. Status 8 is STATUS_SUCCESSFUL, so pending, running, paused
     * and failed downloads also yield null. Sources are tried in order: the local_filename column,
     * then the path of local_uri, then a content provider's _data column.
     */
    public static String getDownloadedPath(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        String path = null;
        if (dm == null) {
            return null;
        }
        query.setFilterById(id);
        query.setFilterByStatus(8);
        Cursor c = dm.query(query);
        String localUri = null;
        if (c != null) {
            try {
                if (c.moveToNext()) {
                    String fileName;
                    try {
                        // Read in its own try so that a failure here still lets local_uri be
                        // tried.
                        fileName = c.getString(c.getColumnIndex("local_filename"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileName = null;
                    }
                    try {
                        localUri = c.getString(c.getColumnIndex("local_uri"));
                        path = TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(localUri) ? Uri.parse(localUri).getPath() : fileName;
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = fileName;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        // Resolve the file path through the content provider when only a content URI is known.
        if (TextUtils.isEmpty(path) && localUri != null && localUri.startsWith("content:")) {
            try {
                // The provider row's _data column holds the file path; an empty cursor leaves path
                // unchanged.
                c = context.getContentResolver().query(Uri.parse(localUri), null, null, null, null);
                if (c != null && c.moveToNext()) {
                    path = c.getString(c.getColumnIndex("_data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return path;
    }

    public static void saveBase64Image(String base64, String path, FileCallback callback) {
        // A data URI such as data:image/png;base64,iVBOR... keeps only the text after its first
        // comma. This split runs before the try, so a value containing base64 but no comma throws
        // to the caller instead of reaching onError.
        if (base64.contains("base64")) {
            base64 = base64.split(",")[1];
        }
        try {
            File file = new File(path);
            FileUtils.prepareFile(file);
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which the
            // catch reports through callback.
            byte[] bytes = Base64.decode(base64, 0);
            FileUtils.writeFile(file.getAbsolutePath(), bytes);
            if (callback != null) {
                callback.onResponse(file);
            }
        } catch (Throwable th) {
            if (callback != null) {
                callback.onError(th.getMessage());
            }
            th.printStackTrace();
        }
    }

    /**
     * Runs one HTTP download on a worker thread. The constructor picks the progress UI once from
     * showInNotification: a notification through progressManager (built with
     * progressNotificationBuilder, or as progressNotification before API 14) or waitDialog. The
     * fields for the other choice stay null, and every UI method branches on the same flag.
     */
    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        private ResponseCallback<Boolean> callback;
        /**
         * Content length reported by the response, or -1 when the server sends none.
         */
        private int progressMax;
        private NotificationManager progressManager;
        private NotificationCompat.Builder progressNotificationBuilder;
        private Notification progressNotification;
        private boolean showInNotification;
        private File targetFile;
        private ProgressDialog waitDialog;
        private String serviceUrl;

        /**
         * type is the showInNotification flag. Notification work uses the application context,
         * while the small icon comes from the passed activity's application info.
         */
        DownloadTask(Activity activity, File target, String url, String ticker, String title, boolean type, ResponseCallback<Boolean> callback2) {
            this.targetFile = target;
            this.serviceUrl = url;
            this.callback = callback2;
            this.showInNotification = type;
            if (type) {
                this.progressManager = (NotificationManager) AppCore.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                PendingIntent intent = PendingIntent.getActivity(AppCore.getApplication(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= 14) {
                    String channelId = "zybks_subscribe";
                    try {
                        // Channel creation failures are ignored so the download still starts. On
                        // API 26+ the builder posts to this channel id.
                        SubscribeStatUtil.createNotificationChannel("zybks_subscribe", "下载通知");
                    } catch (Exception ignored) {
                        // ignored
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        this.progressNotificationBuilder = new NotificationCompat.Builder(AppCore.getApplication(), channelId);
                    } else {
                        this.progressNotificationBuilder = new NotificationCompat.Builder(AppCore.getApplication());
                    }
                    this.progressNotificationBuilder.setOngoing(true).setContentTitle(title).setTicker(ticker).setSmallIcon(activity.getApplicationInfo().icon).setContentText(AppCore.getApplication().getString(R.string.common_downloading)).setWhen(System.currentTimeMillis()).setUsesChronometer(true);
                } else {
                    RemoteViews contentView = new RemoteViews(AppCore.getApplication().getPackageName(), R.layout.common_notification);
                    contentView.setImageViewResource(R.id.common_iv_icon, R.mipmap.ic_launcher);
                    contentView.setTextViewText(R.id.common_tv_title, title);
                    contentView.setChronometer(R.id.common_cm_chronometer, SystemClock.elapsedRealtime(), null, true);
                    this.progressNotification = new Notification();
                    this.progressNotification.icon = activity.getApplicationInfo().icon;
                    this.progressNotification.tickerText = ticker;
                    this.progressNotification.when = System.currentTimeMillis();
                    this.progressNotification.contentIntent = intent;
                    this.progressNotification.contentView = contentView;
                    // Flag 2 is FLAG_ONGOING_EVENT, which keeps the user from swiping the
                    // notification away.
                    this.progressNotification.flags = 2;
                }
                // All downloads share one notification id, so this clears any notification left by
                // an earlier task. Returning here leaves waitDialog null.
                this.progressManager.cancel(R.id.message_download_message_id);
                return;
            }
            this.waitDialog = ProgressDialog.show(activity, title, null, true, false, null);
        }

        /**
         * A cancelled task unregisters itself and removes its UI, but it never calls callback.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            DownloadUtils.downloadTasks.remove(this.targetFile.getAbsolutePath());
            try {
                if (this.showInNotification) {
                    this.progressManager.cancel(R.id.message_download_message_id);
                } else {
                    this.waitDialog.dismiss();
                }
            } catch (Exception ignored) {
                // ignored
            }
        }

        /**
         * Unregisters the task, tears down the progress UI and then passes the result to callback
         * unless the task was cancelled. An exception thrown by callback is swallowed.
         */
        protected void onDownloadFinished(Boolean result) {
            DownloadUtils.downloadTasks.remove(this.targetFile.getAbsolutePath());
            try {
                if (this.showInNotification) {
                    this.progressManager.cancel(R.id.message_download_message_id);
                } else {
                    this.waitDialog.dismiss();
                }
            } catch (Exception ignored) {
                // ignored
            }
            if (!isCancelled()) {
                try {
                    if (this.callback != null) {
                        this.callback.callback(result);
                    }
                } catch (Exception ignored) {
                    // ignored
                }
            }
        }

        // values[0] is the total size (negative while unknown), values[1] the bytes received.
        protected void onDownloadProgress(Integer... values) {
            boolean indeterminate = false;
            // With a builder, setProgress takes the raw total and received byte counts. A total of
            // -1, as in the initial (-1, -1) update, makes the bar indeterminate.
            int progress = values[0];
            int progressValue = values[1];
            try {
                if (this.showInNotification) {
                    if (this.progressNotificationBuilder != null) {
                        if (progress < 0) {
                            indeterminate = true;
                        }
                        this.progressNotificationBuilder.setProgress(progress, progressValue, indeterminate);
                        this.progressManager.notify(R.id.message_download_message_id, this.progressNotificationBuilder.build());
                        return;
                    }
                    if (progress < 0) {
                        indeterminate = true;
                    }
                    this.progressNotification.contentView.setProgressBar(R.id.common_pb_progress, progress, progressValue, indeterminate);
                    this.progressManager.notify(R.id.message_download_message_id, this.progressNotification);
                    return;
                }
                ProgressDialog progressDialog = this.waitDialog;
                if (progress < 0) {
                    indeterminate = true;
                }
                // The dialog works in percent: with a total of 2000 and 500 received, 500 / 2000 ×
                // 100 gives 25. A total of 0 or less skips the division, so an unknown size never
                // divides by zero.
                progressDialog.setIndeterminate(indeterminate);
                if (progress > 0) {
                    ProgressDialog progressDialog2 = this.waitDialog;
                    progressDialog2.setMax(100);
                    progressDialog2.setProgress((int) ((((float) progressValue) / ((float) progress)) * 100));
                }
            } catch (Exception ignored) {
                // ignored
            }
        }

        /**
         * Returns true once the body has been copied. It returns false when the response is
         * unsuccessful or anything throws; a throw also logs a DOWNLOAD stat event with the error
         * message. Both streams are closed in finally on every path.
         */
        protected Boolean downloadInBackground(String... params) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Sent before connecting so the UI shows an indeterminate bar while waiting for
                // the first bytes.
                publishProgress(-1, -1);
                URL url = new URL(this.serviceUrl);
                long startTime = SystemClock.elapsedRealtime();
                // A copy of the shared client with 30-second read and write timeouts; it follows
                // redirects so the final body is what gets saved.
                OkHttpClient client = HttpClientProvider.getClient().newBuilder().readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).followRedirects(true).build();
                // An explicit Accept-Encoding header stops OkHttp from requesting gzip and
                // decompressing transparently, so contentLength matches the bytes written.
                // no-cache forces a fresh fetch.
                Request.Builder builder = (new Request.Builder()).cacheControl((new CacheControl.Builder()).noCache().build()).addHeader("Accept-Encoding", "");
                builder = Build.VERSION.SDK_INT > 13 ? builder.addHeader("Connection", "close") : builder;
                Request request = builder.url(url).build();
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    return false;
                }
                ResponseBody body = response.body();
                inputStream = body.byteStream();
                // createNewFile only ensures the file exists; FileOutputStream then truncates any
                // earlier content.
                if (!this.targetFile.exists()) {
                    this.targetFile.createNewFile();
                }
                outputStream = new FileOutputStream(this.targetFile);
                this.progressMax = (int) body.contentLength();
                byte[] data = new byte[1024];
                long lastTime = SystemClock.elapsedRealtime();
                int totalBytes = 0;
                // Checking isCancelled between 1 KB reads lets cancel(true) stop the copy; bytes
                // already written stay in the file.
                while (!isCancelled()) {
                    int bytes = inputStream.read(data);
                    if (bytes == -1) {
                        break;
                    }
                    outputStream.write(data, 0, bytes);
                    totalBytes += bytes;
                    long currentTime = SystemClock.elapsedRealtime();
                    // Report progress at most once per second.
                    if (currentTime - lastTime > 1000) {
                        publishProgress(this.progressMax, totalBytes);
                        lastTime = currentTime;
                    }
                }
                long duration = SystemClock.elapsedRealtime() - startTime;
                // Seconds are whole because of integer division: 5,000,000 bytes over 2,500 ms
                // gives duration / 1000 = 2 and a speed of 2,500,000 bytes per second. The figure
                // uses the declared length, not totalBytes.
                float speed = ((float) this.progressMax) / ((float) (duration / 1000));
                if (StatTracker.isStatEnabled()) {
                    StatTracker.onEventParams("DOWNLOAD", new String[]{"url", this.serviceUrl, "duration", String.valueOf(duration), "speed", String.valueOf(speed)});
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                if (StatTracker.isStatEnabled()) {
                    StatTracker.onEventParams("DOWNLOAD", new String[]{"url", this.serviceUrl, "error", e.getMessage()});
                }
                return false;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        /**
         * AsyncTask runs doInBackground on a worker thread and onProgressUpdate and onPostExecute
         * on the main thread, so all UI handling stays in the methods these forward to.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            return downloadInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            onDownloadProgress(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onDownloadFinished(aBoolean);
        }
    }
}
