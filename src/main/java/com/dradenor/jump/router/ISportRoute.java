/*
 * Declares the provider contract that callers look up through ARouter as an IProvider. It covers
 * user identity and profile data, feature and compliance flags, opening URLs and schemas,
 * launching a sport, and sharing a file, whose outcome is reported through ShareCallback.
 */
package com.dradenor.jump.router;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;

public interface ISportRoute extends IProvider {

    int getSportId();

    int getSportType();

    /**
     * 获取昵称
     */
    String getNickname();

    /**
     * 获取头像
     */
    String getAvatarUrl();

    void openUrl(Activity activity, String url);

    void openSchema(Activity activity, String url);

    /**
     * 获取 Application
     */
    Application getApplication2();

    boolean isSportsOpen();

    boolean isFeatureOn();

    int getIdentityType();

    String getSportName();


    void launchSport(Activity activity, int planIconPos);

    /**
     * 分享
     */
    void shareFile(Activity activity, File file, ShareChannel channel, ShareCallback callback);


    /**
     * Receives share progress events. The calls shown here fix no order among start, success,
     * cancel, fail and complete, so the implementation decides which of them fire.
     */
    interface ShareCallback {
        void onShareStart();

        void onShareSuccess();

        void onShareCancel();

        void onShareFail();

        void onShareComplete();
    }

    boolean isVideoEnabled();

    boolean isCompliant();

    boolean isDebugMode();

    boolean isEnabled();

}
