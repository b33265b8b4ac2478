/*
 * Builds the per-channel settings that the logging layer converts into an engine configuration. A
 * Builder collects strings and flags, and build() passes it to the constructor. The constructor
 * parses the numeric ids, fills fixed size and timing limits into the fields inherited from
 * ArcConfigBase, and creates the channel's data and cache directories. Construction therefore
 * touches the file system and needs the Application to be set beforehand.
 */
package com.syronix.arc.config;

import android.app.Application;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.AppInfoUtils;
import com.syronix.arc.strategy.trigger.StrategyTriggerType;
import com.syronix.arccore.arc_log.ArcLogHeaderInfo;

import java.io.File;

public class ArcConfig extends ArcConfigBase {
    private String platform;
    private long appId;
    private String extraInfo;
    private String tag;
    private boolean debugOutput;
    private boolean uploadEnabled;
    private boolean lifecycleEnabled;
    private String channelName;

    public String getPlatform() {
        return platform;
    }

    public long getAppId() {
        return appId;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * A debug app build forces true whatever the builder said; deer_room, built with
     * setDebugOutput(false), still reports true in a debug build.
     */
    public boolean isDebugOutput() {
        if (AppContextHolder.isDebug()) {
            return true;
        }
        return debugOutput;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public boolean isLifecycleEnabled() {
        return lifecycleEnabled;
    }


    public ArcConfig(Builder builder) {
        this.type = builder.type;
        // A null or non-numeric id makes parseLong throw, and the catch falls back to 233, so a
        // bad id never fails construction; the app id below follows the same rule.
        try {
            this.userId = Long.parseLong(builder.userId);
        } catch (Exception e) {
            e.printStackTrace();
            this.userId = 233L;
        }

        this.appVersion = builder.appVersion;
        this.region = builder.region;
        this.strategy = builder.strategy;
        this.tag = builder.tag;
        this.platform = builder.platform;
        try {
            this.appId = Long.parseLong(builder.appId);
        } catch (Exception e) {
            e.printStackTrace();
            this.appId = 233L;
        }
        this.extraInfo = builder.extraInfo;
        this.headerInfo = builder.headerInfo;
        this.enabled = builder.enabled;

        // 设定默认值
        maxFileSize = 1536 * 1000;   // 单文件1.5M
        // In bytes, maxFileSize is 1,536,000, the total cap is 1,536,000 + 192,000 = 1,728,000,
        // and the disk cap is 2 * 1,536,000 + 51,200 = 3,123,200; flushIntervalMs is 1,200,000. No
        // builder setter changes these.
        maxTotalSize = maxFileSize + 192 * 1000;  // 缓存待发送文件上限1.7M
        maxDiskSize = maxFileSize * 2 + 50 * 1024; // 本地单个目录限额 3.1M
        flushIntervalMs = 20 * 60 * 1000;  //写日志文件周期

        uploadUrl = "https://upload-service.example/uploader/v1/upload";

        debugOutput = builder.debugOutput;
        uploadEnabled = builder.uploadEnabled;
        lifecycleEnabled = builder.lifecycleEnabled;

        // 目录：type 为父目录，channel 为子目录
        this.channel = builder.channel;
        this.type = builder.type;
        this.channelName = builder.channel;
        // Needs builder.application to be non-null, since initDirs dereferences it; a null type or
        // channel is not rejected and just appears as "null" in the path.
        initDirs(builder.application, builder.type, builder.channel);
    }

    private void initDirs(Application application, String type, String channel) {
        String livePrefix = "";

        // Channels get an extra live_process/ level when the current process name contains
        // ":live", and room and lcs_record always get it, so any process writing those two uses
        // the same directories.
        if (AppInfoUtils.getProcessName(AppContextHolder.getApplication()).contains(":live") || "lcs_record".equals(channel) || "room".equals(channel)) {
            livePrefix = "live_process/";
        }

        // Example: type "log" and channel "hall" in the main process give
        // <filesDir>/arc/log/hall/data, while channel "room" gives
        // <filesDir>/arc/live_process/log/room/data.
        String dataDir = application.getFilesDir() + "/arc/" + livePrefix + type + "/" + channel + "/data";
        File file = new File(dataDir);
        file.mkdirs();
        this.dataDir = dataDir;

        String cacheDir = application.getFilesDir() + "/arc/" + livePrefix + type + "/" + channel + "/cache";
        file = new File(cacheDir);
        file.mkdirs();
        this.cacheDir = cacheDir;

    }

    /**
     * enabled, uploadEnabled and lifecycleEnabled default to true and debugOutput to false, so
     * lcs_record only calls setters to turn upload and lifecycle handling off.
     */
    public static class Builder {
        private Application application;
        private String type;
        private String channel;
        private ArcLogHeaderInfo headerInfo;
        private String userId;
        private String appVersion;
        private String region;
        private StrategyTriggerType strategy;
        private boolean enabled = true;
        private String tag;
        private String platform;
        private String appId;
        private String extraInfo;
        private boolean debugOutput;
        private boolean uploadEnabled = true;
        private boolean lifecycleEnabled = true;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }


        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebugOutput(boolean debugOutput) {
            this.debugOutput = debugOutput;
            return this;
        }

        public Builder setUploadEnabled(boolean uploadEnabled) {
            this.uploadEnabled = uploadEnabled;
            return this;
        }

        public Builder setLifecycleEnabled(boolean lifecycleEnabled) {
            this.lifecycleEnabled = lifecycleEnabled;
            return this;
        }

        public ArcConfig build() {
            return new ArcConfig(this);
        }
    }
}
