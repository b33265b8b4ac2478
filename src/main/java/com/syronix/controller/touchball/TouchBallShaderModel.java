/*
 * Holds the observable beans that the controller writes and the renderers observe. These are three
 * fixed progress-bar beans plus five maps of per-ball beans keyed by ball id. The fixed beans are
 * changed only through setters that post the update onto the render handler, so their values are
 * applied on that handler's thread. Per-ball beans are created lazily by the get methods and
 * handed back directly, so the caller writes them on its own thread. Nothing is ever removed from
 * the maps, so a bean exists for every id seen until the model itself is discarded.
 */
package com.syronix.controller.touchball;

import android.os.Handler;

import com.syronix.view.BallBackData;
import com.syronix.view.BallEffectData;
import com.syronix.view.BallProgressData;
import com.syronix.view.BallState2;
import com.syronix.view.ProgressBackShaderBean2;
import com.syronix.view.ShaderController;
import com.syronix.view.TouchBallLevelModel;
import com.syronix.view.TouchBallTransformModel;

import java.util.HashMap;
import java.util.Map;

public class TouchBallShaderModel extends ShaderController {
    private TouchBallTransformModel mTBProgressForeShaderBean = new TouchBallTransformModel();
    private ProgressBackShaderBean2 mTBProgressBackShaderBean = new ProgressBackShaderBean2();
    private TouchBallLevelModel mTBProgressLevelShaderBean = new TouchBallLevelModel();
    /**
     * Each map starts with capacity 2 and grows as more ball ids appear.
     */
    private Map<Long, BallEffectData> mTBBallShaderBeanMap = new HashMap<Long, BallEffectData>(2);
    private Map<Long, BallBackData> mTBBallBackShaderBeanMap = new HashMap<Long, BallBackData>(2);
    private Map<Long, BallProgressData> mTBBallProgressShaderBeanMap = new HashMap<Long, BallProgressData>(2);

    /**
     * Main and bonus popups keep separate maps, so the same ball id can show both without sharing
     * a bean.
     */
    private Map<Long, BallState2> mTBScoreShaderBeanMap = new HashMap<Long, BallState2>(2);
    private Map<Long, BallState2> mTBAdditionalScoreShaderBeanMap = new HashMap<Long, BallState2>(2);

    public TouchBallShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
    }

    public TouchBallTransformModel getTBProgressForeShaderBean() {
        return mTBProgressForeShaderBean;
    }

    public void setTBProgressForeCoord(float x, float y, float width, float height) {
        // The arguments are captured by the lambda, so the values at call time are applied later
        // on the render thread.
        mRenderHandler.post(() -> mTBProgressForeShaderBean.setTransform(x, y, width, height));
    }

    public ProgressBackShaderBean2 getTBProgressBackShaderBean() {
        return mTBProgressBackShaderBean;
    }

    public void setTBProgressBackParam(int level, int color, float left, float top, float right, float bottom, float progressCoordX, float progressCoordY, float tempSkew) {
        mRenderHandler.post(() -> mTBProgressBackShaderBean.setParams(level, color, left, top, right, bottom, progressCoordX, progressCoordY, tempSkew));
    }

    public TouchBallLevelModel getTBProgressLevelShaderBean() {
        return mTBProgressLevelShaderBean;
    }

    /**
     * This overload sets the transform together with the level; the one below changes only the
     * displayed frame for a level.
     */
    public void setTBProgressLevelParam(float scaleX, float scaleY, float transformX, float transformY, int level) {
        mRenderHandler.post(() -> mTBProgressLevelShaderBean.setTransform(scaleX, scaleY, transformX, transformY, level));
    }

    /**
     * Called on every controller frame, so it posts one update per frame.
     */
    public void setTBProgressLevelParam(int level) {
        mRenderHandler.post(() -> mTBProgressLevelShaderBean.setFrame(level));
    }

    /**
     * Get-or-create: the first call for an id stores a new bean, and later calls return that same
     * instance, which is why the controller can test its observer count.
     */
    public BallEffectData getTBBallShaderBean(long id) {
        if (!mTBBallShaderBeanMap.containsKey(id)) {
            BallEffectData tbBallShaderBean = new BallEffectData();
            mTBBallShaderBeanMap.put(id, tbBallShaderBean);
        }
        return mTBBallShaderBeanMap.get(id);
    }

    /**
     * Same get-or-create rule as above, for back beans.
     */
    public BallBackData getTBBallBackShaderBean(long id) {
        if (!mTBBallBackShaderBeanMap.containsKey(id)) {
            BallBackData tbBallBackShaderBean = new BallBackData();
            mTBBallBackShaderBeanMap.put(id, tbBallBackShaderBean);
        }
        return mTBBallBackShaderBeanMap.get(id);
    }

    /**
     * Only the controller's good-ball path asks for these.
     */
    public BallProgressData getTBBallProgressShaderBean(long id) {
        if (!mTBBallProgressShaderBeanMap.containsKey(id)) {
            BallProgressData ballProgressShaderBean = new BallProgressData();
            mTBBallProgressShaderBeanMap.put(id, ballProgressShaderBean);
        }
        return mTBBallProgressShaderBeanMap.get(id);
    }

    /**
     * Reused across hits on the same id, since the map keeps the first bean created for it.
     */
    public BallState2 getTBScoreShaderBean(long id) {
        if (!mTBScoreShaderBeanMap.containsKey(id)) {
            BallState2 tbScoreShaderBean = new BallState2();
            mTBScoreShaderBeanMap.put(id, tbScoreShaderBean);
        }
        return mTBScoreShaderBeanMap.get(id);
    }

    /**
     * 用于展示完整分数时，在下方的小额分数
     */
    public BallState2 getTBAdditionalScoreShaderBean(long id) {
        // Lazily created per id, like the main score bean.
        if (!mTBAdditionalScoreShaderBeanMap.containsKey(id)) {
            BallState2 tbScoreShaderBean = new BallState2();
            mTBAdditionalScoreShaderBeanMap.put(id, tbScoreShaderBean);
        }
        return mTBAdditionalScoreShaderBeanMap.get(id);
    }
}
