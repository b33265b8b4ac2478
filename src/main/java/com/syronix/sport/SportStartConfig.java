/*
 * Immutable start options, built with Builder. The defaults are 60 s, voice on, no recording and
 * target count 0. Only time, allowRecord, count and sceneBitmap go into the engine's JumpConfig;
 * SportCamera.start reads voiceOn, and the other fields are carried for the screen.
 */
package com.syronix.sport;

import android.graphics.Bitmap;

/**
 * How a dynamic workout starts: its time (s) and target count, recording, scene effects, the
 * count border colours, the scene background, the best record and whether voice is on.
 */
public class SportStartConfig {
    public final int count;
    /**
     * Untyped and stored exactly as given; nothing here reads it.
     */
    public final Object typeConfig;
    public final boolean allowRecord;
    public final boolean showSceneEffect;
    public final boolean showSceneAnim;
    public final boolean showColors;
    public final int colorCount;
    /**
     * Stored as passed, not copied, so later changes the caller makes to the array show through.
     */
    public final int[] colors;
    public final Bitmap sceneBitmap;
    public final String sceneSubCategory;
    public final int time;
    public final int historyRecord;
    public final boolean voiceOn;

    private SportStartConfig(Builder b) {
        count = b.count;
        typeConfig = b.typeConfig;
        allowRecord = b.allowRecord;
        showSceneEffect = b.showSceneEffect;
        showSceneAnim = b.showSceneAnim;
        showColors = b.showColors;
        colorCount = b.colorCount;
        colors = b.colors;
        sceneBitmap = b.sceneBitmap;
        sceneSubCategory = b.sceneSubCategory;
        time = b.time;
        historyRecord = b.historyRecord;
        voiceOn = b.voiceOn;
    }

    /** The engine's start options: duration, recording, background and target count (level). */
    public JumpConfig toJumpConfig() {
        // allowRecord turns on preview and recording together, and the target count goes in as the
        // level.
        JumpConfig.Builder builder = new JumpConfig.Builder()
                .setDuration(time)
                .setPreview(allowRecord)
                .setRecord(allowRecord)
                .setLevel(count);
        // Without a bitmap no background is set, so JumpConfig keeps its own default.
        if (sceneBitmap != null) {
            builder.setBackground(sceneBitmap);
        }
        return builder.build();
    }

    public static class Builder {
        private int count;
        private Object typeConfig;
        private boolean allowRecord;
        private boolean showSceneEffect;
        private boolean showSceneAnim;
        private boolean showColors;
        private int colorCount;
        private int[] colors;
        private Bitmap sceneBitmap;
        private String sceneSubCategory;
        /**
         * 60 s unless setTime is called.
         */
        private int time = 60;
        private int historyRecord;
        /**
         * On by default, so SportCamera.start unmutes unless the caller turns voice off.
         */
        private boolean voiceOn = true;

        public Builder setCount(int count) { this.count = count; return this; }
        public Builder setTypeConfig(Object typeConfig) { this.typeConfig = typeConfig; return this; }
        public Builder setAllowRecord(boolean allowRecord) { this.allowRecord = allowRecord; return this; }
        public Builder setShowSceneEffect(boolean show) { this.showSceneEffect = show; return this; }
        public Builder setShowSceneAnim(boolean show) { this.showSceneAnim = show; return this; }
        public Builder setShowColors(boolean show) { this.showColors = show; return this; }
        public Builder setColorCount(int colorCount) { this.colorCount = colorCount; return this; }
        public Builder setColors(int[] colors) { this.colors = colors; return this; }
        public Builder setSceneBitmap(Bitmap bitmap) { this.sceneBitmap = bitmap; return this; }
        public Builder setSceneSubCategory(String category) { this.sceneSubCategory = category; return this; }
        public Builder setTime(int time) { this.time = time; return this; }
        public Builder setHistoryRecord(int record) { this.historyRecord = record; return this; }
        public Builder setVoiceOn(boolean voiceOn) { this.voiceOn = voiceOn; return this; }

        public SportStartConfig build() {
            return new SportStartConfig(this);
        }
    }
}
