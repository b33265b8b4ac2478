/*
 * Static gate in front of the native log core: it loads the native library once, registers the
 * configs, and forwards each call to ArcCoreNative. register must run first. It loads the library
 * and stores the native result. writeLog, setHeaderInfo and setUserId pass through only when
 * loading succeeded and that result is 0. uploadLocalToCloud and setUploader need only the load.
 * The public methods and loadLibraries all lock the class monitor, which guards the shared
 * is_loaded and register_result.
 */
package com.syronix.arccore.arc_log;

import android.util.Log;

import com.syronix.arccore.arc_log.core_interface.IArcUpload;

public class ArcCoreGate {

    /**
     * Starts at 0, but is_loaded is still false before register runs, so the gated methods reject
     * calls made before registration.
     */
    private static int register_result;
    private static boolean is_loaded;

    // 把 uploader 交给 C++
    private static void arc_core_log_upload_impl(IArcUpload iArcUpload) { ArcCoreNative.setUploader(iArcUpload); }

    // 通知本地文件上报云端
    private static void arc_core_log_local_to_cloud(final String mergedFile) { ArcCoreNative.localToCloud(mergedFile); }

    // 更新 user id
    private static void arc_core_log_update_user_id(long user_id) { ArcCoreNative.updateUserId(user_id); }
    // 更新 room id
    private static void arc_core_log_update_room_id(long room_id) { ArcCoreNative.updateRoomId(room_id); }
    // 直接写日志
    private static int arc_core_write_log(String log_topic, int log_level, String file_name, String function_name, String log, String trace_id, int line, long old_timestamp) { return ArcCoreNative.writeLog(log_topic, log_level, file_name, function_name, log, trace_id, line, old_timestamp); }
    // 设置文件头
    private static void arc_core_log_set_file_header(ArcLogHeaderInfo arcLogHeaderInfo) { ArcCoreNative.setFileHeader(arcLogHeaderInfo); }

    private static int arc_core_register_with_configs(ArcLogConfig[] arcLogConfigs) { return ArcCoreNative.registerWithConfigs(arcLogConfigs); }

    // 根据load标志位，依次加载so库
    private static void loadLibraries() {
        synchronized (ArcCoreGate.class) {
            // A failed load leaves is_loaded false, so each later register call tries to load
            // again.
            if (!is_loaded) {
                boolean so_loaded = false;
                try {
                    // The native core is the ArcCoreNative stand-in (stubs/sdk).
                    ArcCoreNative.load();
                    so_loaded = true;
                    Log.i("ArcCore", "so load: c++_shared load success!");
                    Log.i("ArcCore", "so load: arccore load success!");
                } catch (Throwable error) {
                    Log.e("ArcCore", "so load: load failed " + error.getMessage());
                }
                if (so_loaded) {
                    is_loaded = true;
                    Log.i("ArcCore", "load_library: ArcCore Loaded Success");
                }
            }
        }
    }

    // 加载so库并注册配置
    public static synchronized int register(ArcLogConfig[] arcLogConfigs) {
        loadLibraries();
        // Returns -5 without touching native code when the library could not be loaded.
        if (!is_loaded) {
            return -5;
        }
        // A later register call overwrites the stored result, so a non-zero result blocks further
        // writes until a register call returns 0 again.
        register_result = arc_core_register_with_configs(arcLogConfigs);
        return register_result;
    }

    // writeLog
    public static synchronized int writeLog(String log_topic, int log_level, String file_name, String function_name, String log, String trace_id, int line, long old_ts) {
        // Rejects with -27 before registration, after a failed load, or after a non-zero
        // registration result; otherwise the native return value is passed through.
        if (!is_loaded ||
                register_result != 0) {
            return -27;
        }
        return arc_core_write_log(log_topic, log_level, file_name, function_name, log, trace_id, line, old_ts);
    }

    // 设置 header info
    public static synchronized void setHeaderInfo(ArcLogHeaderInfo arcLogHeaderInfo) {
        if (!is_loaded ||
                register_result != 0) {
            return;
        }
        arc_core_log_set_file_header(arcLogHeaderInfo);
    }

    // 设置 userid
    public static synchronized void setUserId(long userId) {
        if (!is_loaded ||
                register_result != 0) {
            return;
        }
        arc_core_log_update_user_id(userId);
    }

    // 通知本地文件上报云端
    public static synchronized void uploadLocalToCloud(final String temp) {
        // Unlike writeLog, this checks only that the library loaded, not the registration result.
        if (!is_loaded) {
            return;
        }
        arc_core_log_local_to_cloud(temp);
    }

    // 设置 uploader
    public static synchronized void setUploader(IArcUpload iArcUpload) {
        if (!is_loaded) {
            return;
        }
        arc_core_log_upload_impl(iArcUpload);
    }


}
