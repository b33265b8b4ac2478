/*
 * Drives the sit-and-reach measurement: each frame's pose array goes through handleAIResult into
 * countJumpPose, which asks the strategy for a SitReachState and, at most once per 500 ms window,
 * adds an accepted score to a running total. The strategy is initialized with the body height from
 * SportInfo and reset after every window and on resetSport. When a window yields a score,
 * handleAIResult places a one-off ScoreEffectRenderer near a hand, and ShaderListener removes it
 * once it finishes. Results go to the callback, cast to SportSummaryListener, as a JumpRopeResult
 * when DebugConfig.enabled is set and as a count update when a score is shown.
 */
package com.syronix.controller.sitreach;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsCounterController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.count.sitreach.SitReachState;
import com.syronix.log.DebugConfig;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpRopeResult;
import com.syronix.sport.SportSummaryListener;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BallState2;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

import java.util.ArrayList;
import java.util.Collections;

public class SitReachController extends AbsCounterController {

    static {
        // Runs once, on first use of the class, before any constructor.
        SitReachStrategyLibrary.loadLibrary("sitreachstrategy");
    }

    private static final String sSportName = "zuolitiqianqu";
    private static final Logger log = Logger.getLogger("SitReachController");

    /**
     * Sum of every accepted window score since construction or the last resetSport; reported as
     * the sport number.
     */
    private int mTotalScore = 0;
    private int mInterruptCount = 0;
    /**
     * mCurFramesDuringJump counts frames since the last accepted score; mFramesPerJump holds that
     * count as it stood when the last score was accepted.
     */
    private int mFramesPerJump = 0, mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;
    /**
     * Copied from the second-to-last entry of the pose array when a score is accepted; isJumpUp
     * reports true only for 1.
     */
    private int mStatus = 0;  //0:可跳起，1:可落下

    private int mScore;
    /**
     * Starts true, so isLegRight reports true before the first window.
     */
    private boolean mIsLegRight;
    private static final int POSITIVE_SCORE_COLOR = 0xffffffff;
    private static final int NEGATIVE_SCORE_COLOR = 0x00000000;
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;
    /**
     * Start of the current 500 ms scoring window in elapsedRealtime milliseconds; 0 makes the
     * first frame open a window.
     */
    private long mScoreTimestamp = 0l;
    /**
     * True only on the frame where a window produced a positive score with the legs judged right;
     * read by handleAIResult.
     */
    private boolean mNeedShowScore = false;

    private final String SitReachAlgConfigFileName = "config/sitreach_config.json";

    private final SitReachShaderModel mShaderModel;

    public SitReachController(Context context, SportInfo sportInfo, IControllerDelegate controllerDelegate) {
        super(context, sportInfo, controllerDelegate);
        mIsLegRight = true;
        // Field initializers, including mStrategy at the end of the class, run right after
        // super(...), so the strategy exists here.
        nativeInitialize(sportInfo.getBodyHeight());

        //init para
        mScoreTimestamp = 0l;
        mScore = 0;
        mTotalScore = 0;
        mNeedShowScore = false;

        try{
            // If construction throws, mTg stays null, and both the beep path and destroyShaders
            // check for that.
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }catch (Throwable e){
            e.printStackTrace();
        }

        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, controllerDelegate.getRenderThread());
        // The shader model needs the render handler, so it is built after mShaderManager.
        mShaderModel = new SitReachShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    protected void getAdjustedMNNResult(float[] aiResult) {
        super.getAdjustedMNNResult(aiResult);
    }

    @Override
    public void countJumpPose(float[] mnnXY, long timeStamp) {
        // Counted on every frame, inside a window or not, so mFramesPerJump covers all frames
        // between accepted scores.
        mCurFramesDuringJump++;

        //每500ms输出一次结果
        if((SystemClock.elapsedRealtime() - mScoreTimestamp) > 500) {
            mScoreTimestamp = SystemClock.elapsedRealtime();
            // The state is read once per window and the strategy is reset at its end, so each
            // window is judged afresh.
            SitReachState state = getState(mnnXY, mnnXY.length);
            mScore = state.mScore;
            mIsLegRight = state.mIsLegRight;

            // A zero or negative score, or legs judged wrong, leaves the total, status, interrupt
            // count and frame counters unchanged for this window.
            if(mIsLegRight &&  mScore > 0) {
                this.mNeedShowScore = true;
                // Example: window scores 12, then 0, then 15 give a total of 27.
                mTotalScore += mScore;
                int statusIndex = mnnXY.length - 2;
                // The last two entries of the pose array carry status and interrupt count as
                // floats; the cast truncates toward zero.
                mStatus = (int)mnnXY[statusIndex];
                int interruptIndex = mnnXY.length - 1;
                mInterruptCount = (int)mnnXY[interruptIndex];
                mFramesPerJump = mCurFramesDuringJump;
                mCurFramesDuringJump = 0;

                if(mEnableBeep && mTg != null && mScore > 0) {
                    mTg.startTone(24);  // 发出提示音
                }
            }

            // Runs after every window, whether its score was accepted or not.
            nativeReset();
        } else {
            // Frames between windows still go through the strategy, but their state is discarded
            // and no score is shown.
            mNeedShowScore = false;
            getState(mnnXY, mnnXY.length);
        }
    }

    @Override
    public int getSportNumber() {
        // The running sum of window scores, not a repetition count.
        return mTotalScore;
    }

    @Override
    public int getInterruptCount() {
        return mInterruptCount;
    }

    @Override
    public int getFramesPerJump() {
        return mFramesPerJump;
    }

    @Override
    public boolean isJumpUp() {
        return mStatus == 1;
    }

    public int getScore() {
        return mScore;
    }

    public boolean isLegRight() {
        return mIsLegRight;
    }

    @Override
    public boolean testInputImage(byte[] image, int width, int height, String saveImageAbsolutePath, int frameAngle){
        return ZybAISDK.testInputImage(image, width, height, 3, saveImageAbsolutePath, frameAngle);
    }

    @Override
    public float[] getAIResult(byte[] image, int width, int height, int frameAngle, boolean needAdjust) {
        ZybAISDK.ZybExtraInformation extraInformation = new ZybAISDK.ZybExtraInformation();
        float[] aiResult = ZybAISDK.getSport(image, width, height, 3, "", extraInformation, frameAngle, sSportName, false);
        if (needAdjust) {
            getAdjustedMNNResult(aiResult);
        }
        return aiResult;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // The fourth-from-last entry is compared with 0.5; exactly 0.5 counts as not ready, and
        // the array needs at least four entries.
        float readyConfidence = aiResult[aiResult.length - 4];
        return readyConfidence > 0.5;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return SitReachAlgConfigFileName;
    }

    @Override
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public void handleAIResult(float[] aiResult, int outWidth, int outHeight, int frameWidth, int frameHeight,
                               long timestamp, int frameAngle, long startTime) {
        //获取回调信息
        SportSummaryListener sportSummaryListener = (SportSummaryListener) mSportCallback;
        JumpRopeResult result = new JumpRopeResult();

        //执行计数
        countJumpPose(aiResult, timestamp);

        //给 result 赋值
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // Converts nanoseconds to whole milliseconds, given that startTime came from
        // System.nanoTime; 35,400,000 ns gives 35.
        result.inferenceCost = (int)((System.nanoTime() - startTime) / 1000000);
        result.frameWidth = frameWidth;
        result.frameHeight = frameHeight;
        result.frameAngle = frameAngle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(outWidth, outHeight, frameWidth, frameHeight, aiResult);

        //将关键点结果回调出去
        if(DebugConfig.enabled){
            // Pose details are sent only when DebugConfig.enabled is set; the score update below
            // does not depend on it.
            sportSummaryListener.onResultUpdate(result);
        }

        //将分数结果回调给 activity
        if(needShowScore()) {
            int score = 0;
        if(isLegRight()) {
            score = getScore();
            // The bean is keyed by the current wall-clock millisecond, so two effects in the same
            // millisecond would share one bean.
            BallState2 tbScoreBeanFriend = mShaderModel.getTBScoreShaderBean(System.currentTimeMillis());
            ScoreEffectRenderer tbFriendRenderer = new ScoreEffectRenderer(mContext, 2, mScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
            tbScoreBeanFriend.addObserver(tbFriendRenderer);
            tbFriendRenderer.setListener(mShaderListener);
            // The effect is removed again through ShaderListener when it reports that rendering
            // finished.
            mShaderManager.addShader(tbFriendRenderer, 1);

            // Each body part takes three floats starting at 3 × ordinal: x, y and a third value
            // used here to choose between the hands.
            int LeftHandInexFactor = 3 * BodyPart.left_hand.ordinal();
            int RightHandInexFactor = 3 * BodyPart.right_hand.ordinal();
            // Dp5 as a fraction of frame height, added to x to move the effect sideways from the
            // hand.
            float shiftPixel = Dimens.Dp5 * 1.0f / frameHeight;
            float shiftX, shiftY;
            // Picks the hand whose third entry is larger, the left hand on a tie.
            if (aiResult[LeftHandInexFactor + 2] >= aiResult[RightHandInexFactor + 2] ) {
                // Maps a 0..1 coordinate to -1..1: y = 0.25 gives -0.5, and x = 0.5 with
                // shiftPixel 0.01 gives 0.02.
                shiftY = (aiResult[LeftHandInexFactor + 1]) * 2 - 1;
                shiftX = (aiResult[LeftHandInexFactor] + shiftPixel) * 2 - 1;
            } else {
                shiftY = (aiResult[RightHandInexFactor + 1]) * 2 - 1;
                shiftX = (aiResult[RightHandInexFactor] + shiftPixel) * 2 - 1;
            }
            // Y is passed before X; the size is the score box in dp divided by the output size,
            // giving fractions of the output.
            tbScoreBeanFriend.setState(shiftY, shiftX,
                    SCORE_WIDTH * 1.0f / outWidth, SCORE_HEIGHT * 1.0f / outHeight, mScore);
        }

            // score stays 0 when isLegRight is false, while the total is still reported.
            sportSummaryListener.onCountUpdate(getSportNumber(), score, isLegRight());
        }
    }

    public boolean needShowScore() {
        return this.mNeedShowScore;
    }

    @Override
    public void resetSport() {
        super.resetSport();

        resetAISDK(sSportName);
        nativeReset();
        //init para
        mScoreTimestamp = 0l;
        mTotalScore = 0;
        mScore = 0;
        mNeedShowScore = false;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean isEnableBeep) {
        mEnableBeep = isEnableBeep;
    }

    @Override
    public void release() {
        super.release();
        nativeRelease();
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // The tone generator is freed with the shaders; nulling mTg makes later beep attempts skip
        // it.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    public void setBodyHeight(int height) {
        // Forwards a new height to the strategy after construction, which used the body height
        // from SportInfo.
        nativeSetRealBodyHeight(height);
    }

    /**
     * Builds the counter, number and number-border overlays, each registered as observer of its
     * bean in mShaderModel, then sorts the list by BaseRenderer's natural order.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            shaders.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);

            Collections.sort(shaders);
        }
    }

    /**
     * Removes a renderer from mShaderManager once it reports that rendering finished; used for the
     * one-off score effects.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer ShaderRenderer) {
            mShaderManager.removeShader(ShaderRenderer);
        }
    }

    // The measuring library (libsitreachstrategy) is reached through its stand-in on this host.
    private final SitReachStrategyLibrary mStrategy = new SitReachStrategyLibrary();
    private SitReachState nativeGetState(float[] mnnXYs, int length) { return mStrategy.getState(mnnXYs, length); }
    private void nativeInitialize(int bodyHeight) { mStrategy.initialize(bodyHeight); }
    private void nativeRelease() { mStrategy.release(); }
    private void nativeReset() { mStrategy.reset(); }
    private void nativeSetRealBodyHeight(int bodyHeight) { mStrategy.setRealBodyHeight(bodyHeight); }

    /**
     * Logs score, leg check and hand-to-foot distance at debug level on every call, including
     * frames between windows.
     */
    public SitReachState getState(float[] mnnXYs, int length) {
        SitReachState state =  nativeGetState(mnnXYs, length);
        log.debug("SitReachDebug, sitReachState,mScore:%d, mIsLegRight:%b, mHandToFootDistance:%f",
                state.mScore, state.mIsLegRight, state.mHandToFootDistance);
        return state;
    }
}
