/*
 * Keeps one process-wide copy of the module routing config and keeps it in step with the server.
 * start queues a one-time refresh on the shared dispatcher. The refresh clears or prunes cached
 * files depending on the stored app version, builds an update list from the cached config or the
 * app's generated module entries, and schedules a ModuleSyncTask at a fixed rate. Sync results are
 * merged into the record store and handed to a RouterDispatcher built on the same dispatcher.
 * Callers can also force a one-off sync, query modules or download a single module, with progress
 * and results posted to the main thread through a DownloadCallback.
 */
package com.syronix.zpm.core;

import android.text.TextUtils;

import com.syronix.executor.ExecutorFactory;
import com.syronix.executor.SerialDispatcher;
import com.syronix.module.ModuleEntry;
import com.syronix.zpm.bean.QueryConfig;
import com.syronix.zpm.bean.Record;
import com.syronix.zpm.bean.UpdateModuleBean;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.callback.DownloadCallback;
import com.syronix.zpm.core.callback.DownloadListener;
import com.syronix.zpm.task.ModuleQueryTask;
import com.syronix.zpm.task.ModuleSyncTask;
import com.syronix.zpm.storage.Logger;
import com.syronix.zpm.storage.ModuleFileCache;
import com.syronix.zpm.storage.RecordStore;
import com.syronix.zpm.storage.RouterPrefs;
import com.dradenor.concurrent.MainThread;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 路由管理类
 * 记录路由下发更新
 */

public final class RouterManager {

    /**
     * 保存app版本的键
     */
    private static final String KEY_APP_VERSION = "appVersion";
    /**
     * 配置下载间隔
     * 分钟为单位
     * 默认为2小时
     */
    private static final String KEY_PERIOD = "period";
    /**
     * Fallback sync period in minutes, 120, used whenever the stored period reads -1 or 0.
     */
    private static final int PERIOD_DEFAULT = 2 * 60;

    public static RouterManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 路由配置状态
     * 0:      存在路由配置
     * -10001: 路由同步失败
     * -10002: 不存在路由配置
     */
    private volatile int status = -10002;
    // 路由配置
    private volatile ZPMBean zpmBean;
    /**
     * Created once by startSync and reused by every later schedulePeriodicUpdate call, so it keeps
     * the update list from the first refresh.
     */
    private volatile ModuleSyncTask syncTask;
    private volatile boolean  started;

    // 调度线程池
    private ScheduledExecutorService scheduler = ExecutorFactory.createScheduledExecutor();
    /**
     * Runs the startup refresh, forced syncs, single downloads and queries, and is also the
     * dispatcher the RouterDispatcher below is built on.
     */
    private final SerialDispatcher executor = ExecutorFactory.createSerialDispatcher("RouterCon", 6);
    private final RouterDispatcher dispatcher = new RouterDispatcher(executor);

    private RouterManager() {
    }

    /**
     * Holder idiom: the JVM initialises this class, and so creates the single instance, only on
     * the first getInstance call, and class initialisation runs once.
     */
    private static class SingletonHolder {
        private static final RouterManager instance = new RouterManager();
    }

    public void start() {
        // The flag is set only after queuing, so just the first call that sees it false queues a
        // refresh; later calls return without doing anything.
        if (!started) {
            executor.dispatch(() -> refreshModules());
            started = true;
        }
    }

    /**
     * 刷新模块路由下载
     */
    private void refreshModules() {
        // After a version change, the config directory named by the previously stored version is
        // deleted and the new version is stored; otherwise cached module files are pruned by
        // restoreResources.
        if (hasAppVersionChanged()) {
            ModuleFileCache.deleteConfigDir(RouterPrefs.getString(KEY_APP_VERSION));
            RouterPrefs.putString(KEY_APP_VERSION, Environment2.getConfig().getAppVersion());
        } else {
            restoreResources();
        }
        // May be null when no config is saved; the null and the empty cases below fall back to the
        // generated module entries.
        zpmBean = ModuleFileCache.loadConfigBean();
        ArrayList<UpdateModuleBean> updateLists = new ArrayList<>();
        //获取当前的模块表
        ArrayList<ModuleEntry> moduleEntryList = loadModules();
        // With no usable config, every generated entry is sent at update version 0. For example,
        // two entries give two beans, each at version 0 with its own url and hash.
        if (zpmBean == null || zpmBean.data.modules.size() <= 0) { //当不存在模块配置文件时，需要从模块列表里取出对比参数
            for (ModuleEntry node : moduleEntryList) {
                String url = node.getUrl();
                String hash = node.getHash();
                String name = node.getName();
                updateLists.add(new UpdateModuleBean(name, 0, url, hash));
            }
        } else {
            // url and hash are reset for each config module. A config module with no matching
            // entry is sent with "".
            for (ZPMBean.Data.Module m2 : zpmBean.data.modules.values()) {
                String url = "";
                String hash = "";
                //获取模块对比的资源
                for (ModuleEntry node : moduleEntryList) {
                    // There is no break, so if several entries share a name, the last one's url
                    // and hash are used.
                    if (m2.moduleName.equals(node.getName())) {   //获取模块的对比hash
                        url = node.getUrl();
                        hash = node.getHash();
                    }
                }
                // The version comes from the config module, while the url and hash come from the
                // matching generated entry.
                updateLists.add(new UpdateModuleBean(m2.moduleName, m2.updateVersion, url, hash));
            }
        }
        // An empty list, as with no config and no generated entries, schedules nothing, and start
        // cannot run the refresh again in this process.
        if (updateLists.isEmpty()) return;
        schedulePeriodicUpdate(updateLists);
    }

    /**
     * 强制刷新
     */
    @SuppressWarnings("unused")
    public void checkUpdate(final String name, final DownloadCallback callback) {
        // Always sends every generated entry at version 0 and ignores the cached config. A
        // separate ModuleSyncTask runs once; if another sync is in progress, its shared running
        // flag makes this one return without calling back.
        ArrayList<UpdateModuleBean> updateLists = new ArrayList<>();
        ArrayList<ModuleEntry> moduleEntryList = loadModules();
        for (ModuleEntry node : moduleEntryList) {
            String url2 = node.getUrl();
            String hash2 = node.getHash();
            String name2 = node.getName();
            updateLists.add(new UpdateModuleBean(name2, 0, url2, hash2));
        }
        if (updateLists.isEmpty()) return;
        //强制刷新一次
        ModuleSyncTask syncTask = new ModuleSyncTask(updateLists, getManagedModuleNames());
        syncTask.setCallback((bean, formatList) -> {
            notifyModuleDownloaded(callback,name,bean,formatList);
        });
        executor.dispatch(syncTask);
    }

    /**
     * A null callback or a failed sync ends here with no report. Otherwise only the module called
     * name is taken from the new config; it is reported and then downloaded, both on the main
     * thread.
     */
    private void notifyModuleDownloaded(final DownloadCallback callback, final String name, final ZPMBean bean, List formatList) {
        if (callback == null) return;
        if (bean == null) return;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                ZPMBean.Data.Module node;
                node = bean.data.modules.get(name);
                callback.onModuleDownloadSuccess(node);
                downloadModule(node, callback);
            }
        });
    }

    private void schedulePeriodicUpdate(ArrayList<UpdateModuleBean> updateLists) {
        // The stored period is the server's duration from the last successful sync, in minutes.
        int period = RouterPrefs.getInt(KEY_PERIOD);
        if (period == -1 || period == 0) period = PERIOD_DEFAULT;
        if (syncTask == null) startSync(updateLists);
        // An initial delay of 0 runs the first sync at once. The rate is fixed when the task is
        // scheduled, so a duration saved later does not change it.
        scheduler.scheduleAtFixedRate(syncTask, 0, period, TimeUnit.MINUTES);
    }

    private void startSync(ArrayList<UpdateModuleBean> updateLists) {
        syncTask = new ModuleSyncTask(updateLists, getManagedModuleNames());
        syncTask.setCallback((bean, formatList) -> onSyncResult(bean, formatList));
    }

    /**
     * A null bean means the sync had no network, threw, or failed to parse, and status becomes
     * -10001. A non-success HTTP reply never reaches here. An empty change list is logged but
     * nothing is merged.
     */
    private void onSyncResult(ZPMBean bean, List formatList) {
        if (bean == null || formatList == null) {
            status = -10001;
            return;
        }
        //打印出这次更新的模块
        Logger.log("开始更新 %S", formatList.toString());
        if ( formatList != null && !formatList.isEmpty()) {
            RecordStore.mergeRecords(formatList);
            dispatchUpdate();
        }
    }

    /**
     * 获取模块更新列表工作  反射 所有节点
     *
     * @return 模块更新列表
     */
    private ArrayList<ModuleEntry> loadModules() {
        // Any failure, such as the generated class being absent, is printed and yields an empty
        // list, so callers never get null.
        ArrayList<ModuleEntry> moduleEntryList = null;
        try {
            //此类是打包后，由app生成的
            Class<?> clazz = Class.forName("com.syronix.generated.RouterModule");
            final Method method = clazz.getMethod("getModules");
            Object obj = clazz.newInstance();
            moduleEntryList = (ArrayList<ModuleEntry>) method.invoke(obj);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        if (moduleEntryList == null) moduleEntryList = new ArrayList<>();
        return moduleEntryList;
    }

    /**
     * Reflects the module list again on each call and keeps the names whose manage type is 1.
     * ModuleSyncTask uses these names to flag managed resources.
     */
    @SuppressWarnings("unused")
    public ArrayList<String> getManagedModuleNames() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<ModuleEntry> list = loadModules();
        if (list != null) {
            for (ModuleEntry bean : list) {
                if (bean.getManageType() == 1) {
                    names.add(bean.getName());
                }
            }
        }
        return names;
    }

    /**
     * 通知下载分发器处理待更新的记录
     */
    public void dispatchUpdate() {
        dispatcher.dispatchUpdates(1);
    }


    /**
     * 请求模块文件下载  同时更新状态
     *
     * @param callback 模块下载回调
     * @param module   模块配置
     */
    public void downloadModule(final ZPMBean.Data.Module module, final DownloadCallback callback) {
        // Returns at once; the record is built and queued later on the shared dispatcher.
        executor.dispatch(() -> downloadRecord(module, callback));
    }

    private void downloadRecord(ZPMBean.Data.Module module, DownloadCallback callback) {
        // Status 1 is set on the new record before it is queued with a listener that forwards
        // events to callback.
        Record record = Record.clone(module);
        record.status = 1;
        dispatcher.enqueue(record, createDownloadListener(record, callback));
    }

    /**
     * 提交模块查询任务
     *
     * @param callback 模块下载回调
     */
    public void queryModules(QueryConfig config, DownloadCallback callback) {
        // Runs on the shared dispatcher, not on the caller's thread.
        ModuleQueryTask task = new ModuleQueryTask(config, callback, dispatcher);
        executor.dispatch(task);
    }

    /**
     * 获取所有下载记录
     */
    @SuppressWarnings("unused")
    public List<Record> getRecords() {
        return RecordStore.getAllRecords();
    }

    /**
     * 同步文件缓存文件
     */
    private void restoreResources() {
        // Only records that have a hash, are not downloading, are not marked unClean and are
        // flagged as managed resources get their old files cleared. The source passed is the patch
        // version from the diff url, or empty when there is none.
        List<Record> records = getRecords();
        if (records != null && !records.isEmpty()) {
            for (Record record : records) {
                if (!TextUtils.isEmpty(record.hash) && !record.isTaskDownloading() && !record.unClean) {
                    if (record.isManageResource) {
                        String source = "";
                        if (!TextUtils.isEmpty(record.dUrl)) {
                            source = ModuleFileCache.getPatchVersion(record.dUrl);
                            // Turns a null result into an empty string, so clearOldResources never
                            // receives null here.
                            if (TextUtils.isEmpty(source)) {
                                source = "";
                            }
                        }
                        ModuleFileCache.clearOldResources(record.name, record.hash, source, record.url);
                    }
                }
            }
        }
    }

    /**
     * 获取模块配置信息
     */
    public ZPMBean.Data.Module getModule(String moduleName) {
        // Returns null when no config is loaded and none can be read from disk.
        ZPMBean bean = getZpmBean();
        if (bean == null) return null;
        return bean.data.modules.get(moduleName);
    }

    public ZPMBean getZpmBean() {
        // Lazy load; a null result is not kept, so the next call reads the file again.
        if (zpmBean == null) {
            zpmBean = ModuleFileCache.loadConfigBean();
        }
        return zpmBean;
    }

    /**
     * 判断app版本是否变化
     */
    public boolean hasAppVersionChanged() {
        return !RouterPrefs.getString(KEY_APP_VERSION).equals(Environment2.getConfig().getAppVersion());
    }

    public int getStatus() {
        // Recomputed on each call from whether the config file exists. This overwrites any -10001
        // set by a failed sync, so the method returns 0 or -10002.
        if (ModuleFileCache.hasRouterConfig()) {
            status = 0;
        } else {
            status = -10002;
        }
        return status;
    }

    /**
     * 创建下载监听器对象
     */
    public DownloadListener createDownloadListener(final Record record, final DownloadCallback callback) {
        // Each event is posted to the main thread only when callback is non-null; with a null
        // callback all three events are dropped.
        return new DownloadListener() {
            @Override
            public void onProgress(final long downloaded, final long total) {
                final DownloadCallback cb = callback;
                if (cb != null) {
                    MainThread.post(() -> {
                        reportProgress(cb, downloaded, total);
                    });
                }
            }

            private void reportProgress(DownloadCallback cb, long downloaded, long total) {
                cb.progressChanged(downloaded, total);
            }

            @Override
            public void onFailure(final int retCode, final String retMsg) {
                final DownloadCallback cb = callback;
                if (cb != null) {
                    MainThread.post(() -> {
                        reportFailure(cb, retCode, retMsg);
                    });
                }
            }

            private void reportFailure(DownloadCallback cb, int retCode, String retMsg) {
                cb.onError(retCode, retMsg);
            }

            @Override
            public void onComplete() {
                final DownloadCallback cb = callback;
                if (cb != null) {
                    MainThread.post(() -> {
                        reportSuccess(record, cb);
                    });
                }
            }

            private void reportSuccess(Record record, DownloadCallback cb) {
                // The path is filled lazily from the cache lookup by url and name, and it stays on
                // the record for later calls.
                if (TextUtils.isEmpty(record.filePath)) {
                    record.filePath = ModuleFileCache.findModuleFile(record.url, record.name).getAbsolutePath();
                }
                cb.onFileDownloadSuccess(record.filePath);
            }
        };
    }

}
