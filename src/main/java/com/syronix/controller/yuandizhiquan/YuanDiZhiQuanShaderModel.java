/*
 * Keeps one target bean per id and one score bean per key, each created on first request and
 * returned unchanged after that, so every renderer asking for the same id observes the same bean.
 */
package com.syronix.controller.yuandizhiquan;

import android.os.Handler;

import com.syronix.view.BallState2;
import com.syronix.view.ShaderController;
import com.syronix.view.TouchEventSource;

import java.util.HashMap;
import java.util.Map;

public class YuanDiZhiQuanShaderModel extends ShaderController {

    private Map<Long, TouchEventSource> mTargetShaderBeanMap = new HashMap<>(2);
    /**
     * Keyed by the timestamp the controller passes, so this map gains an entry for each score
     * shown in a distinct millisecond.
     */
    private Map<Long, BallState2> mScoreShaderBeanMap = new HashMap<>(2);

    public YuanDiZhiQuanShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
    }

    public TouchEventSource getTargetShaderBean(long id) {
        if (!mTargetShaderBeanMap.containsKey(id)) {
            TouchEventSource ball = new TouchEventSource();
            mTargetShaderBeanMap.put(id, ball);
        }
        return mTargetShaderBeanMap.get(id);
    }

    public BallState2 getScoreShaderBean(long id) {
        if (!mScoreShaderBeanMap.containsKey(id)) {
            BallState2 ball = new BallState2();
            mScoreShaderBeanMap.put(id, ball);
        }
        return mScoreShaderBeanMap.get(id);
    }

}
