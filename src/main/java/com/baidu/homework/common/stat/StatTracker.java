/*
 * Thin wrapper over an event logger and a tracker facade. init must run first: it starts both and
 * installs the default StatDelegate. Event methods tag every event with the fixed
 * statTypeKey/statTypeValue pair, either as trailing arguments or appended to a key/value list.
 * checkParams vets parameter lists: a null list or null key drops the report, and an odd length
 * throws in debug builds.
 */
package com.baidu.homework.common.stat;

import android.app.Application;
import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.DefaultStatDelegate;
import com.syronix.nlog.api.NLogListener;
import com.dradenor.doraemon.tracker.TrackerFacade;
import com.dradenor.stat.core.EventLogger;
import com.dradenor.stat.flag.StatFlags;

/**
 * 统计封装类
 */
public class StatTracker {

    /**
     * volatile so a value written on one thread is visible to others without locking.
     */
    public static volatile String pageSource = "";

    private static final String statTypeKey;
    private static final String statTypeValue;
    static {
        statTypeKey = "NStatType";
        statTypeValue = "1";
    }

    public static boolean isStatEnabled() {
        return EventLogger.INSTANCE.isEnabled();
    }

    public static void init(Application app, NLogListener listener) throws Throwable {
        init(app, listener, null);
    }
    public static void init(Application app, NLogListener listener, String field) throws Throwable {
        EventLogger.INSTANCE.init(app, listener, field);
        TrackerFacade.INSTANCE.init(app, listener);
        StatDelegate.setImpl(new DefaultStatDelegate());
    }

    @Deprecated
    public static void onEvent(String eventId) {
        EventLogger.INSTANCE.onEvent(eventId, statTypeKey, statTypeValue);
    }

    @Deprecated
    public static void onEventPair(String eventId, String pair) {
        EventLogger.INSTANCE.onEvent(eventId, pair, statTypeKey, statTypeValue);
    }

    /**
     * @param statType 上报类型
     */
    public static void onEventIfEnabled(String eventId, String pair, int statType) {
        // The event is sent with its pair only if StatFlags allows this statType.
        if (StatFlags.shouldReport(statType)) {
            onEventPair(eventId, pair);
        }
    }

    @Deprecated
    public static void onEventAlt(String id, String value) {
        EventLogger.INSTANCE.onEvent(id, value, statTypeKey, statTypeValue);
    }

    @Deprecated
    public static void onEventParams(String id, String... values) {
        // A report with a null list or a null key is dropped without an error.
        if (!checkParams(values)) return;
        EventLogger.INSTANCE.onEvent(id, appendStatType(values));
    }

    /**
     * @see #onEventParams(String, String...)
     * @param values eg: key1, value1, key2, value2
     */
    public static void onEventParamsIfEnabled(String id, int statType, String... values) {
        if (!checkParams(values)) return;
        if (StatFlags.shouldReport(statType)) {
            EventLogger.INSTANCE.onEvent(id, appendStatType(values));
        }
    }

    /**
     * Returns a copy with the type pair added at the end, so ["k","v"] becomes
     * ["k","v","NStatType","1"]. Any failure is rethrown in debug builds and falls back to the
     * original array otherwise.
     */
    private static String[] appendStatType(String... values) {
        try{
            String[] newValues = new String[values.length + 2];
            System.arraycopy(values, 0, newValues, 0, values.length);
            newValues[values.length] = statTypeKey;
            newValues[values.length + 1] = statTypeValue;
            return newValues;
        } catch( Exception e ){
            if (AppContextHolder.isDebug()) {
                throw new RuntimeException(e.getMessage());
            } else {
                return values;
            }
        }
    }

    /**
     * 检查参数的正确性，params必须为偶数个，key不能为空
     */
    public static boolean checkParams(String... params) {
        if (params == null) return false;
        // Only even indexes hold keys, so only they are null-checked; values may be null.
        for (int i = 0; i < params.length; i+=2) {
            if (params[i] == null) return false;
        }
        // An odd length throws only in debug builds; release builds still return true and the list
        // is sent.
        if (params.length % 2 != 0) {
            if (AppContextHolder.isDebug()) {
                throw new IllegalArgumentException("params length must be an even number");
            }
        }
        return true;
    }

    public static void onActivityStart(Context context) {
        // Forwards page start to the event logger; onActivityStop forwards the matching stop.
        EventLogger.INSTANCE.onPageStart(context);
    }

    public static void onActivityStop(Context context) {
        EventLogger.INSTANCE.onPageStop(context);
    }
}
