/*
 * Sets up a fixed set of native log channels and forwards writes, uploads and user-id changes to
 * the engine behind ArcCoreGate. registerLogs builds one ArcConfig per channel and hands them to
 * registerConfigs. registerConfigs converts each one to an ArcLogConfig, registers them all in one
 * call, installs device header info and the uploader, and only then sets the static registered
 * flag. writeLog, uploadToCloud and updateUserId check that flag first and return quietly before
 * registration, and they catch every Throwable so no error reaches callers.
 */
package com.syronix.arc.log;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.AppInfoUtils;
import com.syronix.arc.config.ArcConfig;
import com.syronix.arc.config.ArcConfigBase;
import com.syronix.arc.system.DeviceInfo;
import com.syronix.arc.upload.ArcUploader;
import com.syronix.arccore.arc_log.ArcCoreGate;
import com.syronix.arccore.arc_log.ArcLogConfig;
import com.syronix.arccore.arc_log.ArcLogHeaderInfo;
import com.dradenor.stat.event.StatReporter.StatEventLogger;

public class ArcLog {
    /**
     * Volatile so a registration finished on one thread is seen by writers on other threads; it
     * turns true only after every registration step succeeds.
     */
    private static volatile boolean registered = false;
    private static String lastFlushInterval = "233";
    private static String sampleRate = "100";
    /**
     * Captured at registration and passed with every write; it is 0 until then, but writeLog
     * returns before registration, so 0 is never sent.
     */
    private static long processId = 0L;
    private static boolean debugMode = false;

    /**
     * Ids -1 and 0 become 233, and a null Long becomes the string "null", which ArcConfig's parse
     * fallback also turns into 233. All eight channels share this id.
     */
    public static void registerLogs(Long userId) {
        try {
            String uid = String.valueOf(userId);
            if("-1".equals(uid) || "0".equals(uid)) {
                uid = "233";
            }
            // Every channel uses type "log", app id 233 and the app's debug flag, with two
            // exceptions: lcs_record disables upload and lifecycle handling, and deer_room asks
            // for no debug output, which ArcConfig still forces on in debug builds.
            registerConfigs(
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("room")
                            .setPlatform("android")
                            .setUserId(uid)
                            .setAppId("233")
                            .setTag("room")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("hall")
                            .setPlatform("android")
                            .setUserId(uid)
                            .setAppId("233")
                            .setTag("hall")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("rtc")
                            .setPlatform("android")
                            .setAppId("233")
                            .setUserId(uid)
                            .setTag("rtc")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("live_fe_in")
                            .setPlatform("android")
                            .setAppId("233")
                            .setUserId(uid)
                            .setTag("live_fe_in")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("live_fe_out")
                            .setPlatform("android")
                            .setAppId("233")
                            .setUserId(uid)
                            .setTag("live_fe_out")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("lcs_record")
                            .setPlatform("android")
                            .setAppId("233")
                            .setUserId(uid)
                            .setTag("lcs_record")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .setUploadEnabled(false)
                            .setLifecycleEnabled(false)
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("heavy_stack")
                            .setPlatform("android")
                            .setAppId("233")
                            .setUserId(uid)
                            .setTag("heavy_stack")
                            .setDebugOutput(AppContextHolder.isDebug())
                            .build(),
                    new ArcConfig.Builder()
                            .setAppVersion(AppContextHolder.getVersionName())
                            .setApplication(AppContextHolder.getApplication())
                            .setType("log")
                            .setChannel("deer_room")
                            .setPlatform("android")
                            .setAppId("233")
                            .setUserId(uid)
                            .setTag("deer_room")
                            .setDebugOutput(false)
                            .build()
            );
        }catch (Exception e) {
            // An exception while building, such as a null Application failing directory creation,
            // is only logged, and registration does not happen.
            Log.e("Arc", "ERROR00:"+e.getMessage());
        }
    }

    private static void registerConfigs(ArcConfigBase... configs) {
        if (configs == null) {
            return;
        }
        if (configs.length == 0) {
            return;
        }
        // Registration runs at most once per process once it succeeds; later calls, even with
        // other configs, have no effect.
        if (registered) {
            return;
        }
        try {
            ArcLogConfig[] configList = new ArcLogConfig[configs.length];
            for (int i = 0; i < configs.length; i++) {
                // Only ArcConfig instances work here; any other ArcConfigBase throws
                // ClassCastException, which the catch below turns into a failed registration.
                ArcConfig config = (ArcConfig) configs[i];
                ArcLogConfig nativeConfig = new ArcLogConfig();
                nativeConfig.packageName = AppContextHolder.getApplication().getPackageName();
                nativeConfig.channelName = config.getChannelName();
                // The comparison is case-sensitive: exactly "log" gives 0, and any other type
                // gives 1.
                nativeConfig.logType = config.getType().equals("log") ? 0 : 1;
                nativeConfig.cacheDir = config.getCacheDir();
                nativeConfig.dataDir = config.getDataDir();
                nativeConfig.versionCode = AppContextHolder.getVersionCode();
                nativeConfig.deviceId = AppContextHolder.getDeviceId();
                nativeConfig.appVersion = config.getAppVersion();
                nativeConfig.platform = config.getPlatform();
                nativeConfig.userId = config.getUserId();
                nativeConfig.appId = config.getAppId();
                nativeConfig.maxDiskSize = config.getMaxDiskSize();
                nativeConfig.maxFileSize = config.getMaxFileSize();
                nativeConfig.debugOutput = config.isDebugOutput();
                nativeConfig.maxTotalSize = config.getMaxTotalSize();
                nativeConfig.flushIntervalMs = config.getFlushIntervalMs();
                nativeConfig.uploadEnabled = config.isUploadEnabled();
                nativeConfig.lifecycleEnabled = config.isLifecycleEnabled();
                configList[i] = nativeConfig;
            }
            System.currentTimeMillis();
            // The return code only goes into the stat event; a nonzero code neither stops the
            // remaining steps nor keeps registered false.
            int ret = ArcCoreGate.register(configList);
            StatEventLogger.log("arc_register", new String[]{"reg_status", "" + ret, "reg_channel", AppInfoUtils.getProcessName(AppContextHolder.getApplication())});
            //系统信息传入 header
            ArcLogHeaderInfo headerInfo = buildHeaderInfo();

            ArcCoreGate.setHeaderInfo(headerInfo);
            ArcUploader.getInstance().register();
            // The engine's user id comes from the first config (room), so reordering the configs
            // in registerLogs changes which id is used when ids differ.
            ArcCoreGate.setUserId(configList[0].userId);
            lastFlushInterval = String.valueOf(configList[0].userId);
            processId = android.os.Process.myPid();
        } catch (Throwable e) {
            // registered is still false here, so this writeLog returns at once; the failure shows
            // up only in the -100 stat event and Logcat.
            writeLog("hall", 4, "Arc", "register exception " + e.getMessage(), "", "", "");
            StatEventLogger.log("arc_register", new String[]{"reg_status", "" + -100, "reg_channel", AppInfoUtils.getProcessName(AppContextHolder.getApplication())});
            Log.e("Arc", "ERROR:"+e.getMessage());
            // Leaving the flag false lets a later registerLogs call retry the whole registration.
            registered = false;
            return;
        }
        registered = true;
    }

    /**
     * Writes one line to the named channel through the engine and is dropped before registration.
     * A null channel throws inside the try and is swallowed.
     */
    public static void writeLog(String channel, int priority, String tag, String msg, String thread, String module, String other) {
        try {
            if (!registered) {
                return;
            }
            // Writes to "sell" go to hall, since registerLogs registers no sell channel.
            if (channel.equals("sell")) {
                channel = "hall";
            }
            // Null or empty messages never reach the engine.
            if (!TextUtils.isEmpty(msg)) {
                // The cap is 1024 * 105 = 107,520 chars, so a 200,000-char message keeps only its
                // first 107,520 chars.
                if (msg.length() > 1024 * 105) {
                    msg = msg.substring(0, 1024 * 105);
                }
                int retCode = ArcCoreGate.writeLog(channel, priority, tag, msg, thread, module, 0, processId);
                // A nonzero engine code is reported as a stat event with the tag and at most the
                // first 100 chars of the message; the write is not retried.
                if (retCode != 0) {
                    String errorMsg = msg;
                    if(msg.length() > 100) {
                        errorMsg = msg.substring(0, 100);
                    }
                    StatEventLogger.log("arc_write_log", new String[]{"write_status", "" + retCode, "write_error_tag", tag, "write_error_info", "write_error_info", errorMsg});
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * flag names the channel to upload, such as "room" or "lcs_record" from the lifecycle
     * callback. The attempt stat is logged before the registration check, so attempts before
     * registration are counted too; a null or empty flag is ignored.
     */
    public static void uploadToCloud(String flag) {
        try {
            StatEventLogger.log("arc_wanna_to_cloud");
            if (!registered) {
                return;
            }
            if (flag == null || flag.length() <= 0) {
                return;
            }
            ArcCoreGate.uploadLocalToCloud(flag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the engine's user id, not the userId held in each ArcConfig. A non-numeric uid
     * makes parseLong throw, so setUserId is not called.
     */
    public static void updateUserId(String uid) {
        try {
            StatEventLogger.log("arc_update_user_id");
            if (!registered) {
                return;
            }
            if (uid == null || uid.length() <= 0) {
                return;
            }
            ArcCoreGate.setUserId(Long.parseLong(uid));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathered once, during registration. appVersionInfo joins the version name and code with a
     * space, for example "5.2.0 520".
     */
    private static ArcLogHeaderInfo buildHeaderInfo() {
        ArcLogHeaderInfo nativeHeaderInfo = new ArcLogHeaderInfo();
        nativeHeaderInfo.brandAndModel = DeviceInfo.getBrandAndModel();
        nativeHeaderInfo.model = DeviceInfo.getModel();
        nativeHeaderInfo.osVersion = DeviceInfo.getOsVersion();
        nativeHeaderInfo.brand = DeviceInfo.getBrand();
        nativeHeaderInfo.cpuAbi = DeviceInfo.getCpuAbi();
        nativeHeaderInfo.screenResolution = DeviceInfo.getScreenResolution(AppContextHolder.getApplication());
        nativeHeaderInfo.storageInfo = DeviceInfo.getStorageInfo(AppContextHolder.getApplication());
        nativeHeaderInfo.memoryInfo = DeviceInfo.getMemoryInfo(AppContextHolder.getApplication());
        nativeHeaderInfo.appVersionInfo = AppContextHolder.getVersionName() + " " + AppContextHolder.getVersionCode();
        nativeHeaderInfo.emptyInfo = DeviceInfo.getEmptyInfo(AppContextHolder.getApplication());
        return nativeHeaderInfo;
    }
}
