/*
 * Mutable settings holder with public fields and defaults: bufferSize 153600 bytes, fileMaxSize
 * 409600 bytes, expiredTime 1728000 seconds, and writeDiskPeriod 1200000 milliseconds.
 */
package com.syronix.arccore.arc_log;

public class ArcLogConfig2 {

    public int level = 0;
    public String userId = "";
    public String lessonId = "";
    public int bufferSize = 1024 * 150; // 150KB
    public int fileMaxSize = 1024 * 400; // 400KB
    public int expiredTime = 60 * 60 * 24 * 20; // 20天
    public int writeDiskPeriod = 60 * 20 * 1000; // 20分钟
    public int logPrintSwitch = 0;
    public boolean zipSwitch = false;
    public boolean cloudEnabled = true;
    public boolean printEnabled = true;
    public boolean immediateWrite = true;
    /**
     * data_file_prefix 默认为空
     */
    public String dataFilePrefix = "";


}
