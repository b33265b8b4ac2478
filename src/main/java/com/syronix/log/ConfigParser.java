/*
 * Deserializes sport configuration JSON into SportInfo, SportConfig or any given type with a
 * lenient Gson. Any exception is printed, reported through StatReporter and turned into a null
 * result instead of being thrown. The two stream-based methods read the whole stream to a string
 * with BitmapLoader.readString, then pass the previous object to the new one's copyFrom before
 * returning it. parseSportConfig also closes the stream and sorts the count hints first.
 */
package com.syronix.log;

import com.syronix.sport.config.CountHint;
import com.syronix.sport.config.Hints;
import com.syronix.sport.config.SportConfig;
import com.syronix.sport.config.SportInfo;
import com.syronix.crash.StatReporter;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 工具类，负责解析配置信息
 */
public class ConfigParser {
    /**
     * 获取运动时序
     *
     * @param inputStream
     * @return
     */
    public static SportInfo parseSportSession(InputStream inputStream, SportInfo oldItem) {
        SportInfo item ;
        try {
            String json = BitmapLoader.readString(inputStream);
            // A new lenient Gson is built on each call, and lenient mode also accepts relaxed JSON
            // such as unquoted names. Gson returns null for empty input, which is handled below
            // without calling copyFrom.
            item = new com.google.gson.GsonBuilder().setLenient().create()
                    .fromJson(json, SportInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            StatReporter.reportThrowable(e);
            return null;
        }
        if (item == null) {
            return null;
        }
        // oldItem is handed over as given, null included; the result is the freshly parsed
        // instance, not oldItem.
        item.copyFrom(oldItem);
        return item;
    }


    /**
     * 获取系列题训练信息
     *
     * @param inputStream
     * @return
     */
    public static SportConfig parseSportConfig(InputStream inputStream, SportConfig oldConfig) {
        SportConfig sportConfig;
        try {
            String json = BitmapLoader.readString(inputStream);
            sportConfig = new com.google.gson.GsonBuilder().setLenient().create()
                    .fromJson(json, SportConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            StatReporter.reportThrowable(e);
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (Throwable t) {
                t.printStackTrace();
                StatReporter.reportThrowable(t);
            }
        }
        if (sportConfig == null) {
            return null;
        }
        Hints hints = sportConfig.getHints();
        if (hints != null) {
            ArrayList<CountHint> keyCounts = hints.getKeyCounts();
            if (keyCounts != null && keyCounts.size() > 0) {
                // The list is sorted in place by CountHint's natural ordering, so the config holds
                // the key counts in that order before copyFrom runs.
                Collections.sort(keyCounts);
            }
        }
        sportConfig.copyFrom(oldConfig);
        return sportConfig;
    }

    /**
     * 解析json
     * @param json 原始 Json 串
     * @param clazz 结果类型
     * @param <T> 类型
     * @return
     */
    public static <T> T parseJson(String json, Type clazz) {
        // The result is cast to the caller's T without a check, so a mismatch between T and clazz
        // shows up only at the caller's assignment, as a ClassCastException.
        T item;
        try {
            item = new com.google.gson.GsonBuilder().setLenient().create()
                    .fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            StatReporter.reportThrowable(e);
            return null;
        }
        return item;
    }
}
