/*
 * Holds the drawable state for this screen as observable beans: a counter, a progress bar, the
 * question background and text, two colour blocks, two answer texts and a combo reward. Renderers
 * register on the view models, and each setter reads the current bean, changes it in place, then
 * calls setValue so the change goes out through mTaskExecutor. reset builds all new beans and view
 * models, so observers must be added after the last reset or they stay attached to the discarded
 * instances. Block and answer methods take an index that must be 0 or 1.
 */
package com.syronix.controller.stepcolorblocks;

import android.graphics.Rect;
import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.log.AssetCopier;
import com.syronix.sport.Dimens;
import com.syronix.view.CounterRenderer;
import com.syronix.view.CounterState;
import com.syronix.view.QuestionBackgroundShader;
import com.syronix.view.ShaderScaleUtil;
import com.syronix.view.ShaderController;
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TextShaderBean;
import com.syronix.view.TopProgressRenderer;
import com.syronix.view.ProgressState2;
import com.syronix.view.shader.QuestionBackgroundRenderer;
import com.syronix.view.shader.QuestionBackgroundData;
import com.syronix.view.reward.RewardShaderView;
import com.syronix.view.reward.ComboData;

public class StepColorBlocksShaderModel extends ShaderController {

    private ShaderBeanViewModel<CounterState> mPositiveCounterVM;
    private ShaderBeanViewModel<ProgressState2> mProgressVM;
    private ShaderBeanViewModel<ShaderScaleUtil> mQuestionBackgroundShaderBeanVM;
    private ShaderBeanViewModel<TextShaderBean> mQuestionTextShaderBeanVM;
    /**
     * Exactly two colour blocks; a matching QuestionBackgroundRenderer is needed for each slot.
     */
    private final ShaderBeanViewModel<QuestionBackgroundData>[] mColorBlockShaderBeanVMs = new ShaderBeanViewModel[2];

    private final ShaderBeanViewModel<TextShaderBean>[] mAnswerTextBeanVMs = new ShaderBeanViewModel[2];
    private ShaderBeanViewModel<ComboData> mRewardShaderBeanVM;


    public void pause() {

    }

    public void resume() {

    }

    public Handler getRenderHandler() {
        return mRenderHandler;
    }

    public StepColorBlocksShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
        // Calling reset here ensures every view model exists before any add-observer or setter
        // call, so none of them meet a null field.
        reset();
    }

    /**
     * Each call replaces every view model, so observers registered earlier are not carried over
     * and must be added again.
     */
    public final void reset() {
        CounterState timeState = new CounterState();
        mPositiveCounterVM = new ShaderBeanViewModel<>(timeState, mTaskExecutor);
        ProgressState2 progressState = new ProgressState2();
        mProgressVM = new ShaderBeanViewModel<>(progressState, mTaskExecutor);

        ShaderScaleUtil questionBackgroundShaderBean = new ShaderScaleUtil();
        mQuestionBackgroundShaderBeanVM = new ShaderBeanViewModel<>(questionBackgroundShaderBean, mTaskExecutor);

        TextShaderBean questionTextShaderBean = new TextShaderBean();
        mQuestionTextShaderBeanVM = new ShaderBeanViewModel<>(questionTextShaderBean, mTaskExecutor);

        // The loop is bounded by the answer array's length but also fills the colour-block array,
        // so both arrays must keep the same length.
        for (int i = 0; i < mAnswerTextBeanVMs.length; i++) {
            QuestionBackgroundData questionBackgroundData = new QuestionBackgroundData();
            // Blocks and answer texts start hidden and appear only once setBlockColor or
            // setAnswerText turns them visible.
            questionBackgroundData.setVisible(false);
            mColorBlockShaderBeanVMs[i] = new ShaderBeanViewModel<>(questionBackgroundData, mTaskExecutor);

            TextShaderBean textShaderBean = new TextShaderBean();
            textShaderBean.setVisible(false);
            mAnswerTextBeanVMs[i] = new ShaderBeanViewModel<>(textShaderBean, mTaskExecutor);
        }

        ComboData rewardShaderBean = new ComboData();
        // The combo reward also starts hidden until setContinueRight is called.
        rewardShaderBean.setVisible(false);
        mRewardShaderBeanVM = new ShaderBeanViewModel<>(rewardShaderBean, mTaskExecutor);

    }

    public void addQuestionBackgroundObserver(QuestionBackgroundShader questionBackgroundShaderView) {
        mQuestionBackgroundShaderBeanVM.addObserver(questionBackgroundShaderView);
    }

    public void addQuestionTextObserver(TextEffectRenderer shaderTextRender) {
        mQuestionTextShaderBeanVM.addObserver(shaderTextRender);
    }


    public void addRewardObserver(RewardShaderView rewardShaderView) {
        mRewardShaderBeanVM.addObserver(rewardShaderView);
    }

    public void addPositiveCounterObserver(CounterRenderer shaderRender) {
        mPositiveCounterVM.addObserver(shaderRender);
    }

    public void addProgressObserver(TopProgressRenderer shaderRender) {
        mProgressVM.addObserver(shaderRender);
    }

    /**
     * shaderViews needs at least as many entries as there are blocks (two), otherwise indexing
     * throws.
     */
    public void addColorBlockObserver(QuestionBackgroundRenderer[] shaderViews) {
        for (int i = 0; i < mColorBlockShaderBeanVMs.length; i++) {
            mColorBlockShaderBeanVMs[i].addObserver(shaderViews[i]);
        }
    }

    /**
     * As with the blocks, shaderRenders must have at least two entries.
     */
    public void addAnswerTextObserver(TextEffectRenderer[] shaderRenders) {
        for (int i = 0; i < this.mAnswerTextBeanVMs.length; i++) {
            this.mAnswerTextBeanVMs[i].addObserver(shaderRenders[i]);
        }
    }


    public void setTimeAndCount(int totalMilliSeconds, String count) {
        CounterState counterState = mPositiveCounterVM.getValue();
        // Integer division drops the remainder before formatting, so 65999 ms is shown as 65
        // seconds.
        counterState.timeLabel.text = AssetCopier.formatTime(totalMilliSeconds / 1000);
        counterState.countLabel.text = count;
        mPositiveCounterVM.setValue(counterState);
    }

    public void setProgress(float progress) {
        ProgressState2 progressState2 = mProgressVM.getValue();
        // The same bean is changed and then passed back to setValue; the change is published only
        // through that call.
        progressState2.setProgress(progress);
        mProgressVM.setValue(progressState2);
    }

    public void setQuestionBackground(boolean isImage, int color) {
        ShaderScaleUtil questionBackgroundShaderBean = mQuestionBackgroundShaderBeanVM.getValue();
        questionBackgroundShaderBean.isImage = isImage;
        questionBackgroundShaderBean.setColor(color);
        mQuestionBackgroundShaderBeanVM.setValue(questionBackgroundShaderBean);
    }

    public void setQuestionText(String question, TextBitmapFactory textBitmapFactory, int textWidth,
                                int textHeight) {
        // The text size is 66% of the scaled height; a scaled height of 100 gives size 66.
        float height = ShaderScaleUtil.scaleSize(textHeight);
        int textSize = (int) (height * 0.66f);
        Rect textRect = textBitmapFactory.measureTextBounds(question, textSize);
        // The measured text bounds become fractions of the given box, for example 120 px of text
        // in a 400 px width gives 0.3.
        float widthRatio = textRect.width() * 1.0f / textWidth;
        float heightRatio = textRect.height() * 1.0f / textHeight;

        TextShaderBean textShaderBean = mQuestionTextShaderBeanVM.getValue();
        textShaderBean.setVisible(true);
        textShaderBean.setText(question,
                0,
                -1,
                textSize,
                0.0f,
                height * 1.0f / textHeight + -1.0f,
                widthRatio,
                heightRatio,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                1.0f);
        mQuestionTextShaderBeanVM.setValue(textShaderBean);
    }

    public void setBlockColor(int index, int color, float leftXRatio, float bottomYRatio, float rightXRatio,
                              float topYRatio) {
        // index must be 0 or 1; colour and bounds are all written before the single setValue
        // publishes them.
        QuestionBackgroundData colorBlockShaderBean = mColorBlockShaderBeanVMs[index].getValue();
        colorBlockShaderBean.setVisible(true);
        colorBlockShaderBean.color = color;
        colorBlockShaderBean.setTransform(leftXRatio, bottomYRatio, rightXRatio, topYRatio);
        mColorBlockShaderBeanVMs[index].setValue(colorBlockShaderBean);
    }

    private void configTextBean(TextShaderBean bean, String text, TextBitmapFactory textBitmapFactory,
                                int width, int height, float offsetXRatio, float offsetYRatio,
                                float scaleXRatio, float scaleYRatio) {
        // Answer text always uses the fixed Dp80 size, whatever width and height are, so only the
        // bounds ratios depend on the box.
        int textSize = Dimens.Dp80;
        Rect textRect2 = textBitmapFactory.measureTextBounds(text, textSize);
        float widthRatio = textRect2.width() * 1.0f / width;
        float heightRatio = textRect2.height() * 1.0f / height;
        bean.setVisible(true);
        bean.setText(text,
                0,
                -1536,
                textSize,
                2.0f * offsetXRatio + -1.0f + scaleXRatio,
                1.0f - scaleYRatio - offsetYRatio,
                widthRatio,
                heightRatio,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                1.0f);
    }

    public void setAnswerText(int index, String text, TextBitmapFactory textBitmapFactory, int width,
                              int height, float offsetXRatio, float offsetYRatio, float scaleXRatio,
                              float scaleYRatio) {
        // The shared configTextBean fills the bean, and only afterwards is it published for the
        // chosen index.
        TextShaderBean textShaderBean = mAnswerTextBeanVMs[index].getValue();
        configTextBean(textShaderBean, text, textBitmapFactory, width, height, offsetXRatio,
                offsetYRatio, scaleXRatio, scaleYRatio);
        mAnswerTextBeanVMs[index].setValue(textShaderBean);
    }

    public void setContinueRight(int color, int count, float angle, float offsetXRatio, float offsetYRatio) {
        ComboData shaderBean = mRewardShaderBeanVM.getValue();
        shaderBean.visible = true;
        shaderBean.scale = angle;
        // The colour, count and offset are all set on the bean before one setValue publishes the
        // visible combo.
        shaderBean.setCombo(color, count);
        shaderBean.setOffset(offsetXRatio, offsetYRatio);
        mRewardShaderBeanVM.setValue(shaderBean);
    }

    public void hideContinueRight() {
        ComboData shaderBean = mRewardShaderBeanVM.getValue();
        // Hiding changes only visibility; the last combo colour, count and offset stay in the bean
        // for the next time it is shown.
        shaderBean.visible = false;
        mRewardShaderBeanVM.setValue(shaderBean);
    }

}
