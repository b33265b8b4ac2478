/*
 * Holds one channel's settings as plain public fields that the caller fills before registration.
 * Strings start empty rather than null, and numbers, sizes, intervals and flags start at zero or
 * false until set.
 */
package com.syronix.arccore.arc_log;

/**
 * One log channel as the Arc core takes it at registration. The core reads these fields by name.
 */
public class ArcLogConfig {

    public String packageName = "";
    public String channelName = "";
    /** 0 = log, 1 = other data. */
    public int logType;
    public String cacheDir = "";
    public String dataDir = "";
    public int versionCode;
    public String deviceId = "";
    public String appVersion = "";
    public String platform = "";
    public long userId;
    public long appId;
    public int maxDiskSize;
    public int maxFileSize;
    public boolean debugOutput;
    public int maxTotalSize;
    public int flushIntervalMs;
    public boolean uploadEnabled;
    public boolean lifecycleEnabled;
}
