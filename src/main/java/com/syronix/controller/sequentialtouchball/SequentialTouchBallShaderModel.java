/*
 * Holds the render state for a set of progress-bar beans, balls keyed by long ids, per-id score
 * states, and a question background and text. The progress setters post their changes to the
 * render handler, so those changes run later on that handler's thread. The ball and question
 * setters instead read a view model's bean, change it, and write the same bean back with setValue
 * on the caller's thread. Per-ball view models must be created with a create method first, because
 * the enable, set and add methods silently do nothing for a missing key. Score states are created
 * lazily on first get. pause empties every per-id map, and resetTouchBallShaders replaces every
 * bean and map.
 */
package com.syronix.controller.sequentialtouchball;

import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.view.AnimationState;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.BallState2;
import com.syronix.view.ColorState;
import com.syronix.view.ForeProgressModel;
import com.syronix.view.ProgressBackShaderBean;
import com.syronix.view.ProgressState;
import com.syronix.view.ShaderController;
import com.syronix.view.TextShaderBean;

import java.util.HashMap;
import java.util.Map;

public class SequentialTouchBallShaderModel  extends ShaderController {


    //进度条的前景色
    private ForeProgressModel mOCProgressForeShaderBean;
    //进度条的背景色
    private ProgressBackShaderBean mOCProgressBackShaderBean;
    //跟随进度的球
    private ProgressState mOCProgressLevelShaderBean;
    //跟随球移动都文本
    private Map<Long, ShaderBeanViewModel<TextShaderBean>> mOCBallTextShaderBeanVMMap;
    //跟随球移动都背景环
    private Map<Long, ShaderBeanViewModel<BallBackShaderBean>> mOCBallBackShaderBeanVMMap;
    //跟随球移动都进度环
    private Map<Long, ShaderBeanViewModel<BallProgressShaderBean>> mOCBallProgressShaderBeanVMMap;
    //题目背景
    private ShaderBeanViewModel<ColorState> mBackgroundShaderBeanVM;
    //题目文本
    private ShaderBeanViewModel<TextShaderBean> mTextShaderBeanVM;
    //分数显示
    private Map<Long, BallState2> mOCScoreShaderBeanMap;

    /**
     * Kept apart from mOCScoreShaderBeanMap, so the same id yields two independent BallState2
     * objects.
     */
    private Map<Long, BallState2> mOCAdditionalScoreShaderBeanMap;

    public SequentialTouchBallShaderModel(int sportID, Handler renderHandler) {
        super(sportID, renderHandler);
        // Every bean, view model and map is built here, so none of the getters returns null after
        // construction.
        resetTouchBallShaders();
    }
    /**
     * Replaces every object instead of clearing it. Anyone holding an old bean or view model keeps
     * the old object and must fetch it again after a reset.
     */
    public void resetTouchBallShaders() {
        mOCProgressForeShaderBean = new ForeProgressModel();
        mOCProgressBackShaderBean = new ProgressBackShaderBean();
        mOCProgressLevelShaderBean = new ProgressState();
        mOCBallBackShaderBeanVMMap = new HashMap<>(2);
        mOCBallTextShaderBeanVMMap = new HashMap<>(2);
        mOCBallProgressShaderBeanVMMap = new HashMap<>(2);
        mOCScoreShaderBeanMap = new HashMap<>(2);
        mOCAdditionalScoreShaderBeanMap = new HashMap<>(2);
        ColorState colorState = new ColorState();
        // The question background and text view models exist from the start, unlike the per-ball
        // ones, which appear only after a create call.
        mBackgroundShaderBeanVM = new ShaderBeanViewModel<>(colorState, mTaskExecutor);
        TextShaderBean textShaderBean = new TextShaderBean();
        mTextShaderBeanVM = new ShaderBeanViewModel<>(textShaderBean, mTaskExecutor);
    }

    public ForeProgressModel getOCProgressForeShaderBean() {
        return mOCProgressForeShaderBean;
    }

    public void setOCProgressForeCoord(final float progressStart, final float progressEnd, final float progressStep, final float rotation) {
        // The new bounds are applied only once the render handler runs this task, so a getter
        // called right after may still see the old bounds.
        mRenderHandler.post(() -> {
            mOCProgressForeShaderBean.setBounds(progressStart,progressEnd,progressStep,rotation);
        });
    }

    public ProgressBackShaderBean getOCProgressBackShaderBean() {
        return mOCProgressBackShaderBean;
    }

    public void setOCProgressBackParam(final int color, final int image, final float brightness, final float centerX, final float centerY, final float rotationX, final float rotationY,final float rotationZ,final float width) {
        mRenderHandler.post(() -> {
            mOCProgressBackShaderBean.setParams(color, image, brightness, centerX, centerY, rotationX, rotationY, rotationZ, width);
        });
    }

    public ProgressState getOCProgressLevelShaderBean() {
        return mOCProgressLevelShaderBean;
    }

    public void setOCProgressLevelParam(final float scaleX, final float scaleY, final float translateX, final float translateY, final int freeze) {
        mRenderHandler.post(() -> {
            mOCProgressLevelShaderBean.setState(scaleX,scaleY,translateX,translateY,freeze);
        });
    }
    /**
     * This overload sets a frame id, while the one above sets scale, translation and freeze; both
     * are posted to the render handler.
     */
    public void setOCProgressLevelParam(final int id) {
        mRenderHandler.post(() -> {
            mOCProgressLevelShaderBean.setFrame(id);
        });
    }


    public boolean hasBallBackShaderBeanViewModel(final long key) {
        return mOCBallBackShaderBeanVMMap.containsKey(key);
    }
    /**
     * Creating a key that already exists replaces its view model, dropping the old one. The new
     * one is returned by reading it back from the map.
     */
    public ShaderBeanViewModel<BallBackShaderBean> createBallBackShaderBeanViewModel(final long key) {
        BallBackShaderBean ballBackShaderBean = new BallBackShaderBean();
        mOCBallBackShaderBeanVMMap.put(key, new ShaderBeanViewModel<>(ballBackShaderBean, mTaskExecutor));
        return mOCBallBackShaderBeanVMMap.get(key);
    }
    public ShaderBeanViewModel<BallBackShaderBean> getBallBackShaderBeanViewModel(final long key) {
        return mOCBallBackShaderBeanVMMap.get(key);
    }
    /**
     * Does nothing for an unknown key. Otherwise it changes the bean in place and writes the same
     * bean back through setValue.
     */
    public void enableBallBackShader(final long key, final boolean enable) {
        ShaderBeanViewModel<BallBackShaderBean> model = mOCBallBackShaderBeanVMMap.get(key);
        if (model != null) {
            BallBackShaderBean ballBackShaderBean = model.getValue();
            ballBackShaderBean.enabled = enable;
            model.setValue(ballBackShaderBean);
        }
    }
    public void addBallBackAnimator(final long key, final AnimationState animator) {
        ShaderBeanViewModel<BallBackShaderBean> model = mOCBallBackShaderBeanVMMap.get(key);
        if (model != null) {
            BallBackShaderBean ballBackShaderBean = model.getValue();
            ballBackShaderBean.addEntry(animator);
            model.setValue(ballBackShaderBean);
        }
    }

    public boolean hasBallTextShaderBeanViewModel(final long key) {
        return mOCBallTextShaderBeanVMMap.containsKey(key);
    }
    /**
     * Same create-or-replace rule as the back ring, but in the text map; a ball needs separate
     * create calls for each map.
     */
    public ShaderBeanViewModel<TextShaderBean> createBallTextShaderBeanViewModel(final long key) {
        TextShaderBean textShaderBean = new TextShaderBean();
        mOCBallTextShaderBeanVMMap.put(key, new ShaderBeanViewModel<>(textShaderBean, mTaskExecutor));
        return mOCBallTextShaderBeanVMMap.get(key);
    }
    public ShaderBeanViewModel<TextShaderBean> getBallTextShaderBeanViewModel(final long key) {
        return mOCBallTextShaderBeanVMMap.get(key);
    }
    public void enableBallTextShader(final long key, final boolean enable) {
        ShaderBeanViewModel<TextShaderBean> model = mOCBallTextShaderBeanVMMap.get(key);
        if (model != null) {
            TextShaderBean textShaderBean = model.getValue();
            textShaderBean.enabled = enable;
            model.setValue(textShaderBean);
        }
    }
    /**
     * Returns without effect if createBallTextShaderBeanViewModel was not called for this key, or
     * if pause has cleared it since.
     */
    public void setBallText(final long key, final String text, final int textWidth, final int strDistance, final int lineDistance, final float rotationX, final float rotationY, final float rotationZ, final float centerX, final float centerY, final float size, final float shine, final float offsetX, final float offsetY) {
        ShaderBeanViewModel<TextShaderBean> model = mOCBallTextShaderBeanVMMap.get(key);
        if (model == null) {
            return;
        }
        TextShaderBean textShaderBean = model.getValue();
        textShaderBean.setText(text, textWidth, strDistance, lineDistance, rotationX, rotationY, rotationZ, centerX, centerY, size, shine, offsetX, offsetY);
        model.setValue(textShaderBean);
    }
    /**
     * viewId is looked up in the same map as key in the other text methods.
     */
    public void addBallTextAnimator(final long viewId, final AnimationState animator) {
        ShaderBeanViewModel<TextShaderBean> model = mOCBallTextShaderBeanVMMap.get(viewId);
        if (model != null) {
            TextShaderBean textShaderBean = model.getValue();
            textShaderBean.addEntry(animator);
            model.setValue(textShaderBean);
        }
    }

    public boolean hasBallProgressShaderBeanViewModel(final long progressId) {
        return mOCBallProgressShaderBeanVMMap.containsKey(progressId);
    }
    /**
     * Replaces any existing progress view model for the same id.
     */
    public ShaderBeanViewModel<BallProgressShaderBean> createBallProgressShaderBeanViewModel(final long progressId) {
        BallProgressShaderBean progressShaderBean = new BallProgressShaderBean();
        mOCBallProgressShaderBeanVMMap.put(progressId, new ShaderBeanViewModel<>(progressShaderBean, mTaskExecutor));
        return mOCBallProgressShaderBeanVMMap.get(progressId);
    }
    public ShaderBeanViewModel<BallProgressShaderBean> getBallProgressShaderBeanViewModel(final long progressId) {
        return mOCBallProgressShaderBeanVMMap.get(progressId);
    }
    public void enableBallProgressShader(final long progressId, final boolean enable) {
        ShaderBeanViewModel<BallProgressShaderBean> model = mOCBallProgressShaderBeanVMMap.get(progressId);
        if (model != null) {
            BallProgressShaderBean progressShaderBean = model.getValue();
            progressShaderBean.enabled = enable;
            model.setValue(progressShaderBean);
        }
    }
    /**
     * viewId is used both to find the model and as the first argument stored through setProgress.
     */
    public void setBallProgress(final long viewId, final int foreColor, final int foreImage, final float brightness, final float translateX, final float translateY, final float centerX, final float centerY, final float size) {
        ShaderBeanViewModel<BallProgressShaderBean> model = mOCBallProgressShaderBeanVMMap.get(viewId);
        if (model == null) {
            return;
        }
        BallProgressShaderBean progressShaderBean = model.getValue();
        progressShaderBean.setProgress(viewId, foreColor, foreImage, brightness, translateX, translateY, centerX, centerY, size);
        model.setValue(progressShaderBean);
    }
    /**
     * Does nothing for an unknown id; otherwise the animator is added to the progress bean, which
     * is then written back.
     */
    public void addBallProgressAnimator(final long viewId, final AnimationState animator) {
        ShaderBeanViewModel<BallProgressShaderBean> model = mOCBallProgressShaderBeanVMMap.get(viewId);
        if (model != null) {
            BallProgressShaderBean ballBackShaderBean = model.getValue();
            ballBackShaderBean.addEntry(animator);
            model.setValue(ballBackShaderBean);
        }
    }

    /**
     * Never returns null: a missing id gets a new BallState2, and later calls return that same
     * object until pause or a reset.
     */
    public BallState2 getTBScoreShaderBean(final long viewId) {
        if (!mOCScoreShaderBeanMap.containsKey(viewId)) {
            BallState2 ballState = new BallState2();
            mOCScoreShaderBeanMap.put(viewId, ballState);
        }
        return mOCScoreShaderBeanMap.get(viewId);
    }
    public BallState2 getTBAdditionalScoreShaderBean(final long viewId) {
        if (!mOCAdditionalScoreShaderBeanMap.containsKey(viewId)) {
            BallState2 ballState = new BallState2();
            mOCAdditionalScoreShaderBeanMap.put(viewId, ballState);
        }
        return mOCAdditionalScoreShaderBeanMap.get(viewId);
    }

    public ShaderBeanViewModel<ColorState> getBackgroundShaderBeanViewModel() {
        return mBackgroundShaderBeanVM;
    }

    /**
     * Unlike the progress setters, this is not posted to mRenderHandler; the bean is changed and
     * written back on the caller's thread.
     */
    public void setQuestionBackground(final boolean enable, final int color) {
        ColorState colorState = mBackgroundShaderBeanVM.getValue();
        colorState.enabled = enable;
        colorState.setColor(color);
        mBackgroundShaderBeanVM.setValue(colorState);
    }
    public ShaderBeanViewModel<TextShaderBean> getTextShaderBeanViewModel() {
        return mTextShaderBeanVM;
    }
    /**
     * Sets the enabled flag and all text parameters at once, then writes the same bean back with
     * setValue.
     */
    public void setQuestionText(final boolean enable, final String text, final int textWidth, final int strDistance, final int lineDistance, final float rotationX, final float rotationY, final float rotationZ, final float centerX, final float centerY, final float size, final float shine, final float offsetX, final float offsetY) {
        TextShaderBean textShaderBean = mTextShaderBeanVM.getValue();
        textShaderBean.enabled = enable;
        textShaderBean.setText(text, textWidth, strDistance, lineDistance, rotationX, rotationY, rotationZ, centerX, centerY, size, shine, offsetX, offsetY);
        mTextShaderBeanVM.setValue(textShaderBean);
    }


    /**
     * Clears only the per-id maps. The progress beans and the question background and text view
     * models survive, so per-ball models must be created again after a pause.
     */
    public void pause() {
        if (mOCBallBackShaderBeanVMMap != null) {
            mOCBallBackShaderBeanVMMap.clear();
        }
        if (mOCBallTextShaderBeanVMMap != null) {
            mOCBallTextShaderBeanVMMap.clear();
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
     * Gives callers the inherited handler that the progress setters post to.
     */
    public Handler getRenderHandler() {
        return mRenderHandler;
    }

    /**
     * Does nothing, so entries cleared by pause are not restored here.
     */
    public void resume() {
    }
}
