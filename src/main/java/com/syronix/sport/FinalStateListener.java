package com.syronix.sport;

/**
 * 基本结果回调
 *
 */
public interface FinalStateListener extends BasicResultListener {

    /*
     * @brief 会话结束后是否异常结束
     */
    void onFinalState(boolean earlyStop, boolean isAbnormal, boolean storageError);
}
