/*
 * Counts jumps from the pose detector's output and passes the count to renderers and to a result
 * listener. getAIResult runs the detector for this sport, and isReady reads its stability flag.
 * handleAIResult calls countJumpPose to update the jump, interrupt and frames-per-jump fields,
 * then packs them into a JumpRopeSimpleResult. An optional tone generator beeps on each counted
 * jump and is released with the shaders. ShaderFactory builds renderers bound to the shader model,
 * and ShaderListener drops each renderer once it finishes.
 */
package com.syronix.controller.feetjack;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsEffectJumpController;
import com.syronix.sport.BasicResultListener;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

import java.util.ArrayList;
import java.util.Collections;

public class FeetJackController extends AbsEffectJumpController {
    /**
     * Sport key used both for detection and for resetting the detector's state for this sport.
     */
    private static final String sSportName = "zuoyoubingzukaihe";
    // 文件路径
    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    /**
     * Holds the shader beans that the renderers built in ShaderFactory observe.
     */
    private final FeetJackShaderModel mShaderModel;
    /**
     * The jump and interrupt counts copy the detector's running totals. mCurFramesDuringJump
     * counts frames since the last rise, and mStatus holds the jump state read at that rise.
     */
    private int mJumpCount = 0, mInterruptCount = 0, mFramesPerJump = 0,
            mCurFramesDuringJump = 0, mStatus = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;

    public FeetJackController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new FeetJackShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // A failure here is caught and leaves mTg null, which turns beeping off.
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

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int rotation, boolean isNeedAdjustAI) {
        ZybAISDK.ZybExtraInformation info = new ZybAISDK.ZybExtraInformation();
        // 调用 ZybAISDK.getSport 获取检测结果
        float[] aiResult = ZybAISDK.getSport(data, width, height,
                3, "", info, rotation, sSportName, false);
        if (isNeedAdjustAI) {
            getAdjustedMNNResult(aiResult);
        }

        return aiResult;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // 是否准备好是倒数第四个结果，0-不稳定，1-稳定
        return aiResult[aiResult.length - 4] > 0.5;
    }

    @Override
    public void handleAIResult(float[] mAIResult, int width, int height, int frameWidth, int frameHeight, long frameTime, int frameAngle, long startTime) {
        super.handleAIResult(mAIResult, width, height, frameWidth, frameHeight, frameTime, frameAngle, startTime);
        // Counting runs before the result is filled, so the result carries this frame's totals.
        JumpRopeSimpleResult result = new JumpRopeSimpleResult();
        countJumpPose(mAIResult, frameWidth, frameHeight, frameTime);
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // Elapsed time in milliseconds, so startTime must be a System.nanoTime reading.
        result.inferenceCost = (int) ((System.nanoTime() - startTime) / 1_000_000);
        result.frameWidth = frameWidth;
        result.frameHeight = frameHeight;
        result.frameAngle = frameAngle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(width, height, frameWidth, frameHeight, mAIResult);
        // The callback must implement BasicResultListener; any other type fails this cast.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(result);
        }
    }

    @Override
    public void countJumpPose(float[] aiResult, int width, int height, long frameTime) {
        mCurFramesDuringJump++;
        // 从后倒数第三位是跳跃次数
        int aiCount = (int) aiResult[aiResult.length - 3];
        mInterruptCount = (int) aiResult[aiResult.length - 1];
        // Only a higher count is taken, so status refreshes only on a new jump (the interrupt
        // count on every frame). A lower or equal count changes nothing else.
        if (aiCount > mJumpCount) {
            mJumpCount = aiCount;
            // 从后倒数第二位是跳跃动作状态（跳起：1）
            mStatus = (int) aiResult[aiResult.length - 2];
            // 从后倒数第一位是跳跃被打断的累计次数
            // Frames since the previous count rise, this frame included: a rise on the 15th call
            // after the last one gives 15.
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            // Beeps only when beeping is enabled and the generator exists and has not been
            // released.
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public int getSportNumber() {
        return mJumpCount;
    }

    /**
     * Always 0 here; the Java-side count comes from getFramesPerJump.
     */
    @Override
    public int getFramesPerJumpNative() {
        return 0;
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
    public String getSportAlgConfigFileName() {
        return FrontAlgConfigFileName;
    }

    /**
     * Clears the detector's state for this sport and the local counters; mStatus keeps its value
     * until the next count rise.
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
    public void enableBeep(boolean enable) {
        mEnableBeep = enable;
    }

    /**
     * Nulling mTg after release stops later beeps and prevents a second release.
     */
    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String path, int degree) {
        return false;
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {

        /**
         * Effect renderers go in first, then the counter, number and border renderers. Each
         * renderer observes its bean so that model updates reach it. The final sort reorders the
         * whole list by BaseRenderer's ordering, not by insertion order.
         */
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            createEffectShaders(shaders);
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            shaders.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);

            NumberBorderRenderer borderShader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(borderShader);
            shaders.add(borderShader);

            Collections.sort(shaders);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }

    }
}
