package com.syronix.sport;

import java.util.ArrayList;

/**
 * 运动数据回调接口
 *
 */
public interface SportDataListener extends PostSportListener {

    /**
     * 跳绳结果
     */

    void onBasicResult(JumpRopeSimpleResult jumpRopeSimpleResult);

    /**
     * 上传原始数据
     *
     * @param isLast         是否最后一次回传
     * @param coordinateList 回传数据集
     */

    void onDataBatch(boolean isLast, int needDataBatch, ArrayList<IntPair> coordinateList);
}
