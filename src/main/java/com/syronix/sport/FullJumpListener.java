package com.syronix.sport;

/**
 * 综合回调接口
 *
 */
public interface FullJumpListener extends PostSportListener {


    /**
     * 检测到一次有效跳绳
     * @param jumpCount   当前有效跳绳数目
     */

    void onCountChanged(int jumpCount);

    /**
     * 计时结束的消息通知
     *
     * @param imgURL              预留参数
     * @param timeCost            运动所用的时间（毫秒）
     * @param totalJumpRopeCount  运动结束后的有效跳绳总数
     */

    void onJumpFinished(int imgURL, long timeCost, int totalJumpRopeCount, boolean istimeOut);

    /**
     * 帧数据回调
     */

    void onFrameData(long imgURL, int jumpCount, int windowSize);

    /**
     * 错误信息
     *
     * @param errorCode 错误码
     */

    void onErrorCode(int errorCode);

    /**
     * 当前状态可否正常检测抖动
     *
     * @param[in] jumpRopeState   shake code
     */

    void onStateChanged(int jumpRopeState);

    /**
     * 调整强度值
     *
     * @param[in] intensityLevel  strenthen intensity
     */

    void onLevelChanged(int intensityLevel);
}
