/*
 * Supplies the logging SDK's NLogListener with the user id and name from LoginManager, a fixed app
 * name, the UMS channel and the rule and report endpoints. Both endpoints switch together: when
 * shouldUseTestUrls is true they are built on ServerConfig's base URL, and otherwise they are
 * fixed production addresses. getServerUrl just returns getReportUrl, so it follows the same
 * switch. The stats config's debug flag follows only the QA-build check, not the wider test check.
 * Sampling is off, device info is empty, and the lifecycle and extra-param hooks do nothing.
 */
package com.dradenor.sports.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.syronix.nlog.api.NLogListener;

import java.util.HashMap;

/**
 * Nlog 配置实现类
 * 提供打点相关的配置信息（URL、用户信息等）
 */
public class NlogConfig implements NLogListener {

    @Override
    public String getUid() {
        return String.valueOf(LoginManager.getInstance().getUid());
    }

    @Override
    public String getUserName() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Returns an empty string, not null, when no user info has been loaded yet.
        return userInfo == null ? "" : userInfo.uname;
    }

    @Override
    public String getAppName() {
        return "bfydAPP";
    }

    @Override
    public String getServerUrl() {
        return getReportUrl();
    }

    @Override
    public String getRuleUrl() {
        if (shouldUseTestUrls()) {
            return ServerConfig.getBaseUrl() + "/nlogRule.php";
        } else {
            return "https://log.example/nlogtj/rule/bfyd_android_1.0.0.rule";
        }
    }

    @Override
    public String getReportUrl() {
        if (shouldUseTestUrls()) {
            // Like the rule file, test reports go to the current ServerConfig base URL.
            return ServerConfig.getBaseUrl() + "/nlogtj/app_test";
        } else {
            return "https://log.example/nlogtj/bfyd_app";
        }
    }

    /**
     * 判断是否应该使用测试 URL
     * @return true 使用测试URL，false 使用线上URL
     */
    private boolean shouldUseTestUrls() {
        // Any one of the three conditions selects the test URLs. Production URLs are used only
        // when the build is not QA, the server env is ONLINE and NetEnv is not in test mode.
        return AppCore.isQaBuild()
                || ServerConfig.getServerEnv() != ServerConfig.ServerEnv.ONLINE
                || com.baidu.homework.common.net.env.NetEnv.isTestEnv();
    }

    /**
     * This check is narrower than shouldUseTestUrls: a non-QA build pointed at a test server still
     * returns false here.
     */
    public boolean isTestEnvironment() {
        return AppCore.isQaBuild();
    }

    @Override
    public String getUmsChannel() {
        return AppCore.getUmsChannel();
    }

    @Override
    public String getDeviceInfo() {
        return "";
    }

    @Override
    public boolean isSampleEnabled() {
        return false;
    }

    @Override
    public String getToolTestUrl() {
        return "https://log.example/nlogtj/tool_test";
    }

    @Override
    public void onActivityStart(Context context) {
    }

    @Override
    public void onActivityStop(Context context) {
    }

    @Override
    public void onExtraParams(HashMap<String, Object> params) {
    }

    @Override
    public com.dradenor.stats.config.StatsConfig getStatsConfig() {
        // The two format strings are the normal and test JSON locations, and debug mode is taken
        // from isTestEnvironment.
        return new com.dradenor.stats.config.StatsConfig(
                "YOUR_STATS_APP_ID",
                "https://stats.example/stats/%s.json",
                "https://stats.example/stats/%s.test.json")
                .setDebug(isTestEnvironment());
    }

    @Override
    public void onFragmentStart(androidx.fragment.app.Fragment fragment) {
    }

    @Override
    public void onFragmentStop(androidx.fragment.app.Fragment fragment) {
    }
}
