/*
 * Single entry point that checks readiness before every request, then hands module work to
 * RouterManager and single-file work to its own dispatcher. Each public request first runs ready,
 * which posts ERR_NOT_READY or ERR_DISABLED and stops the call; callbacks raised here are posted
 * to the main thread. setEnabled starts RouterManager only when Environment2 is already
 * initialized, so enabling before init starts nothing until it is called again.
 */
package com.syronix.zpm;

import android.text.TextUtils;

import com.dradenor.concurrent.MainThread;
import com.syronix.executor.ExecutorFactory;
import com.syronix.executor.SerialDispatcher;
import com.syronix.zpm.bean.QueryConfig;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.Environment2;
import com.syronix.zpm.core.RouterDispatcher;
import com.syronix.zpm.core.RouterManager;
import com.syronix.zpm.core.callback.DownloadCallback;
import com.syronix.zpm.core.callback.DownloadListener;

import java.io.File;

/**
 * Facade of the module manager for the app: switch it on, query a module's version on the server,
 * download a managed module by name, or fetch one file with progress. Callbacks come on the main
 * thread. {@link Environment2#init} must have run (start task) before use.
 */
public final class ZpmManager {

    public static final int ERR_NOT_READY = -10000;
    public static final int ERR_DISABLED = -10010;

    private static final ZpmManager INSTANCE = new ZpmManager();

    private volatile boolean enabled = true;
    /**
     * Runs the downloadFile tasks; being created as a serial dispatcher, it takes them one after
     * another.
     */
    private final SerialDispatcher fileDownloader =
            ExecutorFactory.createSerialDispatcher("ZpmFile", ExecutorFactory.TYPE_BACKGROUND);

    private ZpmManager() {
    }

    public static ZpmManager getInstance() {
        return INSTANCE;
    }

    /**
     * Switches the manager on (starts the module list sync once) or off (later calls answer an
     * error).
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling only sets the flag: nothing already running is stopped, and later calls fail
        // in ready.
        if (enabled && Environment2.isInitialized()) {
            RouterManager.getInstance().start();
        }
    }

    public void enable(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Asks the server for the module's current version; the answer comes as
     * {@link DownloadCallback#onModuleDownloadSuccess}, a failure as {@link DownloadCallback#onError}.
     */
    public void queryModule(QueryConfig config, DownloadCallback callback) {
        // With a null config, an error report carries an empty name instead of failing on
        // config.name.
        if (!ready(callback, config == null ? "" : config.name)) return;
        RouterManager.getInstance().queryModules(config, callback);
    }

    public void download(QueryConfig config, DownloadCallback callback) {
        // Runs queryModule unchanged, so the caller gets the version answer through the same
        // callback.
        queryModule(config, callback);
    }

    /**
     * Downloads a managed module by name: from the synced config when it holds the module, else
     * after a forced sync. The module comes first, then the file path (or an error).
     */
    public void downloadModule(String moduleName, DownloadCallback callback) {
        if (!ready(callback, moduleName)) return;
        RouterManager manager = RouterManager.getInstance();
        ZPMBean bean = manager.getZpmBean();
        ZPMBean.Data.Module module = null;
        // Any null level of the synced bean leaves module null, which takes the checkUpdate path
        // below.
        if (bean != null && bean.data != null && bean.data.modules != null) {
            module = bean.data.modules.get(moduleName);
        }
        // A module counts as known only with a non-empty url; the caller is then handed that
        // module on the main thread and RouterManager downloads it with the same callback.
        if (module != null && !TextUtils.isEmpty(module.url)) {
            final ZPMBean.Data.Module found = module;
            if (callback != null) MainThread.post(() -> callback.onModuleDownloadSuccess(found));
            manager.downloadModule(module, callback);
        } else {
            manager.checkUpdate(moduleName, callback);
        }
    }

    /**
     * Fetches {@code url} into {@code path} with progress; success gives the path back.
     */
    public void downloadFile(final String url, final String path, final DownloadCallback callback) {
        if (!ready(callback, url)) return;
        fileDownloader.dispatch(() -> {
            // Blocks on the dispatcher thread until the file is written; progress is posted to the
            // main thread for every chunk read, so a large file gives many callbacks.
            boolean ok = RouterDispatcher.download(url, new File(path), new DownloadListener() {
                @Override
                public void onProgress(long currentLength, long totalLength) {
                    if (callback != null) MainThread.post(() -> callback.progressChanged(currentLength, totalLength));
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                }

                @Override
                public void onComplete() {
                }
            });
            // Success and failure are taken from the boolean result, not the listener; a failure
            // gives ERR_DOWNLOAD with the url as the name.
            if (callback == null) return;
            if (ok) {
                MainThread.post(() -> callback.onFileDownloadSuccess(path));
            } else {
                MainThread.post(() -> callback.onError(RouterDispatcher.ERR_DOWNLOAD, url));
            }
        });
    }

    /**
     * True only when Environment2 is initialized and the manager is enabled; the not-ready code
     * wins when both fail. On false it posts onError(code, name) if a callback exists.
     */
    private boolean ready(DownloadCallback callback, String name) {
        int err = 0;
        if (!Environment2.isInitialized()) {
            err = ERR_NOT_READY;
        } else if (!enabled) {
            err = ERR_DISABLED;
        }
        if (err == 0) return true;
        if (callback != null) {
            final int code = err;
            MainThread.post(() -> callback.onError(code, name));
        }
        return false;
    }
}
