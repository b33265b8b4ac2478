/*
 * Holds the view-model state that shader views draw for this game. Three maps keyed by ball id
 * hold per-ball background, text and progress view models; single view models hold question
 * background, question text, combo reward, time/count counter and progress bar. Each setter reads
 * the current bean, changes it, and hands it back through setValue. Per-ball updates only take
 * effect after the matching create method has been called for that id, since they skip unknown
 * ids. pause empties the ball maps; resetTouchBallShaders replaces every view model, and all of
 * them run on the inherited mTaskExecutor.
 */
package com.syronix.controller.kousuanmoqiunew;

import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.log.AssetCopier;
import com.syronix.view.AnimationState;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.ColorState;
import com.syronix.view.CounterState;
import com.syronix.view.ProgressState2;
import com.syronix.view.ShaderController;
import com.syronix.view.TextShaderBean;
import com.syronix.view.reward.ComboData;
import com.syronix.view.reward.RewardShaderView;

import java.util.HashMap;
import java.util.Map;

public class KouSuanMoQiuNewShaderModel extends ShaderController {

    /**
     * Entries are added by the create methods and removed only when pause clears the map or
     * resetTouchBallShaders replaces it.
     */
    private Map<Long, ShaderBeanViewModel<BallBackShaderBean>> mOCBallBackShaderBeanVMMap;
    private Map<Long, ShaderBeanViewModel<TextShaderBean>> mOCBallTextShaderBeanVMMap;
    private Map<Long, ShaderBeanViewModel<BallProgressShaderBean>> mOCBallProgressShaderBeanVMMap;
    private ShaderBeanViewModel<CounterState> mPositiveCounterVM;
    private ShaderBeanViewModel<ProgressState2> mProgressVM;

    private ShaderBeanViewModel<ColorState> mQuestionBackgroundShaderBeanVM;
    private ShaderBeanViewModel<TextShaderBean> mQuestionTextShaderBeanVM;
    private ShaderBeanViewModel<ComboData> mRewardShaderBeanVM;

    public KouSuanMoQiuNewShaderModel(int sportId, Handler handler) {
        super(sportId, handler);
        // Builds the maps and view models here so getters and setters never see null fields.
        resetTouchBallShaders();
    }

    /**
     * Creates new instances, so views holding or observing the old view models, such as an
     * observer added through addRewardObserver, keep the old ones and must fetch or register
     * again.
     */
    public void resetTouchBallShaders() {
        // Capacity 2 is only a starting size; the maps grow as more ball ids are added.
        mOCBallBackShaderBeanVMMap = new HashMap(2);
        mOCBallTextShaderBeanVMMap = new HashMap(2);
        mOCBallProgressShaderBeanVMMap = new HashMap(2);

        ColorState value = new ColorState();
        mQuestionBackgroundShaderBeanVM = new ShaderBeanViewModel<ColorState>(value, mTaskExecutor);
        TextShaderBean value2 = new TextShaderBean();
        mQuestionTextShaderBeanVM = new ShaderBeanViewModel<TextShaderBean>(value2, mTaskExecutor);
        ComboData value3 = new ComboData();
        // The reward starts hidden; it only appears once setContinueRight enables it.
        value3.setEnabled(false);
        mRewardShaderBeanVM = new ShaderBeanViewModel<ComboData>(value3, mTaskExecutor);

        CounterState value4 = new CounterState();
        mPositiveCounterVM = new ShaderBeanViewModel<>(value4, mTaskExecutor);

        ProgressState2 value5 = new ProgressState2();
        mProgressVM = new ShaderBeanViewModel<ProgressState2>(value5, mTaskExecutor);
    }

    public boolean hasBallBackShaderBeanViewModel(long id) {
        return mOCBallBackShaderBeanVMMap.containsKey(id);
    }

    /**
     * put replaces any view model already stored for this id, dropping its bean and animations;
     * callers check hasBallBackShaderBeanViewModel first to keep it.
     */
    public ShaderBeanViewModel<BallBackShaderBean> createBallBackShaderBeanViewModel(long id) {
        BallBackShaderBean value = new BallBackShaderBean();
        mOCBallBackShaderBeanVMMap.put(id, new ShaderBeanViewModel<BallBackShaderBean>(value, mTaskExecutor));
        return mOCBallBackShaderBeanVMMap.get(id);
    }

    public ShaderBeanViewModel<BallBackShaderBean> getBallBackShaderBeanViewModel(long id) {
        return mOCBallBackShaderBeanVMMap.get(id);
    }

    /**
     * Does nothing for an id never created or removed by pause.
     */
    public void addBallBackAnimator(long id, AnimationState state) {
        ShaderBeanViewModel<BallBackShaderBean> shaderBeanVM = mOCBallBackShaderBeanVMMap.get(id);
        if(shaderBeanVM != null) {
            BallBackShaderBean bean = shaderBeanVM.getValue();
            bean.addEntry(state);
            shaderBeanVM.setValue(bean);
        }
    }

    public boolean hasBallTextShaderBeanViewModel(long id) {
        return mOCBallTextShaderBeanVMMap.containsKey(id);
    }

    public ShaderBeanViewModel<TextShaderBean> createBallTextShaderBeanViewModel(long id) {
        TextShaderBean value = new TextShaderBean();
        mOCBallTextShaderBeanVMMap.put(id, new ShaderBeanViewModel<TextShaderBean>(value, mTaskExecutor));
        return mOCBallTextShaderBeanVMMap.get(id);
    }

    public void addBallTextAnimator(long id, AnimationState state) {
        ShaderBeanViewModel<TextShaderBean> shaderBeanVM = mOCBallTextShaderBeanVMMap.get(id);
        if(shaderBeanVM != null) {
            TextShaderBean bean = shaderBeanVM.getValue();
            bean.addEntry(state);
            shaderBeanVM.setValue(bean);
        }
    }

    public boolean hasBallProgressShaderBeanViewModel(long id) {
        return mOCBallProgressShaderBeanVMMap.containsKey(id);
    }

    public ShaderBeanViewModel<BallProgressShaderBean> createBallProgressShaderBeanViewModel(long id) {
        BallProgressShaderBean value = new BallProgressShaderBean();
        mOCBallProgressShaderBeanVMMap.put(id, new ShaderBeanViewModel<BallProgressShaderBean>(value, mTaskExecutor));
        return mOCBallProgressShaderBeanVMMap.get(id);
    }

    /**
     * Passes the id into the bean along with the geometry; ignored if no progress view model
     * exists for that id.
     */
    public void setBallProgress(long id, int total, int duration, float y, float x, float w, float h, float radius, float lineWidth) {
        ShaderBeanViewModel<BallProgressShaderBean> shaderBeanVM = mOCBallProgressShaderBeanVMMap.get(id);
        if(shaderBeanVM != null) {
            BallProgressShaderBean bean = shaderBeanVM.getValue();
            bean.setProgressValues(id, total, duration, y, x, w, h, radius, lineWidth);
            shaderBeanVM.setValue(bean);
        }
    }

    public void addBallProgressAnimator(long id, AnimationState state) {
        ShaderBeanViewModel<BallProgressShaderBean> shaderBeanVM = mOCBallProgressShaderBeanVMMap.get(id);
        if(shaderBeanVM != null) {
            BallProgressShaderBean bean = shaderBeanVM.getValue();
            bean.addEntry(state);
            shaderBeanVM.setValue(bean);
        }
    }

    public ShaderBeanViewModel<ColorState> getBackgroundShaderBeanViewModel() {
        return mQuestionBackgroundShaderBeanVM;
    }

    /**
     * Changes the one shared question background bean in place, then publishes it again.
     */
    public void setQuestionBackground(boolean isShow, int color) {
        ColorState bean = mQuestionBackgroundShaderBeanVM.getValue();
        bean.enabled = isShow;
        bean.setColor(color);
        mQuestionBackgroundShaderBeanVM.setValue(bean);
    }

    public void addRewardObserver(RewardShaderView observer) {
        mRewardShaderBeanVM.addObserver(observer);
    }

    public ShaderBeanViewModel<TextShaderBean> getTextShaderBeanViewModel() {
        return mQuestionTextShaderBeanVM;
    }

    public void setQuestionText(boolean isShow, String text, int color, int size, int style, float tracking, float lineSpacing, float minLineHeight, float leading, float baseline, float indent, float lineSpace, float lineMultiple, float lineAdd) {

        TextShaderBean bean = mQuestionTextShaderBeanVM.getValue();
        bean.enabled = isShow;
        bean.setText(text, color, size, style, tracking, lineSpacing, minLineHeight, leading, baseline, indent, lineSpace, lineMultiple, lineAdd);
        mQuestionTextShaderBeanVM.setValue(bean);
    }

    /**
     * Every call re-enables the reward and sets the offset to (0, 1), whatever earlier calls left
     * there.
     */
    public void setContinueRight(int combo, int event, float scale) {

        ComboData bean = mRewardShaderBeanVM.getValue();
        bean.enabled = true;
        bean.scale = scale;
        bean.setCombo(combo, event);
        bean.setOffset(0.0F, 1.0F);

        mRewardShaderBeanVM.setValue(bean);
    }

    /**
     * Only clears enabled, so the combo, event and scale stay in the bean for the next
     * setContinueRight.
     */
    public void hideContinueRight() {
        ComboData bean = mRewardShaderBeanVM.getValue();
        bean.enabled = false;
        mRewardShaderBeanVM.setValue(bean);
    }

    /**
     * Only the per-ball maps are emptied; question, reward, counter and progress view models keep
     * their state, and after this the has-methods return false so ball view models get created
     * again.
     */
    public void pause() {
        if(mOCBallBackShaderBeanVMMap != null) {
            mOCBallBackShaderBeanVMMap.clear();
        }

        if(mOCBallTextShaderBeanVMMap != null) {
            mOCBallTextShaderBeanVMMap.clear();
        }

        if(mOCBallProgressShaderBeanVMMap != null) {
            mOCBallProgressShaderBeanVMMap.clear();
        }
    }

    public void resume() {}

    public Handler getRenderHandler() {
        return mRenderHandler;
    }

    public ShaderBeanViewModel<CounterState> getPositiveCounterVM() { return mPositiveCounterVM; }

    /**
     * Integer division drops the fraction, e.g. 65400 ms becomes 65 seconds before formatting.
     */
    public void setTimeAndCount(int time, String content) {
        CounterState bean = mPositiveCounterVM.getValue();
        // time is in milliseconds, shown in seconds
        bean.timeLabel.text = AssetCopier.formatSeconds(time / 1000);
        bean.countLabel.text = content;

        mPositiveCounterVM.setValue(bean);
    }

    /**
     * Updates the shared progress bean in place and publishes it again.
     */
    public void setProgress(float progress) {
        ProgressState2 bean = mProgressVM.getValue();
        bean.setProgress(progress);

        mProgressVM.setValue(bean);
    }

    public ShaderBeanViewModel<ProgressState2> getProgressVM() {
        return mProgressVM;
    }
}
