/*
 * Runs a target-hitting game in which each frame's body landmarks, together with the time left in
 * the workout, go to a strategy object that reports the current target, its position, state and
 * score. handleAIResult maps a target lying inside the image to GL coordinates and adds its score
 * once per newly touched target. It then draws the target and a floating score and sends the
 * totals to the callback. The strategy is created with the instance, initialized in the
 * constructor, reset in resetSport and released in release, and its library loads once in the
 * static initializer. Frames without a valid target send no result and only advance the frame
 * tally.
 */
package com.syronix.controller.yuandizhiquan;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsEffectJumpController;
import com.syronix.log.Logger;
import com.syronix.sport.BasicResultListener;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BallRenderer;
import com.syronix.view.BallState2;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TouchEventSource;

import java.util.ArrayList;
import java.util.Collections;

public class YuanDiZhiQuanController extends AbsEffectJumpController {

    private static final String sSportName = "yuandizhiquan";
    private ToneGenerator mTg;

    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private final String SideAlgConfigFileName = "config/general_config_side.json";

    private Logger log = Logger.getLogger("yuandizhiquan");

    static {
        // Runs once when the class loads, before any constructor calls into the strategy.
        YuanDiZhiQuanStrategyLibrary.loadLibrary("yuandizhiquanstrategy");
    }
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;
    private static final int TARGET_WIDTH = Dimens.Dp60;
    private static final int TARGET_HEIGHT = Dimens.Dp60;
    /**
     * Vertical offset from the target center to the score, made of half the target height, the
     * score height and a small gap.
     */
    private static final int SCORE_DELTA_Y = TARGET_HEIGHT/2 + SCORE_HEIGHT + Dimens.Dp8;
    /**
     * Colors passed to each score renderer: opaque white (0xffffffff) for positive scores and 0
     * for negative ones.
     */
    private static final int NEGATIVE_SCORE_COLOR = 0;
    private static final int POSITIVE_SCORE_COLOR = 0xffffffff;

    private int mJumpCount = 0;
    /**
     * Number of hits with a positive score, whereas mJumpCount sums every score value, negative
     * ones included.
     */
    private int mValidCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    /**
     * -1 means no target yet; these ids keep one target from getting a second renderer or being
     * scored again over several frames.
     */
    private int mLastWaitTargetId = -1;
    private int mLastHitTargetId = -1;

    private final YuanDiZhiQuanShaderModel mShaderModel;

    public YuanDiZhiQuanController(Context context, SportInfo sportConfig, IControllerDelegate delegate) {
        super(context, sportConfig, delegate);
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new YuanDiZhiQuanShaderModel(sportConfig.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Field initializers, mStrategy included, run right after the super constructor returns,
        // so the strategy exists by this call.
        nativeInitialize();
    }

    @Override
    public String getSportAlgConfigFileName() {
        if (mSportConfig.getCameraPosition() == SportInfo.CameraPosition.SIDE.value) {
            return SideAlgConfigFileName;
        } else {
            return FrontAlgConfigFileName;
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int rotateDegree, boolean isFrontCamera) {
        ZybAISDK.ZybExtraInformation information = new ZybAISDK.ZybExtraInformation();
        // Only landmarks come from this call; the score comes from the strategy in handleAIResult,
        // not from the array's tail.
        float[] aiResult = ZybAISDK.getBodylandmarkZyb(data, width, height, 3, "", information, rotateDegree);
        log.printf("SportDebug:zyb_extra_information:%s", information.getExtraInformation());
        if (isFrontCamera) {
            getAdjustedMNNResult(aiResult);
        }
        return aiResult;
    }


    @Override
    public void enableBeep(boolean enable) {
    }

    @Override
    public boolean isReady(float[] data) {
        // The fourth value from the end is the ready flag, and only values above 0.5 mean ready.
        float isReady = data[data.length-4];
        return isReady > 0.5;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String fileName, int rotateDegree) {
        return false;
    }

    @Override
    public void handleAIResult(float[] nnResult, int width, int height, int frameWidth, int frameHeight, long timestamp,
                               int frameAngle, long startTime) {
        super.handleAIResult(nnResult, width, height, frameWidth, frameHeight, timestamp, frameAngle, startTime);
        // Counted on every frame, even without a valid target, so framesPerJump spans all frames
        // since the previous hit.
        mCurFramesDuringJump++;
        // mLeftWorkoutTime comes from the base class; a null target skips the rest of the frame.
        HitTarget hitTarget = nativeGetHitTarget(nnResult, mLeftWorkoutTime);
        // A center outside 0 to 1 on either axis is dropped, so that frame produces no target,
        // score or result.
        if (hitTarget != null &&
                hitTarget.mCenterX >= 0f && hitTarget.mCenterX <= 1f &&
                hitTarget.mCenterY >= 0f && hitTarget.mCenterY <= 1f) {
            // Map normalized image coordinates to GL coordinates in [-1, 1]
            float x = hitTarget.mCenterX * 2f - 1f;
            // Image y grows downward and GL y grows upward, hence the flip, so a center of (0.25,
            // 0.25) becomes (-0.5, 0.5).
            float y = 1f - hitTarget.mCenterY * 2f;
            // A target can stay TOUCHED for several frames; comparing with the last hit id adds
            // its score only on the first of them.
            if (hitTarget.mState == HitTarget.STATE_TOUCHED &&
                    mLastHitTargetId != hitTarget.mTargetId) {
                countJumpPose(hitTarget.mScoreValue);
                // The pixel offset is scaled by height: 300 px on a height of 1500 adds 0.2, and a
                // target at y 0.9 would give 1.1, clamped to the top edge at 1.
                float scoreY = SCORE_DELTA_Y * 1f / height + y;
                if (scoreY > 1f) {
                    scoreY = 1f;
                }
                showScore(x, scoreY, SCORE_WIDTH, SCORE_HEIGHT, width, height, hitTarget.mScoreValue);
                mLastHitTargetId = hitTarget.mTargetId;
            }
            // Called for every state so the bean always holds the latest position and state, while
            // a renderer is only built for a new waiting target.
            showTarget(hitTarget.mTargetId, hitTarget.mState, x, y, TARGET_WIDTH, TARGET_HEIGHT, width, height);

            JumpRopeSimpleResult resultItem = new JumpRopeSimpleResult();

            int jumpCount = getSportNumber();
            int validCount = getValidCount();
            int interruptCount = getInterruptCount();

            resultItem.sportNumber = jumpCount;
            resultItem.validCount = validCount;
            resultItem.interruptCount = interruptCount;
            resultItem.inferenceCost = (int) ((System.nanoTime() - startTime) / 1000000);
            resultItem.frameWidth = frameWidth;
            resultItem.frameHeight = frameHeight;
            resultItem.frameAngle = frameAngle;
            resultItem.framesPerJump = getFramesPerJump();
            resultItem.bodyPoints = getPointsCoord(width, height, frameWidth, frameHeight, nnResult);

            if (mSportCallback != null) {
                BasicResultListener sportCallback = (BasicResultListener) mSportCallback;
                sportCallback.onBasicResult(resultItem);
            }
        }
    }

    private void countJumpPose(int hitTargetValue) {
        // Scores can be negative: hits worth 2, -1 and 3 give a total of 4 but a valid count of 2.
        mJumpCount += hitTargetValue;
        if (hitTargetValue > 0) {
            mValidCount++;
        }
        // Frames since the previous hit, so hits on frames 10 and 40 give 30.
        mFramesPerJump = mCurFramesDuringJump;
        mCurFramesDuringJump = 0;
        if (mEnableBeep && mTg != null) {
            mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    }

    @Override
    public int getSportNumber() {
        return mJumpCount;
    }

    public int getValidCount() {
        return mValidCount;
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
    protected int effectShowType() {
        return 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // The strategy's state is reset first; the ids go back to -1 so the first target after the
        // reset is treated as new.
        nativeReset();
        mJumpCount = 0;
        mValidCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mLastWaitTargetId = -1;
        mLastHitTargetId = -1;
    }

    @Override
    public void release() {
        super.release();
        nativeRelease();
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            // Nulling the generator keeps countJumpPose from using it after release.
            mTg.release();
            mTg = null;
        }
    }

    private void showTarget(int targetId, int state, float centerX, float centerY, int width, int height, int screenWidth, int screenHeight) {
        // The bean for this id is created on the first request and reused on later frames.
        TouchEventSource shaderBean = mShaderModel.getTargetShaderBean(targetId);
        // Only the first waiting report of a new id builds a renderer, sized as a fraction of the
        // screen, so 60 px on a 1080 px wide screen gives about 0.056.
        if (targetId != mLastWaitTargetId && state == HitTarget.STATE_WAITING) {
            BallRenderer shader = new BallRenderer(mContext, width * 1f / screenWidth, height * 1f / screenHeight, 2);
            shaderBean.addObserver(shader);
            // The listener removes the renderer from the manager once it reports that it has
            // finished.
            shader.setListener(mShaderListener);
            mShaderManager.addShader(shader, 2);
            mLastWaitTargetId = targetId;
        }
        shaderBean.setTouchEvent(targetId, state, centerX, centerY);
    }

    private void showScore(float centerX, float centerY, int width, int height, int screenWidth, int screenHeight, int value) {
        // Keyed by the current time so each score usually gets its own bean, though two scores in
        // the same millisecond would share one.
        BallState2 shaderBean = mShaderModel.getScoreShaderBean(System.currentTimeMillis());
        ScoreEffectRenderer shader = new ScoreEffectRenderer(mContext, 2, value, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
        shaderBean.addObserver(shader);
        shader.setListener(mShaderListener);
        mShaderManager.addShader(shader, 2);
        // Set after the renderer subscribes, so the renderer receives this value.
        shaderBean.setState(centerX, centerY, width * 1f / screenWidth, height * 1f / screenHeight, value);
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> list) {
            // Only the fixed renderers are built here; target and score renderers are added later,
            // one per new target and per hit.
            createEffectShaders(list);

            CounterRenderer2 counterShader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterShader);
            list.add(counterShader);

            NumberRenderer jumpShader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(jumpShader);
            list.add(jumpShader);

            NumberBorderRenderer jumpEffectShader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(jumpEffectShader);
            list.add(jumpEffectShader);

            // Collections.sort needs BaseRenderer to be comparable, and the order follows its
            // compareTo.
            Collections.sort(list);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }

    // The target library (libyuandizhiquanstrategy) is reached through its stand-in on this host.
    private final YuanDiZhiQuanStrategyLibrary mStrategy = new YuanDiZhiQuanStrategyLibrary();

    private void nativeInitialize() { mStrategy.initialize(); }

    private void nativeReset() { mStrategy.reset(); }

    private void nativeRelease() { mStrategy.release(); }

    private HitTarget nativeGetHitTarget(float[] nnResult, int leftWorkoutTime) { return mStrategy.getHitTarget(nnResult, leftWorkoutTime); }

    @Override
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }
}
