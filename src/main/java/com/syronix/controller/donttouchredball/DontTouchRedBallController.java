/*
 * Runs a ball-touching game driven by body pose. Camera frames become landmark arrays, and each
 * array is passed on the render thread to a game-library handle. The handle returns the balls, the
 * level progress and the scores for that frame. For each ball id the controller creates renderers
 * and bean view models once, refreshes green balls' progress rings every frame, and queues
 * animations and score effects the first time a ball is touched or times out. It also redraws the
 * level bar, which blinks while the level changes. Results reach the listener through the main
 * handler. The handle is created in setViewSize, and until then handleAIResult does nothing.
 */
package com.syronix.controller.donttouchredball;

import com.syronix.game.kousuan.BallGameLibrary;

import android.content.Context;
import android.graphics.Color;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.game.kousuan.GameBallDescriptor;
import com.syronix.game.kousuan.GameBallType;
import com.syronix.game.kousuan.GameLevelDescriptor;
import com.syronix.game.kousuan.GameScoreDescriptor;
import com.syronix.game.kousuan.OCGameResult;
import com.syronix.log.DebugConfig;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.JumpStartListener;
import com.syronix.sport.JumpRopeDetailResult;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.AnimationState;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.BallState2;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.ImageShader;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.OcProgressBackView;
import com.syronix.view.ProgressLevelRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TouchBallProgressView;
import com.syronix.view.TouchProgressForeView;
import com.syronix.viewmodel.ShaderBeanViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DontTouchRedBallController extends AbsGameController {
    static {
        // Runs once when the class is initialized, before any constructor, so the library is
        // loaded before setViewSize calls initialize.
        BallGameLibrary.loadLibrary("donttouchredballstrategy");
    }

    private static final String FONT_ASSET_PATH = "font/nunito_black.ttf";
    private static final String BUBBLE_BALL_ASSET_PATH = "effect/nrbbubbleball.png";
    private static final String RED_BALL_ASSET_PATH = "effect/nrbredball.png";
    private static final String GREEN_BALL_ASSET_PATH = "effect/nrbgreenball.png";
    // 气泡球
    private static final int BUBBLE_BALL_COUNT = 8; // 气泡球个数
    // 普通球
    private static final int BALL_SIZE = Dimens.Dp65;
    /**
     * Outer size of a green ball's progress ring in pixels; divided by the view width and height
     * to get the scales passed to the ring renderer.
     */
    private static final int PROGRESS_OUTER_SIZE = Dimens.Dp72;
    /**
     * Horizontal shake step, in pixels, for a touched wrong ball; divided by the view width before
     * use.
     */
    private static final int SWING_AMPLITUDE = Dimens.Dp5;
    /**
     * Pixel size of the floating score effect, turned into width and height fractions when the
     * effect is shown.
     */
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;
    // 分数效果
    private static final int POSITIVE_SCORE_COLOR = 0xFFFFFFFF;
    private static final int NEGATIVE_SCORE_COLOR = 0xFFFFFFFF;

    private final Logger log = Logger.create("DontTouchRedBallDebug");

    /**
     * Zero means no game instance. Every read and write happens under mGameMgrPtrLock: setViewSize
     * creates the instance and release frees it and zeroes it.
     */
    private long mGameMgrPtr = 0;
    private final Object mGameMgrPtrLock = new Object();

    /**
     * Good-ball touches since the last bad touch; a bad touch resets it to 0. isFineState reads
     * it.
     */
    private int mContinuousGoodBallCount = 0;
    /**
     * Also the level shown on the bar and returned by getCurrentLevel. Only getBackgroundColor
     * updates it, at the end of a blink sequence, so it can trail the library's level for several
     * frames.
     */
    private int mSportLevel = 1;                          // 保存觸發閃光效果前的level
    /**
     * Step counter inside a blink sequence: steps 0 to 11 blink, and step 12 ends the sequence.
     */
    private int mFrameNum = 0;
    /**
     * Set when a good ball is touched while already at the top level (999999), so a blink runs
     * even though the level is unchanged.
     */
    private boolean mUpgradeMax = false;
    /**
     * True while a blink sequence is running; setProgressColor then draws the bar fully filled.
     */
    private boolean mIsBlink = false;

    // For FE
    private int mTotalTouchedGoodBall = 0;
    private int mTotalTouchedBadBall = 0;

    /**
     * Ball count of the previous frame, compared against the current count to decide when onReady
     * fires.
     */
    private int mCachedBallCount = 0;
    /**
     * Total score as of the previous frame; showGameBall uses it to decide whether a negative
     * score effect is shown.
     */
    private int mCachedTotalScore = 0;
    /**
     * Last result posted when debugging is off, kept so identical results are not posted again.
     */
    private JumpRopeDetailResult mCachedGameResult = null;

    /**
     * Ids already handled as touched (status 1), so each id's touch animation, counters and score
     * callback run once until reset.
     */
    private Set<Integer> mTouchBallSet = new HashSet<>();
    /**
     * Same as the touched set, but for ids already handled as timed out (status 2).
     */
    private Set<Integer> mOvertimeBallSet = new HashSet<>();
    private DontTouchRedBallShaderModel mShaderModel;

    private final ShaderFactory mShaderFactory = new ShaderFactory();

    public DontTouchRedBallController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        // The manager is built first because the shader model takes its render handler; the
        // factory builds the fixed bar and counter renderers.
        this.mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        this.mShaderModel = new DontTouchRedBallShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        // Shared by per-ball and score renderers so each one is removed from the manager once it
        // reports finished.
        this.mShaderListener = new ShaderListener();
    }

    @Override
    public void enableBeep(boolean enable) {
    }

    @Override
    public void startSport(JumpConfig jumpConfig) {
        super.startSport(jumpConfig);
        // Posted so that the bar setup runs on the render thread, like all other shader-model
        // updates. Positions map pixels to the -1..1 range as 2p/size-1 (for example 31 px on a
        // 1000 px height gives -0.938). Sizes are plain fractions of the view size.
        mShaderModel.getRenderHandler().post(() -> {
            mShaderModel.setOCProgressForeCoord(
                    0.0f,
                    Dimens.Dp31 * 2.0f / (float) mViewHeight - 1.0f,
                    1.0f * (float) Dimens.Dp250 / (float) mViewWidth,
                    1.0f * (float) Dimens.Dp30 / (float) mViewHeight);
            // Initial bar: level 1, progress 0 and no animation, so the fill end equals the start
            // and the bar is drawn empty in the level-1 color.
            setProgressColor(mViewWidth, mViewHeight, 1, 0.0f, 0, false);
            float progressLevelCoord = (float) (-(Dimens.Dp194))
                    / (float) mViewWidth;
            float currentNumLabelCoord = Dimens.Dp31
                    * 2.0f / (float) mViewHeight - 1.0f;
            float maxLabelCoord = 1.0f * (float) Dimens.Dp56
                    / (float) mViewWidth;
            float commonLabelCoord = 1.0f * (float) Dimens.Dp30
                    / (float) mViewHeight;

            mShaderModel.setOCProgressLevelParam(progressLevelCoord,
                    currentNumLabelCoord, maxLabelCoord, commonLabelCoord, 1);
        });
    }

    /**
     * Drops the renderers on layer 2, which holds the per-ball renderers added by showGameBall,
     * then suspends the game if the handle exists.
     */
    @Override
    public void pause() {
        super.pause();
        mShaderModel.pause();
        mShaderManager.removeLayer(2);
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr != 0) {
                nativeSuspend(mGameMgrPtr);
            }
        }
    }

    @Override
    public void resume() {
        // Resumes the game library only when the handle exists; layer 2 is not rebuilt here.
        super.resume();
        mShaderModel.resume();
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr != 0) {
                nativeResume(mGameMgrPtr);
            }
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public boolean checkNearDistance() {
        return false;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public boolean testInputImage(byte[] buffer, int width, int height, String inputPath, int rotation) {

        return false;
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int rotation, boolean isFrontCamera) {
        // Landmark detection runs on the caller's thread. Front-camera results go through
        // getAdjustedMNNResult before being returned.
        float[] result = ZybAISDK.getBodylandmarkZyb(data, width, height,
                3, "", new ZybAISDK.ZybExtraInformation(), rotation);
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }
        return result;
    }

    @Override
    public boolean isReady(float[] point) {
        // The point array holds a triple (x, y, confidence) per body part. The first 14 parts are
        // checked, feet and knees excepted, and any one with confidence below 0.5 means not ready.
        // For example, part 5's confidence sits at index 17.
        for (int i = 0; i < 14; i++) {
            if (i == BodyPart.left_foot.ordinal() || i == BodyPart.right_foot.ordinal()
                    || i == BodyPart.left_knee.ordinal() || i == BodyPart.right_knee.ordinal()) {
                continue;
            }
            if (point[i * 3 + 2] < 0.5) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleAIResult(final float[] point, final int width, final int height, final int frameWidth, final int frameHeight, final long timestamp, final int frameAngle, final long startTimestamp) {
        log.error("DontTouchRedBallDebug: handleAiResult is called , not render thread, 11111");
        mShaderModel.getRenderHandler().post(() -> {
            if (!mIsExercising) {
                return;
            }

            log.error("DontTouchRedBallDebug: handleAiResult is called , render thread, 222222");
            OCGameResult result = null;
            // The lock is held only around the library call. A zero handle leaves result null, and
            // the frame is skipped.
            synchronized (mGameMgrPtrLock) {
                if (mGameMgrPtr != 0) {
                    result = nativeGetGameResult(mGameMgrPtr, point);
                }
            }
            if (result == null) {
                return;
            }

            GameLevelDescriptor levelDescriptor = result.mGameLevelDescriptor;
            // mSportCallback must be a JumpStartListener; any other type throws on the render
            // thread.
            JumpStartListener listener = (JumpStartListener) mSportCallback;
            // The level is compared with the displayed level, not with the last library level. For
            // example, displayed 2 and library 3 gives 2 (up), and it keeps giving 2 until the
            // blink ends and the displayed level catches up.
            int currentLevel = getCurrentLevel();
            // 3: 降级, 2: 升级, 1: 不变
            final int levelDiff = levelDescriptor.mLevel < currentLevel ?
                    3 : (levelDescriptor.mLevel > currentLevel ?
                    2 : 1);
            GameScoreDescriptor scoreDescriptor = result.mGameScoreDescriptor;
            GameBallDescriptor[] ballDescriptors = result.mGameBallDescriptor;
            int ballCount = ballDescriptors != null ? ballDescriptors.length : 0;

            // onReady fires when the previous frame had exactly BUBBLE_BALL_COUNT more balls than
            // this one, for example 10 then 2. It never fires when the previous count is 0, as on
            // the first frame or after a reset.
            if (mCachedBallCount != 0 && mCachedBallCount == ballCount + BUBBLE_BALL_COUNT) {
                mDelegate.getMainHandler().post(() ->
                        (listener).onReady());
            }
            mCachedBallCount = ballCount;
            log.debug("DontTouchRedBallDebug:ballCount:%d", ballCount);

            // Counts only first touches in this frame. The running good count goes to
            // setProgressColor, so a good touch at the top level can start a blink.
            int touchGoodBallCount = 0;
            int touchBadBallCount = 0;

            for (int k = 0; k < ballCount; k++) {
                GameBallDescriptor ballDescriptor = ballDescriptors[k];

                // Both helpers add to their id sets, so they must run exactly once per ball per
                // frame, before showGameBall gets the combined flag.
                boolean firstTouch = isFirstTouch(ballDescriptor);
                boolean firstOvertime = isFirstOvertime(ballDescriptor);
                boolean isFirst = firstTouch || firstOvertime;
                log.debug("DontTouchRedBallDebug:id:%d, type:%d, firstTouch:%b, firstOvertime:%b", ballDescriptor.mId, ballDescriptor.mType, firstTouch, firstOvertime);
                showGameBall(ballDescriptor, scoreDescriptor, isFirst, width, height);

                if (firstTouch) {
                    if (ballDescriptor.mType == 0) {
                        touchGoodBallCount++;
                    } else {
                        touchBadBallCount++;
                    }
                    // Type 0 counts as good; any other type, the bubble type 2 included, counts as
                    // bad and breaks the streak.
                    setTouchedBallCount(ballDescriptor.mType == 0 ? 1 : 0, ballDescriptor.mType == 0 ? 0 : 1);
                }

                // The score callback is posted once per ball id for its touch and once for its
                // timeout.
                if (isFirst && (ballDescriptor.mStatus == 1
                        || ballDescriptor.mStatus == 2)) {
                    final int level = levelDescriptor.mLevel;
                    final int status = ballDescriptor.mStatus;
                    final int score = ballDescriptor.mScore;
                    mDelegate.getMainHandler().post(() -> listener.onScoreUpdate(level, status, score));
                }
                // Runs once per ball with the running good count, so a frame with no balls does
                // not redraw the bar. A frame with three balls moves a running blink three steps.
                setProgressColor(
                        width,
                        height,
                        levelDescriptor.mLevel,
                        levelDescriptor.mProgress,
                        touchGoodBallCount,
                        true);
            }
            // Stored after the loop, so showGameBall in this frame used the previous total.
            mCachedTotalScore = scoreDescriptor.mTotalScore;
            // A new result is built each frame, and isResultChanged compares it with the last one
            // through equals.
            JumpRopeDetailResult detailResult = new JumpRopeDetailResult();
            detailResult.totalScore = scoreDescriptor.mTotalScore;
            detailResult.score = scoreDescriptor.mCurrentScore;
            detailResult.ballCount = ballCount;
            detailResult.level = levelDescriptor.mLevel;
            detailResult.levelDirection = levelDiff;
            detailResult.touchedGoodBall = getTotalTouchedGoodBallCount();
            detailResult.touchedBadBall = getTotalTouchedBadBallCount();
            detailResult.fineState = isFineState(levelDescriptor.mLevel);
            // With debugging on, body points are attached and every frame is posted; otherwise
            // only results that differ from the last posted one go out.
            if (DebugConfig.enabled) {
                detailResult.bodyPoints = getPointsCoord(width, height, frameWidth, frameHeight, point);
                mDelegate.getMainHandler().post(() ->
                {
                    log.debug("CallbackDebug 666666 ballCount:%d, goodBallCount:%d, badBallCount:%d", detailResult.ballCount, detailResult.touchedGoodBall, detailResult.touchedBadBall);
                    listener.onDetailedResult(detailResult);
                });
            } else if (isResultChanged(detailResult)) {
                mDelegate.getMainHandler().post(() ->
                        listener.onDetailedResult(detailResult));
            }
        });
    }

    /**
     * True only the first time an id is seen with status 1; later frames, and any reuse of the id
     * before reset, return false.
     */
    private boolean isFirstTouch(GameBallDescriptor descriptor) {
        if (descriptor.mStatus == 1
                && !mTouchBallSet.contains(descriptor.mId)) {
            mTouchBallSet.add(descriptor.mId);
            return true;
        }
        return false;
    }

    /**
     * True only the first time an id is seen with status 2, tracked separately from touches.
     */
    private boolean isFirstOvertime(GameBallDescriptor descriptor) {
        if (descriptor.mStatus == 2
                && !mOvertimeBallSet.contains(descriptor.mId)) {
            mOvertimeBallSet.add(descriptor.mId);
            return true;
        }
        return false;
    }

    /**
     * Gets (1,0) or (0,1) from handleAIResult. A bad touch zeroes the streak: four good touches
     * and then one bad leave it at 0, while the totals keep counting.
     */
    public void setTouchedBallCount(int goodBallCount, int badBallCount) {
        if (badBallCount == 0) { // badBall : 0
            mContinuousGoodBallCount += goodBallCount;
        } else {
            mContinuousGoodBallCount = 0;
        }

        mTotalTouchedGoodBall += goodBallCount;
        mTotalTouchedBadBall += badBallCount;
    }

    /**
     * Ball centers come in 0..1 from the top-left and are mapped to -1..1 with y flipped; for
     * example (0.25, 0.25) becomes (-0.5, 0.5).
     */
    private void showGameBall(GameBallDescriptor gameBall,
                              GameScoreDescriptor scoreResult, boolean isBallTypeChanged, int width, int height) {
        float bubbleX = gameBall.mCenterX * 2 - 1;
        float bubbleY = 1 - gameBall.mCenterY * 2;
        // The back renderer and its view model are made once per id, on layer 2, with a bean
        // chosen by ball type.
        if (!mShaderModel.hasBallBackShaderBeanViewModel(gameBall.mId)) {
            ImageShader bubbleBallShader = new ImageShader(mContext, 2);
            bubbleBallShader.setListener(mShaderListener);
            mShaderManager.addShader(bubbleBallShader, 2);
            ShaderBeanViewModel<BallBackShaderBean> backBean = mShaderModel.createBallBackShaderBeanViewModel(gameBall.mId);
            backBean.addObserver(bubbleBallShader);
            AnimationState.Builder oneInnerCircleAnimationStateBuilder;
            // Bubble beans get a final argument of 1.0 and no animation. Green and red beans start
            // at 0.0 and get an entry animation over steps 1 to 6.
            if (gameBall.mType == 2) { // 气泡球
                BallBackShaderBean bubbleBallShaderBean1 = new BallBackShaderBean(true, BUBBLE_BALL_ASSET_PATH,
                        bubbleX, bubbleY, BALL_SIZE * 1.0f / width, BALL_SIZE * 1.0f / height,
                        0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
                backBean.setValue(bubbleBallShaderBean1);
            } else if (gameBall.mType == 0) { //绿球
                // Scale is the ball's pixel size over the view size; for example 130 px on a 1080
                // px width gives about 0.12.
                float scaleX = BALL_SIZE * 1.0f / width;
                float scaleY = BALL_SIZE * 1.0f / height;
                log.debug("scaleDebug: showGameBall, green ball, scaleX:%f, scaleY:%f", scaleX, scaleY);
                oneInnerCircleAnimationStateBuilder = new AnimationState.Builder()
                        .setRelativeTiming(true).setFixedTiming(false)
                        .setSegment3(1, 6, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f)
                        .setSegment4(1, 6, 0.0f, 1.0f);
                BallBackShaderBean bubbleBallShaderBean1 = new BallBackShaderBean(true, GREEN_BALL_ASSET_PATH,
                        bubbleX, bubbleY, scaleX, scaleY,
                        0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f);
                bubbleBallShaderBean1.addEntry(oneInnerCircleAnimationStateBuilder.build());
                backBean.setValue(bubbleBallShaderBean1);
            } else { //红球
                float scaleX = BALL_SIZE * 1.0f / width;
                float scaleY = BALL_SIZE * 1.0f / height;
                log.debug("scaleDebug: showGameBall, red ball, scaleX:%f, scaleY:%f", scaleX, scaleY);
                oneInnerCircleAnimationStateBuilder = new AnimationState.Builder()
                        .setRelativeTiming(true).setFixedTiming(false)
                        .setSegment3(1, 6, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f)
                        .setSegment4(1, 6, 0.0f, 1.0f);
                BallBackShaderBean bubbleBallShaderBean1 = new BallBackShaderBean(true, RED_BALL_ASSET_PATH,
                        bubbleX, bubbleY, scaleX, scaleY,
                        0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f);
                bubbleBallShaderBean1.addEntry(oneInnerCircleAnimationStateBuilder.build());
                backBean.setValue(bubbleBallShaderBean1);
            }
        }

        // Only green balls have a progress ring. The first frame creates it, and later frames
        // update position, status and progress through setBallProgress. The ring's thickness
        // argument is 1/12.
        if (gameBall.mType == 0) {
            if (!mShaderModel.hasBallProgressShaderBeanViewModel(gameBall.mId)) {
                TouchBallProgressView ballProgressShader = new TouchBallProgressView(
                        mContext, 3, gameBall.mType);
                ballProgressShader.setListener(mShaderListener);
                mShaderManager.addShader(ballProgressShader, 2);
                ShaderBeanViewModel<BallProgressShaderBean> progressBean = mShaderModel.createBallProgressShaderBeanViewModel(gameBall.mId);
                progressBean.addObserver(ballProgressShader);
                BallProgressShaderBean ballProgressShaderBean = new BallProgressShaderBean(
                        true, gameBall.mId, gameBall.mType, gameBall.mStatus,
                        bubbleX, bubbleY,
                        PROGRESS_OUTER_SIZE * 1.0f / width,
                        PROGRESS_OUTER_SIZE * 1.0f / height,
                        1.0f / 12,
                        gameBall.mProgress);
                progressBean.setValue(ballProgressShaderBean);
            } else {
                mShaderModel.setBallProgress(
                        gameBall.mId, gameBall.mType, gameBall.mStatus,
                        bubbleX, bubbleY,
                        PROGRESS_OUTER_SIZE * 1.0f / width,
                        PROGRESS_OUTER_SIZE * 1.0f / height,
                        1.0f / 12,
                        gameBall.mProgress);
            }
        }

        // The flag is the first-touch-or-timeout flag from handleAIResult, so this block runs at
        // most once per touch and once per timeout for each id.
        if (isBallTypeChanged) {
            if (gameBall.mType == 2) { // 气泡球
                ShaderBeanViewModel<BallBackShaderBean> backBean = mShaderModel.getBallBackShaderBeanViewModel(gameBall.mId);
                if (backBean != null) {
                    BallBackShaderBean value = backBean.getValue();
                    // Bubble balls only get their animation timing cleared.
                    value.addEntry(new AnimationState.Builder().clearTiming().build());
                    backBean.setValue(value);
                }
            } else if (gameBall.mStatus == 1) {        // 被碰撞
                float remainProgress = 1.0f;
                AnimationState progressAnimationState = new AnimationState.Builder()
                        .clearTiming().build();
                this.mShaderModel.addBallProgressAnimator(gameBall.mId, progressAnimationState);

                ShaderBeanViewModel<BallBackShaderBean> backBean = mShaderModel.getBallBackShaderBeanViewModel(gameBall.mId);
                if (backBean != null) {
                    BallBackShaderBean value = backBean.getValue();
                    AnimationState beatedAnimation = new AnimationState.Builder()
                            .setRelativeTiming(true).setFixedTiming(false)
                            .setSegment2(1, 5, 0.0f, remainProgress, 0.0f, 0.0f, 90.0f)
                            .setSegment3(1, 5, bubbleX, bubbleY, 0.0f, 1.0f, 1.2f).build();
                    AnimationState beatedEndAnimation = new AnimationState.Builder()
                            .setRelativeTiming(true).setFixedTiming(true)
                            .setSegment2(6, 10, 0.0f, remainProgress, 0.0f, 270.0f, 360.0f)
                            .setSegment3(6, 10, bubbleX, bubbleY, 0.0f, 1.2f, 1f).build();
                    value.addEntry(beatedAnimation);
                    value.addEntry(beatedEndAnimation);
                    // A wrong ball also shakes sideways over steps 7 to 10, with offsets given as
                    // fractions of the view width.
                    if (gameBall.mType == GameBallType.WrongBall.ordinal()) { // 错球
                        AnimationState swing1 = new AnimationState.Builder()
                                .setRelativeTiming(true).setFixedTiming(false)
                                .setSegment1(7, 7, -SWING_AMPLITUDE * 1.0f / width, 0.0f, 0.0f).build();
                        AnimationState swing2 = new AnimationState.Builder()
                                .setRelativeTiming(true).setFixedTiming(false)
                                .setSegment1(8, 8, SWING_AMPLITUDE * 2.0f / width, 0f, 0f).build();
                        AnimationState swing3 = new AnimationState.Builder()
                                .setRelativeTiming(true).setFixedTiming(false)
                                .setSegment1(9, 9, -SWING_AMPLITUDE * 1.0f / width, 0f, 0f).build();
                        AnimationState swing4 = new AnimationState.Builder()
                                .setRelativeTiming(true).setFixedTiming(false)
                                .setSegment1(10, 10, -SWING_AMPLITUDE * 1.0f / width, 0f, 0f).build();
                        value.addEntry(swing1);
                        value.addEntry(swing2);
                        value.addEntry(swing3);
                        value.addEntry(swing4);
                    }
                    backBean.setValue(value);
                }
                // Shown for a positive score, or for a negative one that keeps the previous total
                // at zero or above. With total 10 and score -5 it is shown; with total 3 and score
                // -5 (3 - 5 = -2) it is not. A score of zero is never shown.
                if (gameBall.mScore > 0
                        || (gameBall.mScore < 0 && mCachedTotalScore + gameBall.mScore >= 0)) {
                    BallState2 shaderBean = mShaderModel.getTBScoreShaderBean(gameBall.mId);
                    ScoreEffectRenderer scoreEffectShader = new ScoreEffectRenderer(mContext,
                            2, gameBall.mScore, Color.WHITE, Color.WHITE);
                    shaderBean.addObserver(scoreEffectShader);
                    scoreEffectShader.setListener(mShaderListener);
                    // Score effects sit on layer 1, and the listener removes each one when it
                    // finishes.
                    mShaderManager.addShader(scoreEffectShader, 1);
                    shaderBean.setState(0, 0, SCORE_WIDTH * 1.0f / width, SCORE_HEIGHT * 1.0f / height, gameBall.mScore);
                    log.debug("TouchBall, Ball id:%d, score:%d", gameBall.mId, scoreResult.mAdditionalScore);
                    // The additional score is drawn lower, at y -0.5, beneath the main score
                    // effect.
                    if (scoreResult.mAdditionalScore > 0) {
                        BallState2 shaderBean2 = mShaderModel.getTBAdditionalScoreShaderBean(gameBall.mId);
                        ScoreEffectRenderer scoreEffectShader2 = new ScoreEffectRenderer(mContext,
                                2, scoreResult.mAdditionalScore, Color.WHITE, Color.WHITE);
                        shaderBean2.addObserver(scoreEffectShader2);
                        scoreEffectShader2.setListener(mShaderListener);
                        mShaderManager.addShader(scoreEffectShader2, 1);
                        shaderBean2.setState(0, -0.5f, SCORE_WIDTH * 1.0f / width, SCORE_HEIGHT * 1.0f / height, scoreResult.mAdditionalScore);
                    }
                }
            } else if (gameBall.mStatus == 2) {        // 超时
                AnimationState.Builder oneInnerCircleAnimationStateBuilder;
                oneInnerCircleAnimationStateBuilder = new AnimationState.Builder()
                        .setRelativeTiming(true).setFixedTiming(true)
                        .setSegment3(1, 4, bubbleX, bubbleY, 0.0f, 1.0f, 1.2f)
                        .setSegment4(1, 4, 1.0f, 0.0f);
                AnimationState overtimeAnimationState = oneInnerCircleAnimationStateBuilder.build();
                this.mShaderModel.addBallBackAnimator(gameBall.mId, overtimeAnimationState);
                this.mShaderModel.addBallProgressAnimator(gameBall.mId, overtimeAnimationState);
            }
        }
    }

    /**
     * Levels below 1 become 1, and levels above 5 become 999999, which getBackgroundColor treats
     * as the top level. The bar is Dp184 wide, centered at width/2 + Dp21, and spans Dp21 to Dp40
     * vertically. Progress 0.5 puts the fill end at that center. width/2 uses integer division.
     */
    private void setProgressColor(int width, int height, int level,
                                  float progress, int goodCount, boolean isShowAnimation) {
        if (level < 1) {
            level = 1;
        } else if (level > 5) {
            level = 999999;
        }
        int progressOutterColor = 0;
        if (level == 1) { //蓝色
            progressOutterColor = Color.argb(0xFF, 0, 235, 255);
        } else if (level == 2) {//绿色
            progressOutterColor = Color.argb(0xFF, 132, 240, 0);
        } else if (level == 3) { //黄色
            progressOutterColor = Color.argb(0xFF, 255, 240, 0);
        } else if (level == 4) {//橘色
            progressOutterColor = Color.argb(0xFF, 255, 171, 0);
        } else if (level == 5) { //橘色
            progressOutterColor = Color.argb(0xFF, 255, 171, 0);
        } else { //橘色
            progressOutterColor = Color.argb(0xFF, 255, 171, 0);
        }
        float startXPos = width / 2 + Dimens.Dp21 - Dimens.Dp184 / 2;
        float startYPos = Dimens.Dp21;
        float endXPos = width /2 + Dimens.Dp21 + Dimens.Dp184 / 2;
        float endYPos = Dimens.Dp40;
        float progressEndXPos = startXPos + Dimens.Dp184 * progress;
        // Cotangent of 80 degrees, about 0.176, passed as the bar's slant.
        float tangle = (float)(1 / Math.tan(Math.toRadians(80)));
        // With animation, the color comes from the blink logic and the bar is drawn full while
        // blinking. Without animation, the fill end equals the start, so the bar is empty.
        if (isShowAnimation) {
            int arrayZoneColor = getBackgroundColor(level, goodCount, progressOutterColor);
            this.mShaderModel.setOCProgressBackParam(
                    level,
                    arrayZoneColor,
                    2 * startXPos / width - 1,
                    2 * startYPos / height - 1,
                    2 * endXPos / width - 1,
                    2 * endYPos / height - 1,
                    isBlink() ? 2 * endXPos / width - 1 : 2 * progressEndXPos / width - 1,
                    2 * endYPos / height - 1,
                    tangle);
        }  else {
            this.mShaderModel.setOCProgressBackParam(
                    level,
                    progressOutterColor,
                    2 * startXPos / width - 1,
                    2 * startYPos / height - 1,
                    2 * endXPos / width - 1,
                    2 * endYPos / height - 1,
                    2 * startXPos / width - 1,
                    2 * endYPos / height - 1,
                    tangle);
        }
        // Gets the clamped level, so the top level reaches the level renderer as 999999.
        this.mShaderModel.setOCProgressLevelParam(level);

    }

    private boolean isBlink() {
        return mIsBlink;
    }

    /**
     * Holds the blink state. If the level matches the displayed level and no top-level blink is
     * pending, the normal color comes back and the counter is untouched. Otherwise calls at steps
     * 0,1,4,5,8,9 return a bright color (red when the level has not risen, grey otherwise), and
     * steps 2,3,6,7,10,11 return dark grey. At step 12 the new level is committed and the flags
     * are cleared. For example, displayed 1 and library 2 gives twelve blink calls, and the
     * thirteenth sets the level to 2.
     */
    private int getBackgroundColor(int level, int goodCount, int arrayZoneColor) {
        // At the top level a good touch starts a blink; the counter restarts only if no blink is
        // already running.
        if (level == mSportLevel && mSportLevel == 999999 && goodCount > 0) {
            if (!mIsBlink) {
                mFrameNum = 0;
            }
            mUpgradeMax = true;
        }
        if (level == mSportLevel && !mUpgradeMax) {
            return arrayZoneColor;
        }
        if ((mFrameNum >= 0 && mFrameNum < 2) || (mFrameNum >= 4 && mFrameNum < 6) || (mFrameNum >= 8 && mFrameNum < 10)) {
            if (level <= mSportLevel && !mUpgradeMax) {
                arrayZoneColor = Color.argb(0xFF, 190, 61, 41);
            } else {
                arrayZoneColor = Color.argb(0xFF, 196, 196, 196);
            }
            mIsBlink = true;
        } else if ((mFrameNum >= 2 && mFrameNum < 4) || (mFrameNum >= 6 && mFrameNum < 8) || (mFrameNum >= 10 && mFrameNum < 12)) {
            arrayZoneColor = Color.argb(0xFF, 62, 62, 62);
            mIsBlink = true;
        } else {
            mSportLevel = level;
            mFrameNum = 0;
            mUpgradeMax = false;
            mIsBlink = false;
        }
        // Also runs after the step-12 reset, so the counter is left at 1 rather than 0.
        mFrameNum++;
        return arrayZoneColor;
    }

    /**
     * Returns an upward offset of Dp8 as a height fraction for the three comparison signs, and 0
     * for anything else; a null formula throws.
     */
    private float getAdjustedCenterY(String formula, int height) {
        if (formula.equals("<") || formula.equals("=") || formula.equals(">")) {
            return 1.0f * Dimens.Dp8 / height;
        }
        return 0;
    }

    /**
     * True at level 5 when the good streak is a positive multiple of 5, such as 5 or 10; 7 gives
     * false. The level passed in is unclamped.
     */
    public boolean isFineState(int level) {
        if (level == 5) {
            // 在第5级连续成功5个绿球，显示Fine画面
            if (mContinuousGoodBallCount > 0 && (mContinuousGoodBallCount % 5 == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first non-null result is stored and reported as changed. After that, only results not
     * equal to the stored one are reported, and each becomes the new stored one.
     */
    public boolean isResultChanged(JumpRopeDetailResult gameResult) {
        if (gameResult == null) {
            return false;
        }
        if (mCachedGameResult == null) {
            mCachedGameResult = gameResult;
            return true;
        }
        if (gameResult.equals(mCachedGameResult)) {
            return false;
        }

        mCachedGameResult = gameResult;
        return true;
    }

    @Override
    public void stopSport(){
        log.error("DontTouchRedBallDebug: stopSport start 11111");
        reset();
        super.stopSport();
        log.error("DontTouchRedBallDebug: stopSport end 11111");
    }

    @Override
    public void resetSport() {
        super.resetSport();
        reset();
    }

    /**
     * Clears per-ball shaders, counters, blink state, caches and id sets, then resets the game
     * under the lock. The handle itself is kept.
     */
    private void reset() {
        mShaderModel.resetTouchBallShaders();
        mContinuousGoodBallCount = 0;
        mSportLevel = 1;
        mFrameNum = 0;
        mUpgradeMax = false;
        mIsBlink = false;
        mTotalTouchedGoodBall = 0;
        mTotalTouchedBadBall = 0;
        mCachedTotalScore = 0;
        mCachedBallCount = 0;
        mCachedGameResult = null;
        mTouchBallSet.clear();
        mOvertimeBallSet.clear();

        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr != 0) {
                nativeReset(mGameMgrPtr);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr != 0) {
                nativeRelease(mGameMgrPtr);
                mGameMgrPtr = 0;
            }
        }
    }

    @Override
    public void setViewSize(int viewWidth, int viewHeight) {
        super.setViewSize(viewWidth, viewHeight);
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr == 0) {
                mGameMgrPtr = nativeInitialize();
            }
        }
    }

    /**
     * Returns the displayed level, which can trail the library level while a blink runs.
     */
    public int getCurrentLevel() {
        return mSportLevel;
    }

    public int getTotalTouchedGoodBallCount() {
        return mTotalTouchedGoodBall;
    }

    public int getTotalTouchedBadBallCount() {
        return mTotalTouchedBadBall;
    }

    // The game library is reached through its stand-in on this host.
    private long nativeInitialize() { return BallGameLibrary.initialize(); }
    /**
     * Thin pass-throughs; callers check for a nonzero handle under mGameMgrPtrLock before calling.
     */
    private OCGameResult nativeGetGameResult(long mgrPtr, float[] point) { return BallGameLibrary.getGameResult(mgrPtr, point); }
    private void nativeSuspend(long mgrPtr) { BallGameLibrary.suspend(mgrPtr); }
    private void nativeResume(long mgrPtr) { BallGameLibrary.resume(mgrPtr); }
    private void nativeReset(long mgrPtr) { BallGameLibrary.reset(mgrPtr); }
    private void nativeRelease(long mgrPtr) { BallGameLibrary.release(mgrPtr); }

    /**
     * Removes any renderer from the manager once it reports its rendering finished.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }

    /**
     * Builds the fixed renderers for the counter, number, number border, progress bar front and
     * back, and level label. Each one observes its bean in the shader model, and the list ends
     * sorted by BaseRenderer's natural order.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {

        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            {
                CounterRenderer2 shader = new CounterRenderer2(mContext, 1);
                mShaderModel.getCounterShaderBean().addObserver(shader);
                shaders.add(shader);
            }
            {
                NumberRenderer shader = new NumberRenderer(mContext, 2);
                mShaderModel.getNumberShaderBean().addObserver(shader);
                shaders.add(shader);
            }
            {
                NumberBorderRenderer shader = new NumberBorderRenderer(mContext, 3);
                mShaderModel.getNumberBorderShaderBean().addObserver(shader);
                shaders.add(shader);
            }
            {
                TouchProgressForeView shader = new TouchProgressForeView(mContext, 1);
                mShaderModel.getOCProgressForeShaderBean().addObserver(shader);
                shaders.add(shader);
            }
            {
                OcProgressBackView shader = new OcProgressBackView(mContext, 0);
                mShaderModel.getOCProgressBackShaderBean().addObserver(shader);
                shaders.add(shader);
            }
            {
                ProgressLevelRenderer shader = new ProgressLevelRenderer(mContext, 2);
                mShaderModel.getOCProgressLevelShaderBean().addObserver(shader);
                shaders.add(shader);
            }
            Collections.sort(shaders);
        }
    }
}
