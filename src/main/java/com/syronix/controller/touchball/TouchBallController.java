/*
 * Runs a ball-touching game on pose-detection frames. Each frame's landmark array goes to the
 * native strategy library, which returns a descriptor holding the balls, the score and the level.
 * handleAIResult turns that descriptor into per-ball renderers through TouchBallShaderModel, posts
 * score callbacks to the main handler, recolours the progress bar and reports a detail result. The
 * playground rectangle reaches the native side only through setViewSize. resetSport clears the
 * Java counters and the native descriptor together. The level the bar has settled on, and its
 * blink state, live in mLevel, mFrameNum, mUpgradeMax and mIsBlink, which getBackgroundColor
 * advances once per frame.
 */
package com.syronix.controller.touchball;

import com.syronix.game.touchball.TouchBallLibrary;

import android.content.Context;
import android.graphics.Color;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.game.touchball.BallDescriptor;
import com.syronix.game.touchball.BallType;
import com.syronix.game.touchball.GameDescriptor;
import com.syronix.game.touchball.LevelDescriptor;
import com.syronix.game.touchball.Playground;
import com.syronix.game.touchball.ScoreDescriptor;
import com.syronix.sport.config.SportInfo;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpRopeDetailResult;
import com.syronix.sport.JumpResultListener;
import com.syronix.sport.JumpConfig;
import com.syronix.log.Logger;
import com.syronix.log.DebugConfig;
import com.syronix.view.BaseRenderer;
import com.syronix.view.BallBackData;
import com.syronix.view.BallEffectData;
import com.syronix.view.BallProgressData;
import com.syronix.view.BallState2;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TouchBallBackView;
import com.syronix.view.TouchBallEffectView;
import com.syronix.view.TouchBallProgressBackground;
import com.syronix.view.TouchBallProgressFore;
import com.syronix.view.TouchBallProgressLevel;
import com.syronix.view.TouchBallProgressView2;

import java.util.ArrayList;
import java.util.Collections;

public class TouchBallController extends AbsGameController {

    static {
        // Runs in a static initializer, so the library is loaded before any controller, and with
        // it the mStrategy field, is constructed.
        TouchBallLibrary.loadLibrary("touchballstrategy");
    }

    private final Logger log = Logger.create("TouchBallDebug");

    /**
     * Read only by setViewSize to decide whether to pass the playground rectangle to the native
     * side.
     */
    private boolean mIsNativeInit = false;

    /**
     * Passed to every ScoreEffectRenderer as its positive and negative colours.
     */
    private static final int POSITIVE_SCORE_COLOR = 0xFF9EFF2E;
    private static final int NEGATIVE_SCORE_COLOR = 0xFFFF3033;


    /**
     * Pixel size of a score popup; handleAIResult divides it by the image size to get the
     * normalized size the renderer takes.
     */
    private static final int SCORE_WIDTH = Dimens.Dp90;
    private static final int SCORE_HEIGHT = Dimens.Dp50;

    // 连续击中好球数量，用于等级5的状态判断
    private int mContinuousGoodBallCount = 0;
    /**
     * The level the progress bar last settled on, which is not the native level.
     * getBackgroundColor changes it only after a blink sequence ends, so it lags a level change by
     * about a dozen frames.
     */
    private int mLevel = 1;
    /**
     * Counts getBackgroundColor calls during a blink; the colour alternates every two calls.
     */
    private int mFrameNum = 0;
    /**
     * Set when a good ball is touched while the level stays at 5, so the bar blinks even though
     * the level did not change.
     */
    private boolean mUpgradeMax = false;
    /**
     * True while a blink runs. It keeps the bar fill at the right edge and stops a level-5 touch
     * from restarting mFrameNum.
     */
    private boolean mIsBlink = false;

    /**
     * Running totals since the last resetSport; they are copied into every detail result.
     */
    private int mTotalTouchedGoodBall = 0;
    private int mTotalTouchedBadBall = 0;
    /**
     * Last result posted while debug is off; isResultChanged compares new results against it with
     * equals.
     */
    private JumpRopeDetailResult mCachedGameResult = null;

    public TouchBallController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        // mShaderFactory is a field initializer, so it is already set here; mShaderModel is
        // assigned only on the next line.
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new TouchBallShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
    }

    private final ShaderFactory mShaderFactory = new ShaderFactory();

    private final TouchBallShaderModel mShaderModel;

    /**
     * Builds the fixed renderers: counter, number, border and three progress layers. Each one
     * subscribes to its bean in mShaderModel, and the list is then sorted by BaseRenderer's
     * natural ordering.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaderViews) {
            CounterRenderer2 counterView = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterView);
            shaderViews.add(counterView);

            NumberRenderer countView = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(countView);
            shaderViews.add(countView);

            NumberBorderRenderer numberBorderView = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderView);
            shaderViews.add(numberBorderView);

            TouchBallProgressFore progressForeView = new TouchBallProgressFore(mContext, 1);
            mShaderModel.getTBProgressForeShaderBean().addObserver(progressForeView);
            shaderViews.add(progressForeView);

            TouchBallProgressBackground progressBackView = new TouchBallProgressBackground(mContext, 0);
            mShaderModel.getTBProgressBackShaderBean().addObserver(progressBackView);
            shaderViews.add(progressBackView);

            TouchBallProgressLevel progressLevelView = new TouchBallProgressLevel(mContext, 2);
            mShaderModel.getTBProgressLevelShaderBean().addObserver(progressLevelView);
            shaderViews.add(progressLevelView);

            Collections.sort(shaderViews);
        }
    }


    @Override
    public void startSport(JumpConfig jumpConfig) {
        super.startSport(jumpConfig);

        // Converts pixel sizes to fractions of the view. y maps a top offset into the range -1..1,
        // so Dp31 = 62 px on a 1240 px view gives 0.1 - 1 = -0.9.
        mShaderModel.setTBProgressForeCoord(0, 2f * Dimens.Dp31 / mViewHeight - 1, 1f * Dimens.Dp250 / mViewWidth, 1f * Dimens.Dp30 / mViewHeight);

        // Initial bar at level 1 with no progress; false skips the blink logic, so the fill sits
        // at the left edge.
        setTBProgressColor(mViewWidth, mViewHeight, 1, 0, 0, false);

        mShaderModel.setTBProgressLevelParam(-1f * Dimens.Dp194 / mViewWidth, 2f * Dimens.Dp31 / mViewHeight - 1, 1f * Dimens.Dp56 / mViewWidth,
                1f * Dimens.Dp30 / mViewHeight, 1);

    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    /**
     * Both distance checks return false, so this game reports no distance condition.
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
    public int getMinAIResultLength() {
        // Results shorter than this constant are not accepted for this game.
        return MIN_AI_RESULT_LENGTH_42;
    }

    public GameDescriptor getGameDescriptor(float[] result) {
        return nativeGetGameDescriptor(result);
    }

    @Override
    public void enableBeep(boolean enable) {

    }

    @Override
    public boolean testInputImage(byte[] image, int width, int height, String savePath, int rotation) {
        return false;
    }

    @Override
    public float[] getAIResult(byte[] image, int width, int height, int rotation, boolean reverse) {
        float[] result = ZybAISDK.getBodylandmarkZyb(image, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), rotation);
        if (reverse) {
            // The return value is ignored, so the array returned below is the one passed in.
            getAdjustedMNNResult(result);
        }
        return result;
    }

    @Override
    public boolean isReady(float[] results) {
        // Results hold three values per keypoint, with the confidence third. Keypoint 3's
        // confidence, for example, is results[11]. Among the first 14 keypoints, feet and knees
        // are skipped, and any other keypoint below 0.5 makes the frame not ready.
        for (int i = 0; i < 14; i++) {
            if (i != BodyPart.left_foot.ordinal() && i != BodyPart.right_foot.ordinal() && i != BodyPart.left_knee.ordinal() && i != BodyPart.right_knee.ordinal() &&
                    results[i * 3 + 2] < 0.5) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleAIResult(float[] results, int imageWidth, int imageHeight, int frameWidth, int frameHeight, long timestamp, int frameAngle, long time) {

        JumpResultListener listener = (JumpResultListener) mSportCallback;

        // The native library is queried on every frame; all the values below come from this one
        // descriptor.
        GameDescriptor gameDescriptor = getGameDescriptor(results);

        LevelDescriptor levelDescriptor = gameDescriptor.mLevelDesc;

        // Compared with mLevel before this frame's setTBProgressColor call can update it. Because
        // mLevel changes only after the blink finishes, levelDirection stays 2 or 3 on every frame
        // until then.
        int currentLevel = getCurrentLevel();

        int levelDirection;
        if (levelDescriptor.mLevel < currentLevel) {
            levelDirection = 3;
        } else if (levelDescriptor.mLevel > currentLevel) {
            levelDirection = 2;
        } else {
            levelDirection = 1;
        }

        ScoreDescriptor scoreDescriptor = gameDescriptor.mScoreDesc;
        int ballCount = gameDescriptor.mBallCount;

        int touchedGoodBallCount = 0;
        int touchedBadBallCount = 0;


        BallDescriptor[] ballDescriptors = gameDescriptor.mBallDescArray;
        // Iterates mBallCount entries, not the array length.
        for (int i = 0; i < ballCount; i++) {
            // Ball centres arrive in 0..1 with y pointing down and are mapped to -1..1 with y up.
            // A centre of (0.25, 0.25) becomes (-0.5, 0.5).
            float coordX = 2 * ballDescriptors[i].mCenterX - 1f;
            float coordY = 1 - 2 * ballDescriptors[i].mCenterY;

            // Beans are kept per ball id. A view is attached, on layer 2, only when the bean has
            // no observer, so each id gets one back view at a time and later frames just update
            // its parameters.
            BallBackData ballBackData = mShaderModel.getTBBallBackShaderBean(ballDescriptors[i].mId);
            if (ballBackData.countObservers() <= 0) {
                TouchBallBackView backView = new TouchBallBackView(mContext, 1, ballDescriptors[i].mType);
                ballBackData.addObserver(backView);
                backView.setListener(mShaderListener);
                mShaderManager.addShader(backView, 2);
            }
            // Sizes are normalized by the image dimensions, not the view dimensions.
            ballBackData.setParams(ballDescriptors[i].mId, ballDescriptors[i].mType, ballDescriptors[i].mStatus, coordX, coordY, Dimens.BallBackSize * 1.0f / imageWidth, Dimens.BallBackSize * 1.0f / imageHeight);

            BallEffectData ballEffectData = mShaderModel.getTBBallShaderBean(ballDescriptors[i].mId);
            if (ballEffectData.countObservers() <= 0) {
                TouchBallEffectView iconView = new TouchBallEffectView(mContext, 2, ballDescriptors[i].mType);
                ballEffectData.addObserver(iconView);
                iconView.setListener(mShaderListener);
                mShaderManager.addShader(iconView, 2);
            }
            ballEffectData.setParams(ballDescriptors[i].mId, ballDescriptors[i].mType, ballDescriptors[i].mStatus, coordX, coordY, Dimens.BallSize * 1.0f / imageWidth, Dimens.BallSize * 1.0f / imageHeight, ballDescriptors[i].mProgress);


            // Only good balls get the progress ring.
            if (ballDescriptors[i].mType == BallType.GoodBall.ordinal()) {
                BallProgressData iconTimeData = mShaderModel.getTBBallProgressShaderBean(ballDescriptors[i].mId);
                if (iconTimeData.countObservers() <= 0) {
                    TouchBallProgressView2 iconView = new TouchBallProgressView2(mContext, 2,ballDescriptors[i].mType);
                    iconTimeData.addObserver(iconView);
                    iconView.setListener(mShaderListener);
                    mShaderManager.addShader(iconView, 2);
                }
                iconTimeData.setParams(ballDescriptors[i].mId, ballDescriptors[i].mType, ballDescriptors[i].mStatus, coordX, coordY, Dimens.BallProgressSize * 1.0f / imageWidth, Dimens.BallProgressSize * 1.0f / imageHeight, 1.0f/12, ballDescriptors[i].mProgress);
            }

            // 如果上报了命中球
            if (ballDescriptors[i].mStatus == 1) {
                // Unlike the ball views, a new score renderer is created on every frame that
                // reports status 1, on layer 1, which pause does not remove.
                BallState2 scoreData = mShaderModel.getTBScoreShaderBean(ballDescriptors[i].mId);
                ScoreEffectRenderer scoreView = new ScoreEffectRenderer(mContext, 2, ballDescriptors[i].mScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
                scoreData.addObserver(scoreView);
                scoreView.setListener(mShaderListener);
                mShaderManager.addShader(scoreView, 1);
                scoreData.setState(coordX, coordY, SCORE_WIDTH * 1.0f / imageWidth, SCORE_HEIGHT * 1.0f / imageHeight, ballDescriptors[i].mScore);
                log.info("TouchBall, Ball[%d] id:%d, score:%d", i, ballDescriptors[i].mId, scoreDescriptor.mAdditionalScore);

                if (scoreDescriptor.mAdditionalScore > 0) {
                    // 显示奖励分数
                    BallState2 scoreDataAdditional = mShaderModel.getTBAdditionalScoreShaderBean(ballDescriptors[i].mId);
                    ScoreEffectRenderer scoreViewAdditional = new ScoreEffectRenderer(mContext, 2, scoreDescriptor.mAdditionalScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
                    scoreDataAdditional.addObserver(scoreViewAdditional);
                    scoreViewAdditional.setListener(mShaderListener);
                    mShaderManager.addShader(scoreViewAdditional, 1);
                    scoreDataAdditional.setState(0f, -0.5f, SCORE_WIDTH * 1.0f / imageWidth, SCORE_HEIGHT * 1.0f / imageHeight, scoreDescriptor.mAdditionalScore);
                    log.info("TouchBall, Ball[%d] id:%d, additional score:%d", i, ballDescriptors[i].mId, scoreDescriptor.mAdditionalScore);
                }

                // Type 0 counts as good and any other type as bad.
                if (ballDescriptors[i].mType == 0) {
                    touchedGoodBallCount += 1;
                } else {
                    touchedBadBallCount += 1;
                }
                // Called per ball, in array order, so a bad hit resets the good-ball streak at
                // once, even if good hits follow in the same frame.
                setTouchedBallCount(ballDescriptors[i].mType == 0 ? 1 : 0, ballDescriptors[i].mType == 0 ? 0 : 1);
            }

            // 只有当球被击中/跳过的时候，才回调onScoreUpdate
            if (ballDescriptors[i].mStatus == 1 || ballDescriptors[i].mStatus == 2){
                // Copied into locals so the lambda posted to the main thread captures fixed
                // values.
                int sportLevel = levelDescriptor.mLevel;
                int ballStatus = ballDescriptors[i].mStatus;
                int sportScore = ballDescriptors[i].mScore;

                log.info("BallDebug444, onBallState is called, sportLevel:%d,ballStatus:%d, sportScore:%d", sportLevel, ballStatus, sportScore);

                mDelegate.getMainHandler().post(() -> listener.onScoreUpdate(sportLevel,ballStatus,sportScore));
            }
        }

        // 更新进度条，最后一个参数true表示需要设置背景色
        setTBProgressColor(imageWidth, imageHeight, levelDescriptor.mLevel, levelDescriptor.mProgress, touchedGoodBallCount, true);

        int totalScore = scoreDescriptor.mTotalScore;
        int score = scoreDescriptor.mScore;
        int totalBallNum = gameDescriptor.mBallCount;
        int level = levelDescriptor.mLevel;

        JumpRopeDetailResult result = new JumpRopeDetailResult();
        result.totalScore = totalScore;
        result.score = score;
        result.ballCount = totalBallNum;
        result.level = level;
        result.levelDirection = levelDirection;
        result.touchedGoodBall = getTotalTouchedGoodBallCount();
        result.touchedBadBall = getTotalTouchedBadBallCount();
        // Uses the streak after every hit in this frame has been applied.
        result.fineState = isFineState(levelDescriptor.mLevel);

        // In debug mode body points are attached and the result is posted on every frame. This
        // skips isResultChanged and leaves the cache untouched.
        if (DebugConfig.enabled) {
            result.bodyPoints = getPointsCoord(imageWidth, imageHeight, frameWidth, frameHeight, results);
            mDelegate.getMainHandler().post(() -> listener.onDetailedResult(result));
        } else if (isResultChanged(result)) {
            // 不同的时候才回调
            mDelegate.getMainHandler().post(() -> listener.onDetailedResult(result));
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Drops layer 2, which holds the per-ball back, effect and progress views; score popups on
        // layer 1 stay.
        mShaderManager.removeLayer(2);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void setViewSize(int width, int height) {
        super.setViewSize(width, height);
        if (!mIsNativeInit) {
            // The playground is the view inset by Dp33 on both sides, Dp92 at the top and Dp80 at
            // the bottom, as fractions. With Dp33 = 99 px on a 1080 px width, left ≈ 0.092 and w =
            // (1080 - 198) / 1080 ≈ 0.817.
            float left = 1f * Dimens.Dp33 / width;
            float top = 1f * Dimens.Dp92 / height;
            float w = 1f * (width - 2 * Dimens.Dp33) / width;
            float h = 1f * (height - Dimens.Dp92 - Dimens.Dp80) / height;
            nativeInitialize(new Playground(left, top, w, h));
        }
    }


    /**
     * Picks a colour per level, with levels 4 and 5 sharing one and any other level getting the
     * default. It then works out the bar's edges around centerX in -1..1 and hands both to the
     * shader model. The fill edge fp moves linearly from fl at progress 0 to fr at progress 1.
     */
    private void setTBProgressColor(int imageWidth, int imageHeight, int level, float progress, int goodBall, boolean setBgColor) {
        int color;
        switch (level) {
            case 1:
                color = Color.argb(0xFF, 0x00, 0xEB, 0xFF);
                break;
            case 2:
                color = Color.argb(0xFF, 0x84, 0xF0, 0x00);
                break;
            case 3:
                color = Color.argb(0xFF, 0xFF, 0xF0, 0x00);
                break;
            case 4:
                color = Color.argb(0xFF, 0xFF, 0xAB, 0x00);
                break;
            case 5:
                color = Color.argb(0xFF, 0xFF, 0xAB, 0x00);
                break;
            default:
                color = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);
                break;
        }

        int centerX = imageWidth / 2 + Dimens.Dp21;
        int width = Dimens.Dp184 / 2;
        int top = Dimens.Dp21;
        int bottom = Dimens.Dp40;
        int fullWidth = Dimens.Dp184;

        float fl = 2.0f * (centerX - width) / imageWidth - 1;
        float ft = 2.0f * top / imageHeight - 1;
        float fr = 2.0f * (centerX + width) / imageWidth - 1;
        float fb = 2.0f * bottom / imageHeight - 1;
        float fp = 2.0f * (centerX - width + progress * fullWidth) / imageWidth - 1;
        // Equals 1/tan 80°, about 0.176, and is passed on as the skew.
        float tempSkew = (float) (1 / Math.tan(Math.toRadians(80)));
        if (setBgColor) {
            // 需要获取能用的颜色，也就是有背景色
            int color1 = getBackgroundColor(level, goodBall, color);
            // While blinking, the fill is drawn to the right edge fr regardless of progress.
            mShaderModel.setTBProgressBackParam(level, color1, fl, ft, fr, fb, isBlink() ? fr : fp, fb, tempSkew);
        } else {
            // Without background handling, the fill edge is fl, so the bar shows empty.
            mShaderModel.setTBProgressBackParam(level, color, fl, ft, fr, fb, fl, fb, tempSkew);
        }
        // The level frame follows the native level directly, with no blink delay.
        mShaderModel.setTBProgressLevelParam(level);
    }

    @Override
    public void resetSport() {
        super.resetSport();
        mContinuousGoodBallCount = 0;
        mLevel = 1;
        mFrameNum = 0;
        mUpgradeMax = false;
        mIsBlink = false;

        mTotalTouchedGoodBall = 0;
        mTotalTouchedBadBall = 0;
        mCachedGameResult = null;
        // Clears the native descriptor in the same step, so the native level and score restart
        // along with mLevel and the totals.
        nativeResetGameDescriptor();
    }

    @Override
    public void release() {
        super.release();
        nativeRelease();
    }

    /**
     * Returns the bar colour for this frame and advances the blink state. A change of level, or a
     * good hit while staying at level 5, starts 12 alternating frames: two highlight frames, then
     * two dark frames, three times. After that mLevel adopts the new level. mFrameNum is then left
     * at 1 by the increment, so a later level change blinks from frame 1.
     */
    public int getBackgroundColor(int level, int goodBall, int color) {
        // A level-5 touch restarts the count only when no blink is running; during a blink it just
        // extends the current one.
        if (level == mLevel && mLevel == 5 && goodBall > 0) {
            if (!mIsBlink) {
                mFrameNum = 0;
            }
            mUpgradeMax = true;
        }
        if (level != mLevel || mUpgradeMax) {
            if ((mFrameNum >= 0 && mFrameNum < 2) || (mFrameNum >= 4 && mFrameNum < 6) || (mFrameNum >= 8 && mFrameNum < 10)) {
                // level != mLevel here, so the first colour shows only for a drop in level, and a
                // rise or a level-5 upgrade gets the second.
                color = (level <= mLevel && !mUpgradeMax) ? Color.argb(0xFF, 0xBE, 0x3D, 0x29) : Color.argb(0xFF, 0xC4, 0xC4, 0xC4);
                mIsBlink = true;
            } else if ((mFrameNum >= 2 && mFrameNum < 4) || (mFrameNum >= 6 && mFrameNum < 8) || (mFrameNum >= 10 && mFrameNum < 12)) {
                color = Color.argb(0xFF, 0x3E, 0x3E, 0x3E);
                mIsBlink = true;
            } else {
                mLevel = level;
                mFrameNum = 0;
                mUpgradeMax = false;
                mIsBlink = false;
            }
            mFrameNum++;
        }
        return color;
    }

    public boolean isBlink() {
        return mIsBlink;
    }

    /**
     * A call with any bad ball zeroes the streak; otherwise the good count is added to it. Totals
     * grow either way.
     */
    public void setTouchedBallCount(int goodBall, int badBall) {
        if (badBall == 0) {
            mContinuousGoodBallCount += goodBall;
        } else {
            mContinuousGoodBallCount = 0;
        }

        mTotalTouchedGoodBall += goodBall;
        mTotalTouchedBadBall += badBall;
    }

    public boolean isFineState(int level) {
        // True only at level 5 with a streak that is a positive multiple of 5: a streak of 5 or 10
        // gives true, while 0 or 7 gives false.
        if (level == 5 && mContinuousGoodBallCount > 0 && mContinuousGoodBallCount % 5 == 0) {
            return true;
        }
        return false;
    }

    public boolean isResultChanged(JumpRopeDetailResult result) {
        // 当前是null，不回调
        if (result == null) {
            return false;
        }
        // 与缓存的结果相同，不回调
        if (mCachedGameResult != null && result.equals(mCachedGameResult)) {
            return false;
        }

        // 不同，更新缓存
        mCachedGameResult = result;
        return true;
    }

    public int getCurrentLevel() {
        return mLevel;
    }

    public int getTotalTouchedGoodBallCount() {
        return mTotalTouchedGoodBall;
    }

    public int getTotalTouchedBadBallCount() {
        return mTotalTouchedBadBall;
    }

    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            // Removes the renderer from the shader manager when it reports it has finished.
            mShaderManager.removeShader(renderer);
        }
    }

    // native methods
    // The game library is reached through its stand-in on this host.
    private final TouchBallLibrary mStrategy = new TouchBallLibrary();
    /**
     * These wrappers forward each call to the same mStrategy instance.
     */
    private GameDescriptor nativeGetGameDescriptor(float[] inputs) { return mStrategy.getGameDescriptor(inputs); }

    private void nativeInitialize(Playground playground) { mStrategy.initialize(playground); }
    private void nativeRelease() { mStrategy.release(); }
    private void nativeResetGameDescriptor() { mStrategy.resetGameDescriptor(); }

}
