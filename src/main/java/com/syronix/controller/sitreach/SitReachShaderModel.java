/*
 * Extends the shared shader model with one BallState2 per score effect, looked up by a long key.
 */
package com.syronix.controller.sitreach;

import android.os.Handler;

import com.syronix.view.BallState2;
import com.syronix.view.ShaderController;

import java.util.HashMap;
import java.util.Map;

public class SitReachShaderModel extends ShaderController {
    private Map<Long, BallState2> mTBScoreShaderBeanMap;

    public SitReachShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
        mTBScoreShaderBeanMap = new HashMap<Long, BallState2>(2);
    }

    /**
     * Creates and stores a bean on the first request for a key; later requests with the same key
     * return that same instance.
     */
    public BallState2 getTBScoreShaderBean(long timeStamp) {
        if(!mTBScoreShaderBeanMap.containsKey(timeStamp)){
            BallState2 tbScoreBean = new BallState2();
            mTBScoreShaderBeanMap.put(timeStamp, tbScoreBean);
        }

        return mTBScoreShaderBeanMap.get(timeStamp);
    }
}
