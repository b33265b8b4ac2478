/*
 * Counts a timed, step-based exercise from pose keypoints and drives its voice prompts and
 * on-screen score effects. Each camera frame goes through getAIResult and then handleAIResult,
 * which feeds keypoints to a StepStrategy. The per-frame step scores are averaged over each step's
 * period into a running total, sent as a JumpRopeSimpleResult to the sport callback and the
 * delegate, and logged every ten seconds. The once-per-second clock callback advances the step
 * timer on the AI handler and chooses the timed prompts. startSport resets the session and starts
 * recording; stopSport closes the last ten-second entry and hands the list over.
 */
package com.syronix.controller.dynamickeepsport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;
import android.text.TextUtils;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsSportController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.log.Logger;
import com.syronix.log.RecordManager;
import com.syronix.log.SoundPlayer;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.IntPair;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.SportDataListener;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.config.CountHint;
import com.syronix.sport.config.EffectRule;
import com.syronix.sport.config.Hints;
import com.syronix.sport.config.KeyCodes;
import com.syronix.sport.config.SportConfig;
import com.syronix.sport.config.SportStep;
import com.syronix.sport.config.TimedAudio;
import com.syronix.view.BallState2;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.HeadWidgetDrawer;
import com.syronix.view.LineParams;
import com.syronix.view.LineShader;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class DynamicKeepSportController extends AbsSportController {

    public DynamicKeepSportController(Context context, SportConfig sportConfig, IControllerDelegate controllerData) {
        super(context, sportConfig, controllerData);
        mSportName = sportConfig.getDescription();
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, controllerData.getRenderThread());
        mShaderModel = new DynamicKeepSportShaderModel(sportConfig.getDifficulty(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // The tone generator is optional: if it cannot be created, the error is printed and mTg
        // stays null, and both the beep and the release check for null.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The callback plays the enter and error prompts for steps and marks a sound as queued, so
        // the clock callback skips its generic prompts.
        mStepStrategy = new StepStrategy(sportConfig.getSportSteps(), sportConfig.getTargetStepsRange(), sportConfig.isRepeatSteps(), new StepStateCallback());
    }

    private final Logger log = Logger.getLogger("DynamicKeepSportController");

    private final DynamicKeepSportShaderModel mShaderModel;

    private ToneGenerator mTg;

    /**
     * These four fields hold the last values read from the tail of the AI result by countJumpPose.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private int mStatus = 0;
    private final String mSportName;

    /**
     * Start of the current scoring period in elapsedRealtime milliseconds; 0 means no period has
     * been opened yet.
     */
    private long mScoreTimestamp = 0L;
    private int mTotalScore = 0;
    /**
     * Sum and count of the positive per-frame step scores inside the current period, used to
     * average them.
     */
    private int mPeriodScore = 0;
    private int mScoreFrame = 0;
    /**
     * 0 selects the left limb and any other value the right, both for the line overlay and when
     * alternating between steps.
     */
    private int mBodySide = 0;
    /**
     * Seeded from the JumpConfig interval as the previous best, then overwritten with the total
     * once that best is beaten.
     */
    private int mBestRecord = 0;
    private int mDuration = 0;
    private boolean mIsNewRecord = false;
    private boolean mNotifyNewRecord = true;
    private int mWorkoutElapseSecond = 0;
    private int mLastUpdateSecond = 0;
    /**
     * Total at the last ten-second entry, so that each logged entry holds only the score gained
     * since the previous one.
     */
    private int mSportNumberBeforeTenSeconds = 0;
    private int mLastSportNumber = 0;
    private int mLastInterruptNumber = 0;
    /**
     * Index of the last key-count milestone announced, or -1 for none, so the same milestone is
     * not announced twice.
     */
    private int mLastCourageCountIndex = -1;
    private final StepStrategy mStepStrategy;
    private final ArrayList<IntPair> mWorkoutDataList = new ArrayList<>();
    /**
     * Set when a step, error or key-time prompt is queued in the current tick, which suppresses
     * the fallback time prompts.
     */
    private final AtomicBoolean mIsSoundPlaying = new AtomicBoolean(false);

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return mDynamicSportConfig.getHints().countAudio;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String path, int rotation) {
        return false;
    }

    @Override
    public void startSport(JumpConfig jumpConfig) {
        super.startSport(jumpConfig);
        // The interval field of the JumpConfig is used here as the best record to beat.
        mBestRecord = jumpConfig.getInterval();
        mDuration = jumpConfig.getDuration();
        resetSportParams();

        // The recording path is the config name and the background music entry joined by a slash.
        StringBuilder sb = new StringBuilder(mDynamicSportConfig.getName());
        sb.append("/").append(mDynamicSportConfig.getHints().bgm);
        RecordManager.getInstance().setPath(sb.toString());
        RecordManager.getInstance().start();
    }

    /**
     * Clears the session totals, the ten-second log, the milestone index and the step strategy;
     * the jump-pose counters and the score timestamp are cleared by resetSport instead.
     */
    private void resetSportParams() {
        mLastUpdateSecond = 0;
        // The new-record notice is armed only when a previous best above zero exists.
        mNotifyNewRecord = mBestRecord > 0;
        mLeftWorkoutTime = mDuration;
        mLastSportNumber = 0;
        mLastInterruptNumber = 0;
        mTotalScore = 0;
        mPeriodScore = 0;
        mScoreFrame = 0;
        mIsNewRecord = false;
        mLastCourageCountIndex = -1;
        mWorkoutDataList.clear();
        mStepStrategy.reset();
    }

    @Override
    public void pause() {
        super.pause();
        RecordManager.getInstance().pause();
    }

    @Override
    public void resume() {
        super.resume();
        RecordManager.getInstance().resume();
    }

    @Override
    public void stopSport() {
        super.stopSport();
        RecordManager.getInstance().stop();
        if (null != mSportCallback) {
            // If the final entry is still missing, one is closed here. On timeout it is stamped at
            // the full duration, otherwise at the elapsed second. Example: stopping at 37 s with
            // the last entry at 30 s, a total of 25 and 18 at 30 s adds (37, 7).
            if (mLastUpdateSecond < mWorkoutElapseSecond || mLastUpdateSecond < mDuration) {
                log.debug("DynamicKeepSportController stopSport:mLastUpdateSecond=%d, mWorkoutElapseSecond=%d", mLastUpdateSecond, mWorkoutElapseSecond);
                mLastUpdateSecond = mDelegate.isSportTimeout() ? mDuration : mWorkoutElapseSecond;
                mWorkoutDataList.add(new IntPair(mLastUpdateSecond, mTotalScore - mSportNumberBeforeTenSeconds));
            }
            ((SportDataListener) mSportCallback).onDataBatch(mIsNewRecord, mBestRecord, mWorkoutDataList);
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    /**
     * Runs pose detection on the NV21 frame. For the front camera the array is passed to
     * getAdjustedMNNResult, and the same array is returned.
     */
    @Override
    public float[] getAIResult(byte[] nv21, int width, int height, int cameraOrientation, boolean isFrontCamera) {
        long beginTime = System.currentTimeMillis();
        float[] aiResult = ZybAISDK.getBodylandmarkZyb(nv21, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), cameraOrientation);
        log.debug("ZybAISDK :imageType:%d, needAdjust:%b, time cost:%d", cameraOrientation, isFrontCamera, System.currentTimeMillis() - beginTime);
        if (isFrontCamera) {
            getAdjustedMNNResult(aiResult);
        }
        return aiResult;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        boolean isFrontImage;
        // The camera position in the sport config takes precedence, then the dynamic config's
        // posture; with neither, a front image is assumed.
        if (null != mSportConfig) {
            isFrontImage = mSportConfig.getCameraPosition() == 1;
        } else if (null != mDynamicSportConfig) {
            isFrontImage = mDynamicSportConfig.getPosture() == 1;
        } else {
            isFrontImage = true;
        }
        return isHumanBody(aiResult, isFrontImage);
    }

    @Override
    public void handleAIResult(float[] aiResult, int viewWidth, int viewHeight, int frameWidth, int frameHeight, long reserveTimestamp, int cameraOrientation, long inferenceBeginTime) {
        // At the very start, with no time elapsed yet, the ten-second baseline is zeroed.
        if (mLeftWorkoutTime == mDuration) {
            mSportNumberBeforeTenSeconds = 0;
        }
        int second = mDuration - mLeftWorkoutTime;
        boolean isFrontImage = mDynamicSportConfig.getPosture() == 1;
        // Frames without a body still advance the ten-second log, but they score nothing and send
        // no result.
        if (!isHumanBody(aiResult, isFrontImage)) {
            updateWorkoutData(second, mTotalScore);
            return;
        }
        PointF[] curPoints = getPointsCoord(viewWidth, viewHeight, frameWidth, frameHeight, aiResult);
        int scoreNow = mStepStrategy.updateAiResult(curPoints);

        ArrayList<SportStep> sportSteps = mDynamicSportConfig.getSportSteps();
        int stepIndex = mStepStrategy.getStepIndex();
        // A step index outside the list gives null, which skips period scoring for this frame.
        SportStep sportStep = (stepIndex >= 0 && stepIndex < sportSteps.size()) ? sportSteps.get(stepIndex) : null;
        Hints hints = mDynamicSportConfig.getHints();
        // On entering a step, the first step reads the side from the detected body and later steps
        // alternate it: 0 becomes 1 and 1 becomes 0.
        if (mStepStrategy.isNewStep()) {
            if (mStepStrategy.isFirstStep()) {
                mBodySide = getBodySide(aiResult);
            } else {
                mBodySide = (++mBodySide) % 2;
            }
        }

        if (scoreNow > 0) {
            mPeriodScore += scoreNow;
            ++mScoreFrame;
        }

        if (sportStep != null) {
            // The first frame with a step opens a period. Once more than step.period ms have
            // passed, the rounded average is added to the total and the period restarts, even when
            // no frame scored.
            if (mScoreTimestamp <= 0) {
                mScoreTimestamp = SystemClock.elapsedRealtime();
            } else if (SystemClock.elapsedRealtime() - mScoreTimestamp > sportStep.period) {
                if (mScoreFrame > 0) {
                    // Rounds the mean half up. Example: a sum of 7 over 3 frames gives 2.33 + 0.5,
                    // which truncates to 2; a sum of 5 over 2 frames gives 3.
                    int count = (int) (mPeriodScore * 1.F / mScoreFrame + 0.5f);
                    if (count > 0) {
                        SoundPlayer.getInstance().playEffect(5207, 1.f, 1.f);
                    }
                    mTotalScore += count;

                    ArrayList<EffectRule> effectRules = mDynamicSportConfig.getEffects();
                    if (effectRules != null && effectRules.size() > 0) {
                        for (EffectRule effectRule : effectRules) {
                            // Each type-1 effect is placed at the mean of its keypoints, with
                            // index i*3 read as y and i*3+1 as x. A mean in 0..1 is mapped to
                            // -1..1 with y flipped, so a mean of 0.75 gives x 0.5 and y -0.5.
                            if (effectRule.effectType == 1 && effectRule.effectPoints != null && effectRule.effectPoints.length > 0) {
                                float x = 0f, y = 0f;
                                for (int i : effectRule.effectPoints) {
                                    x += aiResult[i * 3 + 1];
                                    y += aiResult[i * 3];
                                }
                                x = x * 2 / effectRule.effectPoints.length - 1.f;
                                y = 1.f - y * 2 / effectRule.effectPoints.length;
                                showScore(x, y, SCORE_WIDTH, SCORE_HEIGHT, viewWidth, viewHeight, count);
                            }
                        }
                    }
                }
                mPeriodScore = 0;
                mScoreFrame = 0;
                mScoreTimestamp = SystemClock.elapsedRealtime();
            }
        }

        // 检测跳跃动作
        JumpRopeSimpleResult jumpRopeSimpleResult = new JumpRopeSimpleResult();
        // This updates the jump and interrupt fields; the reported sportNumber is the step score
        // total, not the jump count.
        countJumpPose(aiResult, frameWidth, frameHeight, reserveTimestamp);
        jumpRopeSimpleResult.sportNumber = mTotalScore;
        jumpRopeSimpleResult.interruptCount = getInterruptCount();
        jumpRopeSimpleResult.inferenceCost = (int) ((System.nanoTime() - inferenceBeginTime) / 1000000);
        jumpRopeSimpleResult.frameWidth = frameWidth;
        jumpRopeSimpleResult.frameHeight = frameHeight;
        jumpRopeSimpleResult.frameAngle = cameraOrientation;
        jumpRopeSimpleResult.framesPerJump = getFramesPerJump();

        jumpRopeSimpleResult.bodyPoints = curPoints;
        updateWorkoutData(second, mTotalScore);

        if (null != mSportCallback) {
            ((SportDataListener) mSportCallback).onBasicResult(jumpRopeSimpleResult);
        }

        // With a previous best of 0, any score sets the flag, but no notice is armed in that case.
        if (!mIsNewRecord && mTotalScore > mBestRecord) {
            mIsNewRecord = true;
        }
        int keyCountIndex = -1;
        boolean hasCalled = false;
        // For ascending counts, index ends at the last milestone not above the total. Example:
        // counts 10, 20, 30 with a total of 25 break at i = 2, giving index 1; a total of 35 keeps
        // index 2; a total of 5 gives -1.
        if (mTotalScore > mLastSportNumber) {
            ArrayList<CountHint> counts = hints.getKeyCounts();
            if (counts != null && counts.size() > 0) {
                int index = counts.size() - 1;
                for (int i = 0; i < counts.size(); i++) {
                    if (mTotalScore >= counts.get(i).count) {
                        continue;
                    }
                    index = i - 1;
                    break;
                }
                if (index >= 0 && index != mLastCourageCountIndex) {
                    final int count = counts.get(index).count;
                    long time = SystemClock.elapsedRealtime();
                    mDelegate.getMainHandler().post(() -> {
                        log.debug("postDebug: 444 post:%d, execute:%d", time, SystemClock.elapsedRealtime());
                        SoundPlayer.getInstance().playSound(2, count, 1.f, 1.f);
                    });
                    keyCountIndex = index;
                    hasCalled = true;
                    mLastCourageCountIndex = index;
                }
            }
            // When no new milestone was announced, the plain score sound plays instead.
            if (!hasCalled) {
                long time = SystemClock.elapsedRealtime();
                mDelegate.getMainHandler().post(() -> {
                    log.debug("postDebug: 555 post:%d, execute:%d", time, SystemClock.elapsedRealtime());
                    SoundPlayer.getInstance().playSound(1, 5207, 1.f, 1.f);
                });
            }
            mLastSportNumber = mTotalScore;
            mDelegate.onCounterResult(mIsNewRecord, mNotifyNewRecord, keyCountIndex, jumpRopeSimpleResult);
        }
        // A rise in interrupts also notifies the delegate, so one frame can trigger two
        // notifications.
        if (jumpRopeSimpleResult.interruptCount > mLastInterruptNumber) {
            mLastInterruptNumber = jumpRopeSimpleResult.interruptCount;
            mDelegate.onCounterResult(mIsNewRecord, mNotifyNewRecord, keyCountIndex, jumpRopeSimpleResult);
        }

        // After a record, the best follows the total, and the notice flag is cleared after the
        // first report.
        if (mIsNewRecord) {
            mBestRecord = mTotalScore;
            if (mNotifyNewRecord) {
                mNotifyNewRecord = false;
            }
        }
    }

    /**
     * Adds one entry per multiple of ten seconds, holding the score gained since the previous
     * entry; the mLastUpdateSecond check stops duplicates from frames within the same second.
     * Example: a total of 6 at 10 s gives (10, 6), then 15 at 20 s gives (20, 9).
     */
    private void updateWorkoutData(int second, int score) {
        mWorkoutElapseSecond = second;
        if (mWorkoutElapseSecond > 0 && mWorkoutElapseSecond % 10 == 0 && mWorkoutElapseSecond > mLastUpdateSecond) {
            mWorkoutDataList.add(new IntPair(mWorkoutElapseSecond, score - mSportNumberBeforeTenSeconds));
            mSportNumberBeforeTenSeconds = score;
            mLastUpdateSecond = mWorkoutElapseSecond;
        }
    }

    private double getDistancePower2(float x1, float y1, float x2, float y2) {
        return Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2);
    }

    /**
     * Each score effect gets its own state, keyed by the current millisecond, and a renderer on
     * layer 1. The listener removes the renderer when it finishes. The size is passed as a
     * fraction of the view, and the state is set only after the observer is attached.
     */
    private void showScore(float x, float y, int scoreWidth, int scoreHeight, int imageWidth, int imageHeight, int score) {
        BallState2 ballState = mShaderModel.getScoreShaderBean(System.currentTimeMillis());
        BaseRenderer scoreShader = new ScoreEffectRenderer(mContext, 2, score, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
        ballState.addObserver(scoreShader);
        scoreShader.setListener(mShaderListener);
        mShaderManager.addShader(scoreShader, 1);
        ballState.setState(x, y, scoreWidth * 1.f / imageWidth, scoreHeight * 1.f / imageHeight, score);
    }

    /**
     * The last three values are the jump count, the status and the interrupt count. The interrupt
     * count is taken from every frame; the rest only changes when the jump count rises, and frames
     * per jump is the number of frames since the previous rise.
     */
    public void countJumpPose(float[] rec, int imgWidth, int imgHeight, long timestamp) {
        // The frame counter runs on every call and resets only on a rise, so framesPerJump keeps
        // the length of the last completed gap.
        mCurFramesDuringJump++;
        int length = rec.length;
        int jumpCount = (int) rec[length - 3];
        mInterruptCount = (int) rec[length - 1];
        if (jumpCount > mJumpCount) {
            mJumpCount = jumpCount;
            mStatus = (int) rec[length - 2];
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    /**
     * 按当前身体侧设置前臂或小腿的连线参数.
     */
    private void setLineParam(PointF[] keyPoints, int orientation, int reserved) {
        float strokeWidth = Dimens.Dp1;
        float capRadius = Dimens.Dp3;
        float insideFix = Dimens.Dp1;

        boolean showLine = false;
        float startX = 0, startY = 0, endX = 0, endY = 0;

        // Forearm stretch (24) draws elbow to hand and leg stretch (23) draws knee to foot.
        // mBodySide 0 picks the left side, otherwise the right.
        if (KeyCodes.isForearmStretch(mDynamicSportConfig.getDifficulty())) {
            if (mBodySide == 0) {
                startX = keyPoints[BodyPart.left_elbow.ordinal()].x;
                startY = keyPoints[BodyPart.left_elbow.ordinal()].y;
                endX = keyPoints[BodyPart.left_hand.ordinal()].x;
                endY = keyPoints[BodyPart.left_hand.ordinal()].y;
            } else {
                startX = keyPoints[BodyPart.right_elbow.ordinal()].x;
                startY = keyPoints[BodyPart.right_elbow.ordinal()].y;
                endX = keyPoints[BodyPart.right_hand.ordinal()].x;
                endY = keyPoints[BodyPart.right_hand.ordinal()].y;
            }
            showLine = true;
        } else if (KeyCodes.isLegStretch(mDynamicSportConfig.getDifficulty())) {
            if (mBodySide == 0) {
                startX = keyPoints[BodyPart.left_knee.ordinal()].x;
                startY = keyPoints[BodyPart.left_knee.ordinal()].y;
                endX = keyPoints[BodyPart.left_foot.ordinal()].x;
                endY = keyPoints[BodyPart.left_foot.ordinal()].y;
            } else {
                startX = keyPoints[BodyPart.right_knee.ordinal()].x;
                startY = keyPoints[BodyPart.right_knee.ordinal()].y;
                endX = keyPoints[BodyPart.right_foot.ordinal()].x;
                endY = keyPoints[BodyPart.right_foot.ordinal()].y;
            }
            showLine = true;
        }
        // Nothing is posted unless one of the two matched.
        if (showLine) {
            // orientation and reserved are passed into the model's imageWidth and imageHeight
            // parameters.
            mShaderModel.setLineParam(orientation, reserved, startX, startY, endX, endY, strokeWidth, capRadius, insideFix);
        }
    }

    public int getSportNumber() {
        return mJumpCount;
    }

    public int getInterruptCount() {
        return mInterruptCount;
    }

    public int getFramesPerJump() {
        return mFramesPerJump;
    }

    public boolean isJumpUp() {
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        // Resets the AI SDK by sport name and clears the jump-pose and scoring state; the
        // ten-second log and the step strategy are left to resetSportParams.
        super.resetSport();
        resetAISDK(mSportName);

        mTotalScore = 0;
        mPeriodScore = 0;
        mScoreFrame = 0;
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mLeftWorkoutTime = mDuration;
        mSportNumberBeforeTenSeconds = 0;
        mScoreTimestamp = 0L;
    }

    @Override
    public void setJumpCounterClock(int timeInSeconds, HeadWidgetDrawer.CountLabel countLabel) {
        super.setJumpCounterClock(timeInSeconds, countLabel);
        // Cleared on every tick; later in this tick, a key-time prompt sets it again.
        mIsSoundPlaying.getAndSet(false);

        // updateTime runs on the AI handler, the same thread that posts step callbacks, which can
        // set the sound flag.
        mDelegate.getAiHandler().post(() -> mStepStrategy.updateTime());

        if(!mIsSoundPlaying.get()) {
            // A configured key time that equals the remaining seconds plays its audio and blocks
            // the fallbacks below.
            for (TimedAudio audio : mDynamicSportConfig.getHints().getKeyTimes()) {
                if (mLeftWorkoutTime == audio.time) {
                    mIsSoundPlaying.getAndSet(true);
                    mDelegate.getMainHandler().post(() -> SoundPlayer.getInstance().playSound(3, audio.time, 1.f, 1.f));
                    break;
                }
            }
        }
        if (!mIsSoundPlaying.get()) {
            // The fallback prompts fire at 10 s left, at halfway for workouts over 30 s (30 s left
            // of 60), and at 5 s left.
            if (mLeftWorkoutTime == 10) {
                mDelegate.getMainHandler().post(() -> SoundPlayer.getInstance().playSound(0, 5015, 1.f, 1.f));
            } else if (mDuration > 30 && mLeftWorkoutTime == mDuration / 2) {
                mDelegate.getMainHandler().post(() -> SoundPlayer.getInstance().playSound(0, 5016, 1.f, 1.f));
            } else if (mLeftWorkoutTime == 5) {
                mDelegate.getMainHandler().post(() -> SoundPlayer.getInstance().playSound(0, 5013, 1.f, 1.f));
            }
        }
    }

    @Override
    public void enableBeep(boolean enableBeep) {
        // When enabled, countJumpPose sounds a beep on each rise of the jump count.
        mEnableBeep = enableBeep;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    /**
     * Size of a score effect, passed to showScore as a fraction of the view; negative scores use a
     * transparent color.
     */
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;
    private static final int POSITIVE_SCORE_COLOR = Color.WHITE;
    private static final int NEGATIVE_SCORE_COLOR = Color.TRANSPARENT;

    /**
     * Builds the fixed renderers, each observing its state object in the model. The line renderer
     * is added only when the model created line params, and the list is sorted into the renderers'
     * natural order.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            BaseRenderer shader;

            shader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(shader);
            shaders.add(shader);

            shader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(shader);
            shaders.add(shader);

            shader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(shader);
            shaders.add(shader);

            LineParams lineParams = mShaderModel.getLineShaderBean();
            if (null != lineParams) {
                shader = new LineShader(mContext, 4);
                lineParams.addObserver(shader);
                shaders.add(shader);
            }

            Collections.sort(shaders);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            // Finished one-shot renderers, such as score effects, are removed here so they do not
            // build up.
            mShaderManager.removeShader(shader);
        }
    }

    private class StepStateCallback implements StepStrategy.IStepStateCallback {
        @Override
        public void onStepState(boolean isTimer, boolean hasEnter, int stepIndex) {
            if (hasEnter) {
                SportStep step = mDynamicSportConfig.getSportSteps().get(stepIndex);
                // The enter audio is keyed by the step id and plays only when the step has enter
                // text.
                if (!TextUtils.isEmpty(step.enter)) {
                    int stepId = step.stepId;
                    mIsSoundPlaying.getAndSet(true);
                    mDelegate.getMainHandler().post(() -> SoundPlayer.getInstance().playSound(4, stepId, 1.f, 1.f));
                }
            }
        }

        @Override
        public void onStepError(int errorType, int errorNo) {
            mIsSoundPlaying.getAndSet(true);

            // The sound id is (errorType << 8) + errorNo, the key SoundPlayer loads the step's rule
            // prompts under. For example, type 1 with error 0 gives 256, and with error 2 gives 258.
            mDelegate.getMainHandler().post(() -> SoundPlayer.getInstance().playSound(6, (errorType << 8) + errorNo, 1.f, 1.f));
        }
    }
}
