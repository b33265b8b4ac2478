/*
 * Uploads a file as a multipart POST through an OkHttp client that uses RetryInterceptor, and
 * deletes the file once the server's JSON reply gives errno 0. The class is a singleton, and
 * register() installs it in ArcCoreGate as the IArcUpload implementation. upload reads uid and
 * roomId from the file's parent directories, adds a Cookie header for the URL's scheme and host,
 * and enqueues the call asynchronously. Every callback failure, unsuccessful status or nonzero
 * errno goes to retryUpload. retryUpload counts attempts per path digest in a shared concurrent
 * map and calls upload again until the limit is hit.
 */
package com.syronix.arc.upload;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.AppInfoUtils;
import com.baidu.homework.common.utils.CookieUtils;
import com.syronix.arc.log2.ArcLog;
import com.syronix.arc.retry.RetryInterceptor;
import com.syronix.arccore.arc_log.ArcCoreGate;
import com.syronix.arccore.arc_log.core_interface.IArcUpload;
import com.syronix.log.UrlUtil;
import com.dradenor.http.HttpClientProvider;
import com.dradenor.stat.core.EventLogger;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.okhttp3.cronet.CronetConfig;

public class ArcUploader implements IArcUpload {
    private String logTag = "";
    private String processName;
    private OkHttpClient client;
    /**
     * Keyed by the digest of a file's absolute path; the value is how many retries have started
     * for it. The map is concurrent because the enqueue callbacks run on OkHttp background
     * threads.
     */
    private Map<String, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Allows up to two retries, so a failing file is sent at most three times in a row.
     */
    private final int maxRetryCount = 2;
    /**
     * Exception messages are cut to this many characters before they are logged.
     */
    private final int maxErrorLength = 200;


    private ArcUploader() {
        processName = AppInfoUtils.getProcessName(AppContextHolder.getApplication());
        initClient();
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialization builds it exactly once,
         * even with concurrent callers.
         */
        static ArcUploader instance = new ArcUploader();
    }

    public static ArcUploader getInstance() {
        return InstanceHolder.instance;
    }

    public void register() {
        ArcCoreGate.setUploader(this);
    }

    /**
     * Builds the client once from the shared provider's builder, with 30-second read and write
     * timeouts and RetryInterceptor added. Each upload calls this again, and the null check makes
     * those calls no-ops.
     */
    private void initClient() {
        if (client == null) {
            client = HttpClientProvider.getInstance().newBuilder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RetryInterceptor())
                    .build();

            CronetConfig.addExcludedHost("");

            CronetConfig.addExcludedHost("");
        }
    }

    public void upload(String method, String uploadUrl, File file) {
        // A missing or empty file is reported and dropped, with no retry.
        if (!file.exists() || file.length() <= 0) {
            EventLogger.INSTANCE.onEvent("arc_upload_error",
                    "arc_upload_error_filename", file.getAbsolutePath(),
                    "arc_upload_error_msg", "文件不存在或者大小为0");
            return;
        }
        RequestBody uploadFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        String logId = file.getName();
        String filePath = file.getAbsolutePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ArcLog.logError("", filePath);
        // The path ends in .../<uid>/<roomId>/<file>
        String[] pathArray = filePath.split("/");
        // Fewer than three segments leave no room for uid and roomId, so the upload is skipped
        // without an event.
        if (pathArray == null || pathArray.length < 3) {
            return;
        }
        // For "/data/x/123/456/a.log" this gives roomId "456" and uid "123".
        String roomId = pathArray[pathArray.length - 2];
        String uid = pathArray[pathArray.length - 3];

        // The file name is used both as the part's filename and as the logId field.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("upload",
                        logId, uploadFile)
                .addFormDataPart("appid", AppContextHolder.getAppId())
                .addFormDataPart("source", "android")
                .addFormDataPart("uid", uid)
                .addFormDataPart("type", method)
                .addFormDataPart("logId", logId)
                .addFormDataPart("roomId", roomId);

        Request.Builder requestBuilder = new Request.Builder()
                .url(uploadUrl)
                .post(builder.build());
        // Holds the cookies stored for the URL's scheme and host, joined with "; ", or an empty
        // string when there are none.
        String cookie = buildCookie(uploadUrl);
        requestBuilder.addHeader("Cookie", cookie);
        try {
            initClient();
            // enqueue returns at once; the callbacks below run later on an OkHttp background
            // thread.
            client.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The digest of the absolute path is the key into retryCounts.
                    String path = md5(filePath);
                    String msg = "";
                    if (e != null) {
                        String err = e.getMessage();
                        if (!TextUtils.isEmpty(err)) {
                            // A 350-character message keeps its first 200 characters. A null or
                            // empty message logs no event but still triggers a retry.
                            msg = err.length() > maxErrorLength ? err.substring(0, maxErrorLength) : err;
                            EventLogger.INSTANCE.onEvent("arc_upload_error",
                                    "arc_upload_error_filename", file.getAbsolutePath(),
                                    "arc_upload_error_msg", msg);
                        }
                    }
                    retryUpload(method, uploadUrl, file, path);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String path = md5(filePath);
                    if (response == null || !response.isSuccessful()) {
                        if (response == null) {
                            EventLogger.INSTANCE.onEvent("arc_upload_error",
                                    "arc_upload_error_filename", file.getAbsolutePath(),
                                    "arc_upload_error_msg", "response == null");
                        } else {
                            EventLogger.INSTANCE.onEvent("arc_upload_error",
                                    "arc_upload_error_filename", file.getAbsolutePath(),
                                    "arc_upload_error_msg", response.code() + "");
                        }
                        retryUpload(method, uploadUrl, file, path);
                        return;
                    }
                    // Any failure while reading or parsing the body lands in the empty catch
                    // below, so it logs nothing and is not retried.
                    try {
                        // The body is lowercased before parsing, so the key "errno" matches in any
                        // case. optInt returns 0 when errno is missing, which counts as success.
                        JSONObject responseJson = new JSONObject(response.body().string().toLowerCase());
                        if (responseJson.optInt("errno") == 0) {
                            EventLogger.INSTANCE.onEvent("arc_upload",
                                    "upload_status", "1",
                                    "upload_filename", file.getAbsolutePath());
                            // The size is read before delete, since length() returns 0 once the
                            // file is gone. Files under 1024 bytes count as 1, and 5,000 bytes
                            // gives 4.
                            long fileSize = file.length() < 1024 ? 1 : (long) (file.length() * 1.0 / 1024);
                            file.delete();
                            EventLogger.INSTANCE.onEvent("arc_remove_arcfile",
                                    "remove_filename", file.getAbsolutePath(),
                                    "file_size", fileSize + "");
                            Integer count = retryCounts.get(path);
                            // Only an entry that reached the limit is cleared. A lower count stays
                            // in the map, so a later failure of the same path continues from it.
                            if (retryCounts.containsKey(path) && count != null && count >= maxRetryCount) {
                                retryCounts.remove(path);
                            }
                        } else {
                            int errorNo = responseJson.optInt("errno");
                            EventLogger.INSTANCE.onEvent("arc_upload_error",
                                    "arc_upload_error_filename", file.getAbsolutePath(),
                                    "arc_upload_error_msg", errorNo + "");
                            retryUpload(method, uploadUrl, file, path);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions from initClient, building or enqueuing the call reach here; status
            // -100 separates them from callback failures.
            EventLogger.INSTANCE.onEvent("arc_upload",
                    "upload_status", "-100",
                    "upload_filename", file.getAbsolutePath());
            e.printStackTrace();
        }
    }

    /**
     * Each failure logs upload_status -1. For a path that keeps failing, the count goes from
     * absent to 1 to 2, and the third failure sees 2, removes the entry and stops.
     */
    private void retryUpload(String method, String uploadUrl, File file, String path) {
        ArcLog.logError(logTag, file + "");
        EventLogger.INSTANCE.onEvent("arc_upload",
                "upload_status", "-1",
                "upload_filename", file.getAbsolutePath());
        Integer count = retryCounts.get(path);
        if (retryCounts.containsKey(path) && count != null && count >= maxRetryCount) {
            retryCounts.remove(path);
        } else {
            if (count == null) {
                count = 0;
            }
            retryCounts.put(path, count + 1);
            EventLogger.INSTANCE.onEvent("arc_upload_retry",
                    "reupload_filename", file.getAbsolutePath());
            // Runs on the callback thread and enqueues a new call at once, with no delay between
            // attempts.
            upload(method, uploadUrl, file);
        }
    }


    /**
     * Renders the digest of the string's default-charset bytes as uppercase hex, padding bytes 0x0
     * to 0xf to two digits, so 0x0a becomes "0A". Any exception leaves the result empty.
     */
    private static String md5(String string) {
        String hash = "";
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(string.getBytes());
            byte[] hashBytes = md.digest();
            StringBuilder md5hex = new StringBuilder();
            for (byte hashByte : hashBytes) {
                int d = (hashByte & 0xff);
                if (d <= 0xf) {
                    md5hex.append("0");
                }
                md5hex.append(Integer.toHexString(d));
            }
            hash = md5hex.toString().toUpperCase();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return hash;
    }

    private String buildCookie(String url) {
        String domain = UrlUtil.getUrlHost(url);
        if (url.startsWith("https")) {
            domain = "https://" + domain;
        } else {
            domain = "http://" + domain;
        }
        return joinCookies(domain);
    }

    private String joinCookies(String domain) {
        List<String> cookies =  CookieUtils.getCookieList(domain,String.class);
        // A null list becomes empty, so the joined header value is then an empty string.
        if (cookies == null) {
            cookies = new ArrayList<String>();
        }
        String cookieValue = TextUtils.join("; ", cookies);
        return cookieValue;
    }
}
