/*
 * Caches one CommonLog per name in a concurrent map, so repeated getLog calls with a name return
 * the same object; log and w write at debug and warning level.
 */
package com.baidu.homework.common.log;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named logcat log; getLog gives one instance per name.
 */
public final class CommonLog {

    private static final Map<String, CommonLog> LOGS = new ConcurrentHashMap<>();

    private final String name;

    private CommonLog(String name) {
        this.name = name;
    }

    public static CommonLog getLog(String name) {
        // A null name maps to the same instance as "".
        String key = name == null ? "" : name;
        return LOGS.computeIfAbsent(key, CommonLog::new);
    }

    public String getName() {
        return name;
    }

    public void log(String msg) {
        Log.d(name, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(name, String.valueOf(msg));
    }
}
