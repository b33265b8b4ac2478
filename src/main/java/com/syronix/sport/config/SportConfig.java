/*
 * Holds one sport's settings, filled either by Gson from JSON (annotated keys, plain field names
 * for the rest) or through one of two builders. The builders set only name, description, target
 * type, difficulty, ready count, posture, total steps and the callbacks. Ai files, hints, ui,
 * effects, the repeat flag and the step range come only from parsing. copyFrom moves selected
 * values from one instance into another.
 */
package com.syronix.sport.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syronix.sport.JumpCallback;
import com.syronix.sport.PostSportListener;
import com.syronix.ui.CameraStateView;

import java.io.File;
import java.util.ArrayList;

public class SportConfig {

    // 运动类型
    public enum SportType {
        /**
         * 超快速次数类型
         */
        COUNT(1),

        /**
         * 慢速保持类型
         */
        KEEP(2),

        /**
         * 模仿类型
         */
        IMITATE(3),

        /**
         * 互动类型
         */
        INTERACTIVE(4);

        /**
         * targetType stores this int, not the enum; compare with matches, e.g. KEEP.matches(2) is
         * true and COUNT.matches(2) is false.
         */
        public final int value;

        public boolean matches(final int type) {
            return value == type;
        }

        SportType(int value) {
            this.value = value;
        }
    }

    @SerializedName("ai")
    private ConfigFiles aiConfig;

    @SerializedName("hints")
    private Hints hints;

    @SerializedName("ui")
    private UiStyle uiStyle;

    // 列表状态的运动名称
    private String name;

    // 列表状态的运动描述
    private String description;

    // 运动类型
    private int targetType;

    // 列表状态的运动难度
    private int difficulty;

    // 运动读秒次数
    @SerializedName("ready_count")
    private int readyCount;

    // 运动热身次数
    private int warmupSteps;

    // 运动姿态
    @SerializedName("posture")
    private int posture;

    // 运动总次数
    private int totalSteps;

    // 是否重复运动步骤
    @SerializedName("repeat_steps")
    private boolean repeatSteps;

    // 目标步数范围
    @SerializedName("target_steps_range")
    private int targetStepsRange;

    // 对应的加分动画规则
    @SerializedName("effects")
    private ArrayList<EffectRule> effects;

    // 运动步骤
    @SerializedName("sport_steps")
    private ArrayList<SportStep> sportSteps;

    // 运动回调接口
    private PostSportListener poseDetector;

    // 运动跳转接口
    private JumpCallback actionCallback;

    private CameraStateView.StateCallback cameraListener;


    /**
     * Copies builder values only, so aiConfig, hints, uiStyle, effects, repeatSteps and
     * targetStepsRange stay null, false or 0 on built instances. warmupSteps and sportSteps have
     * no builder setter and arrive as 0 and null.
     */
    public SportConfig(SportConfigBuilder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.targetType = builder.targetType;
        this.difficulty = builder.difficulty;
        this.readyCount = builder.readyCount;
        this.warmupSteps = builder.warmupSteps;
        this.posture = builder.posture;
        this.totalSteps = builder.totalSteps;
        this.sportSteps = builder.sportSteps;
        this.poseDetector = builder.poseDetector;
        this.actionCallback = builder.actionCallback;
        this.cameraListener = builder.cameraListener;
    }

    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getReadyCount() {
        return readyCount;
    }

    public int getPosture() { return posture; }

    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * Null on builder-made instances, since neither builder sets uiStyle.
     */
    public UiStyle getUi() {
        return uiStyle;
    }

    public Hints getHints() {
        return hints;
    }

    public ConfigFiles getAiConfig() {
        return aiConfig;
    }

    /**
     * Returns the list itself, not a copy, so changes by the caller show in this config; null on
     * builder-made instances.
     */
    public ArrayList<SportStep> getSportSteps() {
        return sportSteps;
    }

    public boolean isRepeatSteps() {
        return repeatSteps;
    }

    public int getTargetStepsRange() {
        return targetStepsRange;
    }

    public ArrayList<EffectRule> getEffects() {
        return effects;
    }

    public PostSportListener getPoseDetector() {
        return poseDetector;
    }

    public JumpCallback getActionCallback() {
        return actionCallback;
    }

    public CameraStateView.StateCallback getCameraListener() {
        return cameraListener;
    }

    /**
     * Overwrites name, description, type, difficulty, both step counts and the callbacks from the
     * argument; readyCount, posture and all JSON-only fields keep their current values. A null
     * argument throws NullPointerException.
     */
    public void copyFrom(SportConfig sportConfig) {
        // Treats name as a directory: sports/jump becomes sports/jump/ where the separator is /,
        // while null, empty or already terminated names are copied unchanged.
        if (!TextUtils.isEmpty(sportConfig.name) && !sportConfig.name.endsWith(File.separator)) {
            this.name = sportConfig.name + File.separator;
        } else {
            this.name = sportConfig.name;
        }
        this.description = sportConfig.description;
        this.targetType = sportConfig.targetType;
        this.difficulty = sportConfig.difficulty;
        this.totalSteps = sportConfig.totalSteps;
        this.warmupSteps = sportConfig.warmupSteps;
        this.actionCallback = sportConfig.actionCallback;
        this.poseDetector = sportConfig.poseDetector;
        this.cameraListener = sportConfig.cameraListener;
    }

    /**
     * Fluent builder in which each setter returns the builder itself.
     */
    public static class SportConfigBuilder {
        private String name = "";
        private String description = "";
        /**
         * Defaults give an empty-named KEEP (2) sport with difficulty, ready count, posture and
         * total steps of 1 and a warm-up of 0.
         */
        private int targetType = SportType.KEEP.value;
        private int difficulty = 1;
        private int readyCount = 1;
        private int warmupSteps = 0;
        private int posture = 1;
        private int totalSteps = 1;

        // 运动步骤
        private ArrayList<SportStep> sportSteps;

        // 运动回调接口
        private PostSportListener poseDetector;

        // 运动跳转接口
        private JumpCallback actionCallback;

        private CameraStateView.StateCallback cameraListener;

        public SportConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public SportConfigBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SportConfigBuilder setTargetType(int targetType) {
            this.targetType = targetType;
            return this;
        }

        public SportConfigBuilder setDifficulty(int difficulty) {
            this.difficulty = difficulty;
            return this;
        }

        public SportConfigBuilder setReadyCount(int readyCount) {
            this.readyCount = readyCount;
            return this;
        }

        public SportConfigBuilder setTotalSteps(int totalSteps) {
            this.totalSteps = totalSteps;
            return this;
        }

        public SportConfigBuilder setPoseDetector(PostSportListener poseDetector) {
            this.poseDetector = poseDetector;
            return this;
        }

        public SportConfigBuilder setActionCallback(JumpCallback actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        public SportConfigBuilder setCameraListener(CameraStateView.StateCallback cameraListener) {
            this.cameraListener = cameraListener;
            return this;
        }

        /**
         * Each call makes a new SportConfig that holds the same callback objects as the builder.
         */
        public SportConfig build() {
            return new SportConfig(this);
        }
    }

    /**
     * Builder under the names the dynamic-workout screen uses, onto the same fields: type = the
     * sport id (difficulty), sportType = KEEP/IMITATE (targetType), resourcePath = the sport's
     * resource directory (name), sportName = its title (description), maxProgress = the ready frames
     * before the countdown (totalSteps, the ready threshold JumpRopeManager reads for this config),
     * detectMode = posture, the result callback as the pose listener.
     */
    public static class Builder {
        /**
         * All state lives in the wrapped builder, so one Builder can produce several configs with
         * the same values.
         */
        private final SportConfigBuilder builder = new SportConfigBuilder();

        public Builder setType(int type) {
            builder.setDifficulty(type);
            return this;
        }

        public Builder setMaxProgress(int maxProgress) {
            builder.setTotalSteps(maxProgress);
            return this;
        }

        public Builder setSportType(int sportType) {
            builder.setTargetType(sportType);
            return this;
        }

        public Builder setSportName(String sportName) {
            // Null becomes an empty string, so description is never null on configs built here.
            builder.setDescription(sportName == null ? "" : sportName);
            return this;
        }

        public Builder setResourcePath(String resourcePath) {
            // Null also becomes empty here, and copyFrom's separator rule leaves empty names
            // alone.
            builder.setName(resourcePath == null ? "" : resourcePath);
            return this;
        }

        public Builder setDetectMode(int detectMode) {
            // Writes the private field directly because SportConfigBuilder has no posture setter;
            // access is allowed since both classes are nested in SportConfig.
            builder.posture = detectMode;
            return this;
        }

        public Builder setJumpCallback(JumpCallback callback) {
            builder.setActionCallback(callback);
            return this;
        }

        public Builder setSportCallback(com.syronix.sport.SportResultCallback callback) {
            // Wraps the result callback in a SportResultBridge so it can serve as the
            // PostSportListener; null stays null instead of being wrapped.
            builder.setPoseDetector(callback == null ? null : new com.syronix.sport.SportResultBridge(callback));
            return this;
        }

        public Builder setCameraStateListener(CameraStateView.StateListener listener) {
            // A StateListener is passed where a StateCallback is stored, which compiles only
            // because it is a subtype of StateCallback.
            builder.setCameraListener(listener);
            return this;
        }

        public SportConfig build() {
            return builder.build();
        }
    }
}
