/*
 * execute compares the stored version code with the current one, deletes the known WebView cache
 * directories when they differ, and only then records the new code, so a clean cut short by a
 * crash is retried on the next start. deleteRecursively does the removal depth first.
 */
package com.dradenor.sports.base.crash;

import android.content.Context;

import com.homework.startup.task.PreStatus;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.StartUpPrefs;

import java.io.File;

/**
 * After an app update (a version code other than the one stored in the start_up prefs), deletes
 * the WebView's HTTP cache so that pages are not served from a cache written by the old version,
 * then stores the current version code. Runs on a worker thread.
 */
public final class WebViewCacheClearTask extends PreStatus {

    static final String KEY_VERSION = "webview_cache_version";

    public WebViewCacheClearTask() {
        super("WebViewCacheClearTask");
    }

    @Override
    public int getProcessType() {
        return PROCESS_MAIN;
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public void execute() {
        StartUpPrefs prefs = StartUpPrefs.getInstance();
        int current = AppCore.getVersionCode();
        // -1 stands for never stored, so a fresh install also clears once; for example stored 120
        // and current 121 clears and then writes 121.
        int stored = prefs.getInt(KEY_VERSION, -1);
        if (stored == current) {
            return;
        }
        Context context = AppCore.getApplication();
        deleteRecursively(new File(context.getCacheDir(), "WebView"));
        deleteRecursively(new File(context.getCacheDir(), "org.chromium.android_webview"));
        // The app data directory is the parent of the files directory; the app_webview paths sit
        // there rather than under the cache directory.
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteRecursively(new File(new File(dataDir, "app_webview"), "Cache"));
            deleteRecursively(new File(new File(new File(dataDir, "app_webview"), "Default"), "HTTP Cache"));
        }
        prefs.putInt(KEY_VERSION, current);
    }

    static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file or an unreadable directory, so those go straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are removed first because File.delete does not remove a non-empty directory;
        // its result is ignored, so anything that cannot be deleted is just left.
        file.delete();
    }
}
