/*
 * Counts jumps from per-frame pose-model output and publishes a running result. Each camera frame
 * goes through getAIResult, which runs ZybAISDK for this sport name. It then goes through
 * handleAIResult, which first lets the parent class process the frame, then folds the array's
 * trailing values into the counters via countJumpPose and sends a JumpRopeSimpleResult to the
 * sport callback. The counters, status and beep flag are shared by countJumpPose, the getters,
 * resetSport and enableBeep. The constructor builds the shader factory, manager and model in that
 * order, and destroyShaders releases the tone generator.
 */
package com.syronix.controller.jumpswitchforwardbackward;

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

public class JumpSwitchForwardBackwardController extends AbsEffectJumpController {

    /**
     * Sport name passed both to ZybAISDK.getSport in getAIResult and to resetAISDK in resetSport.
     */
    private static final String sSportName = "qianhoujiaotitiao";
    private final JumpSwitchForwardBackwardShaderModel mShaderModel;
    /**
     * Highest cumulative count reported by the model since the last reset; between resets it only
     * rises.
     */
    private int mJumpCount = 0;
    private int mStatus ;       //0 for jump down; 1 for jump up
    private int mInterruptCount = 0;
    /**
     * Frames between the last two accepted count rises, including the frame of the rise; 0 until
     * the first rise.
     */
    private int mFramesPerJump = 0;
    /**
     * Frames seen since the last accepted rise; countJumpPose adds one every frame and clears it
     * when the count rises.
     */
    private int mCurFramesDuringJump = 0;
    /**
     * Stays null if creation in the constructor fails, and is set back to null by destroyShaders;
     * every use checks for null.
     */
    private ToneGenerator mTg;
    private boolean mEnableBeep = false;
    /**
     * Asset path returned by getSportAlgConfigFileName.
     */
    private final String FrontAlgConfigFileName = "config/general_config_front.json";


    public JumpSwitchForwardBackwardController(Context context, SportInfo info, IControllerDelegate delegate) {
        super(context, info, delegate);
        mStatus = 0;
        // The factory must exist before the ShaderManager that takes it, and the model needs the
        // manager's render handler, so these lines must keep this order.
        mShaderFactory = new JumpSwitchForwardBackwardController.ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new JumpSwitchForwardBackwardShaderModel(info.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new JumpSwitchForwardBackwardController.ShaderListener();
        // Creating a ToneGenerator can fail; any Throwable is caught, so the controller still
        // works, only without beeps.
        try{
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public int getFramesPerJumpNative() {
        // Always 0 for this sport.
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        // The methods below read the last four entries of the result array, so it must hold at
        // least four values.
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return FrontAlgConfigFileName;
    }

    @Override
    public float[] getAIResult(byte[] nv21, int width, int height, int imageAngle, boolean isFrontCamera) {
        float[] result = ZybAISDK.getSport(nv21, width, height, 3, "", new ZybAISDK.ZybExtraInformation(),imageAngle, sSportName, false);
        // Only front-camera frames go through getAdjustedMNNResult; the same array is returned
        // either way.
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }
        return result;
    }

    @Override
    public boolean isReady(float[] mnnResult) {
        // The fourth value from the end is a readiness score; 0.7 counts as ready, while exactly
        // 0.5 does not.
        return mnnResult[mnnResult.length - 4] > 0.5;
    }

    @Override
    public boolean testInputImage(byte[] nv21, int width, int height, String savePath, int imageAngle) {
        // Runs no test and always reports false.
        return false;
    }



    @Override
    public void handleAIResult(float[] mnnResult, int viewWidth, int viewHeight, int imageWidth, int imageHeight, long timestamp, final int imageAngle, long startTime) {
        // The parent handles the frame before the counting below.
        super.handleAIResult(mnnResult, viewWidth, viewHeight, imageWidth, imageHeight, timestamp, imageAngle, startTime);
        JumpRopeSimpleResult result = new JumpRopeSimpleResult();
        // Counting runs first, so the getters below return this frame's values.
        countJumpPose(mnnResult, imageWidth, imageHeight, timestamp);
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // The gap since the System.nanoTime reading in startTime is divided by 1,000,000 to give
        // whole milliseconds; 35,400,000 ns becomes 35.
        result.inferenceCost = (int) ((System.nanoTime() - startTime)/1000000);
        result.frameWidth = imageWidth;
        result.frameHeight = imageHeight;
        result.frameAngle = imageAngle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(viewWidth,viewHeight,imageWidth,imageHeight, mnnResult);
        // Skipped when no callback is set; a callback that is set must be a BasicResultListener,
        // or the cast throws ClassCastException.
        if(mSportCallback != null){
            ((BasicResultListener)mSportCallback).onBasicResult(result);
        }
    }

    @Override
    public void countJumpPose(float[] indices,int imageWidth, int imageHeight, long timestamp) {
        // Counted before any check, so the frame on which the count rises is part of the gap.
        mCurFramesDuringJump += 1;
        int jumpResultLength = indices.length;
        // Counting from the end of the array, index length-3 holds the model's cumulative count,
        // length-2 the status and length-1 the interrupt count.
        int jumpCount = (int)indices[jumpResultLength-3];
        this.mInterruptCount = (int)indices[jumpResultLength-1];
        // Only a strictly larger count is taken. A repeated or smaller count leaves the other
        // state unchanged, status included; the interrupt count is taken from every frame.
        if(jumpCount > this.mJumpCount){
            this.mJumpCount = jumpCount;
            this.mStatus = (int)indices[jumpResultLength-2];
            // After a reset, counts 0, 0, 0, 1 on four frames give a gap of 4; if the next rise
            // comes three frames later, the gap is 3. A rise from 3 to 5 in one frame is taken
            // whole and beeps once.
            this.mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg!= null) {
                // Beeps only when beeping is enabled and the generator was created and not yet
                // released.
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    @Override
    public int getSportNumber() {
        return this.mJumpCount;
    }

    @Override
    public int getInterruptCount() {
        return this.mInterruptCount;
    }

    @Override
    public int getFramesPerJump() {
        return this.mFramesPerJump;
    }

    @Override
    public boolean isJumpUp() {
        return this.mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        resetAISDK(sSportName);
        // With the count back at 0, the next model count above 0 is accepted again.
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump= 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean enable) {
        mEnableBeep = enable;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            // Released once and set to null, so later countJumpPose calls skip the beep.
            mTg.release();
            mTg = null;
        }
    }

    /**
     * Removes each renderer from the manager once it reports that rendering has finished.
     */
    private class ShaderListener implements BaseRenderer.RenderListener{

        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory{
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            JumpSwitchForwardBackwardController.this.createEffectShaders(shaders);
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext,1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            shaders.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext,2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext,3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);
            // The sort also covers the effect shaders, so the final order comes from
            // BaseRenderer's comparison, not from the order of insertion.
            Collections.sort(shaders);
        }
    }
}
