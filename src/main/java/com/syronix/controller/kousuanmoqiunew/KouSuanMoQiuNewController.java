/*
 * Runs an oral-arithmetic ball game driven by body-pose frames. Pose keypoints come from ZybAISDK,
 * a native delegate turns them into question, progress and ball state, and the controller turns
 * that state into GL shader view models. startSport loads the questions and starts the native game
 * only when the view size is known; until then every frame is dropped. handleAIResult does all
 * game work on the shader render thread and posts listener callbacks to the main thread. Per-ball
 * sets and per-question state make each touch, timeout, appear and disappear event fire once, and
 * reset clears them when the sport is reset or stopped.
 */
package com.syronix.controller.kousuanmoqiunew;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.kousuanmoqiu.QuestionItem;
import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.game.kousuan.GameBallDescriptor;
import com.syronix.game.kousuan.GameBallType;
import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuannew.GameProgressDescriptor;
import com.syronix.game.kousuannew.SimpleOralCalcGameResult;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.JumpFrameListener;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.AnimationState;
import com.syronix.view.BackgroundRenderer;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.BaseRenderer;
import com.syronix.view.ColorState;
import com.syronix.view.CounterRenderer;
import com.syronix.view.ImageShader;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TextShaderBean;
import com.syronix.view.TopProgressRenderer;
import com.syronix.view.TouchBallProgressView;
import com.syronix.view.reward.ComboData;
import com.syronix.view.reward.RewardShaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 口算模球新controller
 */

public class KouSuanMoQiuNewController extends AbsGameController {
    private final Logger log = Logger.getLogger("KouSuanMoQiuNewDebug");

    //球尺寸
    private static final int BALL_SIZE = Dimens.Dp78;
    //进度条直径
    private static final int PROGRESS_OUTER_SIZE = Dimens.Dp87;
    //错球摇摆幅度
    private static final int SWING_AMPLITUDE = Dimens.Dp5;
    //题目背景颜色
    private static final int QUESTION_BACKGROUND_COLOR = 0x8F000000;
    /**
     * Image used for the ball backing once a wrong-answer ball has been touched; it replaces the
     * question backing in showGameBall.
     */
    private static final String ANSWER_WRONG_BACK_ASSET_PATH = "effect/ocwrong.png";
    private static final String ANSWER_RIGHT_BACK_ASSET_PATH = "effect/ocright.png";
    /**
     * Backing image that every ball starts with, before it is touched.
     */
    private static final String QUESTION_BALL_BACK_ASSET_PATH = "effect/ocballback.png";
    //黑体
    private static final String FONT_ASSET_PATH = "font/nunito_black.ttf";

    /**
     * Written by startSport and reset, and read inside the render-thread task in handleAIResult,
     * so it is volatile for cross-thread visibility.
     */
    private volatile boolean mIsQuestionsReady = false;
    /**
     * Counts only good balls on their first touch, and is reported as the good count when the game
     * finishes.
     */
    private int mTotalTouchedGoodBall = 0;
    //题目提供者
    private final QuestionProvider mQuestionsProvider = new QuestionProvider();
    //演算者
    private final KouSuanMoQiuNewJniDelegate mJni;

    //题目渲染相关
    private final TextBitmapFactory mTextBitmapUtil;

    //触碰球机合，防止重复因数统计
    private final Set<Integer> mTouchBallSet;

    //触碰每个球状态，防止重复因数统计
    private final Set<Integer> mOvertimeBallSet;

    //题目背景Shader创建，由于背景是同一个Renderer，所以子线程来控制是否创建
    private volatile boolean isQuestionBackgroundShaderCreated;

    //题目文字Shader创建，由于文字是同一个Renderer，所以子线程来控制是否创建
    private volatile boolean isQuestionTextShaderCreated;

    //Reward相关
    //是否是刚要或正在进行Reward动画
    private boolean isRewardAnimationRunning = false;
    //当前Reward播放到的动画数值
    private int mRewardAnimationFrameCount = 0;
    //保存Reward动画的类型
    private int mRewardType = 0;
    //保存连对因数
    private int mContinueRightCount = 0;

    //Shader数据模型，负责收集或保存Shader状态
    private final KouSuanMoQiuNewShaderModel mShaderModel;

    /**
     * Keeps one state object per question index, built on demand by createInstance. It records
     * whether the appear and disappear callbacks for that question were already sent.
     */
    private final QuestionStateProvider<KouSuanMoQIuNewQuestionState> mQuestionStateProvider = new QuestionStateProvider<KouSuanMoQIuNewQuestionState>() {
        @Override
        protected KouSuanMoQIuNewQuestionState createInstance(int index) {
            return new KouSuanMoQIuNewQuestionState(index);
        }
    };

    /**
     * Order matters: the ShaderManager must exist before the shader model, because the model is
     * built on the manager's render handler.
     */
    public KouSuanMoQiuNewController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        mTouchBallSet = new HashSet<>();
        mOvertimeBallSet = new HashSet<>();
        mJni = new KouSuanMoQiuNewJniDelegate();
        // The ShaderFactory builds the fixed counter, progress and reward renderers, which are
        // bound to view models of mShaderModel.
        mShaderManager = new ShaderManager(new ShaderFactory(), delegate.getRenderThread());
        mShaderModel = new KouSuanMoQiuNewShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        mTextBitmapUtil = new TextBitmapFactory(context, FONT_ASSET_PATH);
    }

    /**
     * The native game is initialized with the view size and question count only when both sizes
     * are positive and the provider loaded the questions for the config tag. Otherwise
     * mIsQuestionsReady stays false and handleAIResult ignores every frame.
     */
    @Override
    public void startSport(JumpConfig config) {
        super.startSport(config);
        if (mViewWidth > 0 && mViewHeight > 0) {
            mQuestionsProvider.init(config.getTag());
            if (mQuestionsProvider.isInitialized()) {
                mJni.initialize(mViewWidth, mViewHeight, mQuestionsProvider.getQuestionCount());
                mIsQuestionsReady = true;
            }
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    /**
     * Front-camera results go through getAdjustedMNNResult. Its return value is not used, so the
     * array that is returned is aiResult itself.
     */
    @Override
    public float[] getAIResult(byte[] data, int width, int height, int angle, boolean isFrontCamera) {
        float[] aiResult =
                ZybAISDK.getBodylandmarkZyb(data, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), angle);
        if (isFrontCamera) {
            getAdjustedMNNResult(aiResult);
        }
        return aiResult;
    }

    /**
     * For each keypoint index below 14 that is not one of the ten excluded parts (feet, knees,
     * hands, buttocks, elbows), the third value of its triple must be at least 0.5. A single low
     * value makes the player not ready.
     */
    @Override
    public boolean isReady(float[] data) {
        for (int i = 0; i < 14; i++) {
            if (i != BodyPart.left_foot.ordinal() && i != BodyPart.right_foot.ordinal()
                    && i != BodyPart.left_knee.ordinal() && i != BodyPart.right_knee.ordinal()
                    && i != BodyPart.left_hand.ordinal() && i != BodyPart.right_hand.ordinal()
                    && i != BodyPart.right_buttocks.ordinal() && i != BodyPart.left_buttocks.ordinal()
                    && i != BodyPart.left_elbow.ordinal() && i != BodyPart.right_elbow.ordinal()) {
                if (data[i * 3 + 2] < 0.5) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Distance checks are turned off for this game; both always report no problem.
     */
    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public boolean checkNearDistance() {
        return false;
    }

    @Override
    public void enableBeep(boolean enable) {

    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String savePath, int rotate) {
        return false;
    }

    /**
     * All work is posted to the render handler. Shader view models and the game state fields are
     * therefore changed on one thread, and listener callbacks are posted back to the main thread.
     */
    @Override
    public void handleAIResult(float[] data, int width, int height, int frameWidth, int frameHeight, long timestamp, int frameAngle, long actionsTimeStamp) {
        mShaderModel.getRenderHandler().post(() -> {
            if (!mIsQuestionsReady) {
                return;
            }
            // The native delegate turns the keypoint array into the current question, progress and
            // ball state. A frame with no result or no question is skipped.
            SimpleOralCalcGameResult result = mJni.getGameResult(data);
            if (result == null || result.mGameQuestionDescriptor == null) {
                return;
            }
            final JumpFrameListener callback = (JumpFrameListener) mSportCallback;
            final GameQuestionDescriptor questionInfo = result.mGameQuestionDescriptor;
            //计算当前的连对因数
            final int continuousCount = result.mHitGooBallContinuousCount;
            final GameProgressDescriptor progressInfo = result.mGameProgressDescriptor;
            final int questionIndex = result.mGameQuestionDescriptor.mIndex;
            KouSuanMoQIuNewQuestionState questionState = mQuestionStateProvider.getQuestionState(questionIndex);
            final int time = mJni.getDuration();
            QuestionItem questionItem = mQuestionsProvider.getQuestionItem(questionIndex);

            //游戏结束
            if (mJni.isFinish()) {
                final int goodCount = mTotalTouchedGoodBall;
                final int questionCount = mQuestionsProvider.getQuestionCount();
                runOnMainThread(() -> callback.onFrameData(time, questionCount, goodCount));
                stopSport();
                return;
            }

            // While a question is visible it is redrawn each frame, and onCountChanged fires only
            // the first time its index is seen. When it turns invisible, onErrorCode fires once
            // and the question layer is hidden.
            if (questionInfo.mVisible) {
                if (questionItem == null || !questionItem.isValid()) {
                    return;
                }
                showQuestion(width, height, questionItem.getTrimContent());
                if (!questionState.isQuestionWillAppearDone()) {//通知原游戏，切换题目
                    questionState.setQuestionWillAppearDone(true);
                    runOnMainThread(() -> callback.onCountChanged(questionIndex));
                }
            } else {
                if (!questionState.isQuestionWillDisappearDone()) {//通知原游戏，题目已经结束
                    questionState.setQuestionWillDisappearDone(true);
                    runOnMainThread(() -> callback.onErrorCode(questionIndex));
                }
                hideQuestion();
            }
            //刷新进度
            mShaderModel.setProgress(progressInfo.completedUnitCount * 1.f / mQuestionsProvider.getQuestionCount());
            //刷新显示的计时
            mShaderModel.setTimeAndCount(time, progressInfo.completedUnitCount + "/" + mQuestionsProvider.getQuestionCount());

            GameBallDescriptor[] balls = result.mGameBallDescriptor;
            if (balls != null && balls.length > 0) {
                int comboRewardType = 0;
                // At most the first two balls are handled each frame. comboRewardType starts at 0
                // on each frame, so a touched wrong ball passes 0 as its speed type to onReward.
                for (int i = 0; i < Math.min(balls.length, 2); i++) {
                    GameBallDescriptor ball = balls[i];
                    boolean isFirstTouch = isFirstTouch(ball);
                    // Both checks are run for every ball, so each set records its status change
                    // even when the other check is true.
                    boolean isFirstOvertime = isFirstOvertime(ball);
                    showGameBall(ball, questionItem, isFirstTouch || isFirstOvertime,
                            width, height);
                    if (isFirstTouch) {
                        if (ball.isGoodBall()) {
                            comboRewardType = ComboData.mapType(ball.mAnswerSpeed);
                            mTotalTouchedGoodBall++;
                        }
                        //通知奖励
                        GameBallDescriptor answeredBall = ball;
                        runOnMainThread(() -> callback.onJumpFinished(questionIndex, answeredBall.getDuration(),
                                continuousCount, answeredBall.isGoodBall()));
                        log.info("%s continueRightCount is %s, duration: %s, rewardSpeedType: %s", questionIndex,
                                continuousCount, ball.getDuration(), comboRewardType);
                        // onReward is called for every first touch, good or bad. A combo count
                        // above 2 overrides the speed type.
                        onReward(continuousCount, comboRewardType);
                    }
                }
                // Advances the reward text animation by one step. It only runs on frames that
                // carry balls.
                displayRewardAnimation();
            }
        });
    }

    private void runOnMainThread(Runnable task) {
        mDelegate.getMainHandler().post(task);
    }

    /**
     * 确认球是否是被第一次触碰
     *
     * @param gameBall 原游戏的球
     * @return 球是否是被第一次触碰
     */
    private boolean isFirstTouch(GameBallDescriptor gameBall) {
        // Status 1 counts as touched. The id goes into mTouchBallSet, so later frames with the
        // same ball return false until reset clears the set; ids must be unique within a session.
        if (gameBall.mStatus == 1 && !mTouchBallSet.contains(gameBall.mId)) {
            mTouchBallSet.add(gameBall.mId);
            return true;
        }
        return false;
    }

    /**
     * 确认球是否是第一次过时
     *
     * @param gameBall 原游戏的球
     * @return 球是否是第一次过时
     */
    private boolean isFirstOvertime(GameBallDescriptor gameBall) {
        // Status 2 counts as timed out, with the same once-per-id rule as isFirstTouch, kept in a
        // separate set.
        if (gameBall.mStatus == 2 && !mOvertimeBallSet.contains(gameBall.mId)) {
            mOvertimeBallSet.add(gameBall.mId);
            return true;
        }
        return false;
    }

    //更新题目
    private void showQuestion(int width, int height, String question) {
        // Zero sizes are rejected because the text bounds are later divided by width and height.
        if (width <= 0 || height <= 0) {
            return;
        }
        ShaderBeanViewModel<ColorState> backgroundVM = mShaderModel.getBackgroundShaderBeanViewModel();
        // The background renderer is created once, until pause or reset clears the flag. After
        // that only the view model value is updated.
        if (!isQuestionBackgroundShaderCreated) {
            final BackgroundRenderer renderer = new BackgroundRenderer(mContext, 2);
            //Renderer和ViewModel绑定
            backgroundVM.addObserver(renderer);
            renderer.setListener(mShaderListener);
            isQuestionBackgroundShaderCreated = true;
            final ColorState color = new ColorState(true, QUESTION_BACKGROUND_COLOR);
            backgroundVM.setValue(color);
            mShaderManager.addShader(renderer, 2);
        } else {
            mShaderModel.setQuestionBackground(true, QUESTION_BACKGROUND_COLOR);
        }

        // Questions shorter than 9 characters use the larger Dp105 size, and longer ones use Dp80.
        int textSize = Dimens.Dp80;
        if (question.length() < 9) {
            textSize = Dimens.Dp105;
        }
        //知道文字的宽高时计算真实渲染的宽高和中心点
        Rect textBound = mTextBitmapUtil.measureTextBounds(question, textSize);
        //拆出一个ViewModel 负责Shader数据的传输
        final ShaderBeanViewModel<TextShaderBean> textVM = mShaderModel.getTextShaderBeanViewModel();
        //传入字符串、初始化兄弟Shader
        if (!isQuestionTextShaderCreated) {
            final TextEffectRenderer renderer = new TextEffectRenderer(mContext, 3, width, height, FONT_ASSET_PATH);
            renderer.setListener(mShaderListener);
            isQuestionTextShaderCreated = true;
            textVM.addObserver(renderer);
            final TextShaderBean bean =
                    new TextShaderBean(true, question, 0, Color.WHITE, textSize,
                            0f, 0f, textBound.width() * 1.f / width, textBound.height() * 1.f / height, 0f, 0f,
                            0f, 0f, 1f);
            textVM.setValue(bean);
            mShaderManager.addShader(renderer, 2);
        } else {
            mShaderModel.setQuestionText(true, question, 0, Color.WHITE, textSize,
                    0f, 0f, textBound.width() * 1.f / width, textBound.height() * 1.f / height, 0f, 0f,
                    0f, 0f, 1f);
        }
    }

    /**
     * Hiding only sets the background and text beans to invisible. The renderers stay registered,
     * so showQuestion can make them visible again without creating new ones.
     */
    private void hideQuestion() {
        if (mShaderModel.getBackgroundShaderBeanViewModel() != null) {
            mShaderModel.setQuestionBackground(false, QUESTION_BACKGROUND_COLOR);
        }
        if (mShaderModel.getTextShaderBeanViewModel() != null) {
            mShaderModel.setQuestionText(false, "", 0, 0, 0,
                    0f, 0f, 0f, 0f, 0f, 0f,
                    0f, 0f, 1f);
        }
    }

    /**
     * Lazily creates three renderers per ball id: backing image, answer text and progress ring.
     * Only the ring is updated each frame, while the backing and text beans are set once at
     * creation. The animations are added only when isFirstTouch is true.
     */
    private void showGameBall(GameBallDescriptor ball, QuestionItem questionItem, boolean isFirstTouch,
                              int width, int height) {
        //把原游戏的中心点转化为OpenGL坐标系中的中心点
        final float ballX = 2 * ball.mCenterX - 1;
        // The native center is in 0..1 with y pointing down, and GL uses -1..1 with y up; for
        // example, (0.25, 0.25) becomes (-0.5, 0.5).
        final float ballY = 1 - 2 * ball.mCenterY;
        if (!mShaderModel.hasBallBackShaderBeanViewModel(ball.mId)) {
            final ImageShader ballBackRenderer = new ImageShader(mContext, 2);
            ballBackRenderer.setListener(mShaderListener);
            mShaderManager.addShader(ballBackRenderer, 2);
            final ShaderBeanViewModel<BallBackShaderBean> ballBackVM =
                    mShaderModel.createBallBackShaderBeanViewModel(ball.mId);
            ballBackVM.addObserver(ballBackRenderer);
            final BallBackShaderBean bean = new BallBackShaderBean(true, QUESTION_BALL_BACK_ASSET_PATH,
                    ballX, ballY, BALL_SIZE * 1f / width, BALL_SIZE * 1f / height, 0f, 0f, 0f, 0f, 1f);
            ballBackVM.setValue(bean);
        }
        if (!mShaderModel.hasBallTextShaderBeanViewModel(ball.mId)) {
            final TextEffectRenderer ballTextRenderer = new TextEffectRenderer(mContext, 3, width, height,
                    FONT_ASSET_PATH);
            ballTextRenderer.setListener(mShaderListener);
            mShaderManager.addShader(ballTextRenderer, 2);
            final ShaderBeanViewModel<TextShaderBean> ballTextVM =
                    mShaderModel.createBallTextShaderBeanViewModel(ball.mId);
            ballTextVM.addObserver(ballTextRenderer);
            // A right ball shows the question's answer, and any other type shows mErrorAnswer.
            // Answers shorter than 3 characters use Dp40 instead of Dp29.
            if (ball.mType == GameBallType.RightBall.ordinal()) {
                int textSize = Dimens.Dp29;
                if (questionItem.mAnswer.length() < 3) {
                    textSize = Dimens.Dp40;
                }
                Rect textBound = mTextBitmapUtil.measureTextBounds(questionItem.mAnswer, textSize);
                final TextShaderBean bean = new TextShaderBean(true, questionItem.mAnswer, 0,
                        Color.WHITE, textSize,
                        ballX, ballY + getAdjustedCenterY(questionItem.mAnswer, height),
                        textBound.width() * 1.f / width, textBound.height() * 1.f / height,
                        0f, 0f, 0f, 0f, 1f);
                ballTextVM.setValue(bean);
            } else {
                int textSize = Dimens.Dp29;
                if (questionItem.mErrorAnswer.length() < 3) {
                    textSize = Dimens.Dp40;
                }
                Rect textBound = mTextBitmapUtil.measureTextBounds(questionItem.mErrorAnswer, textSize);
                final TextShaderBean bean = new TextShaderBean(true, questionItem.mErrorAnswer, 0,
                        Color.WHITE, textSize,
                        ballX, ballY + getAdjustedCenterY(questionItem.mErrorAnswer, height),
                        textBound.width() * 1f / width, textBound.height() * 1f / height,
                        0f, 0f, 0f, 0f, 1f);
                ballTextVM.setValue(bean);
            }
        }
        if (!mShaderModel.hasBallProgressShaderBeanViewModel(ball.mId)) {
            final TouchBallProgressView progressRenderer =
                    new TouchBallProgressView(mContext, 3, ball.mType);
            progressRenderer.setListener(mShaderListener);
            mShaderManager.addShader(progressRenderer, 2);
            final ShaderBeanViewModel<BallProgressShaderBean> progressVM =
                    mShaderModel.createBallProgressShaderBeanViewModel(ball.mId);
            progressVM.addObserver(progressRenderer);
            BallProgressShaderBean progressBean = new BallProgressShaderBean(true, ball.mId, ball.mType, ball.mStatus,
                    ballX, ballY, PROGRESS_OUTER_SIZE * 1f / width, PROGRESS_OUTER_SIZE * 1f / height,
                    0.083333336f, ball.mProgress);
            progressVM.setValue(progressBean);
        } else {
            // An existing ring gets the ball's current type, status, position and progress on
            // every frame.
            mShaderModel.setBallProgress(ball.mId, ball.mType, ball.mStatus, ballX, ballY, PROGRESS_OUTER_SIZE * 1f / width, PROGRESS_OUTER_SIZE * 1f / height, 0.083333336f, ball.mProgress);
        }
        // isFirstTouch here is true for a first touch or a first timeout, so the ball's status
        // decides which animation applies.
        if (isFirstTouch) {
            if (ball.mStatus == 1) {
                mTouchBallSet.add(ball.mId);
                // One default AnimationState instance is shared by the text and progress view
                // models of this ball.
                AnimationState progressAnim = new AnimationState.Builder().withDefaults().build();
                mShaderModel.addBallTextAnimator(ball.mId, progressAnim);
                mShaderModel.addBallProgressAnimator(ball.mId, progressAnim);
                ShaderBeanViewModel<BallBackShaderBean> ballBackVM =
                        mShaderModel.getBallBackShaderBeanViewModel(ball.mId);
                if (ballBackVM == null) {
                    // Without a backing view model the image swap and its animations are skipped.
                    return;
                }
                BallBackShaderBean ballBackBean = ballBackVM.getValue();
                // The backing scales from 1f to 1.2f over the 1–5 range, then scales from 1.2f
                // back to 1f while rotating from 270f to 360f over the 6–10 range.
                AnimationState ballBackScaleAnim = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment2(
                        1, 5, 0f, 1f, 0f, 0f, 90f)
                        .setSegment3(1, 5, ballX, ballY, 0
                                , 1f, 1.2f).build();
                AnimationState ballBackRotateAnim = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(true).setSegment2(
                        6, 10, 0f, 1f, 0f, 270f
                        , 360f)//270-360
                        .setSegment3(6, 10, ballX, ballY, 0
                                , 1.2f, 1f).build();
                ballBackBean.addEntry(ballBackScaleAnim);
                ballBackBean.addEntry(ballBackRotateAnim);
                // The backing image switches to the right or wrong answer image based on ball
                // type. Wrong balls also get a swing.
                if (ball.mType == GameBallType.RightBall.ordinal()) {
                    ballBackBean.assetPath = ANSWER_RIGHT_BACK_ASSET_PATH;
                } else {
                    ballBackBean.assetPath = ANSWER_WRONG_BACK_ASSET_PATH;
                    // Swing offsets are SWING_AMPLITUDE divided by view width, in the order -1x,
                    // +2x, -1x, -1x across the steps 7 to 10.
                    AnimationState ballBackWrongAnimFirst = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(
                            7,
                            7, (SWING_AMPLITUDE * -1f) / width, 0f, 0f)
                            .build();
                    AnimationState ballBackWrongAnimSecond = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(
                            8, 8,
                            (SWING_AMPLITUDE * 2f) / width, 0f, 0f).build();
                    AnimationState ballBackWrongAnimThird = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(
                            9, 9,
                            (SWING_AMPLITUDE * -1f) / width, 0f, 0f).build();
                    AnimationState ballBackWrongAnimFourth = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(
                            10, 10,
                            (SWING_AMPLITUDE * -1f) / width, 0f, 0f).build();
                    ballBackBean.addEntry(ballBackWrongAnimFirst);
                    ballBackBean.addEntry(ballBackWrongAnimSecond);
                    ballBackBean.addEntry(ballBackWrongAnimThird);
                    ballBackBean.addEntry(ballBackWrongAnimFourth);
                }
                // The changed bean is set again so that observers receive the new asset path and
                // entries.
                ballBackVM.setValue(ballBackBean);
            } else if (ball.mStatus == 2) {
                // A timed-out ball gets one disappear animation: scale from 1f to 1.2f and a
                // fourth segment going from 1f to 0f over the 1–4 range. The same instance is
                // shared by the backing, text and ring.
                AnimationState disappearAnim = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(true).setSegment3(
                        1, 4, ballX, ballY,
                        0, 1f, 1.2f).setSegment4(1,
                        4, 1f, 0f).build();
                mShaderModel.addBallBackAnimator(ball.mId, disappearAnim);
                mShaderModel.addBallTextAnimator(ball.mId, disappearAnim);
                mShaderModel.addBallProgressAnimator(ball.mId, disappearAnim);
            }
        }
    }

    /**
     * 根据连对因数和升级类型更新界面，显示对应的文字动画
     *
     * @param continuousCount 连对因数
     * @param rewardSpeedType 升级类型
     */
    private void onReward(int continuousCount, int rewardSpeedType) {
        // Restarts the reward animation at frame 0 on each call, so a new touch cuts off one that
        // is still running. For example, a combo count of 3 sets type 5 whatever the speed type
        // is.
        mContinueRightCount = continuousCount;
        isRewardAnimationRunning = true;
        mRewardAnimationFrameCount = 0;
        if (continuousCount > 2) {
            mRewardType = 5;
            mContinueRightCount = continuousCount;
        } else {
            mRewardType = rewardSpeedType;
        }
    }

    /**
     * 若当前动画进度、动画状态、当前是否有答题加算奖励结果，更新界面是否显示Reward文字相关动画
     */
    private void displayRewardAnimation() {
        // While running with a nonzero type, frames 0 to 15 are shown with easeOut of the frame
        // index as the offset. On the 17th call, or at once when the type is 0, the reward text is
        // hidden and the running flag is cleared.
        int currentFrameCount = mRewardAnimationFrameCount;

        if (isRewardAnimationRunning && mRewardType != 0 && currentFrameCount < 16) {
            mRewardAnimationFrameCount++;

            float offset = RewardShaderView.easeOut(currentFrameCount);
            mShaderModel.setContinueRight(mRewardType, mContinueRightCount, offset);
        } else {
            isRewardAnimationRunning = false;
            mShaderModel.hideContinueRight();
        }
    }

    /**
     * 获取球上文字在OpenGL坐标系中的纵向偏移，比较符号与其余文字偏移不同
     */
    private float getAdjustedCenterY(String answer, int height) {
        // The comparison symbols "<", "=" and ">" are shifted by Dp16 and all other answers by
        // Dp8, expressed as a fraction of view height.
        return (!answer.equals("<") && !answer.equals("=") && !answer.equals(">") ? Dimens.Dp8 : Dimens.Dp16)
                * 1f / height;
    }

    @Override
    public void pause() {
        super.pause();
        mShaderModel.pause();
        // Removing layer 2 drops the question renderers, so both flags are cleared and
        // showQuestion creates new renderers after resume.
        mShaderManager.removeLayer(2);
        isQuestionBackgroundShaderCreated = false;
        isQuestionTextShaderCreated = false;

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
     * Clears per-session state: question readiness, per-question flags, ball shaders, counters and
     * the touch and timeout sets, then resets the native game. mIsQuestionsReady stays false until
     * startSport runs again.
     */
    private void reset() {
        mIsQuestionsReady = false;
        mQuestionStateProvider.reset();
        mShaderModel.resetTouchBallShaders();
        isQuestionBackgroundShaderCreated = false;
        isQuestionTextShaderCreated = false;
        mContinueRightCount = 0;
        mTotalTouchedGoodBall = 0;
        mTouchBallSet.clear();
        mOvertimeBallSet.clear();

        mJni.reset();
    }

    @Override
    public void stopSport() {
        // Resetting before super.stopSport means any render-thread frame that runs afterwards is
        // dropped by the mIsQuestionsReady check.
        reset();

        super.stopSport();
    }

    @Override
    public void release() {
        super.release();
        mJni.release();
    }

    /**
     * Builds the fixed renderers (counter, top progress bar and reward text), each observing its
     * view model in mShaderModel. The list is then sorted with BaseRenderer's own ordering.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            //计数器
            final CounterRenderer counter = new CounterRenderer(mContext, 1);
            mShaderModel.getPositiveCounterVM().addObserver(counter);
            shaders.add(counter);

            //进度条
            final TopProgressRenderer progress = new TopProgressRenderer(mContext, 1);
            mShaderModel.getProgressVM().addObserver(progress);
            shaders.add(progress);

            //奖励文字
            final RewardShaderView reward = new RewardShaderView(mContext, 3);
            mShaderModel.addRewardObserver(reward);
            shaders.add(reward);

            Collections.sort(shaders);
        }
    }

    /**
     * Shared by every renderer created on demand: when a renderer reports that it has finished, it
     * is removed from the ShaderManager.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }
}
