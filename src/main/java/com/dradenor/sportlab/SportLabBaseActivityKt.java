/*
 * Holds the constants shared by the sport-lab activities. These are the numeric exercise type
 * codes, and the scheme query keys that are reused unchanged as Intent extra keys. It also holds
 * the body-direction values, a message code and the test state values. Every member is a
 * compile-time constant, and the activities read them through a static import.
 */
package com.dradenor.sportlab;

/**
 * 实验类型
 */
public final class SportLabBaseActivityKt {
    /**
     * Exercise codes run from 2001 to 2010, one per exercise, and travel as the int "type" extra;
     * the URL fallback for type is 0, which matches none of them.
     */
    public static final int MOTION_LAB_TYPE_YWQZ = 2001;//仰卧起坐
    public static final int MOTION_LAB_TYPE_TIQIANQU = 2002;//提前曲
    public static final int MOTION_LAB_TYPE_KAIHETIAO = 2003;//开合跳
    public static final int MOTION_LAB_TYPE_JUMP = 2004;//定时跳绳
    public static final int MOTION_LAB_TYPE_HORIZONTAL_JUMP = 2005;//横向跳

    public static final int MOTION_LAB_TYPE_STRAIGHT_LEGS_JUMP = 2006;//直腿跳跃
    public static final int MOTION_LAB_TYPE_FRONT_BACK_AROUND_JUMP = 2007;//前后跳
    public static final int MOTION_LAB_TYPE_FRONT_BACK_AROUND_STEP = 2008;//前后左右迈步跨越
    public static final int MOTION_LAB_TYPE_FRONT_BACK_CROSS_JUMP = 2009;//前后左右交叉跳
    public static final int MOTION_LAB_TYPE_FRONT_BACK_STRAIGHT_LEGS_JUMP = 2010;//直腿前后跳

    //来自scheme的key

    public static final String KEY_JUMP_TYPE = "type";//类型
    public static final String KEY_JUMP_TIME = "time";//时间
    public static final String KEY_JUMP_GT_BEHAVIOR_ID = "gtbehaviorId";//行为id
    public static final String KEY_JUMP_GT_TASK_ID = "gttaskId";//任务id
    public static final String KEY_JUMP_GT_ACTIVITY_ID = "gtactivityId";//活动id
    public static final String KEY_JUMP_JUMP_FROM = "jumpfrom";//来源
    public static final String KEY_JUMP_GT_TYPE = "gttype";//gotoType
    public static final String KEY_JUMP_COUNT = "count";//标准计数
    public static final String KEY_JUMP_VIDEO_SKIMMING = "videoSkimming"; //速记id
    public static final String KEY_BODY_DIRECTION = "bodyDirection"; //body direction
    /**
     * Not a scheme key: each activity's factory writes this extra itself from ActivityInfo, so a
     * URL cannot set it.
     */
    public static final String KEY_SCREEN_ORIENTATION = "screenOrientation"; //screen orientation

    /**
     * BODY_DIRECTION_FRONT is also the fallback when a scheme URL carries no bodyDirection value.
     */
    public static final int BODY_DIRECTION_FRONT = 0; //正身
    public static final int BODY_DIRECTION_SIDE = 1; //侧身

    public static final int WHAT_HINT_TEXT = 0x2c3;

    /**
     * The state values rise from 0 to 4 in the order their comments give: init, recognition,
     * countdown, timing, end.
     */
    public static final int STATE_JUMP_INIT = 0x000; //初始化
    public static final int STATE_JUMP_REC = 0x001; //开始识别
    public static final int STATE_JUMP_COUNT_DOWN = 0x002; //倒计时
    public static final int STATE_JUMP_ING = 0x003; //开始计时
    public static final int STATE_JUMP_END = 0x004; // 结束计时
}
