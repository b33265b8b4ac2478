/*
 * Turns per-frame pose inference for one sport into a running jump count and drives the counter
 * renderers. A frame is first run through the SDK by getAIResult under this sport's name, then
 * handleAIResult calls countJumpPose to update the tally and sends a JumpRopeSimpleResult to the
 * registered callback. The count, interrupt count, frames-per-jump and status fields are written
 * by countJumpPose and read back by the getters, and resetSport zeroes every one except the
 * status. The constructor builds a tone generator for the per-jump beep, and destroyShaders
 * releases it.
 */
package com.syronix.controller.jumplateral;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsEffectJumpController;
import com.syronix.log.Logger;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.BasicResultListener;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @Description: 左右横跳 - effect ver
 */
public class JumpLateralController extends AbsEffectJumpController {
    private static final Logger log = Logger.getLogger("SportDebug");
    /**
     * The same string goes to getSport and to resetAISDK, so inference and reset name one sport.
     */
    private static final String sSportName = "zuoyouhengtiao";
    private final String FrontAlgConfigFileName = "config/general_config_front.json";

    private final JumpLateralShaderModel mShaderModel;
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    /**
     * Frames since the last registered jump; becomes mFramesPerJump when the count rises, then
     * restarts from 0.
     */
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;
    /**
     * Status taken only from the frame that raised the count; 1 makes isJumpUp true.
     */
    private int mStatus = 0;

    public JumpLateralController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        // The factory must exist before the manager, and the manager before the shader model,
        // which takes its render handler.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new JumpLateralShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // On failure mTg stays null; countJumpPose and destroyShaders check for null, so the
        // controller runs without sound.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    /**
     * getAdjustedMNNResult's return value is not used; the array given to it is what gets
     * returned.
     */
    @Override
    public float[] getAIResult(byte[] data, int width, int height, int straightenedAngle, boolean isPostTransform) {
        float[] curAIResult = ZybAISDK.getSport(data, width, height, 3, "",
                new ZybAISDK.ZybExtraInformation(), straightenedAngle, sSportName, false);
        if (isPostTransform) {
            getAdjustedMNNResult(curAIResult);
        }
        return curAIResult;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return FrontAlgConfigFileName;
    }

    /**
     * Reads the fourth-from-last float as a readiness score; with 46 floats that is index 42, and
     * it must be strictly above 0.5.
     */
    @Override
    public boolean isReady(float[] aiResult) {
        return aiResult[aiResult.length - 4] > 0.5;
    }

    @Override
    public void handleAIResult(float[] aiResult, int inputWidth, int inputHeight, int outputWidth, int outputHeight,
                               long timestamp, int frameAngle, long startTime) {
        super.handleAIResult(aiResult, inputWidth, inputHeight, outputWidth, outputHeight, timestamp,
                frameAngle, startTime);
        JumpRopeSimpleResult jumpRopeSimpleResult = new JumpRopeSimpleResult();
        // Runs before the fields are read, so the reported counts include this frame.
        countJumpPose(aiResult, outputWidth, outputHeight, timestamp);

        jumpRopeSimpleResult.sportNumber = getSportNumber();
        jumpRopeSimpleResult.interruptCount = getInterruptCount();
        // Assumes startTime came from System.nanoTime; 8,900,000 ns elapsed truncates to 8 ms.
        jumpRopeSimpleResult.inferenceCost = (int) ((System.nanoTime() - startTime) / 1000000);
        jumpRopeSimpleResult.frameWidth = outputWidth;
        jumpRopeSimpleResult.frameHeight = outputHeight;
        jumpRopeSimpleResult.frameAngle = frameAngle;
        jumpRopeSimpleResult.framesPerJump = getFramesPerJump();

        jumpRopeSimpleResult.bodyPoints = getPointsCoord(inputWidth, inputHeight, outputWidth, outputHeight, aiResult);
        // Any callback set here has to be a BasicResultListener, or the cast fails.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(jumpRopeSimpleResult);
        }
    }

    @Override
    public void countJumpPose(float[] aiResult, int width, int height, long timestamp) {
        // Incremented first, so a jump registered on the fourth frame since the previous one
        // records 4 frames per jump.
        mCurFramesDuringJump++;
        // Tail layout: count, status, interrupt count in the last three slots; for 46 floats,
        // indices 43 to 45.
        int poseTypeIndex = aiResult.length - 3;
        mInterruptCount = (int) aiResult[poseTypeIndex + 2];
        // A jump registers only when the reported count exceeds mJumpCount, and status changes
        // only then (the interrupt count on every frame). A lower value is skipped until it
        // passes the old total.
        if ((int) aiResult[poseTypeIndex] > mJumpCount) {
            mJumpCount = (int) aiResult[poseTypeIndex];
            mStatus = (int) aiResult[poseTypeIndex + 1];
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            // One beep per registered rise, even if the count moved by more than one in a single
            // frame.
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    @Override
    public int getFramesPerJumpNative() {
        // 左右横跳不用Native传递每跳帧数
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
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

    /**
     * mJumpCount must go back to 0, since only counts above it are accepted; otherwise a fresh
     * count would stay hidden until it passed the old total.
     */
    @Override
    public void resetSport() {
        super.resetSport();
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean on) {
        mEnableBeep = on;
    }

    /**
     * Always returns false without looking at the image.
     */
    @Override
    public boolean testInputImage(byte[] image, int width, int height, String imageName, int straightenedAngle) {
        return false;
    }

    /**
     * The generator is released after the base teardown and nulled, so later beeps and a second
     * call skip it.
     */
    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    /**
     * Fills the manager's list with effect renderers, then counter, number and number-border
     * renderers, each observing its bean in the shader model.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaderList) {
            createEffectShaders(shaderList);

            BaseRenderer shader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(shader);
            shaderList.add(shader);

            shader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(shader);
            shaderList.add(shader);

            shader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(shader);
            shaderList.add(shader);

            // Sorting by BaseRenderer's natural ordering fixes the order whatever the insertion
            // order.
            Collections.sort(shaderList);
        }
    }

    /**
     * Drops a renderer from the manager as soon as it reports that rendering has finished.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }
}
