package com.syronix.sport;

/**
 * 基本结果回调
 *
 */
public interface BasicResultListener extends PostSportListener {

    /*
     * @brief 会话结束时回调基本信息
     *
     * @param[in] jumpRopeSimpleResult             相机帧处理基本信息
     */
    void onBasicResult(JumpRopeSimpleResult jumpRopeSimpleResult);
}
