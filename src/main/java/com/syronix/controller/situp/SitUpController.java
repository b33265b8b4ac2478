/*
 * Counts sit-ups from the pose array: the count arrives in its third-from-last entry, and
 * countJumpPose keeps the highest value seen, beeps on each rise and records frames between rises.
 * Posture checks run through SitUpControllerJNI, polled at most once per second in handleAIResult
 * and reported to the callback, cast to FinalStateListener, as hand, elbow and foot flags. Every
 * frame also produces a JumpRopeSimpleResult sent through onBasicResult. The wrapper is
 * initialized in the constructor, reset with resetSport and released with release.
 */
package com.syronix.controller.situp;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsCounterController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.count.situp.SitUpState;
import com.syronix.log.Logger;
import com.syronix.sport.FinalStateListener;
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

public class SitUpController extends AbsCounterController {

    private static final String sSportName = "yangwoqizuo";
    private static final Logger log = Logger.getLogger("SitUpController");

    /**
     * Highest count read from the pose array since construction or resetSport.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0, mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;
    /**
     * isJumpUp reports true only when this is 1.
     */
    private int mStatus = 0;  //0:可跳起，1:可落下

    private final SitUpShaderModel mShaderModel;
    private SitUpControllerJNI sitUpControllerJNI;
    /**
     * Start of the last posture check in elapsedRealtime milliseconds; 0 makes the first frame run
     * a check.
     */
    private long mDetectTimestamp = 0l;

    private final String SitupAlgConfigFileName = "config/situp_config.json";

    public SitUpController(Context context, SportInfo sportInfo, IControllerDelegate controllerDelegate) {
        super(context, sportInfo, controllerDelegate);
        sitUpControllerJNI = new SitUpControllerJNI();
        // Must come before any getState call, since the wrapper passes its handle to every native
        // call.
        sitUpControllerJNI.initialize();
        mDetectTimestamp = 0l;

        try{
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        }catch (Throwable e){
            e.printStackTrace();
        }

        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, controllerDelegate.getRenderThread());
        mShaderModel = new SitUpShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public void countJumpPose(float[] mnnXY, long timestamp) {
        mCurFramesDuringJump++;
        int n = mnnXY.length;
        // Tail layout: n-3 count, n-2 status, n-1 interrupt count, all floats truncated to int.
        int count = (int)mnnXY[n-3];
        // Refreshed on every frame, whether or not the count rises.
        mInterruptCount = (int)mnnXY[n-1];
        // Only a strict rise is taken: counts 3, 3, 2, 4 leave mJumpCount at 3, 3, 3, 4, and a
        // jump by two still gives one beep.
        if (count > mJumpCount) {
            mJumpCount = count;
            // Status is refreshed only when the count rises, and otherwise keeps its last value.
            mStatus = (int)mnnXY[n-2];
            // Example: a rise 42 frames after the previous one sets mFramesPerJump to 42 and
            // restarts the frame counter.
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;

            if(mEnableBeep && mTg != null)
                mTg.startTone(24);  // 发出提示音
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
    public boolean testInputImage(byte[] image, int width, int height, String saveImageAbsolutePath, int frameAngle){
        return ZybAISDK.testInputImage(image, width, height, 3, saveImageAbsolutePath, frameAngle);
    }

    @Override
    public float[] getAIResult(byte[] image, int width, int height, int frameAngle, boolean needAdjust) {
        ZybAISDK.ZybExtraInformation extraInformation = new ZybAISDK.ZybExtraInformation();
        float[] aiResult = ZybAISDK.getSport(image, width, height, 3, "", extraInformation, frameAngle, sSportName, false);
        if (needAdjust) {
            getAdjustedMNNResult(aiResult);
        }
        return aiResult;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // Ready only when the fourth-from-last entry exceeds 0.5; the array needs at least four
        // entries.
        float readyConfidence = aiResult[aiResult.length - 4];
        return readyConfidence > 0.5;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return SitupAlgConfigFileName;
    }

    @Override
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public void handleAIResult(float[] aiResult, int outWidth, int outHeight, int frameWidth, int frameHeight,
                               long timestamp, int frameAngle, long startTime) {
        FinalStateListener finalStateListener = (FinalStateListener) this.mSportCallback;
        // Posture is checked at most once per 1000 ms, so onFinalState fires less often than
        // onBasicResult.
        if((SystemClock.elapsedRealtime() - mDetectTimestamp) > 1000) {
            mDetectTimestamp = SystemClock.elapsedRealtime();
            SitUpState sitUpState = getState(aiResult, aiResult.length);
            finalStateListener.onFinalState(sitUpState.mIsHandRight, sitUpState.mIsElbowRight, sitUpState.mIsFootRight);
        }

        JumpRopeSimpleResult result = new JumpRopeSimpleResult();
        // Counting runs on every frame, independent of the posture throttle.
        countJumpPose(aiResult, timestamp);
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // Nanoseconds to whole milliseconds, given that startTime came from System.nanoTime.
        result.inferenceCost = (int)((System.nanoTime() - startTime) / 1000000);
        result.frameWidth = frameWidth;
        result.frameHeight = frameHeight;
        result.frameAngle = frameAngle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(outWidth, outHeight, frameWidth, frameHeight, aiResult);
        finalStateListener.onBasicResult(result);
    }

    @Override
    public void resetSport() {
        super.resetSport();

        resetAISDK(sSportName);
        // Clears the native posture state along with the counters; the handle stays the same.
        sitUpControllerJNI.reset();
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean isEnableBeep) {
        mEnableBeep = isEnableBeep;
    }

    @Override
    public void release() {
        super.release();
        // After this the wrapper holds -1 as its handle until initialize runs again.
        sitUpControllerJNI.release();
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Nulling mTg makes countJumpPose skip the beep from here on.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    /**
     * Builds the counter, number and number-border overlays, each observing its bean in
     * mShaderModel, then sorts them by BaseRenderer's natural order.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            shaders.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);

            Collections.sort(shaders);
        }
    }

    /**
     * Drops a renderer from mShaderManager once it reports that rendering finished.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer ShaderRenderer) {
            mShaderManager.removeShader(ShaderRenderer);
        }
    }

    private native SitUpState nativeGetState(float[] mnnXYs, int length);
    /**
     * Each call logs the three flags twice, once here and once inside the wrapper.
     */
    public SitUpState getState(float[] mnnXYs, int length) {
        SitUpState state =  sitUpControllerJNI.getState(mnnXYs, length);

        log.debug("SitUpDebug, sitUpState,mIsHandRight:%b, mIsElbowRight:%b,mIsFootRight:%b",
                state.mIsHandRight, state.mIsElbowRight, state.mIsFootRight);
        return state;
    }
}
