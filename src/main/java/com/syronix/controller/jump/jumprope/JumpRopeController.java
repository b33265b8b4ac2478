/*
 * Counts jump-rope jumps by feeding each pose array from ZybAISDK.getBodylandmarkZyb into the
 * jumpstrategy native library through mStrategy, and reports a JumpRopeSimpleResult per frame.
 * handleAIResult first drops frames until a person has been seen on several consecutive frames. It
 * then calls countJumpPose, which hands the points to the library and pulls back its jump and
 * interrupt counts. The resulting jumping state drives foot, hand and light-rope effects: on each
 * count rise it posts LightRopeParams to a LiveData that LightRopeShaderObserver, registered on
 * the render handler, turns into shader geometry. The library is initialized in the constructor
 * and in resetSport, and released in release.
 */
package com.syronix.controller.jump.jumprope;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsJumpController;
import com.syronix.livedata.ChangeListener;
import com.syronix.log.Logger;
import com.syronix.sport.BasicResultListener;
import com.syronix.sport.BodyPart;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.JumpResult2;
import com.syronix.view.LightRopeParams;
import com.syronix.view.LightRopeShader;

public class JumpRopeController extends AbsJumpController {
    private static final Logger log = Logger.create("SportDebug");
    /**
     * needHandleAiResult requires the streak to exceed this value, so frames are handled only from
     * the fifth consecutive frame with a person.
     */
    private static final int CONTINUAL_SUCCESS_THRESHOLD = 3;

    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;

    /**
     * One instance is reused for every frame; update overwrites it before it is handed to the
     * shader manager.
     */
    private JumpResult2 mJumpResult = new JumpResult2();

    static {
        // Runs once when the class is initialized, before any instance can call into the library.
        JumpStrategyLibrary.loadLibrary("jumpstrategy");
    }

    public JumpRopeController(Context context, SportInfo sportInfo, IControllerDelegate controllerDelegate) {
        super(context, sportInfo, controllerDelegate);

        // mStrategy is already assigned here: field initializers run right after the super
        // constructor returns and before the rest of this body, even though the field is declared
        // further down.
        initialize();
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean testInputImage(byte[] imageBytes, int imageWidth, int imageHeight, String path, int angle) {
        return ZybAISDK.testInputImage(imageBytes, imageWidth, imageHeight, 3, path, angle);
    }

    @Override
    public float[] getAIResult(byte[] imageBytes, int imageWidth, int imageHeight, int angle, boolean useFrontCamera) {
        long start = System.currentTimeMillis();
        float[] bodyPos = ZybAISDK.getBodylandmarkZyb(imageBytes, imageWidth, imageHeight, 3, "",
                new ZybAISDK.ZybExtraInformation(), angle);
        long cost = System.currentTimeMillis() - start;
        log.debug("getAIResult: mSportController.getAIResult 111 cost:%d", cost);
        if (useFrontCamera) {
            getAdjustedMNNResult(bodyPos);
        }
        return bodyPos;
    }

    @Override
    public boolean isReady(float[] bodyPos) {
        return isHumanBody(bodyPos, mSportConfig.getCameraPosition() == 1);
    }

    @Override
    public boolean needHandleAiResult(float[] bodyPos) {
        if (!isHumanBody(bodyPos, mSportConfig.getCameraPosition() == 1)) {
            // Any frame without a person resets the streak, so the warm-up starts over.
            mContinualReadyCount = 0;
            return false;
        }
        final boolean ready;
        // Trace: counts 0, 1, 2 and 3 each fail and are incremented, reaching 4 on the fourth
        // human frame. On the fifth frame, 4 > 3, and every later human frame passes without
        // changing the count.
        if (mContinualReadyCount > CONTINUAL_SUCCESS_THRESHOLD) {
            ready = true;
        } else {
            mContinualReadyCount++;
            ready = false;
        }
        return ready;
    }

    @Override
    public void handleAIResult(float[] bodyPos, int viewWidth, int viewHeight,
                               int previewWidth, int previewHeight, long timestampOrigin,
                               int previewRotate, long frameStartTime) {
        if (!needHandleAiResult(bodyPos)) {
            // Skipped frames clear effects but leave mLastJumpCount, mLastInterruptCount and the
            // callback untouched, so the next handled frame compares against the last handled one.
            resetJumpEffect();
            return;
        }

        final JumpRopeSimpleResult counterResult = new JumpRopeSimpleResult();
        countJumpPose(bodyPos, previewWidth, previewHeight, timestampOrigin);

        counterResult.sportNumber = getSportNumber();
        counterResult.interruptCount = getInterruptCount();
        counterResult.inferenceCost = (int) ((System.nanoTime() - frameStartTime) / 1000000);
        counterResult.frameWidth = previewWidth;
        counterResult.frameHeight = previewHeight;
        counterResult.frameAngle = previewRotate;
        counterResult.framesPerJump = getFramesPerJump();
        counterResult.bodyPoints = getPointsCoord(viewWidth, viewHeight, previewWidth, previewHeight, bodyPos);
        if (mShaderModel.isFaceShaderEnable()) {
            setFaceEffect(mShaderModel.getFaceEffectMode(),
                    counterResult.bodyPoints[BodyPart.head.ordinal()].x, counterResult.bodyPoints[BodyPart.head.ordinal()].y,
                    counterResult.bodyPoints[BodyPart.neck.ordinal()].x, counterResult.bodyPoints[BodyPart.neck.ordinal()].y,
                    counterResult.bodyPoints[BodyPart.left_shoulder.ordinal()].x, counterResult.bodyPoints[BodyPart.right_shoulder.ordinal()].x,
                    viewWidth, viewHeight);
        }

        // Unlike the jumping-jack controller, a count rise always sets the jumping state, and an
        // interrupt rise is checked only when the count did not rise.
        if (counterResult.sportNumber > mLastJumpCount) {
            //正数最后一个
            mIsJumping = true;
            log.debug("LiveDataDebug, 222, counterResult.mSportNumber:%d, mLastJumpCount:%d", counterResult.sportNumber, mLastJumpCount);
        } else if (counterResult.interruptCount > mLastInterruptCount) {
            //数错最后一个
            mIsJumping = false;
            log.debug("LiveDataDebug, 111, counterResult.mInterruptCount:%d, mLastInterruptCount:%d", counterResult.interruptCount, mLastInterruptCount);
        } else {
            // When neither counter changed, jumping ends once mJumpDownFrames exceeds the
            // library's frames-per-jump, which is padded by 2 when it is 6 or less. A native value
            // of 5 needs more than 7 down frames; a value of 8 needs more than 8.
            int nativeFramesPerJump = getFramesPerJumpNative();
            if (nativeFramesPerJump <= 6) {
                nativeFramesPerJump += 2;
            }
            if (mJumpDownFrames > nativeFramesPerJump) {
                //结束跳起状态
                mIsJumping = false;
                log.debug("LiveDataDebug, 333, counterResult.mJumpDownFrames:%d, nativeFramesPerJump:%d", mJumpDownFrames, mLastJumpCount);
            }
        }

        // Must be computed before mLastJumpCount is overwritten further down.
        boolean isIncrease = counterResult.sportNumber > mLastJumpCount;
        boolean jumpUp = isJumpUp();
        int jumpType = getJumpState(isIncrease, jumpUp);

        log.debug("jumpRopeController:mIsJumping:%b, jumpDownFrame:%d, getFramesPerJumpNative():%d", mIsJumping, mJumpDownFrames, getFramesPerJumpNative());
        if (mIsJumping) {
            if (mShaderModel.isFootEffectEnable()) {
                drawFootEffect(true, jumpType,
                        counterResult.bodyPoints[BodyPart.left_foot.ordinal()].x, counterResult.bodyPoints[BodyPart.left_foot.ordinal()].y,
                        counterResult.bodyPoints[BodyPart.right_foot.ordinal()].x, counterResult.bodyPoints[BodyPart.right_foot.ordinal()].y,
                        viewWidth, viewHeight);
            }
            if (mShaderModel.isHandEffectEnable()) {
                drawHandEffect(true, isIncrease,
                        counterResult.bodyPoints[BodyPart.left_hand.ordinal()].x, counterResult.bodyPoints[BodyPart.left_hand.ordinal()].y,
                        counterResult.bodyPoints[BodyPart.right_hand.ordinal()].x, counterResult.bodyPoints[BodyPart.right_hand.ordinal()].y,
                        viewWidth, viewHeight);
            }
            log.debug("LiveDataDebug:mIsJumping:%b, isIncrease:%b, sportNum:%d, lastJumpCount:%d",
                    mIsJumping, isIncrease, counterResult.sportNumber, mLastJumpCount);
            // Only a frame that raises the count posts new light-rope parameters, with enabled set
            // to true; the observer then recalculates the rope geometry.
            if (isIncrease) {
                log.info("LiveDataDebug:postValue called.");
                mShaderModel.mLightRopeShaderModel.mShaderBeanLiveData.postValue(new LightRopeParams(true, counterResult.framesPerJump, bodyPos));
            }
        } else {
            log.debug("LiveDataDebug:mIsJumping:%b, isIncrease:%b, sportNum:%d, lastJumpCount:%d",
                    mIsJumping, isIncrease, counterResult.sportNumber, mLastJumpCount);
            resetJumpEffect();
        }

        mLastJumpCount = counterResult.sportNumber;
        mLastInterruptCount = counterResult.interruptCount;
        // Updated after the last values are stored and before the shader manager reads it.
        mJumpResult.update(bodyPos, counterResult.bodyPoints, mIsJumping, isIncrease, jumpUp,
                counterResult.sportNumber, counterResult.interruptCount);
        mShaderManager.updateJumpResult(mJumpResult);
        if (mSportCallback != null) {
            //结果回调
            ((BasicResultListener) mSportCallback).onBasicResult(counterResult);
        }
    }

    @Override
    public void addShader(BaseRenderer renderer, int pos) {
        // The light-rope observer is installed before the shader is added through the base class.
        if (renderer instanceof LightRopeShader) {
            installLightRopeShader((LightRopeShader) renderer);
        }

        super.addShader(renderer, pos);
    }

    private void installLightRopeShader(LightRopeShader shader) {
        // Creating and registering the observer is posted to the render handler rather than done
        // on the calling thread.
        mShaderModel.getRenderHandler().post(() -> {
            mLightRopeShaderObserver = new LightRopeShaderObserver(shader);
            mShaderModel.mLightRopeShaderModel.mShaderBeanLiveData.observe(mLightRopeShaderObserver);
        });
    }

    public class LightRopeShaderObserver implements ChangeListener<LightRopeParams> {
        private LightRopeShader mShader;

        LightRopeShaderObserver(LightRopeShader shader) {
            mShader = shader;
        }

        /**
         * pointCount carries the frames-per-jump value posted by handleAIResult, and points
         * carries the pose array.
         */
        @Override
        public void onChanged(LightRopeParams oldValue, LightRopeParams newValue) {
            log.debug("LiveDataDebug, LightRopeShaderObserver:onChanged is called:%b, framesPerJump:%d",
                    newValue.enabled, newValue.pointCount);
            calcLightRopeParams(mShader, newValue.enabled, newValue.pointCount, newValue.points);
        }
    }

    /**
     * Pose values are read in triples per body part, with x at ordinal*3 and y at ordinal*3+1.
     * Each hand is pushed past its elbow: hand*1.8 - elbow*0.8 equals hand + 0.8*(hand - elbow),
     * so a hand y of 0.5 with an elbow y of 0.4 gives 0.58.
     */
    private void calcLightRopeParams(LightRopeShader shader, boolean bIsJumping, int framesPerJump, float[] pose) {
        float y1 = pose[BodyPart.left_hand.ordinal() * 3 + 1] * 1.8f - pose[BodyPart.left_elbow.ordinal() * 3 + 1] * 0.8f;
        float x1 = pose[BodyPart.left_hand.ordinal() * 3] * 1.8f - pose[BodyPart.left_elbow.ordinal() * 3] * 0.8f;
        float y2 = pose[BodyPart.right_hand.ordinal() * 3 + 1] * 1.8f - pose[BodyPart.right_elbow.ordinal() * 3 + 1] * 0.8f;
        float x2 = pose[BodyPart.right_hand.ordinal() * 3] * 1.8f - pose[BodyPart.right_elbow.ordinal() * 3] * 0.8f;

        // diff is the widest horizontal distance from the midpoint of the two extended hands to
        // either foot or the head, plus a margin of 0.16. For example, hands at x 0.4 and 0.6,
        // feet at 0.45 and 0.58 and the head at 0.5 give 0.08 + 0.16 = 0.24.
        float xCenter = (x1+x2) / 2.0f;
        float xDiff1 = Math.abs(xCenter - pose[BodyPart.left_foot.ordinal() * 3]);
        float xDiff2 = Math.abs(xCenter - pose[BodyPart.right_foot.ordinal() * 3]);
        float diff = Math.max(xDiff1, xDiff2);

        float headDiff = Math.abs(pose[BodyPart.head.ordinal() * 3] - xCenter);
        diff = Math.max(diff, headDiff);
        diff += 0.16f;

        // The vertical argument is y1 + y2 - 1, twice the mean hand height minus 1. The horizontal
        // one is 1 - x1 - x2 shifted by diff, and the last two are the height gap between the
        // hands and diff itself.
        shader.startJump(bIsJumping, framesPerJump, y1 + y2 - 1.0f, 1.0f - x1 - x2 - diff, Math.abs(y1 - y2), diff);
    }

    @Override
    public void countJumpPose(float[] bodyPos, int frameWidth, int frameHeight, long timestamp) {
        // Counted before the check, so the frame that raises the count is included in
        // mFramesPerJump.
        mCurFramesDuringJump ++;
        int length = bodyPos.length;

        // The frame must be fed to the library before its counters are read below; the boolean
        // result is not used.
        addBodyPoints(frameWidth, frameHeight, bodyPos, length, timestamp);

        // The interrupt count is read on every frame; only a rising native count updates the
        // other fields.
        int sportNum = getJumpNum();
        mInterruptCount = getInterruptNum();
        if (sportNum > mJumpCount) {
            mJumpCount = sportNum;
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    @Override
    public int getSportNumber() {
        return mJumpCount;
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
        return getJumpUpStats();
    }

    @Override
    public int getFramesPerJumpNative() {
        return getJumpFrameCostNums();
    }

    @Override
    public void resetSport() {
        super.resetSport();

        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;

        // Library state is reinitialized after the Java counters are zeroed, so the next count
        // from getJumpNum is compared against 0.
        initialize();
    }

    @Override
    public void enableBeep(boolean enabled) {
        mEnableBeep = enabled;
    }

    // The counting library (libjumpstrategy) is reached through its stand-in on this host.
    private final JumpStrategyLibrary mStrategy = new JumpStrategyLibrary();

    private void initialize() { mStrategy.initialize(); }

    private void nativeRelease() { mStrategy.release(); }

    private int getJumpNum() { return mStrategy.getJumpNum(); }

    private int getInterruptNum() { return mStrategy.getInterruptNum(); }

    private boolean getJumpUpStats() { return mStrategy.getJumpUpStats(); }

    private boolean addBodyPoints(int frameWidth, int frameHeight,float[] bodyPos,int posSize, long timestamp) { return mStrategy.addBodyPoints(frameWidth, frameHeight, bodyPos, posSize, timestamp); }

    private int getJumpFrameCostNums() { return mStrategy.getJumpFrameCostNums(); }

    @Override
    public void release() {
        super.release();
        // Frees the library state after the base class releases its own resources.
        nativeRelease();
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Released and nulled so countJumpPose skips the beep afterwards.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }
}
