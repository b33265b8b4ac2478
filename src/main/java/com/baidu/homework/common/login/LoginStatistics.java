/*
 * Login and registration analytics. Each method picks an event id according to whether its type
 * argument equals 1, then reports that id through LoginTracker. Most of them go through
 * reportBindingSource, which attaches the current bindingSource. reportBinding also sends a
 * selection status through reportBindingStatus.
 */
package com.baidu.homework.common.login;

public class LoginStatistics {
    /**
     * Shared mutable value that every report reads at call time; when it is empty, LoginTracker
     * sends a fixed default in its place.
     */
    public static String bindingSource = "";

    /**
     * 登陆曝光
     *
     * @param loginType 登陆type
     */
    public static void reportLoginShow(int loginType) {
        String event = (loginType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 登录方式点击
     *
     * @param loginType 登陆type
     */
    public static void reportLoginClick(int loginType) {
        String event = (loginType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 登录方式登陆成功
     *
     * @param loginType 登陆type
     */
    public static void reportLoginSuccess(int loginType) {
        String event = (loginType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 登录页返回
     *
     * @param loginType 登陆type
     */
    public static void reportLoginBack(int loginType) {
        String event = (loginType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 登录方式登陆失败
     *
     * @param loginType 登陆type
     */
    public static void reportLoginFail(int loginType) {
        String event = (loginType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 注册方式曝光
     *
     * @param registerType 注册type
     */
    public static void reportRegisterShow(int registerType) {
        String event = (registerType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 注册方式点击
     *
     * @param registerType 注册type
     */
    public static void reportRegisterClick(int registerType) {
        String event = (registerType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 使用快速注册成功
     *
     * @param registerType 注册type
     */
    public static void reportRegisterSuccess(int registerType) {
        String event = (registerType == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

    /**
     * 快速登录绑定
     *
     * @param loginType 登陆type
     * @param selectStatus 选择状态
     */
    public static void reportBinding(int loginType, String selectStatus) {
        String bindingEvent = (loginType == 1) ? "" : "";
        // Passes the static bindingSource explicitly together with the caller's selectStatus.
        LoginTracker.reportBindingStatus(bindingEvent, LoginStatistics.bindingSource, selectStatus);
    }

    /**
     * 手机号登陆更多方式点击
     *
     * @param type 类型
     */
    public static void reportPhoneShow(int type) {
        String event = (type == 1) ? "" : "";
        LoginTracker.reportBindingSource(event);
    }

}
