/*
 * Holds the storage paths, size limits, flush interval, ids and type shared by every channel
 * configuration, as protected fields that a subclass fills and plain getters expose. Nothing here
 * assigns a value, so each field keeps its Java default (0, false or null) until a subclass
 * constructor sets it.
 */
package com.syronix.arc.config;

import com.syronix.arc.strategy.trigger.StrategyTriggerType;
import com.syronix.arccore.arc_log.ArcLogHeaderInfo;

public class ArcConfigBase {
    protected boolean enabled;
    protected String dataDir;
    protected String cacheDir;

    // 磁盘位置和总数据上限
    protected   int maxTotalSize;    // 待发送缓存上限
    protected   int maxDiskSize;  // 本地存储文件大小上限

    // 单文件大小
    protected   int     maxFileSize;

    // 落盘时间间隔，单位 ms
    protected   int     flushIntervalMs;

    // 类型，"log" 在引擎层对应 0，其余对应 1
    protected   String type;

    // 上传的http服务
    protected   String  uploadUrl;

    // 用户id
    protected long userId;
    // 应用版本
    protected String appVersion;

    /**
     * ArcConfig sets this together with channelName from the same builder value; ArcLog hands the
     * engine channelName, not this field.
     */
    protected String channel;

    protected String region;
    protected StrategyTriggerType strategy;

    protected ArcLogHeaderInfo headerInfo;

    public String getDataDir() {
        return dataDir;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getMaxTotalSize() {
        return maxTotalSize;
    }

    public int getMaxDiskSize() {
        return maxDiskSize;
    }

    public int getFlushIntervalMs() {
        return this.flushIntervalMs;
    }

    public String getType() {
        return this.type;
    }

    public long getUserId() {
        return userId;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
