/*
 * Turns each pose-detection frame into a ball-touching game round: body keypoints go to a native
 * game manager, and the balls, scores, level and progress it returns are drawn and reported.
 * getAIResult and isReady supply keypoints, and handleAIResult runs on the render handler to call
 * nativeGetGameResult. From that result it drives showGameBall, setProgressColor and the callbacks
 * posted to the main handler. The native handle is shared across threads under mGameMgrPtrLock; it
 * is created by setViewSize, paused and resumed with the lifecycle, cleared by reset and freed by
 * release. Per-ball one-shot events rely on the touch and overtime id sets, which reset clears.
 */
package com.syronix.controller.sequentialtouchball;

import com.syronix.game.kousuan.BallGameLibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.game.kousuan.GameBallDescriptor;
import com.syronix.game.kousuan.GameLevelDescriptor;
import com.syronix.game.kousuan.GameScoreDescriptor;
import com.syronix.game.kousuan.OCGameResult;
import com.syronix.log.DebugConfig;
import com.syronix.log.Logger;
import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.sport.BodyPart;
import com.syronix.sport.DetailedJumpListener;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpConfig;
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
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TextShaderBean;
import com.syronix.view.TouchBallProgressView;
import com.syronix.view.TouchProgressForeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 顺序触球游戏控制器：调用原生游戏逻辑，并驱动球、分数与进度条的渲染
 */
public class SequentialTouchBallController extends AbsGameController {

    /**
     * 正确结果背景图片资源路径
     */
    private static final String ANSWER_RIGHT_BACK_ASSET_PATH = "effect/ocright.png";
    /**
     * 错误结果背景图片资源路径
     */
    private static final String ANSWER_WRONG_BACK_ASSET_PATH = "effect/ocwrong.png";
    /**
     * 无序号球资源路径
     */
    private static final String GREEN_BALL_ASSET_PATH = "effect/nrbgreenball.png";
    /**
     * 带序号球资源路径
     */
    private static final String BLUE_BALL_ASSET_PATH = "effect/stbblueball.png";
    /**
     * Used both by TextBitmapFactory, to measure sequence text, and by TextEffectRenderer, to draw
     * it, so the measured bounds match the drawn glyphs.
     */
    private static final String FONT_ASSET_PATH = "font/nunito_black.ttf";

    /**
     * 正分分数的颜色
     */
    private static final int POSITIVE_SCORE_COLOR = Color.WHITE;
    /**
     * 负分分数的颜色
     */
    private static final int NEGATIVE_SCORE_COLOR = Color.WHITE;
    /**
     * 问题背景的颜色
     */
    private static final int QUESTION_BACKGROUND_COLOR = 0x8F000000;

    /**
     * Sizes in pixels; each is divided by the preview width or height to give the fraction of the
     * view passed to the shader beans.
     */
    private static final int BALL_SIZE = Dimens.Dp65;
    private static final int PROGRESS_OUTER_SIZE = Dimens.Dp72;
    private static final int SWING_AMPLITUDE = Dimens.Dp5;
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;

    /**
     * Tag for debug output about ball scaling, touched balls and per-frame callbacks.
     */
    private final Logger log = Logger.create("SequentialTouchBallDebug");
    /**
     * Guards mGameMgrPtr, which handleAIResult reads on the render handler while lifecycle calls
     * may change it from elsewhere.
     */
    private final Object mGameMgrPtrLock = new Object();
    /**
     * Handle to the native game manager; 0 means none exists, and every native call is skipped in
     * that case.
     */
    private long mGameMgrPtr = 0;
    /**
     * Good balls touched since the last bad touch; isFineState reads it.
     */
    private int mContinuousGoodBallCount = 0;
    /**
     * Level the progress bar currently shows; it only takes a new level once getBackgroundColor
     * finishes its blink sequence, so getCurrentLevel lags the native level during a transition.
     */
    private int mSportLevel = 1;
    /**
     * Blink step counter advanced by each getBackgroundColor call that is in a transition; the
     * steps run through 0 to 11.
     */
    private int mFrameNum = 0;
    /**
     * Set when the bar is already at the top level and another good ball is touched, so it blinks
     * without any level change.
     */
    private boolean mUpgradeMax = false;
    /**
     * True while the bar blinks; setProgressColor then fills the whole bar instead of drawing the
     * progress edge.
     */
    private boolean mIsBlink = false;
    /**
     * Running totals reported in every detailed result until reset.
     */
    private int mTotalTouchedGoodBall = 0;
    private int mTotalTouchedBadBall = 0;
    /**
     * Total score from the previous native result; showGameBall compares it with a negative ball
     * score before showing a floating penalty.
     */
    private int mCachedTotalScore = 0;

    /**
     * Last detailed result sent outside debug mode; isResultChanged uses it to skip identical
     * callbacks.
     */
    private JumpRopeDetailResult mCachedGameResult = null;

    /**
     * Ids of balls already seen touched (status 1) or timed out (status 2), so animations,
     * counters and summaries fire once per ball even though the native result repeats the ball
     * each frame.
     */
    private Set<Integer> mTouchBallSet = new HashSet<>();
    private Set<Integer> mOvertimeBallSet = new HashSet<>();

    /**
     * Builds the fixed HUD renderers when the ShaderManager asks for them.
     */
    private final ShaderFactory mShaderFactory = new ShaderFactory();
    private SequentialTouchBallShaderModel mShaderModel;
    private TextBitmapFactory mTextBitmapUtil;

    static {
        // Loads the native strategy library when the class is first loaded, before any instance
        // can call into it.
        BallGameLibrary.loadLibrary("sequentialtouchballstrategy");
    }

    /**
     * Builds the rendering objects in dependency order: the shader model takes the manager's
     * render handler, so the manager must exist first.
     */
    public SequentialTouchBallController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        // Bound to the sport id and the render handler, so bean updates are posted to the render
        // thread.
        mShaderModel = new SequentialTouchBallShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        mTextBitmapUtil = new TextBitmapFactory(context, FONT_ASSET_PATH);
    }

    /**
     * Beeps are not used here; the call is accepted and ignored.
     */
    @Override
    public void enableBeep(boolean enable) {
    }

    /**
     * 启动，重置
     */
    @Override
    public void startSport(JumpConfig jumpConfig) {
        // Bar placement is posted to the render handler so that it runs on the thread that owns
        // the shader beans. Sizes are converted to view fractions; for example, Dp31 from the
        // bottom becomes 2*Dp31/height - 1 in the -1..1 range. setProgressColor starts at level 1
        // with zero progress.
        super.startSport(jumpConfig);
        mShaderModel.getRenderHandler().post(() -> {
            mShaderModel.setOCProgressForeCoord(0, (2 * Dimens.Dp31 * 1.0f / mViewHeight) - 1,
                    Dimens.Dp250 * 1.0f / mViewWidth, Dimens.Dp30 * 1.0f / mViewHeight);
            setProgressColor(mViewWidth, mViewHeight, 1, 0, 0, false);
            mShaderModel.setOCProgressLevelParam(-Dimens.Dp194 * 1.0f / mViewWidth, (2 * Dimens.Dp31 * 1.0f / mViewHeight) - 1, Dimens.Dp56 * 1.0f / mViewWidth, Dimens.Dp30 * 1.0f / mViewHeight, 1);
        });
    }

    /**
     * This controller supports no image tests and no distance checks, so these methods return
     * false.
     */
    @Override
    public boolean testInputImage(byte[] imageData, int width, int height, String outputPath, int cameraOrientation) {
        return false;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public boolean checkNearDistance() {
        return false;
    }

    /**
     * Pauses rendering and drops layer 2, where showGameBall puts per-ball images, text and
     * progress rings, then suspends the native game if it exists.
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

    /**
     * Resumes rendering and the native game; the ball shaders removed on pause are re-created by
     * showGameBall, because it checks whether each ball's view model exists.
     */
    @Override
    public void resume() {
        super.resume();
        mShaderModel.resume();
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr != 0) {
                nativeResume(mGameMgrPtr);
            }
        }
    }

    /**
     * Maps the level to a bar colour and converts the bar geometry to normalized coordinates with
     * x*2/size - 1. Levels below 1 become 1, and levels above 5 become 999999, which uses the
     * default orange and marks the top level for getBackgroundColor. The bar is Dp184 wide,
     * centred Dp21 to the right of the view centre, and spans Dp21 to Dp40 from the bottom. The
     * fore edge moves by progress*Dp184, so progress 0.5 ends at the bar's midpoint.
     */
    private void setProgressColor(int mViewWidth, int mViewHeight, int level, float progress, int currentRightCount, boolean useTransitionColor) {
        int minVal = 1;
        int maxVal = 5;
        if (level < minVal) {
            level = 1;
        } else if (level > maxVal) {
            level = 999999;
        }
        int color;
        switch (level) {
            case 1:
                color = Color.argb(255, 0, 235, 255);
                break;
            case 2:
                color = Color.argb(255, 132, 240, 0);
                break;
            case 3:
                color = Color.argb(255, 255, 240, 0);
                break;
            default:
                color = Color.argb(255, 255, 171, 0);
                break;
        }
        int centerX = mViewWidth / 2 + Dimens.Dp21;

        float mWidthLeft = (centerX - Dimens.Dp184 / 2) * 2.0f / mViewWidth - 1;

        float mHeightBottom = (Dimens.Dp21) * 2.0f / mViewHeight - 1;

        float mWidthRight = (centerX + Dimens.Dp184 / 2) * 2.0f / mViewWidth - 1;

        float mHeightTop = (Dimens.Dp40) * 2.0f / mViewHeight - 1;

        float mWidthRightFore = ((centerX - Dimens.Dp184 / 2) + Dimens.Dp184 * progress) * 2.0f / mViewWidth - 1;

        // Cotangent of 80 degrees, about 0.176, given to the shader as the slant factor of the bar
        // ends.
        float angle = (float) (1.0 / Math.tan(Math.toRadians(80.0)));
        // In transition mode the colour comes from the blink logic, and while blinking the fore
        // edge is set to the right end so the whole bar flashes. Otherwise the fore edge equals
        // the left edge, which leaves no filled part.
        if (useTransitionColor) {
            int optColor = getBackgroundColor(level, currentRightCount, color);

            mShaderModel.setOCProgressBackParam(level, optColor, mWidthLeft, mHeightBottom, mWidthRight, mHeightTop,
                    isBlink() ? mWidthRight : mWidthRightFore, mHeightTop, angle);
        } else {
            mShaderModel.setOCProgressBackParam(level, color, mWidthLeft, mHeightBottom, mWidthRight, mHeightTop, mWidthLeft, mHeightTop, angle);
        }
        mShaderModel.setOCProgressLevelParam(level);
    }

    private boolean isBlink() {
        return mIsBlink;
    }

    /**
     * Runs one step of the level-change blink and returns the colour for this frame. When the
     * level differs from mSportLevel, or the top level gets another good touch, steps 0-1, 4-5 and
     * 8-9 show red for a drop or light grey for a rise, and steps 2-3, 6-7 and 10-11 show dark
     * grey. At step 12 the new level is committed and the flags clear. For example, going from
     * level 1 to 2 gives three grey and dark pairs over 12 calls, then mSportLevel becomes 2.
     */
    private int getBackgroundColor(int level, int currentRightCount, int color) {
        // Both the new level and the committed level are the clamped top value, and a good ball
        // was counted in this frame: restart the counter, unless a blink is already running, and
        // force a blink.
        if (level == mSportLevel && level == 999999 && currentRightCount > 0) {
            //最大等级连对
            if (!mIsBlink) {
                mFrameNum = 0;
            }
            mUpgradeMax = true;
        }

        if (level != mSportLevel || mUpgradeMax) {

            if ((mFrameNum >= 0 && mFrameNum < 2) || (mFrameNum >= 4 && mFrameNum < 6) || (mFrameNum >= 8 && mFrameNum < 10)) {
                if (level <= mSportLevel && !mUpgradeMax) {
                    color = Color.argb(255, 190, 61, 41);
                } else {
                    color = Color.argb(255, 196, 196, 196);
                }
                mIsBlink = true;
            } else if ((mFrameNum >= 2 && mFrameNum < 4) || (mFrameNum >= 6 && mFrameNum < 8) || (mFrameNum >= 10 && mFrameNum < 12)) {
                color = Color.argb(255, 62, 62, 62);
                mIsBlink = true;
            } else {
                mSportLevel = level;
                mFrameNum = 0;
                mUpgradeMax = false;
                mIsBlink = false;
            }
            // Runs after the commit branch too, so the counter is 1 there, not 0; without a level
            // change or mUpgradeMax nothing reads it until the next transition.
            mFrameNum++;
        }
        return color;
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public int getMinAIResultLength() {
        // 14 keypoints times 3 values; isReady reads up to index 41, so shorter results are
        // rejected upstream.
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public float[] getAIResult(byte[] imageData, int imageWidth, int imageHeight,
                               int cameraOrientation, boolean isFrontCamera) {
        ZybAISDK.ZybExtraInformation info = new ZybAISDK.ZybExtraInformation();
        // Runs the pose SDK on the camera frame; a front camera result is then adjusted in place
        // by the base class before it is returned.
        float[] result = ZybAISDK.getBodylandmarkZyb(imageData, imageWidth, imageHeight, 3, "", info, cameraOrientation);
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }
        return result;
    }

    /**
     * Ready when every upper-body keypoint among the first 14 has a confidence, the third value of
     * each triple, of at least 0.5. Knees and feet are skipped, so the player can stand with the
     * legs out of frame.
     */
    @Override
    public boolean isReady(float[] result) {
        for (int i = 0; i < 14; i++) {
            if (i == BodyPart.left_foot.ordinal() || i == BodyPart.right_foot.ordinal()
                    || i == BodyPart.left_knee.ordinal() || i == BodyPart.right_knee.ordinal()) {
                continue;
            }
            if (result[i * 3 + 2] < 0.5) {
                return false;
            }
        }

        return true;
    }

    /**
     * All game work is posted to the render handler so that the shader model and the per-ball sets
     * are touched from one thread. The native call is made under the lock, and a null result, from
     * a missing manager or from the native side, ends the frame without drawing or callbacks.
     */
    @Override
    public void handleAIResult(float[] result, int imageWidth, int imageHeight, int previewWidth, int previewHeight, long timeMills, final int rotation, final long startTime) {
        mShaderModel.getRenderHandler().post(() -> {
            OCGameResult gameResult = null;
            synchronized (mGameMgrPtrLock) {
                if (mGameMgrPtr != 0) {
                    gameResult = nativeGetGameResult(mGameMgrPtr, result);
                }
            }
            if (gameResult == null) {
                return;
            }

            final DetailedJumpListener sportCallback = (DetailedJumpListener) this.mSportCallback;
            GameLevelDescriptor levelDescriptor = gameResult.mGameLevelDescriptor;
            // Compared with the committed bar level, not the last native level: 3 means down, 2
            // means up and 1 means unchanged. During a blink the direction repeats each frame
            // until mSportLevel catches up.
            int currentLevel = getCurrentLevel();
            final int levelDirection;
            if (levelDescriptor.mLevel < currentLevel) {
                levelDirection = 3;
            } else if (levelDescriptor.mLevel > currentLevel) {
                levelDirection = 2;
            } else {
                levelDirection = 1;
            }
            GameScoreDescriptor scoreDescriptor = gameResult.mGameScoreDescriptor;
            GameBallDescriptor[] balls = gameResult.mGameBallDescriptor;
            int ballCount = 0;
            if (balls != null) {
                ballCount = balls.length;
            }
            int goodBallCount = 0;
            int badBallCount = 0;
            // For each ball the first-touch and first-overtime checks record the id first, and
            // showGameBall then uses the flags to start one-shot animations. Counters and
            // summaries also depend on these flags.
            for (int i = 0; i < ballCount; i++) {
                GameBallDescriptor ball = balls[i];
                boolean firstTouch = isFirstTouch(ball);
                boolean firstOvertime = isFirstOvertime(ball);
                boolean firstTouchOrOvertime = firstTouch || firstOvertime;
                showGameBall(ball, scoreDescriptor, firstTouch, firstOvertime, imageWidth, imageHeight);

                if (firstTouch) {
                    if (ball.mType == 0) {
                        goodBallCount++;
                    } else {
                        badBallCount++;
                    }
                    // One call per first touch: type 0 adds a good ball and extends the streak,
                    // and any other type adds a bad ball and clears the streak.
                    setTouchedBallCount(ball.mType == 0 ? 1 : 0, ball.mType == 0 ? 0 : 1);
                }
                if (firstTouchOrOvertime && (ball.mStatus == 1 || ball.mStatus == 2)) {
                    int level = levelDescriptor.mLevel;
                    int status = ball.mStatus;
                    int score = ball.mScore;
                    // A summary goes to the main thread for every first touch, and for first
                    // timeouts only on numbered balls; an unnumbered ball that times out is not
                    // reported.
                    if (ball.mSequence > 0 || ball.mStatus == 1) {
                        mDelegate.getMainHandler().post(() -> sportCallback.onJumpSummary(level, ball.mSequence, status, score));
                    }
                }

                // Called once per ball, so the blink counter in getBackgroundColor advances once
                // per ball per frame; goodBallCount is the number of good touches counted so far
                // in this frame.
                setProgressColor(imageWidth, imageHeight, levelDescriptor.mLevel, levelDescriptor.mProgress, goodBallCount, true);
            }
            final int finalBallCount = ballCount;
            // Updated only after the loop, so showGameBall compared penalties against the previous
            // frame's total.
            mCachedTotalScore = scoreDescriptor.mTotalScore;
            final JumpRopeDetailResult detailResult = new JumpRopeDetailResult();
            detailResult.totalScore = scoreDescriptor.mTotalScore;
            detailResult.score = scoreDescriptor.mCurrentScore;
            detailResult.ballCount = finalBallCount;
            detailResult.level = levelDescriptor.mLevel;
            detailResult.levelDirection = levelDirection;
            detailResult.touchedGoodBall = getTotalTouchedGoodBallCount();
            detailResult.touchedBadBall = getTotalTouchedBadBallCount();
            detailResult.fineState = isFineState(levelDescriptor.mLevel);
            // With debug on, every frame is sent together with the body keypoints mapped to the
            // preview. Otherwise a result is sent only when it differs from the last one sent.
            if (DebugConfig.enabled) {
                detailResult.bodyPoints = getPointsCoord(imageWidth, imageHeight, previewWidth, previewHeight, result);
                mDelegate.getMainHandler().post(() -> {
                    log.debug("CallbackDebug 666666 ballCount:%d, goodBallCount:%d, badBallCount:%d",
                            detailResult.ballCount, detailResult.touchedGoodBall, detailResult.touchedBadBall);
                    sportCallback.onDetailedResult(detailResult);
                });
            } else if (isResultChanged(detailResult)) {
                mDelegate.getMainHandler().post(() -> sportCallback.onDetailedResult(detailResult));
            }
        });
    }

    /**
     * True at native level 5 on each fifth good ball in a row: 5, 10, 15 and so on. Zero is
     * excluded.
     */
    public boolean isFineState(int level) {
        return level == 5 && mContinuousGoodBallCount > 0 && mContinuousGoodBallCount % 5 == 0;
    }

    /**
     * Compares with equals against the last result sent and stores the new one only when it
     * differs; a null result never counts as a change.
     */
    public boolean isResultChanged(JumpRopeDetailResult result) {
        if (result == null) {
            return false;
        }
        if (mCachedGameResult != null && result.equals(mCachedGameResult)) {
            return false;
        }
        mCachedGameResult = result;
        return true;
    }

    /**
     * Returns true only the first time a ball id is seen with status 1, and records the id so
     * later frames with the same ball return false.
     */
    private boolean isFirstTouch(GameBallDescriptor ball) {
        if (ball.mStatus == 1 && !mTouchBallSet.contains(ball.mId)) {
            mTouchBallSet.add(ball.mId);
            return true;
        }
        return false;
    }

    /**
     * Same as isFirstTouch for status 2, the timed-out state, using its own set, so a ball can
     * report both once.
     */
    private boolean isFirstOvertime(GameBallDescriptor ball) {
        if (ball.mStatus == 2 && !mOvertimeBallSet.contains(ball.mId)) {
            mOvertimeBallSet.add(ball.mId);
            return true;
        }
        return false;
    }

    public void setTouchedBallCount(int goodBallTouchedCount, int badBallTouchedCount) {
        if (badBallTouchedCount == 0) {
            mContinuousGoodBallCount += goodBallTouchedCount;
        } else {
            mContinuousGoodBallCount = 0;
        }
        mTotalTouchedGoodBall += goodBallTouchedCount;
        mTotalTouchedBadBall += badBallTouchedCount;
    }

    /**
     * Converts the native centre, given as 0..1 with y growing downward, to -1..1 with y up; for
     * example (0.25, 0.25) becomes (-0.5, 0.5). The first time a ball id appears it creates the
     * back image, the number text for sequenced balls and the progress ring on layer 2; later
     * frames only update the ring. One-shot exit, flip, shake and score effects start on the
     * frames flagged as first touch or first overtime.
     */
    private void showGameBall(GameBallDescriptor ball, GameScoreDescriptor scoreDescriptor, boolean firstTouch,
                              boolean firstOvertime, int previewWidth, int previewHeight) {
        float ballCenterX = ball.mCenterX * 2f - 1;
        float ballCenterY = 1 - ball.mCenterY * 2f;
        if (!mShaderModel.hasBallBackShaderBeanViewModel(ball.mId)) {
            ImageShader imageShader = new ImageShader(mContext, 2);
            imageShader.setListener(mShaderListener);
            mShaderManager.addShader(imageShader, 2);
            BallBackShaderBean ballBackShaderBean;
            ShaderBeanViewModel<BallBackShaderBean> ballBackViewModel = mShaderModel.createBallBackShaderBeanViewModel(ball.mId);
            ballBackViewModel.addObserver(imageShader);
            AnimationState animationState = new AnimationState.Builder()
                    .setRelativeTiming(true).setFixedTiming(false)
                    .setSegment3(1, 7, 0, 0, 0, 0, 1.0f)
                    .setSegment4(1, 7, 0, 1).build();
            // Sequence 0 marks an unnumbered ball, drawn green without text; numbered balls are
            // blue and get a text shader below.
            if (ball.mSequence == 0) {
                log.debug("scaleDebug: showGameBall, green ball, scaleX:%f, scaleY:%f", BALL_SIZE * 1.0f / previewWidth, BALL_SIZE * 1.0f / previewHeight);
                ballBackShaderBean = new BallBackShaderBean(true, GREEN_BALL_ASSET_PATH, ballCenterX, ballCenterY,
                        BALL_SIZE * 1.0f / previewWidth, BALL_SIZE * 1.0f / previewHeight, 0f, 0, 0, 0, 0);
            } else {
                log.debug("scaleDebug: showGameBall, blue ball, scaleX:%f, scaleY:%f", BALL_SIZE * 1.0f / previewWidth, BALL_SIZE * 1.0f / previewHeight);
                ballBackShaderBean = new BallBackShaderBean(true, BLUE_BALL_ASSET_PATH, ballCenterX, ballCenterY,
                        BALL_SIZE * 1.0f / previewWidth, BALL_SIZE * 1.0f / previewHeight, 0f, 0, 0, 0, 0);
            }
            ballBackShaderBean.addEntry(animationState);
            ballBackViewModel.setValue(ballBackShaderBean);
        }

        if (ball.mSequence > 0 && !mShaderModel.hasBallTextShaderBeanViewModel(ball.mId)) {
            TextEffectRenderer textEffectRenderer = new TextEffectRenderer(mContext, 3,
                    previewWidth, previewHeight, FONT_ASSET_PATH);
            textEffectRenderer.setListener(mShaderListener);
            mShaderManager.addShader(textEffectRenderer, 2);

            ShaderBeanViewModel<TextShaderBean> ballTextShaderBeanViewModel = mShaderModel.createBallTextShaderBeanViewModel(ball.mId);
            ballTextShaderBeanViewModel.addObserver(textEffectRenderer);
            String text = String.valueOf(ball.mSequence);
            // One- and two-character labels use Dp40 and longer ones Dp29; for example, "12" is
            // large and "100" is smaller.
            int textSize = text.length() < 3 ? Dimens.Dp40 : Dimens.Dp29;
            Rect textBound = mTextBitmapUtil.measureTextBounds(text, textSize);
            TextShaderBean textShaderBean = new TextShaderBean(true, text, 0, Color.WHITE, textSize, ballCenterX,
                    ballCenterY + getAdjustedCenterY(text, previewHeight), textBound.width() * 1.0f / previewWidth,
                    textBound.height() * 1.0f / previewHeight, 0, 0, 0, 0, 1.0f);
            ballTextShaderBeanViewModel.setValue(textShaderBean);
        }

        // A ring shader is created once per id and afterwards only has its status, position and
        // progress updated each frame.
        if (!mShaderModel.hasBallProgressShaderBeanViewModel(ball.mId)) {
            TouchBallProgressView progressView = new TouchBallProgressView(mContext, 3, ball.mType);
            progressView.setListener(mShaderListener);
            mShaderManager.addShader(progressView, 2);

            ShaderBeanViewModel<BallProgressShaderBean> ballProgressShaderBeanViewModel = mShaderModel.createBallProgressShaderBeanViewModel(ball.mId);
            ballProgressShaderBeanViewModel.addObserver(progressView);
            int width = PROGRESS_OUTER_SIZE;
            BallProgressShaderBean ballProgressShaderBean = new BallProgressShaderBean(
                    true, ball.mId, ball.mType, ball.mStatus, ballCenterX, ballCenterY,
                    width * 1.0f / previewWidth, width * 1.0f / previewHeight, 2f / 24f, ball.mProgress);
            ballProgressShaderBeanViewModel.setValue(ballProgressShaderBean);
        } else {
            int width = PROGRESS_OUTER_SIZE;
            mShaderModel.setBallProgress(ball.mId, ball.mType, ball.mStatus, ballCenterX, ballCenterY,
                    width * 1.0f / previewWidth, width * 1.0f / previewHeight, 2f / 24f, ball.mProgress);
        }

        // Unnumbered balls that are touched or time out, and numbered balls that time out, get the
        // same scale-out animation on the image, text and ring.
        if ((ball.mSequence == 0 && (firstTouch || firstOvertime)) || (ball.mSequence > 0 && firstOvertime)) {
            AnimationState animationState = new AnimationState.Builder()
                    .setRelativeTiming(true).setFixedTiming(true)
                    .setSegment3(1, 4, ballCenterX, ballCenterY, 0, 1, 1.2f)
                    .setSegment4(1, 4, 1, 0)
                    .build();
            mShaderModel.addBallBackAnimator(ball.mId, animationState);
            if (ball.mSequence > 0) {
                mShaderModel.addBallTextAnimator(ball.mId, animationState);
            }
            mShaderModel.addBallProgressAnimator(ball.mId, animationState);
        } else if (ball.mSequence > 0 && firstTouch) {
            mTouchBallSet.add(ball.mId);
            AnimationState animationState = new AnimationState.Builder().clearTiming().build();
            mShaderModel.addBallTextAnimator(ball.mId, animationState);
            mShaderModel.addBallProgressAnimator(ball.mId, animationState);

            ShaderBeanViewModel<BallBackShaderBean> ballBackShaderBeanViewModel = mShaderModel.getBallBackShaderBeanViewModel(ball.mId);
            if (ballBackShaderBeanViewModel != null) {
                BallBackShaderBean ballBackShaderBean = ballBackShaderBeanViewModel.getValue();
                AnimationState animateAndFade = new AnimationState.Builder()
                        .setRelativeTiming(true).setFixedTiming(false)
                        .setSegment2(1, 5, 0, 1.0f, 0, 0, 90)
                        .setSegment3(1, 5, ballCenterX, ballCenterY, 0, 1.0f, 1.2f)
                        .build();
                AnimationState animateTwoTone = new AnimationState.Builder()
                        .setRelativeTiming(true).setFixedTiming(true)
                        .setSegment2(6, 10, 0, 1.0f, 0, 270, 360)
                        .setSegment3(6, 10, ballCenterX, ballCenterY, 0, 1.2f, 1.0f)
                        .build();
                ballBackShaderBean.addEntry(animateAndFade);
                ballBackShaderBean.addEntry(animateTwoTone);
                if (ball.mType == 0) {
                    //正确球
                    ballBackShaderBean.imagePath = ANSWER_RIGHT_BACK_ASSET_PATH;
                } else {
                    // Wrong balls also shake sideways during steps 7 to 10, with offsets of
                    // SWING_AMPLITUDE as a fraction of the preview width.
                    ballBackShaderBean.imagePath = ANSWER_WRONG_BACK_ASSET_PATH;
                    //摇晃
                    AnimationState animationState1 = new AnimationState.Builder()
                            .setRelativeTiming(true).setFixedTiming(false)
                            .setSegment1(7, 7, -SWING_AMPLITUDE * 1.0f / previewWidth, 0, 0)
                            .build();
                    AnimationState animationState2 = new AnimationState.Builder()
                            .setRelativeTiming(true).setFixedTiming(false)
                            .setSegment1(8, 8, SWING_AMPLITUDE * 2 * 1.0f / previewWidth, 0, 0)
                            .build();
                    AnimationState animationState3 = new AnimationState.Builder()
                            .setRelativeTiming(true).setFixedTiming(false)
                            .setSegment1(9, 9, -SWING_AMPLITUDE * 1.0f / previewWidth, 0, 0)
                            .build();
                    AnimationState animationState4 = new AnimationState.Builder()
                            .setRelativeTiming(true).setFixedTiming(false)
                            .setSegment1(10, 10, -SWING_AMPLITUDE * 1.0f / previewWidth, 0, 0)
                            .build();
                    ballBackShaderBean.addEntry(animationState1);
                    ballBackShaderBean.addEntry(animationState2);
                    ballBackShaderBean.addEntry(animationState3);
                    ballBackShaderBean.addEntry(animationState4);
                }
                ballBackShaderBeanViewModel.setValue(ballBackShaderBean);
            }
            // A floating score is shown for any gain, and for a loss only if the previous total
            // can absorb it. For example, a total of 10 with -5 shows the penalty, while a total
            // of 3 with -5 does not.
            if (ball.mScore > 0 || (ball.mScore < 0 && (mCachedTotalScore + ball.mScore >= 0))) {
                //飘分
                BallState2 scoreState = mShaderModel.getTBScoreShaderBean(ball.mId);
                ScoreEffectRenderer scoreEffectRenderer = new ScoreEffectRenderer(mContext, 2,
                        ball.mScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
                scoreState.addObserver(scoreEffectRenderer);
                scoreEffectRenderer.setListener(mShaderListener);
                // Score effects go to layer 1, so they are not removed with the layer 2 ball
                // shaders on pause; ShaderListener removes them when they finish.
                mShaderManager.addShader(scoreEffectRenderer, 1);
                scoreState.setState(0, 0, SCORE_WIDTH * 1.0f / previewWidth, SCORE_HEIGHT * 1.0f / previewHeight,
                        ball.mScore);
                log.debug("TouchBall, Ball id:%d, score:%d", ball.mId, scoreDescriptor.mAdditionalScore);

                // A bonus is shown as a second floating score, 0.5 lower, only when the native
                // score has a positive additional value.
                if (scoreDescriptor.mAdditionalScore > 0) {
                    BallState2 additionalScoreState = mShaderModel.getTBAdditionalScoreShaderBean(ball.mId);
                    ScoreEffectRenderer addScoreEffectRenderer = new ScoreEffectRenderer(mContext, 2,
                            scoreDescriptor.mAdditionalScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
                    additionalScoreState.addObserver(addScoreEffectRenderer);
                    addScoreEffectRenderer.setListener(mShaderListener);
                    mShaderManager.addShader(addScoreEffectRenderer, 1);
                    additionalScoreState.setState(0, -0.5f, SCORE_WIDTH * 1.0f / previewWidth, SCORE_HEIGHT * 1.0f / previewHeight,
                            scoreDescriptor.mAdditionalScore);
                }
            }
        }
    }

    /**
     * Vertical shift added to the text centre: Dp8 over the preview height, or twice that for the
     * comparison signs "<", "=" and ">".
     */
    private float getAdjustedCenterY(String text, int previewHeight) {
        float offset = (Dimens.Dp8 * 1.0f / previewHeight);
        if (text.equals("<") || text.equals("=") || text.equals(">")) {
            offset += Dimens.Dp8 * 1.0f / previewHeight;
        }
        return offset;
    }

    @Override
    public void stopSport() {
        // Local state is cleared before the base class stops; on resetSport the base class resets
        // first.
        reset();
        super.stopSport();
    }

    @Override
    public void resetSport() {
        super.resetSport();
        reset();
    }

    /**
     * Clears the ball shaders, bar blink state, counters, cached score and result, and both id
     * sets, so balls with reused ids animate again. The native game is reset only if its handle
     * exists.
     */
    private void reset() {
        mShaderModel.resetTouchBallShaders();
        mSportLevel = 1;
        mFrameNum = 0;
        mUpgradeMax = false;
        mIsBlink = false;
        mTotalTouchedGoodBall = 0;
        mTotalTouchedBadBall = 0;
        mCachedTotalScore = 0;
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
        // The native manager is created lazily here, once per handle; later size changes keep the
        // existing one.
        super.setViewSize(viewWidth, viewHeight);
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr == 0) {
                //初始化原生游戏管理器
                mGameMgrPtr = nativeInitialize();
            }
        }
    }

    public int getCurrentLevel() {
        return mSportLevel;
    }

    public int getTotalTouchedGoodBallCount() {
        return mTotalTouchedGoodBall;
    }

    public int getTotalTouchedBadBallCount() {
        return mTotalTouchedBadBall;
    }

    /**
     * Renderers added for one-shot effects report when they finish, and are then removed from the
     * manager.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer target) {
            mShaderManager.removeShader(target);
        }
    }

    /**
     * Builds the fixed HUD renderers, each observing its bean in the shader model, for the
     * counter, number and border, bar fore and back, and level text. It then sorts them by their
     * natural order so that the draw order does not depend on the order in which they were added.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            //计数
            CounterRenderer2 rightCounterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(rightCounterRenderer);
            shaders.add(rightCounterRenderer);

            //数字及其边框
            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);

            //进度条前景
            TouchProgressForeView touchProgressForeView = new TouchProgressForeView(mContext, 1);
            mShaderModel.getOCProgressForeShaderBean().addObserver(touchProgressForeView);
            shaders.add(touchProgressForeView);

            //进度条背景
            OcProgressBackView ocProgressBackView = new OcProgressBackView(mContext, 0);
            mShaderModel.getOCProgressBackShaderBean().addObserver(ocProgressBackView);
            shaders.add(ocProgressBackView);

            //进度文字
            ProgressLevelRenderer progressLevelRenderer = new ProgressLevelRenderer(mContext, 2);
            mShaderModel.getOCProgressLevelShaderBean().addObserver(progressLevelRenderer);
            shaders.add(progressLevelRenderer);

            Collections.sort(shaders);
        }
    }

    //region native interfaces
    // The game library is reached through its stand-in on this host.
    private long nativeInitialize() { return BallGameLibrary.initialize(); }

    /**
     * Each wrapper passes the manager handle straight to BallGameLibrary; callers check for a zero
     * handle under mGameMgrPtrLock first.
     */
    private void nativeRelease(long managerPtr) { BallGameLibrary.release(managerPtr); }

    private void nativeReset(long managerPtr) { BallGameLibrary.reset(managerPtr); }

    private void nativeSuspend(long managerPtr) { BallGameLibrary.suspend(managerPtr); }

    private void nativeResume(long mGameMangPtr) { BallGameLibrary.resume(mGameMangPtr); }

    /**
     * Returns the game state for one frame of keypoints; handleAIResult treats null as no frame.
     */
    private OCGameResult nativeGetGameResult(long managerPtr, float[] points) { return BallGameLibrary.getGameResult(managerPtr, points); }
    //endregion
}
