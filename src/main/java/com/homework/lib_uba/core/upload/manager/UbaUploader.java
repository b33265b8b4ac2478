/*
 * Moves buffered tracker records to the stats engine on a background schedule. start builds a
 * single daemon scheduler once and runs flush right away, then again 30 seconds after each run
 * finishes. flush can also be called directly from any thread. Because every flush drains the
 * tracker, each record is sent by only one flush.
 */
package com.homework.lib_uba.core.upload.manager;

import com.dradenor.stat.core.EventLogger;
import com.homework.lib_uba.core.tracker.UbaTracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the UbaTracker records through the stats engine (event id = the record's key, with
 * index, value and time) once started, then every 30 s.
 */
public final class UbaUploader {

    private static final UbaUploader INSTANCE = new UbaUploader();
    private static final long PERIOD_S = 30;

    /**
     * Null until the first start. start and isStarted both read it under this object's lock, which
     * makes repeated start calls do nothing.
     */
    private ScheduledExecutorService scheduler;

    private UbaUploader() {
    }

    public static UbaUploader getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "uba-uploader");
            // A daemon thread, so the uploader never keeps the process alive on its own.
            t.setDaemon(true);
            return t;
        });
        // Fixed delay, not fixed rate: a slow flush pushes the next one back instead of
        // overlapping it.
        scheduler.scheduleWithFixedDelay(this::flush, 0, PERIOD_S, TimeUnit.SECONDS);
    }

    public synchronized boolean isStarted() {
        return scheduler != null;
    }

    /** Hands every kept record to the stats engine now. */
    public void flush() {
        // Each record becomes one event whose id is its key, with index, value and time passed as
        // string pairs; index 3 is sent as "3".
        for (UbaTracker.Record r : UbaTracker.getInstance().drain()) {
            EventLogger.INSTANCE.onEvent(r.key, "index", String.valueOf(r.index),
                    "value", r.value, "time", String.valueOf(r.time));
        }
    }
}
