package com.syronix.sport;

/**
 * 跳绳总回调接口
 *
 */
public interface SportSummaryListener extends PostSportListener {

    /**
     * 回调运动结束后信息与引擎状态
     */

    void onResultUpdate(JumpRopeResult jumpRopeResult);

    /**
     * 计数更新
     */

    void onCountUpdate(int count, int addValue, boolean canShow);
}
