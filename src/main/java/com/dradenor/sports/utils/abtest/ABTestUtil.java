/*
 * Reads feature switches from the A/B test client and starts the request that loads them.
 * requestABTestInfo configures the shared AbTestClient.builder with app context, environment,
 * custom parameters and callbacks. Every getter then looks up one key through getABTestData and
 * maps the item to a boolean or a string. Getters read whatever the client holds at call time, and
 * nothing is cached here.
 */
package com.dradenor.sports.utils.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.utils.INoProguard;
import com.homework.abtest.AbTestClient;
import com.homework.abtest.Environment;
import com.homework.abtest.api.ActionCallback;
import com.homework.abtest.api.CustomParams;
import com.homework.abtest.api.RequestCallback;
import com.homework.abtest.model.ABItemBean;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.ServerConfig;

public final class ABTestUtil implements INoProguard {
    private static final String KEY_CRO_NET_INTERNET = "cronet_internet";
    private static final String KEY_CRO_NET_WEB_SOCKET = "cronet_webSocket";
    private static final String KEY_DODGE_ENABLED = "unity_zpm_enabled";
    private static final String KEY_HOME_CARD_INFORMATION = "dhktest";
    private static final String KEY_HOME_ENERGY = "homerengy";
    public static final String KEY_HOME_PAGE = "homePagenew";
    public static final String HOST_WHITE_LIST = "host_white_list";
    private static final String KEY_HOME_MEDAL_DIALOG = "XZSY_Pop";
    private static final String KEY_DISABLE_CHECK_ASSIST_ACTIVITY = "disable_assist";

    /**
     * key pag release
     */
    private static final String KEY_PAG_RELEASE = "pagCallRelease";

    private static final String DEEP_LINK_CONTROL = "deep_link_control";

    public static final ABTestUtil INSTANCE = new ABTestUtil();

    private ABTestUtil() {
    }


    /**
     * pag release 调用开关
     */
    public final boolean isCallPagRelease() {
        ABItemBean customConfigData = getABTestData(KEY_PAG_RELEASE);
        // Only the exact string "1" enables the switch. A missing item, a null value or "true" all
        // give false.
        return customConfigData != null && "1".equals(customConfigData.getValue());
    }

    /**
     * 卡字流程
     */
    public final boolean isHitCardWord() {
        ABItemBean customConfigData = getABTestData(KEY_HOME_CARD_INFORMATION);
        return customConfigData != null && "1".equals(customConfigData.getValue());
    }

    public final boolean isDeepLinkControl() {
        ABItemBean customConfigData = getABTestData(DEEP_LINK_CONTROL);
        return customConfigData != null && "1".equals(customConfigData.getValue());
    }

    /**
     * 首页是否展示能量
     */
    public final boolean isShowHomeEnergy() {
        ABItemBean customConfigData = getABTestData(KEY_HOME_ENERGY);
        return customConfigData != null && "1".equals(customConfigData.getValue());
    }

    /**
     * 是否开启CronetWebSocket
     */
    public final boolean isCroNetWebSocketEnable() {
        ABItemBean customConfigData = getABTestData(KEY_CRO_NET_WEB_SOCKET);
        // parseBoolean is true only for "true" in any letter case, so null, "1" or "yes" give
        // false.
        return customConfigData != null && Boolean.parseBoolean(customConfigData.getValue());
    }

    /**
     * 是否开启CronetInternet
     */
    public final boolean isCroNetInternetEnable() {
        ABItemBean customConfigData = getABTestData(KEY_CRO_NET_INTERNET);
        return customConfigData != null && Boolean.parseBoolean(customConfigData.getValue());
    }


    /**
     * 是否展示首页徽章弹窗
     */
    public final boolean isHomeMedalEnable() {
        ABItemBean customConfigData = getABTestData(KEY_HOME_MEDAL_DIALOG);
        String value = customConfigData != null ? customConfigData.getValue() : null;
        // A missing item or a null value counts as 0. A non-numeric value such as "on" makes
        // parseInt throw NumberFormatException, which this method does not catch.
        return (value != null ? Integer.parseInt(value) : 0) == 1;
    }


    /**
     * 躲避小游戏
     */
    public final boolean isDodgeGameEnable() {
        ABItemBean customConfigData = getABTestData(KEY_DODGE_ENABLED);
        return customConfigData != null && Boolean.parseBoolean(customConfigData.getValue());
    }

    /**
     * 是否禁用 assist activity 检查
     */
    public final boolean disableCheckAssistActivity() {
        ABItemBean customConfigData = getABTestData(KEY_DISABLE_CHECK_ASSIST_ACTIVITY);
        // Any non-empty value disables the check, so even "0" or "false" returns true.
        return !TextUtils.isEmpty(customConfigData != null ? customConfigData.getValue() : null);
    }


    public final void requestABTestInfo(ResponseCallback<Object> responseCallback) {
        try {
            // The environment is ONLINE or OFFLINE according to ServerConfig.isOnline. The
            // request's outcome arrives through AbResultCallback, which passes null to the caller.
            AbTestClient.builder.with((Context) AppCore.getApplication()).setDebug(false).setEnvironment(ServerConfig.isOnline() ? Environment.ONLINE : Environment.OFFLINE).setCustomParams(getCustomParams())
                    .setActionCallback((ActionCallback) new AbActionListener()).setRequestCallback((RequestCallback) new AbResultCallback(responseCallback)).request();
        } catch (Exception e) {
            responseCallback.callback(null);
        }
    }

    private final CustomParams getCustomParams() {
        return (CustomParams) new CustomParamsProvider();
    }

    /**
     * All getters go through this one lookup on the shared builder, and each of them treats a null
     * result as the switch being off.
     */
    private final ABItemBean getABTestData(String str) {
        return AbTestClient.builder.getItem(str);
    }

    public final String getHomePageType() {
        // Defaults to "A" when the item or its value is missing. Any other value is returned
        // unchanged.
        ABItemBean customConfigData = getABTestData(KEY_HOME_PAGE);
        if (customConfigData == null) {
            return "A";
        }
        String value = customConfigData.getValue();
        return value != null ? value : "A";
    }
}
