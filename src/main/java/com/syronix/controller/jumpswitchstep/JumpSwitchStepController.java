/*
 * Counts jumps from per-frame pose-model output and reports a running result to the sport
 * callback. getAIResult runs ZybAISDK for this sport name. handleAIResult then calls
 * countJumpPose, which folds the trailing values of the result array into the count, status,
 * interrupt count and frame gap, and packs them into a JumpRopeSimpleResult. resetSport zeroes
 * these counters and resets the SDK for the same sport name. The constructor builds the shader
 * factory, manager and model in order, and destroyShaders releases the beep generator.
 */
package com.syronix.controller.jumpswitchstep;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsSportController;
import com.syronix.controller.IControllerDelegate;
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

public class JumpSwitchStepController extends AbsSportController {

    /**
     * Shared by ZybAISDK.getSport and resetAISDK, so frames and resets name the same sport.
     */
    private static final String sSportName = "jiaotitabutiao";
    private final JumpSwitchStepShaderModel mShaderModel;
    /**
     * Null if creation failed or after destroyShaders; callers check before beeping.
     */
    private ToneGenerator mTg;
    /**
     * Largest cumulative count seen since the last reset.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mStatus;       //0 for jump down; 1 for jump up
    /**
     * Frames since the last count rise, including the current one; becomes the next frame gap.
     */
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    /**
     * Asset path of the side config, returned by getSportAlgConfigFileName.
     */
    private final String FrontAlgConfigFileName = "config/general_config_side.json";

    public JumpSwitchStepController(Context context, SportInfo info, IControllerDelegate delegate) {
        super(context, info, delegate);
        mStatus = 0;
        // The manager needs the factory, and the model needs the manager's render handler, so this
        // order is required.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new JumpSwitchStepShaderModel(info.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // Any Throwable from ToneGenerator is caught, leaving mTg null so beeps are simply
        // skipped.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    public int getFramesPerJumpNative() {
        // Always 0.
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return FrontAlgConfigFileName;
    }

    @Override
    public float[] getAIResult(byte[] nv21, int width, int height, int imageAngle, boolean isFrontCamera) {
        float[] result = ZybAISDK.getSport(nv21, width, height, 3, "", new ZybAISDK.ZybExtraInformation(),imageAngle, sSportName, false);
        // Front-camera frames are adjusted in place by getAdjustedMNNResult, and the same array is
        // returned.
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }
        return result;
    }

    @Override
    public boolean isReady(float[] mnnResult) {
        // A readiness score sits four from the end; it must exceed 0.5, so 0.5 itself is not
        // ready.
        return mnnResult[mnnResult.length - 4] > 0.5;
    }

    @Override
    public boolean testInputImage(byte[] nv21, int width, int height, String savePath, int imageAngle) {
        // Performs no test and always reports false.
        return false;
    }

    @Override
    public void handleAIResult(float[] mnnResult, int viewWidth, int viewHeight, int imageWidth, int imageHeight, long timestamp,final int imageAngle, long startTime) {
        // No parent handling runs here; the frame goes straight to counting, which must come
        // before the getters are read.
        JumpRopeSimpleResult result = new JumpRopeSimpleResult();
        countJumpPose(mnnResult, imageWidth, imageHeight, timestamp);
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // Milliseconds since startTime, a System.nanoTime value; 12,900,000 ns gives 12.
        result.inferenceCost = (int) ((System.nanoTime() - startTime)/1000000);
        result.frameWidth = imageWidth;
        result.frameHeight = imageHeight;
        result.frameAngle = imageAngle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(viewWidth,viewHeight,imageWidth,imageHeight, mnnResult);
        // The callback, when set, must be a BasicResultListener, or the cast throws.
        if(mSportCallback != null){
            ((BasicResultListener)mSportCallback).onBasicResult(result);
        }
    }

    public void countJumpPose(float[] indices,int imageWidth, int imageHeight, long timestamp) {
        // Incremented on every frame, including frames that bring no rise.
        mCurFramesDuringJump += 1;
        int jumpResultLength = indices.length;
        // Index length-3 holds the cumulative count, length-2 the status and length-1 the
        // interrupt count, which is copied on every frame.
        int jumpCount = (int)indices[jumpResultLength-3];
        this.mInterruptCount = (int)indices[jumpResultLength-1];
        // Only a strictly larger cumulative count updates state. Equal or lower values leave
        // count and status as they were.
        if(jumpCount > this.mJumpCount){
            this.mJumpCount = jumpCount;
            this.mStatus = (int)indices[jumpResultLength-2];
            // Frames 1 to 5 with counts 0, 0, 0, 0, 1 after a reset give a gap of 5, and the frame
            // counter starts again from 0.
            this.mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            // At most one beep per frame, even when the count rises by more than one.
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }


    public int getSportNumber() {
        return this.mJumpCount;
    }

    public int getInterruptCount() {
        return this.mInterruptCount;
    }

    public int getFramesPerJump() {
        return this.mFramesPerJump;
    }

    public boolean isJumpUp() {
        return this.mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // Resets the SDK for this sport; the local count going back to 0 lets the next count above
        // 0 be accepted.
        resetAISDK(sSportName);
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
            // Set to null after release, so countJumpPose's null check skips the beep.
            mTg.release();
            mTg = null;
        }
    }




    /**
     * Takes a renderer out of the manager once it reports that rendering has finished.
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
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            shaders.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext,2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext,3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);
            // Final order follows BaseRenderer's comparison, not the order of insertion.
            Collections.sort(shaders);
        }
    }
}
