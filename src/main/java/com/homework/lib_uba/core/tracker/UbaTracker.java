/*
 * Holds user-behaviour records in one process-wide buffer until the uploader drains them. report
 * appends a record and trims the oldest ones beyond the cap. drain copies the buffer and empties
 * it. Both run under the list's own lock, so each record is handed out by exactly one drain and
 * never by two.
 */
package com.homework.lib_uba.core.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * User-behaviour (UBA) and performance records: report keeps (key, index, value) until the
 * uploader takes them (UbaUploader.start / flush).
 */
public final class UbaTracker {

    private static final UbaTracker INSTANCE = new UbaTracker();
    /**
     * Cap on buffered records: the 501st report with no drain in between drops the oldest record.
     */
    private static final int MAX_KEPT = 500;

    /** One record. */
    public static final class Record {
        public final String key;
        public final int index;
        public final String value;
        public final long time;

        Record(String key, int index, String value) {
            this.key = key;
            this.index = index;
            this.value = value;
            // Stamped when reported, so the uploaded time is the report time, not the upload time.
            this.time = System.currentTimeMillis();
        }
    }

    /**
     * Shared by report and drain; every access holds this list's lock.
     */
    private final List<Record> records = new ArrayList<>();

    private UbaTracker() {
    }

    public static UbaTracker getInstance() {
        return INSTANCE;
    }

    public void report(String key, int index, String value) {
        // A null key is dropped without a record, while a null value is stored as an empty string.
        if (key == null) {
            return;
        }
        synchronized (records) {
            records.add(new Record(key, index, value == null ? "" : value));
            while (records.size() > MAX_KEPT) {
                records.remove(0);
            }
        }
    }

    /** Takes all kept records, oldest first. */
    public List<Record> drain() {
        synchronized (records) {
            // The copy keeps insertion order, so the caller gets the oldest record first; clearing
            // under the same lock sends a concurrent report to the next drain.
            List<Record> out = new ArrayList<>(records);
            records.clear();
            return out;
        }
    }
}
