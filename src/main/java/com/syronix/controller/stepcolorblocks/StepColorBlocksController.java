/*
 * Runs a quiz game in which the player picks one of two blocks by touching it, using body
 * landmarks. startSport loads the questions for the config's tag and initializes the game
 * delegate, but only once the view size is known. handleAIResult posts each landmark frame to the
 * render handler. There, the delegate's game result drives the question text, progress, warnings,
 * answer detection, the reward animation and the block colors, while listener callbacks are posted
 * to the main thread. Per-question flags and animation progress live in StepColorQuestionState
 * objects, and running totals live in fields; reset clears both, together with the delegate.
 */
package com.syronix.controller.stepcolorblocks;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.kousuanmoqiu.QuestionItem;
import com.syronix.controller.kousuanmoqiunew.QuestionProvider;
import com.syronix.controller.kousuanmoqiunew.QuestionStateProvider;
import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuannew.GameProgressDescriptor;
import com.syronix.game.stepcolorblock.StepColorBlockResult;
import com.syronix.game.stepcolorblock.TouchableBlockDescriptor;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.JumpEventListener;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer;
import com.syronix.view.QuestionBackgroundShader;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TopProgressRenderer;
import com.syronix.view.reward.ComboData;
import com.syronix.view.shader.QuestionBackgroundRenderer;
import com.syronix.view.reward.RewardShaderView;

import java.util.ArrayList;
import java.util.Collections;

public class StepColorBlocksController extends AbsGameController {
    private static final String FONT_ASSET_PATH = "font/nunito_black.ttf";
    private final Logger log = Logger.getLogger("StepColorBlocksController");
    /**
     * Written by startSport and reset and read inside the render-handler runnable, which is why it
     * is volatile.
     */
    private volatile boolean mIsQuestionsReady = false;
    /**
     * Number of right answers in this session; it is passed to onFrameData when the game finishes
     * and zeroed by reset.
     */
    private int mTotalRightCount = 0;
    //jni部分
    private StepColorBlocksJniDelegate mJni;
    private QuestionProvider mQuestionsProvider;
    private QuestionStateProvider<StepColorQuestionState> mQuestionStateProvider;
    private ShaderFactory mShaderFactory;
    private StepColorBlocksShaderModel mShaderModel;
    private TextBitmapFactory mTextBitmapUtil = null;
    private static final int QUESTION_BACKGROUND_COLOR = 0xB70B0B0B;
    //颜色
    private final int answerBgColorUnTouch = Color.parseColor("#661880FF"); //蓝色
    private final int answerBgColorRight = Color.parseColor("#7592FF8E"); //绿色
    private final int answerBgColorWrong = Color.parseColor("#75ec6636"); //橙色
    //答案动画
    private boolean isRewardAnimationRunning = false; //是否动画中....保持一次动画完成状态
    private int mRewardAnimationFrameCount = 0; //当前答案对错动画持续时间
    /**
     * 0 means no reward, 5 marks the streak reward, and any other value comes from
     * ComboData.mapType applied to the response speed.
     */
    private int mRewardType = 0;
    private int mContinueRightCount = 0; //连对题数

    public StepColorBlocksController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        mJni = new StepColorBlocksJniDelegate();
        mQuestionsProvider = new QuestionProvider();
        // Creates a fresh StepColorQuestionState on demand for each question index.
        mQuestionStateProvider = new QuestionStateProvider<StepColorQuestionState>() {
            @Override
            protected StepColorQuestionState createInstance(int questionIndex) {
                return new StepColorQuestionState(questionIndex);
            }
        };
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new StepColorBlocksShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        mTextBitmapUtil = new TextBitmapFactory(context, FONT_ASSET_PATH);
    }

    @Override
    public void startSport(JumpConfig config) {
        super.startSport(config);
        // Questions and the delegate are prepared only when the view has a size; otherwise
        // mIsQuestionsReady stays false and every frame in handleAIResult returns early.
        if (mViewWidth > 0 && mViewHeight > 0) {
            mQuestionsProvider.init(config.getTag());
            if (!mQuestionsProvider.isInitialized()) {
                // If the questions for this tag fail to load, the game never becomes ready and
                // frames are ignored.
                return;
            }

            mJni.initialize(mViewWidth, mViewHeight, mQuestionsProvider.getQuestionCount());
            // Set last, so the render thread never sees the game as ready before the delegate has
            // been initialized.
            mIsQuestionsReady = true;
        }
    }

    @Override
    public boolean testInputImage(byte[] data, int w, int h, String tag, int rotate) {
        return false;
    }

    @Override
    public boolean checkNearDistance() {
        return false;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public void enableBeep(boolean enable) {
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] imgData, int w, int h, int angle, boolean isFrontCamera) {
        // Plain body landmarks with no sport counting; the game rules are applied to them by the
        // delegate.
        float[] realResult = ZybAISDK.getBodylandmarkZyb(imgData, w, h, 3, "", new ZybAISDK.ZybExtraInformation(), angle);
        if (isFrontCamera)
            getAdjustedMNNResult(realResult);

        return realResult;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // Checks the first 14 keypoints, each stored as three floats with the confidence third;
        // for example, keypoint 5 reads aiResult[17].
        int positionLength = 14;
        float threshold = 0.5f;
        for (int i = 0; i < positionLength; i++) {
            if (i == BodyPart.left_foot.ordinal() || i == BodyPart.right_foot.ordinal() ||
                    i == BodyPart.left_knee.ordinal() || i == BodyPart.right_knee.ordinal() ||
                    i == BodyPart.left_hand.ordinal() || i == BodyPart.right_hand.ordinal() ||
                    i == BodyPart.right_buttocks.ordinal() || i == BodyPart.left_buttocks.ordinal() ||
                    i == BodyPart.left_elbow.ordinal() || i == BodyPart.right_elbow.ordinal()) //脚、膝、手、手肘、臀部不参与识别
                continue;

            // Any remaining keypoint with confidence below 0.5 makes the frame not ready.
            if (aiResult[i * 3 + 2] < threshold) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleAIResult(final float[] aiResult, final int imgWidth, final int imgHeight, final int origWidth, final int origHeight, final long inputFrameTimeStamp, final int angle, long timeStamp) {
        // All game work runs on the render handler, which serializes it with the shader model
        // updates; the parameters are captured as finals for the runnable.
        mShaderModel.getRenderHandler().post(new Runnable() {
            @Override
            public void run() {
                // Frames that arrive before startSport has finished, or after reset, are dropped.
                if (!mIsQuestionsReady) {
                    return;
                }
                //----------------------处理游戏逻辑-------------------------------
                StepColorBlockResult result = mJni.getGameResult(aiResult);
                if (result == null || result.mGameQuestionDescriptor == null)
                    return;
                final JumpEventListener jumpCallback = (JumpEventListener) mSportCallback;
                final GameProgressDescriptor progress = result.mGameProgressDescriptor;
                final GameQuestionDescriptor question = result.mGameQuestionDescriptor;
                // Mapped once per frame; it becomes the reward type for a right answer when the
                // streak is 2 or less.
                final int questionResponse = ComboData.mapType(question.mResponseSpeed);
                final int questionIndex = question.mIndex;
                final int duration = mJni.getDuration();
                final QuestionItem item = mQuestionsProvider.getQuestionItem(questionIndex);

                // A frame whose index has no valid question item is skipped entirely, including
                // the finish check below.
                if (item == null || !item.isValid()) {
                    return;
                }

                if (mJni.isFinish()) {
                    // The totals are copied before posting because stopSport runs right after, and
                    // its reset zeroes mTotalRightCount.
                    final int finalRight = mTotalRightCount;
                    final int questionTotal = mQuestionsProvider.getQuestionCount();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpCallback.onFrameData(duration, questionTotal, finalRight);
                        }
                    });
                    stopSport();
                    return;
                }

                // onCountChanged is posted only when the state provider reports the first frame
                // for this question index.
                if (mQuestionStateProvider.isFirstFrame(questionIndex)) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpCallback.onCountChanged(questionIndex);
                        }
                    });
                }

                StepColorQuestionState currentQuestionState = mQuestionStateProvider.getQuestionState(questionIndex);
                //----------------------前端处理逻辑部分-------------------------------

                //题目部分
                showQuestion(imgWidth, imgHeight, item.getTrimContent());
                // For example, 3 completed out of 10 questions gives a ratio of 0.3 and the text
                // "3/10".
                float progressBarRatio = progress.completedUnitCount * 1.0f / mQuestionsProvider.getQuestionCount();
                mShaderModel.setProgress(progressBarRatio);
                String progressText = progress.completedUnitCount + "/" + mQuestionsProvider.getQuestionCount();
                mShaderModel.setTimeAndCount(mJni.getDuration(), progressText);

                // Each warning is forwarded once per question: its flag in the question state is
                // set after posting, so later frames carrying the same flag are ignored.
                if (!currentQuestionState.isOnWillOvertimeDeal() && result.mWillOvertimeFlag) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpCallback.onErrorCode(questionIndex);
                        }
                    });

                    currentQuestionState.setOnWillOvertimeDeal(true);
                }

                if (!currentQuestionState.isReturnBackWarningDeal() && result.mReturnBackWarningFlag) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpCallback.onStateChanged(questionIndex);
                        }
                    });
                    currentQuestionState.setReturnBackWarningDeal(true);
                }

                TouchableBlockDescriptor[] blocks = result.mGameBlockDescriptors;
                // With fewer than two blocks the frame ends here, after the question, progress and
                // warnings are updated, so no reward animation or block colors are drawn.
                if (blocks == null || blocks.length < 2)
                    return;

                // The reward overlay is placed from a block's y and height; these start from block
                // 0, and while an answer is awaited the loop overwrites them, so block 1's values
                // end up used.
                float progressY = blocks[0].mY;
                float progressH = blocks[0].mH;
                if (currentQuestionState.isWaitingForAnswer()) {
                    boolean isBlockTouched = false;
                    boolean isBlockRight = false;
                    long touchDuration = 0;
                    // If both blocks report a touch in the same frame, block 1 decides the answer
                    // because it is checked last.
                    for (int i = 0; i < 2; i++) {
                        TouchableBlockDescriptor block = blocks[i];
                        progressY = block.mY;
                        progressH = block.mH;
                        if (block.isTouched()) {
                            //处理答案逻辑
                            isBlockTouched = true;
                            isBlockRight = block.isRightBlock();
                            touchDuration = block.getDuration();
                        }
                    }

                    if (isBlockTouched) {
                        currentQuestionState.setAnswerRight(isBlockRight);
                        currentQuestionState.setState(1); //已作答
                        // mTotalRightCount rises only here, on the frame where the touch is
                        // detected while the question is awaiting an answer.
                        if (isBlockRight)
                            mTotalRightCount++;

                        final boolean finalIsBlockRight1 = isBlockRight;
                        final long duration1 = touchDuration;
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The streak count from the game result is passed unchanged;
                                // onReward uses the same value to pick the reward.
                                jumpCallback.onJumpFinished(questionIndex, duration1, result.mHitRightBlockContinuousCount, finalIsBlockRight1);
                            }
                        });

                        //动画
                        onReward(result.mHitRightBlockContinuousCount, questionResponse);
                    }
                }


                //答案动画显示
                displayRewardAnimation(progressY, progressH);

                // The state is read once before the loop, so both blocks see the same snapshot
                // even though the loop changes the animation state.
                boolean isAnswered = currentQuestionState.isAnswered();
                boolean isAnswerRight = currentQuestionState.isAnswerRight();
                boolean isAnimationRunning = currentQuestionState.isAnimationRunning();
                boolean isAnimationFinished = currentQuestionState.isAnimationFinished();
                //设置shader 颜色值0,1
                for (int i = 0; i < 2; i++) {
                    TouchableBlockDescriptor block = blocks[i];
                    // Unanswered blocks stay blue; once the animation has finished, a right answer
                    // turns the right block green and a wrong answer turns the wrong block orange.
                    int currentColor = answerBgColorUnTouch;
                    if (isAnswered) {
                        if (isAnimationFinished) {
                            currentColor = isAnswerRight ? (block.isRightBlock() ? answerBgColorRight : answerBgColorUnTouch) :
                                    (block.isRightBlock() ? answerBgColorUnTouch : answerBgColorWrong);
                        } else { //两个动画状态最终都定格某个颜色状态
                            // Both blocks see the same snapshot, so on the first animated frame
                            // each of them resets the shared frame count to 0.
                            if (!isAnimationRunning) { //本题首次进入此if 重置动画属性 //动画进入
                                currentQuestionState.setAnimationFrameCount(0);
                                currentQuestionState.setAnimationState(1); //动画执行中
                            }
                            // A right answer skips the flashing: the animation is marked finished
                            // at once and the block is drawn now, and the shared draw after the
                            // branch repeats it with the same color.
                            if (isAnswerRight) {
                                currentQuestionState.setAnimationState(2); //动画执行完毕
                                currentColor = block.isRightBlock() ? answerBgColorRight : answerBgColorUnTouch;
                                mShaderModel.setBlockColor(i, currentColor, block.mX, block.mY, block.mW, block.mH);
                                updateAnswerText(i, block, item);
                            } else {
                                int FrameCount = currentQuestionState.getAnimationFrameCount();
                                currentQuestionState.setAnimationFrameCount(FrameCount + 1);
                                // FrameCount is the value before the increment, and both blocks
                                // increment the same counter each frame; the animation is marked
                                // finished once FrameCount passes 60.
                                if (FrameCount > 60) {
                                    currentQuestionState.setAnimationState(2);
                                }

                                boolean isGreen = block.isRightBlock();
                                if (isGreen) { //绿色部分正常显示
                                    currentColor = answerBgColorUnTouch;
                                } else { //橙色部分闪烁显示
                                    // The wrong block is orange while FrameCount / 10 is even,
                                    // such as counts 0 to 9 and 20 to 29, and blue for counts 10
                                    // to 19.
                                    if ((FrameCount / 10) % 2 == 0)
                                        currentColor = answerBgColorWrong;
                                    else
                                        currentColor = answerBgColorUnTouch;
                                }
                            }
                        }
                    }
                    // Every block is drawn on every frame, whichever branch chose its color.
                    mShaderModel.setBlockColor(i, currentColor, block.mX, block.mY, block.mW, block.mH);
                    updateAnswerText(i, block, item);
                }
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // Listener callbacks are moved from the render thread to the delegate's main handler.
        mDelegate.getMainHandler().post(runnable);
    }

    /**
     * For example, a streak of 3 sets type 5 and stores 3; a streak of 1 or 2 uses the response
     * type and leaves the stored streak unchanged; 0 or less clears both, which makes
     * displayRewardAnimation hide the overlay.
     */
    private void onReward(int continueRightCount, int questionResponse) {
        if (continueRightCount <= 0) { //答错
            mContinueRightCount = 0;
            mRewardType = 0;
        } else {
            isRewardAnimationRunning = true;
            mRewardAnimationFrameCount = 0; // 重置帧数
            if (continueRightCount > 2) { //连对超过两题时显示连对奖励
                mRewardType = 5;
                mContinueRightCount = continueRightCount;
            } else {
                mRewardType = questionResponse;
            }
        }
    }

    private void displayRewardAnimation(float progressY, float progressH) {
        int currentFrameCount = mRewardAnimationFrameCount;
        // The overlay is hidden when no animation is running, when the type is 0, or after 34
        // frames; frames 0 to 33 are shown, so one animation lasts 34 results.
        if (!isRewardAnimationRunning || mRewardType == 0 || currentFrameCount >= 34) {
            isRewardAnimationRunning = false;
            mShaderModel.hideContinueRight();
            return;
        }

        mRewardAnimationFrameCount += 1;
        Log.d("xylddd", String.format("currentFrameCount == %s", currentFrameCount));
        // Alpha comes from easing on the frame index taken before the increment.
        float alpha = RewardShaderView.easeIn(currentFrameCount);
        mShaderModel.setContinueRight(mRewardType, mContinueRightCount, alpha, progressY, progressH);
    }

    private void updateAnswerText(final int sliderIndex, final TouchableBlockDescriptor block, final QuestionItem item) {
        mShaderModel.setAnswerText(sliderIndex, getBlockAnswerText(block, item), mTextBitmapUtil, mViewWidth, mViewHeight, block.mX, block.mY, block.mW, block.mH);
    }

    private String getBlockAnswerText(TouchableBlockDescriptor block, QuestionItem item) {
        // The right block shows the right answer and the other block shows the wrong answer.
        if (block.isRightBlock())
            return item.getRightAnswer();
        return item.getWrongAnswer();
    }

    private void showQuestion(int width, int height, String contentText) {
        // The question background is switched on again on every frame along with the text.
        mShaderModel.setQuestionBackground(true, QUESTION_BACKGROUND_COLOR);
        mShaderModel.setQuestionText(contentText, mTextBitmapUtil, width, height);
    }

    //生命周期
    @Override
    public void pause() {
        super.pause();
        mShaderModel.pause();
        // Layer 2 is removed before the game delegate is suspended; resume does not add it back.
        mShaderManager.removeLayer(2);
        mJni.suspend();
    }

    @Override
    public void resume() {
        super.resume();
        mShaderModel.resume();
        mJni.resume();
    }

    @Override
    public void resetSport() {
        super.resetSport();
        reset();
    }

    /**
     * Clearing mIsQuestionsReady first makes any runnable still queued on the render handler
     * return early; the question provider itself is reloaded by the next startSport.
     */
    private void reset() {
        mIsQuestionsReady = false;
        mShaderModel.reset();
        mTotalRightCount = 0;
        mQuestionStateProvider.reset();
        mJni.reset();
    }

    @Override
    public void stopSport() {
        // Called from the render runnable when the game finishes, as well as externally; the state
        // is reset before the parent's stop logic runs.
        reset();
        super.stopSport();
    }

    @Override
    public void release() {
        super.release();
        mJni.release();
    }

    @Override
    public int getMinAIResultLength() {
        // Requires result arrays of at least the parent's MIN_AI_RESULT_LENGTH_42 length.
        return MIN_AI_RESULT_LENGTH_42;
    }

    /**
     * 初始化shader
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            // The two block background renderers and the two answer text renderers are registered
            // as two-element arrays in block order, matching the indexes 0 and 1 that
            // handleAIResult passes. The text renderers take mViewWidth and mViewHeight as they
            // are when the shaders are built.
            CounterRenderer correctCounterRenderer = new CounterRenderer(mContext, 2);
            mShaderModel.addPositiveCounterObserver(correctCounterRenderer);
            shaders.add(correctCounterRenderer);

            TopProgressRenderer progressRenderer = new TopProgressRenderer(mContext, 1);
            mShaderModel.addProgressObserver(progressRenderer);
            shaders.add(progressRenderer);

            QuestionBackgroundRenderer answerQuestionBackgroundRenderer1 = new QuestionBackgroundRenderer(mContext, 1);
            shaders.add(answerQuestionBackgroundRenderer1);
            TextEffectRenderer answerTextRenderer1 = new TextEffectRenderer(mContext, 2, mViewWidth, mViewHeight, FONT_ASSET_PATH);
            shaders.add(answerTextRenderer1);

            QuestionBackgroundRenderer answerQuestionBackgroundRenderer2 = new QuestionBackgroundRenderer(mContext, 1);
            shaders.add(answerQuestionBackgroundRenderer2);
            TextEffectRenderer answerTextRenderer2 = new TextEffectRenderer(mContext, 2, mViewWidth, mViewHeight, FONT_ASSET_PATH);
            shaders.add(answerTextRenderer2);
            mShaderModel.addColorBlockObserver(new QuestionBackgroundRenderer[]{answerQuestionBackgroundRenderer1, answerQuestionBackgroundRenderer2});
            mShaderModel.addAnswerTextObserver(new TextEffectRenderer[]{answerTextRenderer1, answerTextRenderer2});

            QuestionBackgroundShader questionBackgroundShader = new QuestionBackgroundShader(mContext, 1);
            mShaderModel.addQuestionBackgroundObserver(questionBackgroundShader);
            shaders.add(questionBackgroundShader);

            TextEffectRenderer contentTextRenderer = new TextEffectRenderer(mContext, 2, mViewWidth, mViewHeight, FONT_ASSET_PATH);
            mShaderModel.addQuestionTextObserver(contentTextRenderer);
            shaders.add(contentTextRenderer);

            RewardShaderView rewardRenderer = new RewardShaderView(mContext, 2);
            mShaderModel.addRewardObserver(rewardRenderer);
            shaders.add(rewardRenderer);

            // The list is sorted by BaseRenderer's natural ordering after all renderers are added.
            Collections.sort(shaders);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(final BaseRenderer shader) {
            // Removes a renderer from the shader manager once it reports that it has finished
            // rendering.
            mShaderManager.removeShader(shader);
        }
    }
}
