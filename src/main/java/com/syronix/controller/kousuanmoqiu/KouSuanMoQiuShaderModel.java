/*
 * Holds the render state for a ball game screen: three progress beans, per-ball background, text
 * and progress view models keyed by ball id, per-ball score states, and view models for the
 * question's background and text. The progress setters post to the render handler, so each bean
 * changes later on that handler's thread, not before the setter returns. The per-ball and question
 * setters work another way: they read the current bean from its view model, change that same
 * object, then set it back. Per-ball view models must be created before their setters act, while
 * score states are created on first request. pause drops all per-ball entries, and
 * resetTouchBallShaders replaces every bean and map.
 */
package com.syronix.controller.kousuanmoqiu;

import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.view.AnimationState;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.ProgressBackShaderBean;
import com.syronix.view.ForeProgressModel;
import com.syronix.view.ProgressState;
import com.syronix.view.ShaderController;
import com.syronix.view.BallState2;
import com.syronix.view.TextShaderBean;
import com.syronix.view.ColorState;
import com.syronix.view.BallBackShaderBean;

import java.util.HashMap;
import java.util.Map;

public class KouSuanMoQiuShaderModel extends ShaderController {

    /**
     * The three progress beans are changed only inside runnables posted to mRenderHandler, never
     * directly by the setters.
     */
    private ForeProgressModel mOCProgressForeShaderBean;
    private ProgressBackShaderBean mOCProgressBackShaderBean;
    private ProgressState mOCProgressLevelShaderBean;

    /**
     * Per-ball maps are keyed by ball id; a setter given an id with no entry does nothing.
     */
    private Map<Long, ShaderBeanViewModel<BallBackShaderBean>> mOCBallBackShaderBeanVMMap;
    private Map<Long, ShaderBeanViewModel<TextShaderBean>> mOCBallTextShaderBeanVMMap;
    private Map<Long, ShaderBeanViewModel<BallProgressShaderBean>> mOCBallProgressShaderBeanVMMap;
    private Map<Long, BallState2> mOCScoreShaderBeanMap;
    private Map<Long, BallState2> mOCAdditionalScoreShaderBeanMap;

    /**
     * Question-level view models are never removed by pause, only replaced by
     * resetTouchBallShaders.
     */
    private ShaderBeanViewModel<ColorState> mBackgroundShaderBeanVM;
    private ShaderBeanViewModel<TextShaderBean> mTextShaderBeanVM;

    public KouSuanMoQiuShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);

        // Called here so that every field is non-null before any getter or setter runs.
        resetTouchBallShaders();
    }

    /**
     * Builds fresh instances of every bean, map and view model; objects returned by earlier
     * getters are no longer the ones this class updates.
     */
    public void resetTouchBallShaders() {
        mOCProgressForeShaderBean = new ForeProgressModel();
        mOCProgressBackShaderBean = new ProgressBackShaderBean();
        mOCProgressLevelShaderBean = new ProgressState();

        // Capacity 2 is only an initial size; the maps grow as more ball ids are added.
        mOCBallBackShaderBeanVMMap = new HashMap<>(2);
        mOCBallTextShaderBeanVMMap = new HashMap<>(2);
        mOCBallProgressShaderBeanVMMap = new HashMap<>(2);
        mOCScoreShaderBeanMap = new HashMap<>(2);
        mOCAdditionalScoreShaderBeanMap = new HashMap<>(2);

        ColorState backgroundShaderBean = new ColorState();
        // Both question view models share the controller's mTaskExecutor, as do the per-ball view
        // models created later.
        mBackgroundShaderBeanVM = new ShaderBeanViewModel<>(backgroundShaderBean, mTaskExecutor);

        TextShaderBean textShaderBean = new TextShaderBean();
        mTextShaderBeanVM = new ShaderBeanViewModel<>(textShaderBean, mTaskExecutor);
    }

    public ForeProgressModel getOCProgressForeShaderBean() {
        return mOCProgressForeShaderBean;
    }

    public void setOCProgressForeCoord(float top, float left, float bottom, float right) {
        // The bounds are applied when the render handler runs the runnable; note the argument
        // order is top, left, bottom, right.
        mRenderHandler.post(() -> mOCProgressForeShaderBean.setBounds(top, left, bottom, right));
    }

    public ProgressBackShaderBean getOCProgressBackShaderBean() {
        return mOCProgressBackShaderBean;
    }

    public void setOCProgressBackParam(int colorRgb, int progress, float cx, float cy, float r, float startAngle, float diffAngle, float lineWidth, float progressWidth) {
        // All nine values are captured by the lambda and applied together on the render handler.
        mRenderHandler.post(() -> mOCProgressBackShaderBean.setParams(colorRgb, progress, cx, cy, r, startAngle, diffAngle, lineWidth, progressWidth));
    }

    public ProgressState getOCProgressLevelShaderBean() {
        return mOCProgressLevelShaderBean;
    }

    public void setOCProgressLevelParam(float top, float left, float bottom, float right, int level) {
        // Sets the bounds and the level in one posted step.
        mRenderHandler.post(() -> mOCProgressLevelShaderBean.setState(top, left, bottom, right, level));
    }

    public void setOCProgressLevelParam(int level) {
        // Changes only the frame to the given level and leaves the bounds set earlier in place.
        mRenderHandler.post(() -> mOCProgressLevelShaderBean.setFrame(level));
    }

    // ball back
    public boolean hasBallBackShaderBeanViewModel(long ballId) {
        return mOCBallBackShaderBeanVMMap.containsKey(ballId);
    }
    /**
     * put replaces any view model already stored for this id, so calling it twice drops the first
     * one and its bean; the returned object is the one now in the map.
     */
    public ShaderBeanViewModel<BallBackShaderBean> createBallBackShaderBeanViewModel(long ballId) {
        BallBackShaderBean ballBackShaderBean = new BallBackShaderBean();
        mOCBallBackShaderBeanVMMap.put(ballId, new ShaderBeanViewModel<>(ballBackShaderBean, mTaskExecutor));

        return mOCBallBackShaderBeanVMMap.get(ballId);

    }

    public ShaderBeanViewModel<BallBackShaderBean> getBallBackShaderBeanViewModel(long ballId) {
        return mOCBallBackShaderBeanVMMap.get(ballId);
    }

    /**
     * Missing id is a no-op; otherwise the bean is mutated in place and then passed to setValue,
     * the same read-modify-set pattern used by every per-ball setter below.
     */
    public void enableBallBackShader(long ballId, boolean enabled){
        ShaderBeanViewModel<BallBackShaderBean> shaderBeanVM = mOCBallBackShaderBeanVMMap.get(ballId);
        if (shaderBeanVM != null) {
            BallBackShaderBean shaderBean = shaderBeanVM.getValue();
            shaderBean.enabled = enabled;
            shaderBeanVM.setValue(shaderBean);
        }
    }

    /**
     * addEntry adds the animation state to the ball's background bean before setValue.
     */
    public void addBallBackAnimator(long ballId, AnimationState animationState) {
        ShaderBeanViewModel<BallBackShaderBean> shaderBeanVM = mOCBallBackShaderBeanVMMap.get(ballId);
        if (shaderBeanVM != null) {
            BallBackShaderBean shaderBean = shaderBeanVM.getValue();
            shaderBean.addEntry(animationState);
            shaderBeanVM.setValue(shaderBean);
        }
    }

    // Text
    public boolean hasBallTextShaderBeanViewModel(long ballId) {
        return mOCBallTextShaderBeanVMMap.containsKey(ballId);
    }

    public ShaderBeanViewModel<TextShaderBean> createBallTextShaderBeanViewModel(long ballId) {
        TextShaderBean ballTextShaderBean = new TextShaderBean();
        mOCBallTextShaderBeanVMMap.put(ballId, new ShaderBeanViewModel<>(ballTextShaderBean, mTaskExecutor));

        return mOCBallTextShaderBeanVMMap.get(ballId);
    }

    public ShaderBeanViewModel<TextShaderBean> getBallTextShaderBeanViewModel(long ballId) {
        return mOCBallTextShaderBeanVMMap.get(ballId);
    }

    /**
     * Text, colour, layout box and transform values are handed to the bean in one setText call.
     */
    public void setBallText(long ballId, String text, int rgb, int fontSize, int textAlign,
                            float left, float top, float right, float bottom,
                            float letterSpace, float spacingAdd, float scaleX, float scaleY,
                            float rotate) {
        ShaderBeanViewModel<TextShaderBean> textShaderBeanViewModel = mOCBallTextShaderBeanVMMap.get(ballId);
        if (textShaderBeanViewModel != null) {
            TextShaderBean shaderBean = textShaderBeanViewModel.getValue();
            shaderBean.setText(text, rgb, fontSize, textAlign, left, top, right, bottom,
                    letterSpace, spacingAdd, scaleX, scaleY, rotate);
            textShaderBeanViewModel.setValue(shaderBean);
        }
    }

    public void addBallTextAnimator(long ballId, AnimationState animationState) {
        ShaderBeanViewModel<TextShaderBean> shaderBeanVM = mOCBallTextShaderBeanVMMap.get(ballId);
        if (shaderBeanVM != null) {
            TextShaderBean shaderBean = shaderBeanVM.getValue();
            shaderBean.addEntry(animationState);
            shaderBeanVM.setValue(shaderBean);
        }
    }

    public void enableBallTextShader(long ballId, boolean enabled){
        ShaderBeanViewModel<TextShaderBean> shaderBeanVM = mOCBallTextShaderBeanVMMap.get(ballId);
        if (shaderBeanVM != null) {
            TextShaderBean shaderBean = shaderBeanVM.getValue();
            shaderBean.enabled = enabled;
            shaderBeanVM.setValue(shaderBean);
        }
    }

    // Progress
    public boolean hasBallProgressShaderBeanViewModel(long ballId){
        return mOCBallProgressShaderBeanVMMap.containsKey(ballId);
    }

    public ShaderBeanViewModel<BallProgressShaderBean> createBallProgressShaderBeanViewModel(long ballId){
        BallProgressShaderBean ballProgressShaderBean = new BallProgressShaderBean();
        mOCBallProgressShaderBeanVMMap.put(ballId, new ShaderBeanViewModel<>(ballProgressShaderBean, mTaskExecutor));

        return mOCBallProgressShaderBeanVMMap.get(ballId);
    }

    public ShaderBeanViewModel<BallProgressShaderBean> getBallProgressShaderBeanViewModel(long ballId){
        return mOCBallProgressShaderBeanVMMap.get(ballId);
    }

    /**
     * The ball id is also handed to the bean along with the arc values.
     */
    public void setBallProgress(long ballId, int colorRgb, int progress, float cx, float cy, float r, float startAngle, float diffAngle, float lineWidth) {
        ShaderBeanViewModel<BallProgressShaderBean> progressShaderBeanViewModel = mOCBallProgressShaderBeanVMMap.get(ballId);
        if (progressShaderBeanViewModel != null) {
            BallProgressShaderBean shaderBean = progressShaderBeanViewModel.getValue();
            shaderBean.setProgress(ballId, colorRgb, progress, cx, cy, r, startAngle, diffAngle, lineWidth);
            progressShaderBeanViewModel.setValue(shaderBean);
        }
    }

    public void addBallProgressAnimator(long ballId, AnimationState animationState) {
        ShaderBeanViewModel<BallProgressShaderBean> shaderBeanVM = mOCBallProgressShaderBeanVMMap.get(ballId);
        if (shaderBeanVM != null) {
            BallProgressShaderBean shaderBean = shaderBeanVM.getValue();
            shaderBean.addEntry(animationState);
            shaderBeanVM.setValue(shaderBean);
        }
    }

    public void enableBallProgressShader(long ballId, boolean enabled){
        ShaderBeanViewModel<BallProgressShaderBean> shaderBeanVM = mOCBallProgressShaderBeanVMMap.get(ballId);
        if (shaderBeanVM != null) {
            BallProgressShaderBean shaderBean = shaderBeanVM.getValue();
            shaderBean.enabled = enabled;
            shaderBeanVM.setValue(shaderBean);
        }
    }

    /**
     * Lazily creates the score state on first request, so this never returns null and repeated
     * calls return the same object until pause or reset; BallState2 is not wrapped in a view
     * model, so no setValue step follows changes.
     */
    public BallState2 getTBScoreShaderBean(long ballId) {
        if (mOCScoreShaderBeanMap.containsKey(ballId) == false) {
            BallState2 scoreShaderBean = new BallState2();
            mOCScoreShaderBeanMap.put(ballId, scoreShaderBean);
        }

        return mOCScoreShaderBeanMap.get(ballId);
    }

    /**
     * Same lazy pattern as getTBScoreShaderBean, with its own map, so a ball's two score states
     * are separate objects.
     */
    public BallState2 getTBAdditionalScoreShaderBean(long ballId) {
        if (mOCAdditionalScoreShaderBeanMap.containsKey(ballId) == false) {
            BallState2 additionalScoreShaderBean = new BallState2();
            mOCAdditionalScoreShaderBeanMap.put(ballId, additionalScoreShaderBean);
        }

        return mOCAdditionalScoreShaderBeanMap.get(ballId);
    }

    public ShaderBeanViewModel<ColorState> getBackgroundShaderBeanViewModel() {
        return mBackgroundShaderBeanVM;
    }

    /**
     * No null check is needed because resetTouchBallShaders always creates this view model;
     * enabled and colour are applied before one setValue.
     */
    public void setQuestionBackground(boolean enabled, int colorRGB) {
        ColorState colorShaderBean = mBackgroundShaderBeanVM.getValue();
        colorShaderBean.enabled = enabled;
        colorShaderBean.setColor(colorRGB);

        mBackgroundShaderBeanVM.setValue(colorShaderBean);
    }

    public ShaderBeanViewModel<TextShaderBean> getTextShaderBeanViewModel() {
        return mTextShaderBeanVM;
    }

    /**
     * enabled is set together with the text so that one setValue carries both.
     */
    public void setQuestionText(boolean enabled, String text, int rgb, int fontSize, int textAlign,
                                float left, float top, float right, float bottom,
                                float letterSpace, float spacingAdd, float scaleX, float scaleY,
                                float rotate) {
        TextShaderBean shaderBean = mTextShaderBeanVM.getValue();
        shaderBean.enabled = enabled;
        shaderBean.setText(text, rgb, fontSize, textAlign, left, top, right, bottom,
                letterSpace, spacingAdd, scaleX, scaleY, rotate);
        mTextShaderBeanVM.setValue(shaderBean);
    }

    /**
     * Clears only the per-ball maps; after this, every has... call returns false until create...
     * is called again, and score getters make new states. Progress beans and question view models
     * are kept.
     */
    @Override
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
     * Nothing is restored here; callers must recreate per-ball view models after a pause.
     */
    @Override
    public void resume() {

    }

    /**
     * Exposes the handler so callers can post their own work in order with the progress updates.
     */
    public Handler getRenderHandler() {
        return mRenderHandler;
    }
}
