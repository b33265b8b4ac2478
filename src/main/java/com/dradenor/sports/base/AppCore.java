/*
 * Holds process-wide app state and drives startup. ProxyApplication calls init, which stores the
 * Application, creates the AppContextHolder and sets up networking, and then calls
 * startDeferredInit, which runs initModules only when no privacy dialog is pending. initModules
 * records start times and the device id, sets up routing, registers the startup tasks with
 * AppRuntime and starts them. If the runtime then reports itself enabled, it also schedules
 * delayed tasks and a timing report. Version, channel and UMS channel values are read lazily and
 * cached in volatile fields behind double-checked locking, and the memory callbacks act only after
 * initModules has finished.
 */
package com.dradenor.sports.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.utils.AppInfoUtils;
import com.homework.app.channel.ChannelHelper;
import com.homework.startup.task.AppRuntime;
import com.homework.startup.task.DelayTaskRunner;
import com.syronix.timing.DefaultTimingPolicy;
import com.syronix.timing.TimingTracker;
import com.dradenor.base.ErrorReporter;
import com.dradenor.jump.utils.SportLogger;
import com.dradenor.privacy.ContextHolder;
import com.dradenor.router.RouterConfig;
import com.dradenor.router.RouterUtils;
import com.dradenor.sports.base.crash.CrashReportTask;
import com.dradenor.sports.base.crash.DatabaseInitTask;
import com.dradenor.sports.base.crash.DeviceIdTask;
import com.dradenor.sports.base.crash.LoggerInitTask;
import com.dradenor.sports.base.crash.PreloadInitTask;
import com.dradenor.sports.base.crash.RunSpeedupTask;
import com.dradenor.sports.base.crash.SharePrefAnrHookTask;
import com.dradenor.sports.base.crash.TencentInstanceTask;
import com.dradenor.sports.base.crash.WebViewCacheClearTask;
import com.dradenor.sports.base.crash.ZpmInitTask;
import com.dradenor.sports.base.tasks.delayed.NotificationInitTask;
import com.dradenor.sports.base.tasks.delayed.UBAUploadStartDelayTask;
import com.dradenor.sports.base.tasks.init.AICopyTask;
import com.dradenor.sports.base.tasks.init.ArcTask;
import com.dradenor.sports.base.tasks.init.BaseConfigTask;
import com.dradenor.sports.base.tasks.init.BaseNetStatisticsTask;
import com.dradenor.sports.base.tasks.init.BaseParameterTask;
import com.dradenor.sports.base.tasks.init.BaseSdkInitTask;
import com.dradenor.sports.base.tasks.init.BuglyProInitTask;
import com.dradenor.sports.base.tasks.init.HybridInitTask;
import com.dradenor.sports.base.tasks.init.InitAntispamIfNeededTask;
import com.dradenor.sports.base.tasks.init.NLogInitTask;
import com.dradenor.sports.base.tasks.init.PreLoadLayoutTask;
import com.dradenor.sports.base.tasks.init.VersionCompareTask;
import com.dradenor.sports.utils.CronetManager;

import app.okhttp3.cronet.CronetHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

public class AppCore {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AppCore instance;
    /**
     * Becomes true only at the very end of initModules; handleLowMemory and handleTrimMemory check
     * it.
     */
    private boolean initialized = false;
    public static int pendingState = -1;
    /**
     * ActivityLifecycleTracker raises it on activity start and lowers it on stop; isForeground
     * treats any positive value as being in the foreground.
     */
    public static int activeActivityCount;
    public static AppContextHolder sdk;
    /**
     * Stays empty until initModules fills it from AppInfoUtils.
     */
    public static String deviceId = "";
    public static long startTimeMillis;
    /**
     * Elapsed time since boot, taken at the start of initModules; the same reading also goes to
     * LaunchTimer.launchStartTime.
     */
    public static long startElapsedMillis;
    public static long lastResumeMillis;

    public static AppCore getInstance() {
        if (instance == null) {
            instance = new AppCore();
        }
        return instance;
    }

    public static boolean isReleaseBuild() {
        // Hard-coded, so the logging switch in initModules depends only on the DEBUGSWITCH log
        // property.
        return true;
    }

    public static boolean isQaBuild() {
        // Example: a version name of "2.1.0_qa" becomes "2.1.0_QA" after upper-casing and matches;
        // "2.1.0" does not.
        return getVersionName().toUpperCase().endsWith("_QA");
    }

    /**
     * Weak, so the last resumed activity can still be collected, after which getCurrentActivity
     * returns null.
     */
    private static WeakReference<Activity> currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static boolean isForeground() {
        return activeActivityCount > 0;
    }

    static Application application;

    public static Application getApplication() {
        return application;
    }

    private static volatile int versionCode;

    public static int getVersionCode() {
        // Zero means not yet read. The double check under the class lock runs the package lookup
        // only once, and any failure stores the fixed fallback 260, so later calls never retry.
        if (versionCode == 0) {
            synchronized (AppCore.class) {
                if (versionCode == 0) {
                    try {
                        PackageInfo pi = application.getPackageManager().getPackageInfo(
                                application.getPackageName(), PackageManager.GET_META_DATA);
                        versionCode = pi.versionCode;
                    } catch (Exception e) {
                        versionCode = 260;
                    }
                }
            }
        }
        return versionCode;
    }

    private static volatile String versionName = "0.0.0";

    public static String getVersionName() {
        // The string "0.0.0" is the unread marker, compared case-insensitively. A lookup that
        // fails, for example before init has stored the application, stores the fallback name,
        // which is then cached for good.
        if (versionName.equalsIgnoreCase("0.0.0")) {
            synchronized (AppCore.class) {
                if (versionName.equalsIgnoreCase("0.0.0")) {
                    try {
                        PackageInfo pi = application.getPackageManager().getPackageInfo(
                                application.getPackageName(), PackageManager.GET_META_DATA);
                        versionName = pi.versionName;
                    } catch (Exception e) {
                        versionName = "1.20.10";
                    }
                }
            }
        }
        return versionName;
    }

    private static volatile String channel = "";
    private static final Object channelLock = new Object();
    private static volatile String umsChannel;
    private static final Object umsLock = new Object();

    public static String getChannel() {
        // Empty means unread. readChannelFromAssets never returns an empty string, so after the
        // first read the asset is not opened again, and an unreadable asset is cached as
        // nochannel.
        if (TextUtils.isEmpty(channel)) {
            synchronized (channelLock) {
                if (TextUtils.isEmpty(channel)) {
                    channel = readChannelFromAssets();
                }
            }
        }
        return TextUtils.isEmpty(channel) ? "nochannel" : channel;
    }

    public static String getUmsChannel() {
        // Starts as null. If ChannelHelper yields null or an empty value, the lookup is repeated
        // on the next call, and that value is returned as it is.
        if (TextUtils.isEmpty(umsChannel)) {
            synchronized (umsLock) {
                if (TextUtils.isEmpty(umsChannel)) {
                    umsChannel = ChannelHelper.getUmsChannel(application);
                }
            }
        }
        return umsChannel;
    }

    public void init(Application app) {
        // Must be set first, because SportsHostConfig getters and the lazy readers above all go
        // through this field.
        application = app;
        sdk = new AppContextHolder(application, new SportsHostConfig());
        preloadPrefs(app);
        initNetwork(app);
    }

    private void preloadPrefs(Application app) {
        // The returned preferences object is discarded; the call is made only so that this named
        // file is loaded this early.
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
    }

    private void initNetwork(Application app) {
        // Networking is prepared here at application creation, before and independent of the
        // privacy-gated initModules.
        CronetHelper.init(app);
        ContextHolder.installAppContext(app);
    }

    public void startDeferredInit() {
        // Module initialization waits until the privacy dialog is no longer pending.
        if (!PrivacyDialogHelper.isPrivacyPending()) {
            initModules();
        }
    }

    public void initModules() {
        // A single elapsed-since-boot reading is stored in both LaunchTimer.launchStartTime and
        // startElapsedMillis, so both start from the same instant.
        LaunchTimer.launchStartTime = startElapsedMillis = SystemClock.elapsedRealtime();

        deviceId = AppInfoUtils.getDeviceId(application);
        boolean isDebug = AppInfoUtils.isDebuggable(application);
        TimingTracker.startTiming(isDebug);

        ContextHolder.setIsInitUserPrivacy(true, isQaBuild());

        startTimeMillis = System.currentTimeMillis();
        // A routing setup failure is reported and printed but does not stop the rest of module
        // initialization.
        try {
            RouterUtils.init(new RouterConfig.Builder(application).setDebug(false).setLog(false).build());
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        CronetManager.INSTANCE.init();
        // Because isReleaseBuild always returns true, runtime logging is on only when the
        // DEBUGSWITCH tag is loggable at VERBOSE.
        AppRuntime.Companion.init(application).setLogEnabled(!isReleaseBuild() || Log.isLoggable("DEBUGSWITCH", Log.VERBOSE));

        // Startup tasks
        AppRuntime runtime = AppRuntime.Companion.getInstance();
        // Every task is added before runtime.start is called below; tasks added after start are
        // not part of this call.
        runtime.addTask(new BuglyProInitTask());
        runtime.addTask(new BaseParameterTask());
        runtime.addTask(new BaseNetStatisticsTask());
        runtime.addTask(new NLogInitTask());
        runtime.addTask(new VersionCompareTask());
        runtime.addTask(new TencentInstanceTask());
        runtime.addTask(new RunSpeedupTask());
        runtime.addTask(new LoggerInitTask());
        runtime.addTask(new DatabaseInitTask());
        runtime.addTask(new PreLoadLayoutTask());
        runtime.addTask(new HybridInitTask());
        runtime.addTask(new BaseSdkInitTask());
        runtime.addTask(new BaseConfigTask());
        runtime.addTask(new WebViewCacheClearTask());
        runtime.addTask(new PreloadInitTask());
        runtime.addTask(new AICopyTask());
        runtime.addTask(new SharePrefAnrHookTask());
        runtime.addTask(new InitAntispamIfNeededTask());
        runtime.addTask(new DeviceIdTask());
        runtime.addTask(new CrashReportTask());
        runtime.addTask(new ZpmInitTask());
        runtime.addTask(new ArcTask());
        runtime.start();
        // When the runtime reports itself disabled, the delayed tasks, the timing report and
        // LaunchTimer.appCreateTime are all skipped, but initialized is still set to true.
        if (AppRuntime.Companion.isEnabled()) {
            // Delayed tasks
            DelayTaskRunner runner = new DelayTaskRunner(application);
            runner.addTask(new NotificationInitTask());
            runner.addTask(new UBAUploadStartDelayTask());
            runner.start();
            TimingTracker.reportStartTiming(isDebug, new DefaultTimingPolicy());

            LaunchTimer.appCreateTime = SystemClock.elapsedRealtime();
        }

        initialized = true;
    }

    /**
     * Reads only the first line of the asset named channel, decoded as UTF-8. A missing file, an
     * empty file or any error yields nochannel.
     */
    private static String readChannelFromAssets() {
        String channel = "";
        InputStream is = null;
        BufferedReader in = null;
        try {
            is = application.getAssets().open("channel", AssetManager.ACCESS_BUFFER);
            in = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String line = in.readLine();
            channel = line == null ? "" : line;
        } catch (Throwable ignore) {
        } finally {
            // Each close is attempted on its own, and a failure in one is printed without skipping
            // the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return TextUtils.isEmpty(channel) ? "nochannel" : channel;
    }

    public void handleLowMemory() {
        // Does nothing before initModules has completed; after that it logs and forwards the event
        // to NetCallbacks.onLowMemory.
        if (initialized) {
            SportLogger.Companion.logWithTag("BaseApplication", "onLowMemory");
            NetCallbacks.onLowMemory();
        }
    }

    public void handleTrimMemory(int level) {
        if (initialized) {
            // Only logs the level; for example, a level of 20 is logged as "onTrimMemory level is
            // 20".
            SportLogger.Companion.logWithTag("BaseApplication", "onTrimMemory level is " + level);
        }
    }

}
