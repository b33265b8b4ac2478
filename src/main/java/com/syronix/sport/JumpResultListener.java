package com.syronix.sport;

/**
 * 跳绳结果回调
 *
 */
public interface JumpResultListener extends PostSportListener {

    /*
     * 回调相机当前时刻的捕捉结果（所有结果）
     *
     * @param[in] jumpRopeDetailResult             相机帧处理结果
     */
    void onDetailedResult(JumpRopeDetailResult jumpRopeDetailResult);

    /**
     * 分数回调
     */
    void onScoreUpdate(int jumpCount, int validCount, int jumpState);

}
