/*
 * Holds render-side state for a generic keep-pose sport: an optional line bean and a per-id map of
 * score beans, each created only for the sport ids that need it. Line parameters change by posting
 * to the render handler, while score beans are made on first request by id and reused after that.
 */
package com.syronix.controller.generickeepsport;

import android.os.Handler;

import com.syronix.sport.config.KeyCodes;
import com.syronix.view.BallState2;
import com.syronix.view.LineParams;
import com.syronix.view.ShaderController;

import java.util.HashMap;
import java.util.Map;

public class GenericKeepSportShaderModel extends ShaderController {
    private LineParams mLineShaderBean = null;
    private Map<Long, BallState2> mScoreShaderBeanMap;

    public GenericKeepSportShaderModel(int sportId, Handler handler) {
        super(sportId, handler);

        // Forearm and leg stretch get the line; needShowScore covers those two plus martial-art
        // squat and YanShiPingHeng, so those last two get score beans with no line.
        if (needShowLine(sportId)) {
            mLineShaderBean = new LineParams();
        }

        if (needShowScore(sportId)) {
            mScoreShaderBeanMap = new HashMap<>(2);
        }
    }

    boolean needShowLine(int sportId) {
        return KeyCodes.isForearmStretch(sportId) || KeyCodes.isLegStretch(sportId);
    }

    boolean needShowScore(int sportId) {
        return KeyCodes.isForearmStretch(sportId) || KeyCodes.isLegStretch(sportId) || KeyCodes.isMartialArtSquat(sportId) || KeyCodes.isYanShiPingHeng(sportId);
    }

    public LineParams getLineShaderBean() {
        return mLineShaderBean;
    }


    public void setLineParam(final int viewWidth, final int viewHeight, final float startX, final float startY, final float endX,
                             final float endY, final float strokeWidth, final float capRadius, final float ringWidth) {
        // The update runs on the render handler's thread, and for sports without a line the posted
        // task just returns.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLineShaderBean == null) {
                    return;
                }
                mLineShaderBean.setParams(viewWidth, viewHeight, startX, startY, endX, endY, strokeWidth, capRadius, ringWidth);
            }
        });
    }

    public BallState2 getScoreShaderBean(long id) {
        // The first request for an id creates and stores a bean; later calls with the same id get
        // that same instance.
        if (!mScoreShaderBeanMap.containsKey(id)) {
            BallState2 bean = new BallState2();
            mScoreShaderBeanMap.put(id, bean);
        }
        return mScoreShaderBeanMap.get(id);
    }
}
