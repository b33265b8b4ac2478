/*
 * Drives jump effects from per-frame AI results: countJumpPose keeps the count, status and
 * interrupt count from the tail of the result, and handleAIResult uses them to track whether
 * jumping is in progress and to draw face, foot and hand effects through the shader model. The
 * jumping flag turns on when the count rises and off when the interrupt count rises, both compared
 * against the previous frame's values stored at the end of each call. Subclasses choose a display
 * mode by overriding effectShowType and add the effect renderers with createEffectShaders.
 */
package com.syronix.controller.jump;

import android.content.Context;

import com.syronix.controller.IControllerDelegate;
import com.syronix.sport.BodyPart;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.FaceRenderer;
import com.syronix.view.FootRenderer;
import com.syronix.view.HandShader;

import java.util.ArrayList;

public abstract class AbsEffectJumpController extends AbsJumpController {
    private int mJumpCount = 0;
    private int mCurFramesDuringJump = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mStatus = 0;

    protected AbsEffectJumpController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
    }

    @Override
    public void handleAIResult(float[] aiResultBuff, int oTextureWidth, int oTextureHeight, int pTextureWidth,
                               int pTextureHeight, long timestamp, int frameAngle, long startHandleDataTime) {
        // Mode 2 returns before anything, so the previous-frame counts are not updated either.
        if (isDisableShowEffect()) {
            return;
        }

        JumpRopeSimpleResult counterResult = new JumpRopeSimpleResult();
        // Only mode 0 feeds the frame into countJumpPose; in mode 1 the counts keep their current
        // values and effects are drawn regardless of the jumping flag.
        if (showEffectByModel()) {
            countJumpPose(aiResultBuff, pTextureWidth, pTextureHeight, timestamp);
        }
        counterResult.sportNumber = this.getSportNumber();
        counterResult.interruptCount = this.getInterruptCount();
        counterResult.inferenceCost = (int)((System.nanoTime() - startHandleDataTime) / 1000000);
        counterResult.frameWidth = pTextureWidth;
        counterResult.frameHeight = pTextureHeight;
        counterResult.frameAngle = frameAngle;
        counterResult.framesPerJump = this.getFramesPerJump();
        counterResult.bodyPoints = getPointsCoord(oTextureWidth, oTextureHeight, pTextureWidth, pTextureHeight, aiResultBuff);
        // The face effect follows head, neck and shoulder positions whenever it is enabled,
        // whether or not jumping is in progress.
        if (mShaderModel.isFaceShaderEnable()) {
            setFaceEffect(mShaderModel.getFaceEffectMode(),
                    counterResult.bodyPoints[BodyPart.head.ordinal()].x, counterResult.bodyPoints[BodyPart.head.ordinal()].y,
                    counterResult.bodyPoints[BodyPart.neck.ordinal()].x, counterResult.bodyPoints[BodyPart.neck.ordinal()].y,
                    counterResult.bodyPoints[BodyPart.left_shoulder.ordinal()].x, counterResult.bodyPoints[BodyPart.right_shoulder.ordinal()].x,
                    oTextureWidth, oTextureHeight);
        }

        if (!mIsJumping && counterResult.sportNumber > mLastJumpCount) {
            mIsJumping = true;
            log.c("jumpingDebug:mIsJumping:%b, counterResult.mSportNumber:%d, mLastJumpCount:%d", mIsJumping, counterResult.sportNumber, mLastJumpCount);
        }

        // If the count and the interrupt count both rise in the same frame, the flag is set and
        // then cleared again, leaving jumping off.
        if (mIsJumping && counterResult.interruptCount > mLastInterruptCount) {
            mIsJumping = false;
            log.c("jumpingDebug:mIsJumping:%b, counterResult.mInterruptCount:%d, mLastInterruptCount:%d", mIsJumping, counterResult.interruptCount, mLastInterruptCount);
        }

        // Example: last count 7 and this frame 8 gives a new jump; the next frame at 8 does not.
        boolean newJump = counterResult.sportNumber > mLastJumpCount;
        boolean isJumpUp = isJumpUp();

        int jumpState = getJumpState(newJump, isJumpUp);

        // Outside mode 1, effects are reset while not jumping and drawn only while jumping.
        if (!mIsJumping && !alwaysShowEffect()) {
            resetJumpEffect();
        } else {
            if (mShaderModel.isFootEffectEnable()) {
                drawFootEffect(true, jumpState,
                        counterResult.bodyPoints[BodyPart.left_foot.ordinal()].x, counterResult.bodyPoints[BodyPart.left_foot.ordinal()].y,
                        counterResult.bodyPoints[BodyPart.right_foot.ordinal()].x, counterResult.bodyPoints[BodyPart.right_foot.ordinal()].y,
                        oTextureWidth, oTextureHeight);
            }

            if (mShaderModel.isHandEffectEnable()) {
                drawHandEffect(true, newJump,
                        counterResult.bodyPoints[BodyPart.left_hand.ordinal()].x, counterResult.bodyPoints[BodyPart.left_hand.ordinal()].y,
                        counterResult.bodyPoints[BodyPart.right_hand.ordinal()].x, counterResult.bodyPoints[BodyPart.right_hand.ordinal()].y,
                        oTextureWidth, oTextureHeight);
            }
        }

        // These are stored last so every comparison above uses the previous frame's counts.
        mLastJumpCount = counterResult.sportNumber;
        mLastInterruptCount = counterResult.interruptCount;
    }



    @Override
    public void countJumpPose(float[] result, int pw, int ph, long timestamp) {
        try {
            mCurFramesDuringJump++;
            int len = result.length;
            // 结果末尾依次为：计数、状态、中断次数
            int sportNum = (int) result[len - 3];
            // The interrupt count is taken from every frame, so an interrupt ends jumping at once.
            mInterruptCount = (int) result[len - 1];
            // Only a strictly higher count updates status and frames per jump, then restarts the
            // frame counter.
            if (sportNum > mJumpCount) {
                mJumpCount = sportNum;
                mStatus = (int) result[len - 2];
                mFramesPerJump = mCurFramesDuringJump;
                mCurFramesDuringJump = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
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
        return this.mStatus == 1;
    }

    @Override
    public void resetSport() {
        // Zeroing the counters lets a new session's counts, which start low, pass the
        // strictly-higher check again.
        super.resetSport();
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    private boolean showEffectByModel() {
        return effectShowType() == 0;
    }

    private boolean isDisableShowEffect() {
        return effectShowType() == 2;
    }

    private boolean alwaysShowEffect() {
        return effectShowType() == 1;
    }

    /**
     * Each renderer observes its bean in the shader model so bean changes reach it; layers come
     * from handLayer, footLayer and faceLayer.
     */
    protected void createEffectShaders(ArrayList<BaseRenderer> shaders) {
        HandShader handShader = new HandShader(mContext, handLayer);
        mShaderModel.getHandShaderBean().addObserver(handShader);
        shaders.add(handShader);
        FootRenderer footShader = new FootRenderer(mContext, footLayer);
        mShaderModel.getFootShaderBean().addObserver(footShader);
        shaders.add(footShader);

        FaceRenderer faceShader = new FaceRenderer(mContext, faceLayer);
        mShaderModel.getFaceShaderBean().addObserver(faceShader);
        shaders.add(faceShader);
    }

    // 0：按模型计数显示特效，1：始终显示特效，2：不显示特效
    protected int effectShowType() {
        // Subclasses override this to pick another mode; the default counts from the model.
        return 0;
    }

    @Override
    public int getFramesPerJumpNative() {
        return 0;
    }
}
