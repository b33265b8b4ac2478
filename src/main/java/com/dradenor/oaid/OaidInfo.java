package com.dradenor.oaid;

public interface OaidInfo {

    /**
     * 获取oaid
     *
     * @return oaid
     */
    String getOaid();

    /**
     * 是否加载成功设备ID
     *
     * @return 是否加载成功
     */
    boolean isSupported();

    /**
     * 是否是限制状态状态，需要弹窗申请
     *
     * @return 是否是限制状态状态
     */
    boolean isLimited();

    /**
     * 是否是支持申请OAID权限
     *
     * @return 是否是支持申请OAID权限
     */
    boolean isSupportRequestOAIDPermission();
}
