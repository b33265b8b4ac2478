/*
 * Holds the shader state for one game screen: a single set of progress-bar beans, plus per-ball
 * beans kept in maps keyed by a sequence id. The progress-bar setters do not change the beans
 * directly; they post the change to mRenderHandler, so it runs on that handler's queue. Per-ball
 * background and countdown beans are wrapped in ShaderBeanViewModel objects built with
 * mTaskExecutor. A wrapper must be created for an id before the enable, animator or progress calls
 * do anything, because those calls skip ids they cannot find. Score beans are created lazily on
 * first get, and pause() empties all four maps.
 */
package com.syronix.controller.donttouchredball;

import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.BallState2;
import com.syronix.view.AnimationState;
import com.syronix.view.ForeProgressModel;
import com.syronix.view.ProgressBackShaderBean;
import com.syronix.view.ProgressState;
import com.syronix.view.ShaderController;

import java.util.HashMap;
import java.util.Map;

public class DontTouchRedBallShaderModel extends ShaderController {

    //进度条前景色
    private ForeProgressModel mOCProgressForeShaderBean;
    //进度条背景色
    private ProgressBackShaderBean mOCProgressBackShaderBean;
    //进度条的特效
    private ProgressState mOCProgressLevelShaderBean;
    //小球本身的背景色
    private Map<Long, ShaderBeanViewModel<BallBackShaderBean>> mOCBallBackShaderBeanVMMap;
    //小球倒计时的背景色
    private Map<Long, ShaderBeanViewModel<BallProgressShaderBean>> mOCBallProgressShaderBeanVMMap;
    //小球得分文字效果
    private  Map<Long, BallState2> mOCScoreShaderBeanMap;
    //小球额外获得的得分文字效果
    private  Map<Long, BallState2> mOCAdditionalScoreShaderBeanMap;

    /**
     * Every bean and map is filled here, so the progress-bar getters never return null once
     * construction finishes.
     */
    public DontTouchRedBallShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
        resetTouchBallShaders();
    }

    /**
     * Replaces every bean and map with new instances rather than clearing them, so references
     * handed out earlier by the getters keep pointing at the old objects. The capacities 8 and 2
     * are only initial sizes, and the maps grow if more balls appear.
     */
    public void resetTouchBallShaders() {
        mOCProgressForeShaderBean = new ForeProgressModel();
        mOCProgressBackShaderBean = new ProgressBackShaderBean();
        mOCProgressLevelShaderBean = new ProgressState();
        mOCBallBackShaderBeanVMMap = new HashMap<>(8);
        mOCBallProgressShaderBeanVMMap = new HashMap<>(8);
        mOCScoreShaderBeanMap = new HashMap<>(2);
        mOCAdditionalScoreShaderBeanMap = new HashMap<>(2);
    }

    public ForeProgressModel getOCProgressForeShaderBean() {
        return mOCProgressForeShaderBean;
    }

    /**
     * The lambda reads the field when the handler runs it, not when it is posted. If
     * resetTouchBallShaders() runs in between, the new bean gets the bounds. A read through the
     * getter right after this call may still see the old bounds.
     */
    public void setOCProgressForeCoord(float trsX, float trsY, float px, float py) {
        mRenderHandler.post(()-> mOCProgressForeShaderBean.setBounds(trsX, trsY, px, py));
    }

    public ProgressBackShaderBean getOCProgressBackShaderBean() {
        return mOCProgressBackShaderBean;
    }

    /**
     * All nine values are forwarded to setParams in the same order, and nothing is checked or
     * clamped here.
     */
    public void setOCProgressBackParam(int count, int dir, float increaseCount, float d, float f, float g, float h, float e, float k) {
        mRenderHandler.post(() -> mOCProgressBackShaderBean.setParams(count, dir, increaseCount, d,  f,  g,  h,  e,  k));
    }

    public ProgressState getOCProgressLevelShaderBean() {
        return mOCProgressLevelShaderBean;
    }

    public void setOCProgressLevelParam(float time, float duration, float radius, float thickness, int trsXFrame) {
        mRenderHandler.post(()-> mOCProgressLevelShaderBean.setState(time, duration, radius, thickness, trsXFrame));
    }

    /**
     * Changes only the frame index and keeps the time, duration, radius and thickness from the
     * last five-argument call.
     */
    public void setOCProgressLevelParam(int frameIndex) {
        mRenderHandler.post(()-> mOCProgressLevelShaderBean.setFrame(frameIndex));
    }

    public boolean hasBallBackShaderBeanViewModel(long sequenceId) {
        return mOCBallBackShaderBeanVMMap.containsKey(sequenceId);
    }

    /**
     * Putting a new wrapper under an existing id replaces the old one, so any observers of the
     * previous wrapper stop receiving updates from this class.
     */
    public ShaderBeanViewModel<BallBackShaderBean> createBallBackShaderBeanViewModel(long sequenceId) {
        BallBackShaderBean mBallBackShaderBean = new BallBackShaderBean();
        mOCBallBackShaderBeanVMMap.put(sequenceId, new ShaderBeanViewModel<>(mBallBackShaderBean, mTaskExecutor));
        return mOCBallBackShaderBeanVMMap.get(sequenceId);
    }

    public ShaderBeanViewModel<BallBackShaderBean> getBallBackShaderBeanViewModel(long sequenceId) {
        return mOCBallBackShaderBeanVMMap.get(sequenceId);
    }

    /**
     * The bean is changed in place and the same instance is passed back to setValue. An unknown id
     * is ignored without error.
     */
    public void enableBallBackShader(long sequenceId, boolean enableBgShader) {
        ShaderBeanViewModel<BallBackShaderBean> viewModel = mOCBallBackShaderBeanVMMap.get(sequenceId);
        if (viewModel != null) {
            BallBackShaderBean shaderBean = viewModel.getValue();
            shaderBean.enabled = enableBgShader;
            viewModel.setValue(shaderBean);
        }
    }

    /**
     * Appends the entry to the bean's existing list instead of replacing it, so calling this twice
     * adds two entries.
     */
    public void addBallBackAnimator(long sequenceId, AnimationState breakCount) {
        ShaderBeanViewModel<BallBackShaderBean> viewModel = mOCBallBackShaderBeanVMMap.get(sequenceId);
        if (viewModel != null) {
            BallBackShaderBean bgShaderBean = viewModel.getValue();
            bgShaderBean.addEntry(breakCount);
            viewModel.setValue(bgShaderBean);
        }
    }

    public boolean hasBallProgressShaderBeanViewModel(long sequenceId) {
        return mOCBallProgressShaderBeanVMMap.containsKey(sequenceId);
    }

    public ShaderBeanViewModel<BallProgressShaderBean> createBallProgressShaderBeanViewModel(long sequenceId) {
        BallProgressShaderBean mBallProgressShaderBean = new BallProgressShaderBean();
        mOCBallProgressShaderBeanVMMap.put(sequenceId, new ShaderBeanViewModel<>(mBallProgressShaderBean, mTaskExecutor));
        return mOCBallProgressShaderBeanVMMap.get(sequenceId);
    }

    public ShaderBeanViewModel<BallProgressShaderBean> getBallProgressShaderBeanViewModel(long sequenceId) {
        return mOCBallProgressShaderBeanVMMap.get(sequenceId);
    }

    public void enableBallProgressShader(long sequenceId, boolean enableBgShader) {
        ShaderBeanViewModel<BallProgressShaderBean> viewModel = mOCBallProgressShaderBeanVMMap.get(sequenceId);
        if (viewModel != null) {
            BallProgressShaderBean shaderBean = viewModel.getValue();
            shaderBean.enabled = enableBgShader;
            viewModel.setValue(shaderBean);
        }
    }

    /**
     * The sequence id is used as the map key and is also stored in the bean through setBallValues.
     */
    public void setBallProgress(long sequenceId, int count, int trsX, float dir, float increaseCount, float d, float f, float g, float h) {
        ShaderBeanViewModel<BallProgressShaderBean> viewModel = mOCBallProgressShaderBeanVMMap.get(sequenceId);
        if (viewModel != null) {
            BallProgressShaderBean bgShaderBean = viewModel.getValue();
            bgShaderBean.setBallValues(sequenceId, count, trsX,dir, increaseCount, d, f, g, h);
            viewModel.setValue(bgShaderBean);
        }
    }
    public void addBallProgressAnimator(long sequenceId, AnimationState breakCount) {
        ShaderBeanViewModel<BallProgressShaderBean> viewModel = mOCBallProgressShaderBeanVMMap.get(sequenceId);
        if (viewModel != null) {
            BallProgressShaderBean bgShaderBean = viewModel.getValue();
            bgShaderBean.addEntry(breakCount);
            viewModel.setValue(bgShaderBean);
        }
    }


    /**
     * On the first call for an id, a fresh BallState2 is inserted. Later calls return that same
     * object until pause() clears the map.
     */
    public BallState2 getTBScoreShaderBean(long sequenceId) {
        if (!mOCScoreShaderBeanMap.containsKey(sequenceId)) {
            BallState2 shaderBean = new BallState2();
            mOCScoreShaderBeanMap.put(sequenceId, shaderBean);
        }
        return mOCScoreShaderBeanMap.get(sequenceId);
    }

    public BallState2 getTBAdditionalScoreShaderBean(long sequenceId) {
        if (!mOCAdditionalScoreShaderBeanMap.containsKey(sequenceId)) {
            BallState2 shaderBean = new BallState2();
            mOCAdditionalScoreShaderBeanMap.put(sequenceId, shaderBean);
        }
        return mOCAdditionalScoreShaderBeanMap.get(sequenceId);
    }

    @Override
    public void resume() {
    }

    /**
     * Clears only the per-ball maps, and the three progress-bar beans are kept. After this, the
     * has...ViewModel checks return false, so each ball's view models must be created again.
     */
    @Override
    public void pause() {
        if (mOCBallBackShaderBeanVMMap != null) {
            mOCBallBackShaderBeanVMMap.clear();
        }
        if (mOCBallProgressShaderBeanVMMap != null) {
            mOCBallProgressShaderBeanVMMap.clear();
        }
        if (mOCScoreShaderBeanMap != null) {
            mOCScoreShaderBeanMap.clear();
        }
        if (mOCAdditionalScoreShaderBeanMap != null) {
            mOCAdditionalScoreShaderBeanMap.clear();
        }
    }
    /**
     * Exposes the handler so callers can post their own work on the same queue as the bean updates
     * above, which keeps it in order with them.
     */
    public Handler getRenderHandler() {
        return mRenderHandler;
    }
}
