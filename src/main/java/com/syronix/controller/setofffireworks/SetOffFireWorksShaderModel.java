/*
 * Holds the render state of the fireworks quiz screen: counter, top progress, question background
 * and text, two fireworks animations with their answer texts, combo reward, and a match-head
 * image. Each item is a bean wrapped in a view model that runs on the inherited task executor.
 * Renderers subscribe through the add*Observer methods. Every setter reads the bean, changes it in
 * place, and calls setValue to publish it. Positions arrive as 0..1 screen fractions with y
 * pointing down and are converted to -1..1 shader coordinates with y pointing up. reset builds new
 * view models, so observers added before a reset stay on the discarded instances.
 */
package com.syronix.controller.setofffireworks;

import android.graphics.Rect;
import android.os.Handler;

import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.log.AssetCopier;
import com.syronix.sport.Dimens;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.CounterRenderer;
import com.syronix.view.CounterState;
import com.syronix.view.ImageShader;
import com.syronix.view.ProgressState2;
import com.syronix.view.QuestionBackgroundShader;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderScaleUtil;
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TextShaderBean;
import com.syronix.view.TopProgressRenderer;
import com.syronix.view.fireworks.PagFireworksData;
import com.syronix.view.fireworks.PagFireworksView;
import com.syronix.view.reward.ComboData;
import com.syronix.view.reward.RewardShaderView;

import org.libpag.PAGFile;

public class SetOffFireWorksShaderModel extends ShaderController {

    private ShaderBeanViewModel<BallBackShaderBean> mMatchHeadVM;
    private ShaderBeanViewModel<CounterState> mPositiveCounterVM;                                       // 计时器
    /**
     * Has two slots, shared in index with mAnswerTextBeanVMs. The index passed to setPlayTime,
     * setAnswerText and hideAnswerText must be 0 or 1, or array access throws.
     */
    private final ShaderBeanViewModel<PagFireworksData>[] mFirWorksAnswerBgShaderBeanVMs = new ShaderBeanViewModel[2];
    private ShaderBeanViewModel<ProgressState2> mProgressVM;                                            // 顶部的进度条
    private ShaderBeanViewModel<ComboData> mRewardShaderBeanVM;                                         // 连续正确动画控件
    private ShaderBeanViewModel<ShaderScaleUtil> mQuestionBackgroundShaderBeanVM;                         // 题目区域背景
    private ShaderBeanViewModel<TextShaderBean> mQuestionTextShaderBeanVM;                              // 题目
    private final ShaderBeanViewModel<TextShaderBean>[] mAnswerTextBeanVMs = new ShaderBeanViewModel[2];// 每个答案文字渲染器

    public SetOffFireWorksShaderModel(int sportId, Handler renderHandler) {
        super(sportId, renderHandler);
        // Runs reset in the constructor so every view model exists before any add*Observer call.
        reset();
    }

    public final void reset() {
        CounterState positiveCounterState = new CounterState();
        mPositiveCounterVM = new ShaderBeanViewModel<>(positiveCounterState, mTaskExecutor);

        ProgressState2 progressState = new ProgressState2();
        mProgressVM = new ShaderBeanViewModel<>(progressState, mTaskExecutor);

        ShaderScaleUtil questionBgShaderBean = new ShaderScaleUtil();
        mQuestionBackgroundShaderBeanVM = new ShaderBeanViewModel<>(questionBgShaderBean, mTaskExecutor);

        TextShaderBean questionTextShaderBean = new TextShaderBean();
        mQuestionTextShaderBeanVM = new ShaderBeanViewModel<>(questionTextShaderBean, mTaskExecutor);

        // The loop is bounded by mAnswerTextBeanVMs.length but fills both arrays, which works
        // because both have length 2.
        for (int i = 0; i < mAnswerTextBeanVMs.length; i++) {
            final PagFireworksData firWorksBgShaderBean = new PagFireworksData();
            // Stays hidden until setPlayTime makes it visible.
            firWorksBgShaderBean.setVisible(false);
            mFirWorksAnswerBgShaderBeanVMs[i] =  new ShaderBeanViewModel<>(firWorksBgShaderBean, mTaskExecutor);

            final TextShaderBean answerShaderBean = new TextShaderBean();
            answerShaderBean.setVisible(false);
            mAnswerTextBeanVMs[i] = new ShaderBeanViewModel<>(answerShaderBean, mTaskExecutor);
        }

        final ComboData rewardShaderBeanVM = new ComboData();
        rewardShaderBeanVM.setVisible(false);
        mRewardShaderBeanVM = new ShaderBeanViewModel<>(rewardShaderBeanVM, mTaskExecutor);

        final BallBackShaderBean matchHeadVM = new BallBackShaderBean();
        matchHeadVM.setVisible(false);
        mMatchHeadVM = new ShaderBeanViewModel<>(matchHeadVM, mTaskExecutor);
    }

    public void addQuestionBackgroundObserver(QuestionBackgroundShader questionBackgroundShader) {
        mQuestionBackgroundShaderBeanVM.addObserver(questionBackgroundShader);
    }
    public void addQuestionTextObserver(TextEffectRenderer textEffectRenderer) {
        mQuestionTextShaderBeanVM.addObserver(textEffectRenderer);
    }

    public void addRewardObserver(RewardShaderView rewardShaderView) {
        mRewardShaderBeanVM.addObserver(rewardShaderView);
    }

    public void addPositiveCounterObserver(CounterRenderer counterRenderer) {
        mPositiveCounterVM.addObserver(counterRenderer);
    }

    public void addProgressObserver(TopProgressRenderer progressRenderer) {
        mProgressVM.addObserver(progressRenderer);
    }

    /**
     * The array passed in must have at least two entries, matched to the view models by index.
     */
    public void addColorBlockObserver(PagFireworksView[] fireworksViews) {
        for (int i = 0; i < mFirWorksAnswerBgShaderBeanVMs.length; i++) {
            mFirWorksAnswerBgShaderBeanVMs[i].addObserver(fireworksViews[i]);
        }
    }

    public void addAnswerTextObserver(TextEffectRenderer[] answerTextRenderers) {
        for (int i = 0; i < mAnswerTextBeanVMs.length; i++) {
            mAnswerTextBeanVMs[i].addObserver(answerTextRenderers[i]);
        }
    }

    public void addMatchHeadObserver(ImageShader matchHeadShader) {
        mMatchHeadVM.addObserver(matchHeadShader);
    }

    public Handler getRenderHandler(){
        return mRenderHandler;
    }

    public void setMatchHead(String bgPath, float centerRight, boolean isFlipV, float paramX, float paramY, float paramWidth, float paramHeight){
        BallBackShaderBean shaderBean = mMatchHeadVM.getValue();
        shaderBean.setVisible(true);
        shaderBean.imagePath = bgPath;
        // Stores the inverse of isFlipV.
        shaderBean.flipY = !isFlipV;
        shaderBean.width = paramWidth;
        shaderBean.height = paramHeight;
        // Converts the box center to shader space. For example, paramX 0.25 with width 0.5 gives
        // center 0.5, so centerX is 0. paramY 0.1 with height 0.2 gives 0.2, so centerY is 0.6
        // with y flipped.
        shaderBean.centerX = 2 * (paramX + paramWidth / 2) - 1;// 归一化到-1~1
        shaderBean.centerY = 1 - 2 * (paramY + paramHeight / 2);
        mMatchHeadVM.setValue(shaderBean);
    }

    public void setTimeAndCount(int remainingTimeInSeconds, String count) {
        CounterState positiveCounterState = mPositiveCounterVM.getValue();
        // Divides the input by 1000 with integer division before formatting, so 59999 becomes 59.
        positiveCounterState.timeLabel.text = AssetCopier.formatTime(remainingTimeInSeconds / 1000);
        positiveCounterState.countLabel.text = count;
        mPositiveCounterVM.setValue(positiveCounterState);
    }

    public void setProgress(float current) {
        ProgressState2 progressState = mProgressVM.getValue();
        progressState.setProgress(current);
        mProgressVM.setValue(progressState);
    }

    public void setQuestionBackground(boolean configPagTransformType, int diamondCount) {
        ShaderScaleUtil shaderBean = mQuestionBackgroundShaderBeanVM.getValue();
        // Visibility comes straight from the boolean argument.
        shaderBean.visible = configPagTransformType;
        shaderBean.setDiamondCount(diamondCount);
        mQuestionBackgroundShaderBeanVM.setValue(shaderBean);
    }

    public void setQuestionText(String text, TextBitmapFactory textBitmapFactory, int width, int height) {
        final float textHeight = ShaderScaleUtil.scaleSize(height);
        // The text width limit is 66% of the scaled height. For example, a scaled height of 200
        // gives a maxWidth of 132 px.
        final int maxWidth = (int) (textHeight * 0.66f);
        final Rect bounds = textBitmapFactory.measureTextBounds(text, maxWidth);

        float normalizeWidth = bounds.width() * 1f / width;
        float normalizeHeight = bounds.height() * 1f / height;

        final float layoutTopMargin = textHeight * 1f / height;
        final TextShaderBean shaderBean = mQuestionTextShaderBeanVM.getValue();
        shaderBean.setVisible(true);
        // x is 0, which is horizontally centered in shader space. y is -1 shifted by the scaled
        // height as a fraction of the view, so 200 px on a 1000-px height gives -0.8.
        shaderBean.setText(text, 0, 0xFFFFE024,
                maxWidth, 0, -1 + layoutTopMargin, normalizeWidth, normalizeHeight,
                0, 0, 0, 0, 1);

        mQuestionTextShaderBeanVM.setValue(shaderBean);
    }

    /**
     * 动画出现并播放时，传入时间来控制动画
     */
    public void setPlayTime(int index, PAGFile pagFile, boolean isFlipV, long playTime,
                            float paramX, float paramY, float paramWidth, float paramHeight) {
        PagFireworksData bean = mFirWorksAnswerBgShaderBeanVMs[index].getValue();
        bean.setVisible(true);
        bean.pagFile = pagFile;
        // The play time is stored as the animation progress without conversion.
        bean.progress = playTime;
        bean.mirrored = isFlipV;
        bean.setTransform(paramX, paramY, paramWidth, paramHeight);
        mFirWorksAnswerBgShaderBeanVMs[index].setValue(bean);
    }

    private float getAdjustedCenterY(String text, int backgroundHeight) {
        // The comparison signs get an extra vertical offset of Dimens.Dp8 over the given height.
        // All other text gets none.
        if (text.equals("<") || text.equals("=") || text.equals(">")) {
            return Dimens.Dp8 * 1f / backgroundHeight;
        } else {
            return 0f;
        }
    }
    private void configTextBean(final TextShaderBean bean, String text, TextBitmapFactory textBitmapFactory,
                                int width, int height, float paramX, float paramY, float paramWidth, float paramHeight) {
        // The text may be at most a quarter of the frame's pixel width. For example, a width of
        // 1080 with paramWidth 0.3 gives 81 px.
        final int maxWidth = (int) (width * paramWidth / 4);
        final Rect bounds = textBitmapFactory.measureTextBounds(text, maxWidth);

        // 由于shader的坐标范围[-1,1], 坐标换算的时候要化零到一,对于文本框的坐标点来说,
        // 要传递Top并且Y轴朝上,相对的图片传递的时候传的是Center并且Y轴走向是朝下的
        paramY = 1 - paramHeight * 1.6f - 2 * paramY;
        paramY += getAdjustedCenterY(text, height);

        // Together with the next line this gives the frame's horizontal center in shader space, 2x
        // + w - 1. For example, x 0.1 and w 0.3 give -0.5.
        paramX = -1 + 2 * paramX;
        paramX += paramWidth;
        float textRatioWidth = bounds.width() * 1f / width;
        float textRatioHeight = bounds.height() * 1f / height;
        bean.setVisible(true);
        bean.setText(text, 0, 0xFF461A1A,
                maxWidth,paramX, paramY, textRatioWidth, textRatioHeight,
                0, 0, 0, 0, 1);
    }

    public void setAnswerText(int index, String text, TextBitmapFactory textBitmapFactory,
                              int width, int height, float paramX, float paramY, float paramWidth, float paramHeight) {
        final TextShaderBean bean = mAnswerTextBeanVMs[index].getValue();
        // configTextBean changes the bean in place, and setValue then publishes it to the
        // observers.
        configTextBean(bean, text, textBitmapFactory, width, height, paramX, paramY, paramWidth, paramHeight);
        mAnswerTextBeanVMs[index].setValue(bean);
    }

    public void hideAnswerText(int index) {
        final TextShaderBean bean = mAnswerTextBeanVMs[index].getValue();
        // Only visibility is cleared. Text and position stay on the bean until the next
        // setAnswerText.
        bean.setVisible(false);
        mAnswerTextBeanVMs[index].setValue(bean);
    }

    public void setContinueRight(int countType, int count, float scale, float centerX, float centerY) {
        final ComboData bean = mRewardShaderBeanVM.getValue();
        // Makes the combo visible and sets its scale, count and offset before a single setValue,
        // so observers get one update.
        bean.visible = true;
        bean.scale = scale;
        bean.setCombo(countType, count);
        bean.setOffset(centerX, centerY);
        mRewardShaderBeanVM.setValue(bean);
    }

    public void hideContinueRight() {
        final ComboData bean = mRewardShaderBeanVM.getValue();
        // Only the visible flag changes. Scale, combo and offset remain for the next
        // setContinueRight.
        bean.visible = false;
        mRewardShaderBeanVM.setValue(bean);
    }

    public void pause() {

    }

    public void resume() {

    }

}
