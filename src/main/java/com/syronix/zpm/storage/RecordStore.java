/*
 * Keeps per-module Records in a map keyed by name, loaded lazily from RouterPrefs as JSON and
 * written back whole after each change. Public methods are static synchronized. List queries
 * return Record.clone copies. getRecord returns the stored instance itself, which markDownloading
 * changes in place without calling saveRecords.
 */
package com.syronix.zpm.storage;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syronix.zpm.bean.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc: 模块记录存储类
 */
public class RecordStore {

    /**
     * Null until the first ensureLoaded call; after that it is never null, because loadRecords
     * falls back to an empty map.
     */
    private static Map<String, Record> records;

    private static void ensureLoaded() {
        if (records == null) {
            loadRecords();
        }
    }

    /**
     * 融合记录：本地记录版本不低于新记录且本地文件存在时保留本地记录，否则用新记录
     * @param list 记录列表
     */
    public static synchronized void mergeRecords(List<Record> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ensureLoaded();
        for (Record r : list) {
            // Example: a local record at upversion 5 whose file is still found beats an incoming 4
            // or 5. If that file is gone, an incoming 4 replaces it, even though it is older.
            Record oldR = records.get(r.name);
            if (oldR != null) {
                File cacheFile = ModuleFileCache.findModuleFile(oldR.url, oldR.name);
                if (oldR.upversion >= r.upversion && cacheFile != null) {
                    continue;
                }
            }
            records.put(r.name, r);
        }
        // Saves once after the loop, even when every incoming record was skipped.
        saveRecords();
    }

    private static void loadRecords() {
        records = RouterPrefs.getObject("sp_recordList", new TypeToken<Map<String, Record>>() {
        }.getType());
        if (records == null) {
            records = new HashMap<>();
        }
    }

    private static void saveRecords() {
        try {
            RouterPrefs.putObject("sp_recordList", records);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike mergeRecords, an equal upversion replaces the stored record and no file check is
     * made. Only a stored record with a strictly greater upversion is kept.
     */
    public static synchronized void updateRecord(Record r) {
        ensureLoaded();
        Record old;
        if( (old = records.get(r.name)) != null && old.upversion > r.upversion){
            return;
        }
        records.put(r.name, r);
        saveRecords();
    }

    public static synchronized Record getRecord(String name) {
        ensureLoaded();
        return records.get(name);
    }

    /**
     * 获取某状态下的所有 module
     * @param status 下载状态
     * @return module集合
     */
    public static synchronized List<Record> getRecordsByStatus(int status) {
        ensureLoaded();
        List<Record> result = new ArrayList<>();
        for (Map.Entry<String, Record> e : records.entrySet()) {
            Record r = e.getValue();
            if (r.status == status) {
                result.add(Record.clone(r));
            }
        }
        return result;
    }

    public static synchronized List<Record> getAllRecords() {
        ensureLoaded();
        List<Record> results = new ArrayList<>();
        for (Map.Entry<String, Record> r : records.entrySet()) {
            results.add(Record.clone(r.getValue()));
        }
        return results;
    }

    /**
     * Acts only when the stored upversion equals the given one, so a call for a stale version does
     * nothing.
     */
    public static synchronized void markDownloading(String name, long upversion) {
        Record r = RecordStore.getRecord(name);// 可能为null
        if (r != null && r.upversion == upversion) {
            r.markTaskDownloading();
        }
    }

    public static synchronized boolean isDownloading(String name, long upversion) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Record r = RecordStore.getRecord(name);
        if(r != null && r.upversion == upversion){
            return r.isTaskDownloading();
        }
        return false;
    }
}
