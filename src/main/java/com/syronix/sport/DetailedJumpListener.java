package com.syronix.sport;

/**
 * 综合回调接口
 *
 */
public interface DetailedJumpListener extends JumpResultListener {

    /**
     * 跳绳结束时调用
     */
    void onJumpSummary(int ballCount, int validCount, int timeCost, int effectiveTimeCost); //整个流程结束
}
