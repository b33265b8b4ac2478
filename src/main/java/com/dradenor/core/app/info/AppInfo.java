/*
 * Contract for the app's version, device, channel and key values, which are read through
 * AppInfoProxy; DefaultAppInfo answers until an implementation is installed.
 */
package com.dradenor.core.app.info;

public interface AppInfo {
    /**
     * DEFAULT is a Holder, not an AppInfo, and Holder has no members, so it supplies no values.
     */
    Holder DEFAULT = Holder.instance;

    /**
     * 获取AppInfo versionName
     * @return String
     */
    String getVersionName();

    /**
     * 获取AppInfo versionCode
     * @return int
     */
    int getVersionCode();


    /**
     * 是否有效版本，默认为true
     * @return boolean
     */
    boolean isValid();

    /**
     * 获取cuid
     * @return String
     */
    String getDeviceId();


    /**
     * 是否在调试模式
     * @return boolean
     */
    boolean isDebug();

    /**
     * 渠道标记
     * @return String
     */
    String getChannel();

    /**
     * 获取productName
     * @return String
     */
    String getProductName();

    /**
     * 获取appKey
     * @return String
     */
    String getAppKey();

    /**
     * 获取secretKey
     * @return String
     */
    String getSecretKey();

    final class Holder {
        static final Holder instance = new Holder();
        private Holder(){}
    }
}
