package com.syronix.sport;

/**
 * 总回调接口
 *
 */
public interface JumpFrameListener extends PostSportListener {


    /**
     * 检测到一次有效跳绳
     * @param jumpCount   当前有效跳绳数目
     */

    void onCountChanged(int jumpCount);

    /**
     * 计时结束的消息通知
     *
     * @param timeCost            运动所用的时间（毫秒）
     */

    void onJumpFinished(int jumpCount, long timeCost, int actionSize, boolean istimeOut);

    /**
     * 帧数据回调
     */

    void onFrameData(long imageAddr, int width, int height);

    /**
     * 错误信息
     *
     * @param errorCode 错误码
     */

    void onErrorCode(int errorCode);
}
