/*
 * Bundles the settings for a jump session, built through the nested Builder. Each setter stores
 * one value and returns the builder for chaining, and build hands the builder to the constructor,
 * which copies its values into this object. Getters only read these copies, so changing the
 * builder after build leaves an existing config alone, except for objects held by reference: the
 * thresholds array and the background bitmap. No setter checks its input.
 */
package com.syronix.sport;

import android.graphics.Bitmap;

/**
 * Config配置
 *
 */
public class JumpConfig {
    // 是否预览输出数据
    private boolean preview;

    // 拍摄输出的视频角度
    private int rotation;

    // 是否录制
    private boolean record;

    // 权重数组
    private int[] thresholds;

    private int frameSkip;

    private int mode;

    // 背景图
    private Bitmap background;

    // 是否镜像翻转
    private boolean mirror;

    // 动作休眠间隔
    private int interval;

    // 是否开启调试，默认不开启
    private boolean debug;

    // 跳绳记录的录制时长
    private int duration;

    private String tag;
    private int level;

    /**
     * Public, but normally reached through Builder.build; the builder passed in must not be null.
     */
    public JumpConfig(Builder builder) {
        preview = builder.preview;
        record = builder.record;
        thresholds = builder.thresholds;
        frameSkip = builder.frameSkip;
        rotation = builder.rotation;
        mode = builder.mode;
        background = builder.background;
        mirror = builder.mirror;
        interval = builder.interval;
        debug = builder.debug;
        duration = builder.duration;
        tag = builder.tag;
        level = builder.level;
    }

    public boolean isPreview() {
        return preview;
    }

    public int getRotation() {
        return rotation;
    }


    /**
     * Returns the same array the builder held, not a copy, so writes through it change this
     * config.
     */
    public int[] getThresholds() {
        return thresholds;
    }

    public int getFrameSkip() {
        return frameSkip;
    }

    public int getMode() {
        return mode;
    }

    /**
     * May be null; the builder sets no default bitmap.
     */
    public Bitmap getBackground() {
        return background;
    }

    public boolean isMirror() {
        return mirror;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getDuration() {
        return duration;
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Defaults when a setter is not called: preview, record, mirror and debug false; rotation,
     * mode, interval and level 0; frameSkip 5; duration 60; thresholds ten zeros; background null.
     */
    public static class Builder {
        private boolean preview = false;
        private int rotation = 0;
        private boolean record = false;
        /**
         * Each builder gets its own ten-element array, but every config built from one builder
         * shares it.
         */
        private int[] thresholds = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        private int frameSkip = 5;
        private int mode;
        private boolean stabilize;
        private Bitmap background;
        private boolean mirror;
        private int interval = 0;
        private boolean debug = false;
        private int duration = 60;
        private String tag = "";
        private int level = 0;

        public Builder setPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setRecord(boolean record) {
            this.record = record;

            return this;
        }

        /**
         * Stores the caller's array as is; null or a different length is accepted.
         */
        public Builder setThresholds(int[] thresholds) {
            this.thresholds = thresholds;
            return this;
        }

        public Builder setFrameSkip(int frameSkip) {
            this.frameSkip = frameSkip;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setBackground(Bitmap background) {
            this.background = background;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder setStabilize(boolean stabilize) {
            this.stabilize = stabilize;
            return this;
        }

        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a new config from the builder's current
         * values.
         */
        public JumpConfig build() {
            return new JumpConfig(this);
        }
    }
}
