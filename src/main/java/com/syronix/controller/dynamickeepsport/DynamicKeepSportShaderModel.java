/*
 * Holds the state objects that the dynamic-keep renderers observe: optional line parameters and
 * score-effect states keyed by timestamp. Line changes are posted to the render handler so they
 * apply on that thread.
 */
package com.syronix.controller.dynamickeepsport;

import android.os.Handler;

import com.syronix.view.BallState2;
import com.syronix.view.LineParams;
import com.syronix.view.ShaderController;

import java.util.HashMap;
import java.util.Map;

public class DynamicKeepSportShaderModel extends ShaderController {
    private Map<Long, BallState2> mScoreShaderBeanMap;
    private LineParams mLineShaderBean = null;

    public DynamicKeepSportShaderModel(int difficulty, Handler renderHandler) {
        super(difficulty, renderHandler);
        // The difficulty decides which state exists; needShowLine returns false, so the line
        // params stay null.
        if (needShowLine(difficulty)) {
            mLineShaderBean = new LineParams();
        }
        if (needShowScore(difficulty)) {
            mScoreShaderBeanMap = new HashMap<>(2);
        }
    }

    public LineParams getLineShaderBean() {
        return mLineShaderBean;
    }

    public void setLineParam(int imageWidth, int imageHeight, float startX, float startY, float endX, float endY, float lineWidth, float endRadius, float borderWidth) {
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without line params, the posted update does nothing.
                if (mLineShaderBean == null) {
                    return;
                }
                mLineShaderBean.setParams(imageWidth, imageHeight, startX, startY, endX, endY, lineWidth, endRadius, borderWidth);
            }
        });
    }

    /**
     * Calls with the same millisecond timestamp share one state object; a new timestamp creates
     * and stores a new one.
     */
    public BallState2 getScoreShaderBean(long timestamp) {
        if (!mScoreShaderBeanMap.containsKey(timestamp)) {
            BallState2 ballState2 = new BallState2();
            mScoreShaderBeanMap.put(timestamp, ballState2);
        }
        return mScoreShaderBeanMap.get(timestamp);
    }

    boolean needShowLine(int difficulty) {
        return false;
    }

    boolean needShowScore(int difficulty) {
        return true;
    }
}
