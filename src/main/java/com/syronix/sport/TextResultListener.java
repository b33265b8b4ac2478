package com.syronix.sport;

/**
 * Adds text status and warning callbacks to the basic result. onPostSportEnd is inherited as well.
 */
public interface TextResultListener extends PostSportListener {

    /*
     * @brief 回调相机当前时刻的捕捉结果（所有结果）
     *
     * @param[in] jumpRopeSimpleResult             相机帧处理结果
     */
    void onBasicResult(JumpRopeSimpleResult jumpRopeSimpleResult);

    /*
     * @brief 状态信息的回调
     *
     * @param[in] message             状态文本
     */
    void onMessage(String message);

    /*
     * @brief 状态异常时的回调
     *
     * @param[in] warning             警告信息
     */
    void onWarning(String warning);
}
