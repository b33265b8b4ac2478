/*
 * Reports login-related analytics through StatTracker. Each report method ends in reportEvent,
 * reportEventWithValue or reportEventParams, which forward to StatTracker. The helpers build
 * key/value parameter lists that add a login mode or binding source, and they fall back to a fixed
 * default value when that input is empty.
 */
package com.baidu.homework.common.login;

import android.text.TextUtils;

import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.common.stat.StatTracker;

public class LoginTracker {

    private static void sendLoginEvent(String id, String... params) {
    }

    public static void reportEvent(String id) {
        sendLoginEvent(id);
        StatTracker.onEvent(id);
    }

    public static void reportEventWithValue(String id, String value) {
        sendLoginEvent(id, value);
        StatTracker.onEventAlt(id, value);
    }

    public static void reportEventParams(String id, String... params) {
        sendLoginEvent(id, params);
        StatTracker.onEventParams(id, params);
    }

    public static void reportEventDefault(String id) {
        // Uses the login chooser's current inputHint as the login mode.
        reportLoginMode(id, ChoiceLoginModeNewActivity.inputHint);
    }

    /**
     * 登录发送登录方式
     */
    public static void reportLoginMode(String id, String loginType) {
        // Sends the pair ("", mode). For example, reportLoginMode(id, null) sends id with ["",
        // "11"]; the empty key still passes checkParams, which only rejects null keys.
        reportEventParams(id, "", TextUtils.isEmpty(loginType) ? "11" : loginType);
    }

    /**
     * 登录发送登录方式和选择状态
     */
    public static void reportLoginModeStatus(String id, String loginType, String select) {
        reportEventParams(id, "", TextUtils.isEmpty(loginType) ? "11" : loginType, "select_status", select);
    }

    /**
     * 发送绑定来源
     */
    public static void reportBindingSource(String id) {
        // Reads the shared LoginStatistics.bindingSource when called.
        reportBindingSourceValue(id, LoginStatistics.bindingSource);
    }

    /**
     * 发送绑定来源
     *
     * @param bindingSource  绑定来源
     */
    public static void reportBindingSourceValue(String id, String bindingSource) {
        // Passes an even-length key/value list, which StatTracker.checkParams accepts.
        reportEventParams(id, "Binding_source", TextUtils.isEmpty(bindingSource) ? "9" : bindingSource);
    }

    /**
     * 发送 绑定来源+选择状态
     *
     * @param bindingSource  绑定来源
     * @param select         选择状态
     */
    public static void reportBindingStatus(String id, String bindingSource, String select) {
        reportEventParams(id, "Binding_source", TextUtils.isEmpty(bindingSource) ? "9" : bindingSource, "select_status", select);
    }
}
