/*
 * Names the sport-lab analytics event keys as string constants whose values equal their own names.
 * Code can therefore pass either the constant or the same literal, as the lab activities do with
 * "KEY_URL_ORIGIN". As interface fields they are implicitly public, static and final.
 */
package com.dradenor.sportlab;

public interface StatisticsEvents {
    //过程分析埋点
    public static final String KEY_SHARE_TRANSFORM = "KEY_SHARE_TRANSFORM";//点击页面分享
    /**
     * The EUE codes count steps from ad exposure through sign-up, testing, results and feedback;
     * the trailing comment on each line says what it counts.
     */
    public static final String EUE_001 = "EUE_001"; // 广告曝光量
    public static final String EUE_002 = "EUE_002"; // 广告页点击量
    public static final String EUE_003 = "EUE_003"; // 活动页面浏览量
    public static final String EUE_004 = "EUE_004"; // 活动页面报名点击量
    public static final String EUE_005 = "EUE_005"; // 实验室首页浏览量
    public static final String EUE_006 = "EUE_006"; // 实验室报名完成量
    public static final String EUE_007 = "EUE_007"; // 点击体测实验室量
    public static final String EUE_008 = "EUE_008"; // 进入体测测试页面量
    public static final String EUE_009 = "EUE_009"; // 点击寄卷按钮量
    public static final String EUE_010 = "EUE_010"; // 寄卷地址提交量
    public static final String EUE_011 = "EUE_011"; // 体测结果显示量
    public static final String EUE_012 = "EUE_012"; // 课程详情页面显示量
    public static final String EUE_013 = "EUE_013"; // 体测结果告知页浏览量
    public static final String EUE_014 = "EUE_014"; // 点击前往学习
    public static final String EUE_015 = "EUE_015"; // 体测结果告知页浏览量
    public static final String EUE_016 = "EUE_016"; // 服务介绍页浏览量
    public static final String EUE_017 = "EUE_017"; // 提交名单量
    public static final String EUE_018 = "EUE_018"; // 反馈入口点击量
    public static final String EUE_019 = "EUE_019"; // 反馈内容提交量
    public static final String EUE_020 = "EUE_020"; // 实验室首页浏览量
    public static final String EUE_021 = "EUE_021"; // 当前共有人次量
    public static final String EUE_023 = "EUE_023"; // 实验室试跳量
    public static final String EUE_024 = "EUE_024"; // 点击进入测试量
    public static final String EUE_025 = "EUE_025"; // 点击提交量
    public static final String EUE_033 = "EUE_033"; // 错误弹窗
    public static final String EUE_034 = "EUE_034"; // 问答入口点击量
    public static final String EUE_047 = "EUE_047"; // 寄卷地址填写提交量
    /**
     * EUE_048 to EUE_052 cover face and liveness recognition: entering, then the failure or pass
     * of each check.
     */
    public static final String EUE_048 = "EUE_048"; // 进入人脸识别
    public static final String EUE_049 = "EUE_049"; // 人脸识别失败
    public static final String EUE_050 = "EUE_050"; // 活体识别失败
    public static final String EUE_051 = "EUE_051"; // 人脸识别通过
    public static final String EUE_052 = "EUE_052"; // 活体识别通过
    public static final String EUE_053 = "EUE_053"; // 体测结果点击再测一次
    /**
     * The same string the sport-lab activities pass as a literal when they record the incoming
     * scheme URL.
     */
    public static final String KEY_URL_ORIGIN = "KEY_URL_ORIGIN"; // 原始Url
    /**
     * Marks dialogs shown during a test, alongside EUE_033, which counts error dialogs.
     */
    public static final String KEY_POP_ERROR = "KEY_POP_ERROR"; // 用于标识体测过程中的弹窗
}
