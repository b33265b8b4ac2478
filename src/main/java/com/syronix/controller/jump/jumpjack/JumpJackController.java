/*
 * Counts jumping-jack repetitions from pose arrays produced by ZybAISDK.getSport and turns each
 * frame into a JumpRopeSimpleResult for the registered BasicResultListener. getAIResult runs the
 * model, and handleAIResult passes the array to countJumpPose. That method reads the counters the
 * SDK appends to the array's end and keeps the jump count, interrupt count, frames-per-jump and
 * up/down state, which the getters then copy into the result. The inherited mIsJumping,
 * mLastJumpCount and mLastInterruptCount carry state from one frame to the next and decide whether
 * foot and hand effects are drawn. resetSport clears both the SDK session and the local counters,
 * and destroyShaders frees the beep tone.
 */
package com.syronix.controller.jump.jumpjack;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsJumpController;
import com.syronix.log.Logger;
import com.syronix.sport.BasicResultListener;
import com.syronix.sport.BodyPart;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.config.SportInfo;

public class JumpJackController extends AbsJumpController {
    private static final String sSportName = "kaihetiao";

    private Logger log = Logger.create("SwitchJumpDebug");
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    /**
     * Stays null if ToneGenerator construction fails, and becomes null after destroyShaders; every
     * use checks for null first.
     */
    private ToneGenerator mTg;
    /**
     * Up/down state copied from the SDK only on frames where the count rises, so between jumps it
     * keeps the value from the last counted jump; isJumpUp treats only 1 as up.
     */
    private int mStatus = 0;

    public JumpJackController(Context context, SportInfo sportInfo, IControllerDelegate controllerDelegate) {
        super(context, sportInfo, controllerDelegate);

        //beep
        try {
            // Volume 100 is the top of ToneGenerator's 0–100 range. Construction can throw when
            // the audio system cannot supply a tone generator; the catch keeps the controller
            // working without beeps.
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean testInputImage(byte[] imageBytes, int imageWidth, int imageHeight, String path, int angle) {
        // Always reports the image as not accepted, without calling the SDK.
        return false;
    }

    @Override
    public float[] getAIResult(byte[] imageBytes, int imageWidth, int imageHeight, int angle, boolean useFrontCamera) {
        float[] bodyPos = ZybAISDK.getSport(imageBytes, imageWidth, imageHeight, 3, "",
                new ZybAISDK.ZybExtraInformation(), angle, sSportName, false);
        if (useFrontCamera) {
            // Its return value is not used; the same bodyPos array is returned.
            getAdjustedMNNResult(bodyPos);
        }
        return bodyPos;
    }

    @Override
    public boolean isReady(float[] bodyPos) {
        // 倒数第 4 位为【能否识别到人体】的标志位
        return bodyPos[bodyPos.length - 4] > 0.5;
    }

    @Override
    public void handleAIResult(float[] bodyPos, int viewWidth, int viewHeight,
                               int previewWidth, int previewHeight, long timestampOrigin,
                               int previewRotate, long frameStartTime) {
        final JumpRopeSimpleResult counterResult = new JumpRopeSimpleResult();
        countJumpPose(bodyPos, previewWidth, previewHeight, timestampOrigin);

        counterResult.sportNumber = getSportNumber();
        counterResult.interruptCount = getInterruptCount();
        // frameStartTime must come from System.nanoTime; dividing the difference by 1,000,000
        // gives milliseconds, e.g. 33,500,000 ns becomes 33.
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

        // The two checks form a small state machine: a count rise starts the jumping state only
        // when not already jumping, and an interrupt rise ends it only while jumping. Both compare
        // against the previous frame's values, which are stored only at the end of this method.
        if (!mIsJumping && counterResult.sportNumber > mLastJumpCount) {
            //正数最后一个
            mIsJumping = true;
            log.debug("jumpingDebug:mIsJumping:%b, counterResult.mSportNumber:%d, mLastJumpCount:%d", mIsJumping, counterResult.sportNumber, mLastJumpCount);
        }
        if (mIsJumping && counterResult.interruptCount > mLastInterruptCount) {
            //数错最后一个
            mIsJumping = false;
            log.debug("jumpingDebug:mIsJumping:%b, counterResult.mInterruptCount:%d, mLastInterruptCount:%d", mIsJumping, counterResult.interruptCount, mLastInterruptCount);
        }

        // Computed before mLastJumpCount is overwritten below; moving that update above this line
        // would make isIncrease always false.
        boolean isIncrease = counterResult.sportNumber > mLastJumpCount;
        boolean jumpUp = isJumpUp();
        int jumpType = getJumpState(isIncrease, jumpUp);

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
        } else {
            resetJumpEffect();
        }

        // Stored after every use of the previous values on this frame, so the next frame compares
        // against this one.
        mLastJumpCount = counterResult.sportNumber;
        mLastInterruptCount = counterResult.interruptCount;
        if (mSportCallback != null) {
            //结果回调
            ((BasicResultListener) mSportCallback).onBasicResult(counterResult);
        }
    }

    @Override
    public void countJumpPose(float[] bodyPos, int frameWidth, int frameHeight, long timestamp) {
        // Counted before the check below, so the frame that raises the count is included: if the
        // count rises on the fifth frame after the last rise, mFramesPerJump becomes 5.
        mCurFramesDuringJump ++;
        int length = bodyPos.length;

        // The SDK appends its counters to the pose array: jump count at length-3, up/down state at
        // length-2 and interrupt count at length-1. The interrupt count is taken from every frame;
        // only a count above the stored one refreshes the state.
        int sportNum = (int) bodyPos[length - 3];
        int interruptCount = (int) bodyPos[length - 1];
        mInterruptCount = interruptCount;
        if (sportNum > mJumpCount) {
            float sportState = bodyPos[length - 2];
            mJumpCount = sportNum;
            mStatus = (int) sportState;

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
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        resetAISDK(sSportName);

        // countJumpPose only accepts an SDK count above mJumpCount, so leaving the old total here
        // would hide new counts until they passed it.
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean enabled) {
        mEnableBeep = enabled;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            // Released and nulled so later beeps are skipped instead of reaching a released
            // generator.
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public int getFramesPerJumpNative() {
        // This sport has no native per-jump frame count; 0 is returned.
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }
}
