/*
 * Runs a fireworks quiz game from body-landmark frames: getAIResult extracts landmarks, isReady
 * checks point confidence, and handleAIResult posts each frame to the render handler, where mJni
 * turns landmarks into results for the current question. From those results the controller drives
 * SetOffFireWorksShaderModel: question text, progress, match head, two answer blocks with shake,
 * fireworks or boom PAG animations, and a combo reward overlay. Listener callbacks are posted to
 * the main handler. Per-question animation progress lives in SetOffFireWorksQuestionState;
 * mTotalRightCount and the reward fields span questions until reset(). Frames are ignored until
 * startSport has loaded the questions.
 */
package com.syronix.controller.setofffireworks;

import android.content.Context;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.kousuanmoqiu.QuestionItem;
import com.syronix.controller.kousuanmoqiunew.QuestionProvider;
import com.syronix.controller.kousuanmoqiunew.QuestionStateProvider;
import com.syronix.game.fireworks.LightingFireworksResults;
import com.syronix.game.fireworks.MatchDescriptor;
import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuannew.GameProgressDescriptor;
import com.syronix.game.stepcolorblock.TouchableBlockDescriptor;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.FullJumpListener;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer;
import com.syronix.view.ImageShader;
import com.syronix.view.QuestionBackgroundShader;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TopProgressRenderer;
import com.syronix.view.fireworks.PagFireworksView;
import com.syronix.view.reward.ComboData;
import com.syronix.view.reward.RewardShaderView;

import java.util.ArrayList;
import java.util.Collections;

import org.libpag.PAGFile;

/**
 * Game logic runs on the render handler thread, and listener callbacks are posted to the main
 * thread; fields below are touched only from the render side except through pause, resume, reset
 * and stop.
 */
public class SetOffFireWorksController extends AbsGameController {

    private static final String MATCH_ASSET_PATH = "effect/match.png";
    private static final String FIREWORKS_ASSET_PATH = "pags/fireworks.pag";
    private static final String SHAKE_ASSET_PATH = "pags/shake.pag";
    private static final String BOOM_ASSET_PATH = "pags/boom.pag";
    private static final String FONT_ASSET_PATH = "font/nunito_black.ttf";
    /**
     * Applied as the question background colour each frame by showQuestion.
     */
    private static final int QUESTION_BACKGROUND_COLOR = 0xB70B0B0B;

    private final Logger log = Logger.getLogger("SetOffFireWorksController");

    private final QuestionProvider mQuestionsProvider = new QuestionProvider();
    /**
     * Set only after startSport loads questions and initializes mJni; reset() clears it, so frames
     * still queued after stopSport return early.
     */
    private boolean mIsQuestionsReady = false;

    /**
     * Incremented once per question when a touched block is the right one; reported as the right
     * count when the game finishes.
     */
    private int mTotalRightCount = 0;

    private final SetOffFireWorksJniDelegate mJni = new SetOffFireWorksJniDelegate();
    private final TextBitmapFactory mTextBitmapUtil;
    private final SetOffFireWorksShaderModel mShaderModel;
    /**
     * Hands out one SetOffFireWorksQuestionState per question index, created on demand through
     * createInstance.
     */
    private final QuestionStateProvider<SetOffFireWorksQuestionState> mQuestionStateProvider = new QuestionStateProvider<SetOffFireWorksQuestionState>() {
        @Override
        protected SetOffFireWorksQuestionState createInstance(int index) {
            return new SetOffFireWorksQuestionState(index);
        }
    };

    /**
     * Reward overlay state: onReward starts it and displayRewardAnimation advances it by one frame
     * per processed result.
     */
    private boolean isRewardAnimationRunning = false;
    private int mRewardAnimationFrameCount = 0;  // 连续对题动画帧数

    private int mRewardType = 0;  // 连续对题奖励类型
    private int mContinueRightCount = 0;  // 连续对题个数

    /**
     * Each array holds two independently loaded copies of the same PAG file, indexed 0 and 1 like
     * the two answer blocks, so each block can sit at its own play time.
     */
    private PAGFile[] mShakePagFiles;   // 划动中的pag动画

    private PAGFile[] mBoomPagFiles;  // 答错了的pag动画
    private PAGFile[] mFireworksPagFiles;  // 答对了的pag动画

    /**
     * Loads both copies on first use from the context's assets; index must be 0 or 1.
     */
    private PAGFile getBoomEffectFile(int index) {
        if (mBoomPagFiles == null) {
            mBoomPagFiles = new PAGFile[2];
            mBoomPagFiles[0] = PAGFile.Load(mContext.getAssets(), BOOM_ASSET_PATH);
            mBoomPagFiles[1] = PAGFile.Load(mContext.getAssets(), BOOM_ASSET_PATH);
        }
        return mBoomPagFiles[index];
    }

    private PAGFile getShakeEffectFile(int index) {
        if (mShakePagFiles == null) {
            mShakePagFiles = new PAGFile[2];
            mShakePagFiles[0] = PAGFile.Load(mContext.getAssets(), SHAKE_ASSET_PATH);
            mShakePagFiles[1] = PAGFile.Load(mContext.getAssets(), SHAKE_ASSET_PATH);
        }
        return mShakePagFiles[index];
    }

    private PAGFile getFireWorksEffectFile(int index) {
        if (mFireworksPagFiles == null) {
            mFireworksPagFiles = new PAGFile[2];
            mFireworksPagFiles[0] = PAGFile.Load(mContext.getAssets(), FIREWORKS_ASSET_PATH);
            mFireworksPagFiles[1] = PAGFile.Load(mContext.getAssets(), FIREWORKS_ASSET_PATH);
        }
        return mFireworksPagFiles[index];
    }

    public SetOffFireWorksController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);

        // ShaderFactory.createShaders reads mShaderModel, so it only works once the model is
        // assigned on the next line.
        mShaderManager = new ShaderManager(new ShaderFactory(), delegate.getRenderThread());
        mShaderModel = new SetOffFireWorksShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        mTextBitmapUtil = new TextBitmapFactory(context, FONT_ASSET_PATH);
    }

    @Override
    public void startSport(JumpConfig config) {
        super.startSport(config);
        // With no measured view size, nothing is set up and mIsQuestionsReady stays false, so
        // every later frame is dropped.
        if (mViewWidth > 0 && mViewHeight > 0) {
            mQuestionsProvider.init(config.getTag());
            // If the question set for this config tag fails to load, mJni is never initialized and
            // the game stays idle.
            if (!mQuestionsProvider.isInitialized()) {
                return;
            }

            mJni.initialize(mViewWidth, mViewHeight, mQuestionsProvider.getQuestionCount());
            mIsQuestionsReady = true;
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int rotation, boolean isFrontCamera) {
        ZybAISDK.ZybExtraInformation zybExtraInformation = new ZybAISDK.ZybExtraInformation();
        float[] result = ZybAISDK.getBodylandmarkZyb(data, width, height, 3, "", zybExtraInformation, rotation);
        // The landmark array is adjusted in place by getAdjustedMNNResult before being returned.
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }
        return result;
    }

    @Override
    public boolean isReady(float[] mnnResult) {
        // The result holds three floats per point, the third being a confidence; each of the first
        // 14 points not in the excluded list needs a confidence of at least 0.5. For example, one
        // required point at 0.4 makes the frame not ready, while low scores on feet, knees, hands,
        // hips or elbows are ignored.
        for (int i = 0; i < 14; i++) {
            if (
                    i != BodyPart.left_foot.ordinal()
                            && i != BodyPart.right_foot.ordinal()
                            && i != BodyPart.left_knee.ordinal()
                            && i != BodyPart.right_knee.ordinal()
                            && i != BodyPart.left_hand.ordinal()
                            && i != BodyPart.right_hand.ordinal()
                            && i != BodyPart.right_buttocks.ordinal()
                            && i != BodyPart.left_buttocks.ordinal()
                            && i != BodyPart.left_elbow.ordinal()
                            && i != BodyPart.right_elbow.ordinal()
            ) {
                if (mnnResult[i * 3 + 2] < 0.5) {
                    return false;
                }
            }

        }

        return true;
    }

    @Override
    public void handleAIResult(final float[] mnnResult, final int scaleWidth, final int scaleHeight, int width, int height, long timestamp, int frameAngle, final long time) {
        // All game work runs on the shader model's render handler, keeping mJni calls and shader
        // updates on one thread.
        mShaderModel.getRenderHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mIsQuestionsReady) {
                    return;
                }

                final LightingFireworksResults lightingFireworksResults = mJni.getGameResult(mnnResult);
                // A frame without results or without a question descriptor is skipped entirely.
                if (lightingFireworksResults == null || lightingFireworksResults.mGameQuestionDescriptor == null) {
                    return;
                }

                final FullJumpListener listener = (FullJumpListener) mSportCallback;
                final GameProgressDescriptor progressDescriptor = lightingFireworksResults.mGameProgressDescriptor;
                final GameQuestionDescriptor gameQuestionDescriptor = lightingFireworksResults.mGameQuestionDescriptor;
                // Response speed is mapped to a combo level, used by onReward only for streaks of
                // one or two.
                final int level = ComboData.mapType(gameQuestionDescriptor.mResponseSpeed);
                final MatchDescriptor matchDescriptor = lightingFireworksResults.mMatchDescriptor;

                final int questionIndex = gameQuestionDescriptor.mIndex;
                final long duration = mJni.getDuration();

                final QuestionItem questionItem = mQuestionsProvider.getQuestionItem(questionIndex);
                if (questionItem == null || !questionItem.isValid()) {
                    return;
                }

                if (mJni.isFinish()) {
                    // Captured before stopSport, because stopSport calls reset() and that zeroes
                    // mTotalRightCount.
                    final int rightCount = mTotalRightCount;
                    final int totalCount = mQuestionsProvider.getQuestionCount();
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFrameData(duration, totalCount, rightCount);
                        }
                    });
                    stopSport();
                    return;
                }

                // Fires onCountChanged once per question, on the first frame that reaches this
                // point for that index.
                if (mQuestionStateProvider.isFirstFrame(questionIndex)) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCountChanged(questionIndex);
                        }
                    });
                }

                final SetOffFireWorksQuestionState questionState = mQuestionStateProvider.getQuestionState(questionIndex);

                showQuestion(scaleWidth, scaleHeight, questionItem.getTrimContent());

                // For example, 3 completed of 10 questions gives a progress of 0.3 and a count
                // label of "3/10".
                mShaderModel.setProgress(progressDescriptor.completedUnitCount * 1.0f / mQuestionsProvider.getQuestionCount());

                mShaderModel.setTimeAndCount(mJni.getDuration(), progressDescriptor.completedUnitCount + "/" + mQuestionsProvider.getQuestionCount());

                // The overtime warning is raised at most once per question through the state's
                // flag.
                if (!questionState.isOnWillOvertimeDeal() && lightingFireworksResults.mWillOvertimeFlag) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onErrorCode(questionIndex);
                        }
                    });
                    questionState.setOnWillOvertimeDeal(true);
                }

                float rewardY, rewardH;
                TouchableBlockDescriptor[] touchableBlockDescriptors = lightingFireworksResults.mFireWorksDescriptors;
                // With fewer than two blocks the frame returns here, before the reward overlay,
                // match head and block animations are updated.
                if (touchableBlockDescriptors != null && touchableBlockDescriptors.length >= 2) {
                    rewardY = touchableBlockDescriptors[0].mY;
                    rewardH = touchableBlockDescriptors[0].mH;

                    // Answers are read only while the question is still waiting; once state is set
                    // below, later frames skip this block.
                    if (questionState.isWaitingForAnswer()) {
                        boolean userAnswerRight = false;
                        long answerDuration = 0;
                        boolean answerChanged = false;

                        // 找到被点中的烟花
                        for (int i = 0; i < 2; i++) {
                            final TouchableBlockDescriptor blockDescriptor = touchableBlockDescriptors[i];

                            rewardY = blockDescriptor.mY;
                            rewardH = blockDescriptor.mH;

                            if (blockDescriptor.isTouched()) {
                                userAnswerRight = blockDescriptor.isRightBlock();
                                answerDuration = blockDescriptor.getDuration();
                                answerChanged = true;
                            }
                        }

                        if (answerChanged) {
                            questionState.setAnswerRight(userAnswerRight);
                            if (userAnswerRight) {
                                mTotalRightCount++;
                            }

                            // Moving the state off waiting makes this answer count exactly once.
                            questionState.setState(1);

                            final long answerTime = answerDuration;
                            final boolean isAnswerRight = userAnswerRight;

                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onJumpFinished(questionIndex, answerTime, lightingFireworksResults.mHitRightFireworksContinuousCount, isAnswerRight);
                                }
                            });

                            // reward animation display
                            onReward(lightingFireworksResults.mHitRightFireworksContinuousCount, level);
                        }
                    }
                } else {
                    return;
                }

                // Called on every frame that has two blocks, so the overlay advances even after
                // the answer frame.
                displayRewardAnimation(rewardY, rewardH);

                // Snapshot taken before the block loop; the shake-start below does not change
                // these locals for the current frame.
                final boolean isWaitingForAnswer = questionState.isWaitingForAnswer();
                final boolean isUserAnswerRight = questionState.isAnswerRight();
                final boolean isShakeRunning = questionState.isShakeAnimationRunning();
                final boolean isShakeFinished = questionState.isShakeAnimationFinished();

                updateMatchHead(matchDescriptor);

                for (int i = 0; i < 2; i++) {
                    final TouchableBlockDescriptor blockDescriptor = touchableBlockDescriptors[i];

                    log.debug("%s: 播放shakeEffectFile pag动画 isWaitingForAnswer%s ,isUserAnswerRight:%s blockDescriptor.isRightBlock():%s",
                            questionIndex,
                            isWaitingForAnswer,
                            isUserAnswerRight,
                            blockDescriptor.isRightBlock());

                    // isLeft is true when the block's centre value mX is above 0.5; it decides
                    // horizontal shifting in changeBallSize and is passed to setPlayTime.
                    boolean isLeft = blockDescriptor.mX > 0.5f;

                    // Picks the block that reacts to the answer: the right block after a right
                    // answer, the wrong block after a wrong one. For example, after a wrong answer
                    // the right block keeps shaking at rest and the wrong block goes on to boom.
                    boolean isFireWorksAppear = isUserAnswerRight ? blockDescriptor.isRightBlock() : !blockDescriptor.isRightBlock();
                    // While waiting, and for the block that does not react, the shake animation is
                    // held at play time 0.
                    if (isWaitingForAnswer || !isFireWorksAppear) {
                        changeBallSize(0, blockDescriptor, isLeft);
                        // 播放shakeEffectFile pag动画
                        mShaderModel.setPlayTime(i, getShakeEffectFile(i), isLeft, 0, blockDescriptor.mX, blockDescriptor.mY, blockDescriptor.mW, blockDescriptor.mH);
                        updateAnswerText(i, blockDescriptor, questionItem);
                    } else {
                        // The reacting block starts its shake on the first frame after answering,
                        // stamping the current duration as its start.
                        if (!isShakeRunning && !isShakeFinished) {
                            questionState.setMShakeAnimationState(1);
                            questionState.setShakeAnimationStartPlayTime(duration);
                        }

                        // Queried again instead of the snapshot so the shake draws on the same
                        // frame it starts.
                        if (questionState.isShakeAnimationRunning()) {
                            PAGFile shakeEffectFile = getShakeEffectFile(i);
                            // Elapsed duration is multiplied by 1000 before comparing with the PAG
                            // file's duration(); once reached, the state moves to finished and the
                            // play time is clamped to the last frame.
                            long playTime = (duration - questionState.getShakeAnimationStartPlayTime()) * 1000;
                            if (playTime >= shakeEffectFile.duration()) {
                                // shake动画结束
                                questionState.setMShakeAnimationState(2);
                                playTime = shakeEffectFile.duration();
                            }

                            log.debug("%s, 播放shakeEffectFile pag动画 playTime is %s", questionIndex, playTime);

                            changeBallSize(0, blockDescriptor, isLeft);

                            // 播放shakeEffectFile pag动画
                            mShaderModel.setPlayTime(i, shakeEffectFile, isLeft, playTime, blockDescriptor.mX, blockDescriptor.mY, blockDescriptor.mW, blockDescriptor.mH);
                            updateAnswerText(i, blockDescriptor, questionItem);
                        }

                        // Uses the snapshot, so the fireworks or boom animation begins one frame
                        // after the shake reports finished.
                        if (isShakeFinished) {
                            // A start time of 0 marks the result animation as not started; on that
                            // first frame the answer text is hidden and one result callback is
                            // posted.
                            if (questionState.getAnswerCorrectAnimationStartTime() == 0) {
                                log.debug("%s, hideAnswerText", questionIndex);
                                questionState.setAnswerCorrectAnimationStartTime(duration);
                                // 隐藏答对和答错上面的文字
                                hideAnswerText(i);

                                if (isUserAnswerRight) {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onStateChanged(questionIndex);
                                        }
                                    });
                                } else {
                                    runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onLevelChanged(questionIndex);
                                        }
                                    });
                                }
                            }

                            // Play time counts from the stamped start, scaled by 1000 as for the
                            // shake.
                            long playTime = (duration - questionState.getAnswerCorrectAnimationStartTime()) * 1000;
                            if (isUserAnswerRight) {
                                log.debug("%s, 播放getFireWorksEffectFile pag动画 playTime is %s", questionIndex, playTime);
                                changeBallSize(1, blockDescriptor, isLeft);
                                // The fireworks call always passes false where the boom call
                                // passes isLeft.
                                mShaderModel.setPlayTime(i, getFireWorksEffectFile(i), false, playTime, blockDescriptor.mX, blockDescriptor.mY, blockDescriptor.mW, blockDescriptor.mH);
                            } else {
                                log.debug("%s, 播放getBoomEffectFile pag动画 playTime is %s", questionIndex, playTime);
                                changeBallSize(2, blockDescriptor, isLeft);
                                mShaderModel.setPlayTime(i, getBoomEffectFile(i), isLeft, playTime, blockDescriptor.mX, blockDescriptor.mY, blockDescriptor.mW, blockDescriptor.mH);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 播放动画的时候，改变 pag动画的大小
     */
    private void changeBallSize(int type, TouchableBlockDescriptor blockDescriptor, boolean isLeft) {

        // Grows the block in place so later calls this frame use the larger frame: type 0 adds
        // 10%, type 1 adds 30%, any other type leaves it unchanged. For example, w 0.2 and h 0.3
        // with type 0 become 0.22 and 0.33, mY drops by 0.03, and mX drops by 0.01 only when
        // isLeft is true.
        float w = blockDescriptor.mW;
        float h = blockDescriptor.mH;

        float scale = 0;
        switch (type) {
            case 0:
                scale = 0.1f;
                break;
            case 1:
                scale = 0.3f;
                break;
            default:
                break;
        }

        if (scale != 0) {
            blockDescriptor.mW = (1 + scale) * w;
            blockDescriptor.mH = (1 + scale) * h;

            if (isLeft) {
                blockDescriptor.mX -= w * scale / 2;
            }

            blockDescriptor.mY -= h * scale;
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Posts listener callbacks from the render thread to the delegate's main handler.
        mDelegate.getMainHandler().post(runnable);
    }

    private void onReward(int continueRightCount, int level) {
        // A zero or negative streak clears the combo fields without touching
        // isRewardAnimationRunning, so a running overlay plays on until displayRewardAnimation
        // sees mRewardType 0 and stops it.
        if (continueRightCount <= 0) {
            // reset
            mContinueRightCount = 0;
            mRewardType = 0;
            return;
        }

        isRewardAnimationRunning = true;
        mRewardAnimationFrameCount = 0;
        // Streaks above 2 use reward type 5 and show the count; for example, a streak of 3 stores
        // type 5 and count 3. Streaks of 1 or 2 use the speed level and keep the previous
        // mContinueRightCount.
        if (continueRightCount > 2) {
            mRewardType = 5;
            mContinueRightCount = continueRightCount;
        } else {
            mRewardType = level;
        }
    }

    private void updateMatchHead(MatchDescriptor matchDescriptor) {
        if (matchDescriptor == null) {
            return;
        }

        log.debug("matchHead position[x,y,w,h] = [%s,%s,%s,%s] , mIsMovingToRight = %s",
                matchDescriptor.mX,
                matchDescriptor.mY,
                matchDescriptor.mW,
                matchDescriptor.mH,
                matchDescriptor.mIsMovingToRight
        );

        mShaderModel.setMatchHead(MATCH_ASSET_PATH,
                matchDescriptor.mRotateAngle,
                matchDescriptor.mIsMovingToRight,
                matchDescriptor.mX,
                matchDescriptor.mY,
                matchDescriptor.mW,
                matchDescriptor.mH);
    }

    private void displayRewardAnimation(float y, float h) {

        int frameCount = mRewardAnimationFrameCount;

        // The overlay lasts 34 calls, for frame counts 0 to 33; the next call hides it. It also
        // hides when no reward was started or the type was cleared.
        if (!isRewardAnimationRunning || mRewardType == 0 || frameCount >= 34) {
            // stop
            isRewardAnimationRunning = false;
            mShaderModel.hideContinueRight();
            return;
        }

        mRewardAnimationFrameCount++;
        // The easing value comes from the frame count before the increment, so the first frame
        // uses easeIn(0).
        float bias = RewardShaderView.easeIn(frameCount);
        mShaderModel.setContinueRight(mRewardType, mContinueRightCount, bias, y, h);
    }

    /**
     * 更新答案文字，使用bitmap方式
     */
    private void updateAnswerText(int i, TouchableBlockDescriptor blockDescriptor, QuestionItem questionItem) {
        // The right block shows the right answer and the other block the wrong one, positioned by
        // the block's current, possibly enlarged, frame.
        mShaderModel.setAnswerText(i, getBlockAnswerText(blockDescriptor, questionItem), mTextBitmapUtil, mViewWidth, mViewHeight, blockDescriptor.mX, blockDescriptor.mY, blockDescriptor.mW, blockDescriptor.mH);
    }

    private void hideAnswerText(int i) {
        mShaderModel.hideAnswerText(i);
    }

    private String getBlockAnswerText(TouchableBlockDescriptor descriptor, QuestionItem questionItem) {
        if (descriptor.isRightBlock()) {
            return questionItem.getRightAnswer();
        }
        return questionItem.getWrongAnswer();
    }

    private void showQuestion(int scaleWidth, int scaleHeight, String content) {
        // Redrawn with the question text on every processed frame.
        mShaderModel.setQuestionBackground(true, QUESTION_BACKGROUND_COLOR);
        mShaderModel.setQuestionText(content, mTextBitmapUtil, scaleWidth, scaleHeight);
    }

    @Override
    public void pause() {
        super.pause();
        mShaderModel.pause();
        // Layer 2 is the layer number given to most renderers in ShaderFactory.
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

    private void reset() {
        // Clearing the ready flag first makes render-thread frames still queued return early while
        // the rest is reset.
        mIsQuestionsReady = false;
        mShaderModel.reset();
        mTotalRightCount = 0;
        mQuestionStateProvider.reset();
        mJni.reset();
    }

    @Override
    public void stopSport() {
        // reset() runs before the base stop, so game state is cleared even when stopSport is
        // called from the render thread on finish.
        reset();

        super.stopSport();
    }

    @Override
    public void release() {
        super.release();
        mJni.release();
    }

    @Override
    public boolean checkNearDistance() {
        // Distance checks, input-image testing and beeps are not used by this game and report
        // false or do nothing.
        return false;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String name, int rotation) {
        return false;
    }

    @Override
    public void enableBeep(boolean enable) {
    }

    /**
     * Removes a renderer from the shader manager once it reports its rendering as finished.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> dynamicShaders) {
            BaseRenderer shader;

            shader = new CounterRenderer(mContext, 2);
            mShaderModel.addPositiveCounterObserver((CounterRenderer) shader);
            dynamicShaders.add(shader);

            shader = new TopProgressRenderer(mContext, 2);
            mShaderModel.addProgressObserver((TopProgressRenderer) shader);
            dynamicShaders.add(shader);

            // 左边Fireworks
            PagFireworksView fireworkLeft = new PagFireworksView(mContext, 2);
            dynamicShaders.add(fireworkLeft);
            // 左边答案
            TextEffectRenderer countViewLeft = new TextEffectRenderer(mContext, 2, mViewWidth, mViewHeight, FONT_ASSET_PATH);
            dynamicShaders.add(countViewLeft);


            // 右边Fireworks
            PagFireworksView fireworkRight = new PagFireworksView(mContext, 2);
            dynamicShaders.add(fireworkRight);
            // 右边答案
            TextEffectRenderer countViewRight = new TextEffectRenderer(mContext, 2, mViewWidth, mViewHeight, FONT_ASSET_PATH);
            dynamicShaders.add(countViewRight);

            mShaderModel.addColorBlockObserver(new PagFireworksView[]{fireworkLeft, fireworkRight});
            mShaderModel.addAnswerTextObserver(new TextEffectRenderer[]{countViewLeft, countViewRight});

            // 问题文字
            QuestionBackgroundShader shaderBackground = new QuestionBackgroundShader(mContext, 2);
            mShaderModel.addQuestionBackgroundObserver(shaderBackground);
            dynamicShaders.add(shaderBackground);

            TextEffectRenderer textViewQuestion = new TextEffectRenderer(mContext, 2, mViewWidth, mViewHeight, FONT_ASSET_PATH);
            mShaderModel.addQuestionTextObserver(textViewQuestion);
            dynamicShaders.add(textViewQuestion);

            // 连续对题
            RewardShaderView rewardShaderView = new RewardShaderView(mContext, 3);
            mShaderModel.addRewardObserver(rewardShaderView);
            dynamicShaders.add(rewardShaderView);

            // 火柴头
            ImageShader matchHeadShader = new ImageShader(mContext, 1);
            mShaderModel.addMatchHeadObserver(matchHeadShader);
            dynamicShaders.add(matchHeadShader);

            // Orders the list by BaseRenderer's natural ordering after all renderers are added.
            Collections.sort(dynamicShaders);
        }
    }
}
