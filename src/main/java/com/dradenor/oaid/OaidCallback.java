package com.dradenor.oaid;

public interface OaidCallback {
    /**
     * 回调方法
     * @param info 设备ID信息
     */
    void onComplete(OaidInfo info);

}
