/*
 * Declares the private JNI bindings for a handle-based native logger. arc_generateHandler returns
 * a long handle, and every other per-logger method takes it as its first argument: the setters,
 * start, awake, arcNow, destroy and the two write methods. getVersion needs no handle. The private
 * constructor means no code outside the class can create an instance.
 */
package com.syronix.arccore.arc_log;

import com.syronix.arccore.arc_log.core_interface.IEventZip;

public class ArcLog {
    private long handle = 0L;
    private boolean started = false;
    private static boolean libraryLoaded;


    private native static int getVersion();

    /**
     * Returns the native handle for a logger rooted at relativePath whose data files use
     * dataFilePrefix.
     */
    private native static long arc_generateHandler(String relativePath, String dataFilePrefix);

    private native static void arc_setUserID(long handle, String userID);

    private native static void arc_setLessonID(long handle, String lessonID);

    private native static void arc_setBufferSize(long handle, long bufferSize);

    private native static void arc_setFileMaxSize(long handle, long fileMaxSize);

    private native static void arc_setExpiredTime(long handle, long expiredTime);

    private native static void arc_setWriteDiskPeriod(long handle, long writeDiskPeriod);

    private native static void arc_setDataFilePrefix(long handle, String scanPrefix);

    private native static void arc_setLogPrintSwitch(long handle, boolean logPrintSwitch);

    private native static void arc_setZipSwitch(long handle, boolean zipSwitch);

    /**
     * Hands a Java IEventZip object to native code to attach to this handle.
     */
    private native static void arc_setEventAfterZip(long handle, IEventZip eventAfterZip);

    private native static void arc_setFileHeader(long handle, ArcLogHeaderInfo arcHeaderInfo);

    private native static void arc_start(long handle);

    private native static void arc_awake(long handle);

    private native static void arc_arcNow(long handle);

    private native static void arc_destroy(long handle);

    private native static void arc_writeData(long handle, byte[] data);

    /**
     * Writes bytes together with an ArcLogInfo, while arc_writeData takes the raw bytes alone.
     */
    private native static void arc_writeLogData(long handle, ArcLogInfo info, byte[] data);

    private ArcLog() {
    }
}
