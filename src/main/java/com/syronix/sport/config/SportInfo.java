/*
 * Holds a sport's display and capture settings: name, type, id, ready count, body height, camera
 * side, screen orientation and steps. These are read by Gson from the annotated keys or set
 * through SportInfoBuilder, alongside pose and action callbacks that the builder or copyFrom
 * supplies.
 */
package com.syronix.sport.config;

import android.content.res.Configuration;

import com.google.gson.annotations.SerializedName;
import com.syronix.sport.JumpCallback;
import com.syronix.sport.PostSportListener;

import java.util.ArrayList;

public class SportInfo {

    // 要求级别
    public enum RequirementLevel {
        // 必须达成的要求
        REQUIRED(1),

        // 建议达成的要求
        PREFERRED(2);

        /**
         * Codes 1 for REQUIRED and 2 for PREFERRED, read through value.
         */
        public final int value;
        RequirementLevel(int value) {
            this.value = value;
        }
    }

    /**
     * cameraPosition stores the int value, FRONT 1 or SIDE 2, not the enum, so compare against
     * value.
     */
    public enum CameraPosition {
        FRONT(1),
        SIDE(2);

        public final int value;

        CameraPosition(int value) {
            this.value = value;
        }
    }

    // 运动名称
    @SerializedName("sport_name")
    private String sportName;

    // 运动类型
    @SerializedName("sport_type")
    private int sportType;

    // 运动id
    @SerializedName("sport_id")
    private int sportId;

    // 运动读秒次数
    @SerializedName("ready_count")
    private int readyCount;

    // 运动过程展示现实点位的身高
    @SerializedName("body_height")
    private int bodyHeight;

    // 运动是侧面拍还是正面拍
    @SerializedName("camera_position")
    private int cameraPosition;

    // 运动是横屏还是竖屏
    @SerializedName("orientation")
    private int orientation;

    // 运动步骤
    @SerializedName("sport_steps")
    private ArrayList<SportStep> sportSteps;

    // 运动回调接口
    private PostSportListener poseDetector;

    // 运动跳转接口
    private JumpCallback actionCallback;


    /**
     * Copies every builder field; sportName, sportType, bodyHeight and sportSteps have no setter,
     * so built instances keep an empty name, KEEP (2), 0 and null.
     */
    public SportInfo(SportInfoBuilder builder) {
        this.sportName = builder.sportName;
        this.sportType = builder.sportType;
        this.sportId = builder.sportId;
        this.readyCount = builder.readyCount;
        this.bodyHeight = builder.bodyHeight;
        this.cameraPosition = builder.cameraPosition;
        this.orientation = builder.orientation;
        this.sportSteps = builder.sportSteps;

        this.poseDetector = builder.poseDetector;
        this.actionCallback = builder.actionCallback;
    }

    public String getSportName() {
        return sportName;
    }

    public int getSportId() {
        return sportId;
    }

    public int getReadyCount() {
        return readyCount;
    }

    public int getBodyHeight() {
        return bodyHeight;
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Returns the list itself, not a copy; null on builder-made instances.
     */
    public ArrayList<SportStep> getSportSteps() {
        return sportSteps;
    }

    public PostSportListener getPoseDetector() {
        return poseDetector;
    }

    public JumpCallback getActionCallback() {
        return actionCallback;
    }


    /**
     * Moves only the two callbacks from the argument, leaving every other field of this instance,
     * including values read from JSON, unchanged. A null argument throws NullPointerException.
     */
    public void copyFrom(SportInfo sportInfo) {
        this.actionCallback = sportInfo.actionCallback;
        this.poseDetector = sportInfo.poseDetector;
    }

    /**
     * Fluent builder whose defaults describe sport id 1 with one ready count, the front camera and
     * portrait orientation from Android's Configuration constants.
     */
    public static class SportInfoBuilder {
        private String sportName = "";
        private int sportType = SportConfig.SportType.KEEP.value;
        private int sportId = 1;
        private int readyCount = 1;
        private int bodyHeight = 0;
        private int cameraPosition = CameraPosition.FRONT.value;
        private int orientation = Configuration.ORIENTATION_PORTRAIT;

        // 运动步骤
        private ArrayList<SportStep> sportSteps;

        // 运动回调接口
        private PostSportListener poseDetector;

        // 运动跳转接口
        private JumpCallback actionCallback;

        public SportInfoBuilder setSportId(int sportId) {
            this.sportId = sportId;
            return this;
        }

        public SportInfoBuilder setReadyCount(int readyCount) {
            this.readyCount = readyCount;
            return this;
        }


        /**
         * Pass CameraPosition.FRONT.value or SIDE.value; the raw int is stored unchanged.
         */
        public SportInfoBuilder setCameraPosition(int cameraPosition) {
            this.cameraPosition = cameraPosition;
            return this;
        }

        public SportInfoBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }


        public SportInfoBuilder setPoseDetector(PostSportListener poseDetector) {
            this.poseDetector = poseDetector;
            return this;
        }

        public SportInfoBuilder setActionCallback(JumpCallback actionCallback) {
            this.actionCallback = actionCallback;
            return this;
        }

        /**
         * Each call returns a new SportInfo holding the same callback and step references.
         */
        public SportInfo build() {
            return new SportInfo(this);
        }
    }
}
