/*
 * execute reaches QueuedWork's static sFinishers and sLock by reflection and, while holding that
 * same lock, replaces the list once. The hooked flag reports success and also stops later runs
 * from repeating the work; any reflection failure is printed and leaves the framework's list as it
 * was.
 */
package com.dradenor.sports.base.crash;

import android.os.Build;

import com.homework.task.BaseTask;

import java.lang.reflect.Field;
import java.util.LinkedList;

/**
 * SharedPreferences.apply() leaves a finisher in android.app.QueuedWork that the main thread waits
 * for when an activity pauses or a service stops; a slow disk then shows up as an ANR. This task
 * swaps QueuedWork's finisher list for one that always looks empty, so those waits return at once
 * (the writes themselves still complete on the QueuedWork thread). Android 8.0 and later.
 */
public final class SharePrefAnrHookTask extends BaseTask {

    /**
     * True once the finisher list has been replaced.
     */
    public static volatile boolean hooked;

    public SharePrefAnrHookTask() {
        super("SharePrefAnrHookTask");
    }

    @Override
    public int getProcessType() {
        return PROCESS_MAIN;
    }

    @Override
    public void execute() {
        // On releases before Android 8.0 nothing is attempted and hooked stays false.
        if (hooked || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            Field field = queuedWork.getDeclaredField("sFinishers");
            field.setAccessible(true);
            Field lockField = queuedWork.getDeclaredField("sLock");
            lockField.setAccessible(true);
            Object lock = lockField.get(null);
            // QueuedWork itself guards sFinishers with sLock, so swapping under the same monitor
            // keeps the swap from interleaving with an add or remove in progress.
            synchronized (lock) {
                Object current = field.get(null);
                // Only a plain LinkedList is replaced; a list that already is EmptyFinishers, or
                // any other type, is left alone and hooked is not set.
                if (current instanceof LinkedList && !(current instanceof EmptyFinishers)) {
                    field.set(null, new EmptyFinishers());
                    hooked = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A finisher list that keeps nothing, so QueuedWork.waitToFinish() finds no finisher to run.
     */
    static final class EmptyFinishers extends LinkedList<Runnable> {
        /**
         * Reports success to the caller while storing nothing, so later waits have no finisher to
         * run.
         */
        @Override
        public boolean add(Runnable runnable) {
            return true;
        }

        @Override
        public boolean remove(Object o) {
            return false;
        }

        @Override
        public Runnable poll() {
            return null;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
    }
}
