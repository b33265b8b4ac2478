package com.syronix.sport;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

/**
 * 跳绳状态监听回调
 *
 */
public interface JumpCallback {


    @Keep
    void onPreviewSize(int width, int height);


    @Keep
    void onFrameAvailable();

    /**
     * 跳绳错误
     *
     * @param jumpError 错误码
     */


    @Keep
    void onJumpError(int jumpError);

    /**
     * 跳绳位置距离错误处理
     *
     * @param errorCode 错误码(有效，向前距离较远，向后距离较远)
     * @param xRatio    X方向比例
     * @param yRatio    Y方向比例 (向下为正)
     */


    @Keep
    void onJumpDistanceError(int errorCode, float xRatio, float yRatio);

    /**
     * 原始的模型点输出
     *
     */


    @Keep
    void onJumpReady(PointF[] points, int angle);

    /**
     * 加载前几帧
     *
     */


    @Keep
    void onFrameDebut(int count, int bodyState);

    /**
     * 人体有效点的范围
     *
     * @param previewSize:    预览尺寸
     */


    @Keep
    void onBodyFrame(RectF previewSize, int xPoint, int yPoint);

    /**
     * 抖动状态
     *
     * @param shakeState 抖动状态
     */


    @Keep
    void onShakeState(int shakeState);

    /**
     * 倾斜状态
     *
     * @param orientationState 倾斜状态
     */


    @Keep
    void onTiltState(int orientationState);

    /**
     * 灯泡状态
     *
     * @param lightState 光线状态
     */


    @Keep
    void onLightState(int lightState);

    /**
     * 回调封面图
     */


    @Keep
    void onFrontCover(String filePath);

    /**
     * This is the only callback here without a doc comment. isSuccess and filePath arrive together
     * in one call.
     */
    @Keep
    void onPreviewVideoReady(boolean isSuccess, String filePath);
}
