/*
 * Turns per-frame pose output from ZybAISDK into a running repetition count for one sport and
 * pushes it to a listener and the count renderers. getAIResult runs the SDK on an RGB frame.
 * handleAIResult lets the base class process the array first, then countJumpPose updates local
 * counters from the last four slots, and a JumpRopeSimpleResult is built from those counters.
 * resetSport clears both the SDK's state and the local counters. destroyShaders releases the tone
 * generator.
 */
package com.syronix.controller.kaihetiaoxiadun;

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

public class KaiHeTiaoXiaDunController extends AbsEffectJumpController {

    /**
     * The same key goes to getSport and resetAISDK, so inference and reset address the same SDK
     * sport.
     */
    private static final String sSportName = "kaihetiaoxiadun";

    private final String FrontAlgConfigFileName = "config/general_config_front.json";    // 正面视角配置文件
    private final String SideAlgConfigFileName = "config/general_config_side.json";      // 侧面视角配置文件


    /**
     * Highest running total seen from the SDK; it only rises, except when resetSport sets it back
     * to zero.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    /**
     * Frames taken by the latest repetition. For example, if the total rises on the 12th frame
     * since the previous rise, this becomes 12.
     */
    private int mFramesPerJump = 0;
    /**
     * Frames since the last rise in the total, counting the current frame.
     */
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    /**
     * SDK status captured on the frame where the total last rose; isJumpUp treats 1 as up.
     */
    private int mStatus = 0;

    /**
     * Stays null if construction fails, so each use checks for null; destroyShaders releases it
     * and sets it back to null.
     */
    private ToneGenerator mTg;

    private final KaiHeTiaoXiaDunShaderModel mShaderModel;

    public KaiHeTiaoXiaDunController(Context context, SportInfo sportConfig, IControllerDelegate delegate) {
        super(context, sportConfig, delegate);

        mShaderFactory = new ShaderFactory();
        // The manager must exist before the shader model, because the model is built with the
        // manager's render handler.
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new KaiHeTiaoXiaDunShaderModel(sportConfig.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // A ToneGenerator can throw when audio setup fails; catching it lets the controller still
        // be built, with beeps skipped.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSportAlgConfigFileName() {
        // Only the side camera position picks the side config; every other value falls back to the
        // front one.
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
    public float[] getAIResult(byte[] rgb, int width, int height, int angle, boolean isFrontCamera) {
        // isReady and countJumpPose read their values from the last four slots of the returned
        // array.
        float[] npResult = ZybAISDK.getSport(rgb, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), angle, sSportName, false);
        // The adjuster's return value is ignored, so any change it makes has to be written into
        // npResult itself.
        if (isFrontCamera)
            getAdjustedMNNResult(npResult);
        return npResult;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public boolean testInputImage(byte[] image, final int width, final int height, String filename, int angle) {
        return false;
    }

    @Override
    public boolean isReady(float[] aiRstTmp) {
        // The fourth value from the end acts as a readiness score, and anything above 0.5 counts
        // as ready. The array needs at least four entries.
        return aiRstTmp[aiRstTmp.length - 1 - 3] > 0.5;
    }

    @Override
    public void handleAIResult(float[] npResultFloat, int outImageSrcWidth, int outImageSrcHeight, int calWidth, int calHeight, long startTime, int degrees, long processStartTime) {
        // The base class runs first; the counters are updated next, so the result built below
        // already includes this frame.
        super.handleAIResult(npResultFloat, outImageSrcWidth, outImageSrcHeight, calWidth, calHeight, startTime, degrees, processStartTime);
        JumpRopeSimpleResult simpleResult = new JumpRopeSimpleResult();
        countJumpPose(npResultFloat, calWidth, calHeight, startTime);
        simpleResult.sportNumber = getSportNumber();
        simpleResult.interruptCount = getInterruptCount();
        // Nanoseconds converted to whole milliseconds; for example, 45,900,000 ns becomes 45.
        simpleResult.inferenceCost = (int) ((System.nanoTime() - processStartTime) / 1000000);
        simpleResult.frameWidth = calWidth;
        simpleResult.frameHeight = calHeight;
        simpleResult.frameAngle = degrees;
        simpleResult.framesPerJump = getFramesPerJump();
        simpleResult.bodyPoints = getPointsCoord(outImageSrcWidth, outImageSrcHeight, calWidth, calHeight, npResultFloat);
        // A callback that is set is assumed to be a BasicResultListener; any other type would
        // throw ClassCastException here.
        if (mSportCallback != null)  // 通知单个运动结果
            ((BasicResultListener) mSportCallback).onBasicResult(simpleResult);
    }

    @Override
    public void countJumpPose(float[] npResult, int width, int height, long ts) {
        int len = npResult.length;
        // The increment comes before the check, so the frame that brings a new total is counted in
        // that repetition.
        mCurFramesDuringJump++;
        // The third value from the end is the SDK's running total and the last value is the
        // interrupt count; the cast truncates both.
        int curJumpCount = (int) npResult[len - 1 - 2];
        mInterruptCount = (int) npResult[len - 1];
        // State only moves when the total rises; status keeps its old value on frames with no new
        // count, while the interrupt count is taken from every frame.
        if (curJumpCount > mJumpCount) {
            mJumpCount = curJumpCount;
            mStatus = (int) npResult[len - 1 - 1];
            // Example: the total was 4 and frames 1 to 9 still report 4, then frame 10 reports 5,
            // so this becomes 10 and the counter restarts at 0. A rise of 2 in one frame still
            // gives one beep.
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // If only the local fields were cleared, an SDK still reporting 20 would make the next
        // frame jump straight from 0 to 20.
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mStatus = 0;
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
    public void enableBeep(boolean enable) {
        mEnableBeep = enable;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            // Release frees the native tone resources; setting the field to null makes a second
            // call do nothing.
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }


    /**
     * Creates the base effect renderers, then the counter, number and number-border renderers.
     * Each of these observes its bean in mShaderModel. The whole list is then sorted.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> newShaders) {

            createEffectShaders(newShaders);

            // 计数
            CounterRenderer2 counterShader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterShader);
            newShaders.add(counterShader);

            // 数字
            NumberRenderer numberShader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberShader);
            newShaders.add(numberShader);

            // 数字边框
            NumberBorderRenderer numberBorderShader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderShader);
            newShaders.add(numberBorderShader);

            // 排序
            Collections.sort(newShaders);
        }
    }

    /**
     * Drops each renderer from the manager once it reports that it has finished.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }

}
