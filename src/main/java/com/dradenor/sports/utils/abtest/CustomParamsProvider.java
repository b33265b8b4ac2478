/*
 * Supplies the user and app attributes that ABTestUtil.requestABTestInfo hands to the A/B client.
 * Each getter reads app or login state at the moment it is called.
 */
package com.dradenor.sports.utils.abtest;

import com.baidu.homework.common.login.LoginManager;
import com.homework.abtest.api.CustomParams;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.utils.UserInfoManager;

public final class CustomParamsProvider implements CustomParams {
    CustomParamsProvider() {
    }

    @Override
    public String getChannel() {
        return AppCore.getChannel();
    }

    @Override
    public String getUmsChannel() {
        return AppCore.getUmsChannel();
    }

    @Override
    public String getGrade() {
        return String.valueOf(UserInfoManager.INSTANCE.getUserInfoOrDefault().grade);
    }

    @Override
    public String getUid() {
        return String.valueOf(LoginManager.getInstance().getUid());
    }

    @Override
    public String getAppId() {
        // The app id is a fixed literal, the same for every request.
        return "your_app_id";
    }
}
