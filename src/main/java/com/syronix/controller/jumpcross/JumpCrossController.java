/*
 * Counts jumps by sending each camera frame to ZybAISDK.getSport under a fixed sport name and
 * reading the readiness, count, status and interrupt values that the SDK puts at the end of its
 * float result. handleAIResult calls countJumpPose, which updates the shared counters and may
 * beep. It then packs those counters, the timing and the body points into a JumpRopeSimpleResult
 * for the BasicResultListener callback. The constructor links a ShaderFactory, a ShaderManager and
 * a shader model, so that three number renderers observe the model's beans, and destroyShaders
 * releases the tone generator.
 */
package com.syronix.controller.jumpcross;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsEffectJumpController;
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
 * 前后交叉跳 Controller
 */

public class JumpCrossController extends AbsEffectJumpController {
    /**
     * The same key goes to both ZybAISDK.getSport and resetAISDK, so detection and reset work on
     * the same SDK sport state.
     */
    private static final String sSportName = "qianhoujiaochatiao";
    private final String FrontAlgConfigFileName = "config/general_config_front.json";


    /**
     * Highest jump count the SDK has reported so far; a frame adds a jump only when the SDK value
     * is above it.
     */
    private int mJumpCount = 0;

    private int mInterruptCount = 0;

    /**
     * Frames between the last two count increases, for example 12 when the count rose 12 frames
     * after the rise before it.
     */
    private int mFramesPerJump = 0;

    /**
     * Frames seen since the last count increase, including the current frame.
     */
    private int mCurFramesDuringJump = 0;
    // 是否计次是否伴随beep
    private boolean mEnableBeep = false;

    /**
     * Stays null if construction fails, and then every beep is skipped.
     */
    private ToneGenerator mTg;

    /**
     * Status read in the frame where the count last rose; isJumpUp compares it with 1.
     */
    private int mStatus = 0;

    private final JumpCrossShaderModel mShaderModel;

    public JumpCrossController(Context context, SportInfo info, IControllerDelegate delegate) {

        super(context, info, delegate);
        // The factory must exist before ShaderManager is built from it, and the manager must exist
        // before its render handler goes to the shader model.
        mShaderFactory = new ShaderFactory();

        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new JumpCrossShaderModel(info.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // The ToneGenerator constructor can throw a RuntimeException on some devices, and catching
        // it keeps the controller working without sound.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return FrontAlgConfigFileName;
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int angle, boolean isFrontCamera) {
        float[] mnnresult = ZybAISDK.getSport(data, width, height, 3, "", new ZybAISDK.ZybExtraInformation(),
                angle, sSportName, false);
        // Front-camera results go through getAdjustedMNNResult before they are returned;
        // rear-camera results come back unchanged.
        if (isFrontCamera) {
            getAdjustedMNNResult(mnnresult);
        }
        return mnnresult;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String strPath, int angle) {
        return false;
    }

    @Override
    public void handleAIResult(float[] mnnresult, int width, int height, int frameWidth, int frameHeight, long timeStamp, int angle, long time) {
        super.handleAIResult(mnnresult, width, height, frameWidth, frameHeight, timeStamp,angle, time);

        JumpRopeSimpleResult result = new JumpRopeSimpleResult();

        // Runs before the result is filled, so sportNumber, interruptCount and framesPerJump
        // already include this frame.
        countJumpPose(mnnresult, frameWidth, frameHeight, timeStamp);

        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // Milliseconds since time, which must be a System.nanoTime reading; a gap of 25,000,000 ns
        // gives 25.
        result.inferenceCost = (int)((System.nanoTime() - time) / 1000000);
        result.frameWidth = frameWidth;
        result.frameHeight = frameHeight;
        result.frameAngle = angle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(width, height, frameWidth, frameHeight, mnnresult);

        // A non-null callback must implement BasicResultListener, or the cast throws
        // ClassCastException.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(result);
        }

    }

    @Override
    public boolean isReady(float[] mnnresult) {
        // Readiness is the fourth value from the end, which is index 42 in a 46-value result, and
        // it must be above 0.5.
        return mnnresult[mnnresult.length - 4] > 0.5;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public void countJumpPose(float[] mnnresult, int width, int height, long timeStamp) {

        // The counter goes up before the comparison, so the frame that raises the count is
        // included in mFramesPerJump.
        mCurFramesDuringJump += 1;
        // The last three values of the result are jump count, status and interrupt count
        int lastItem = mnnresult.length - 3;

        int jumpCount = (int)mnnresult[lastItem];

        mInterruptCount = (int)mnnresult[mnnresult.length - 1];
        // Only a strict rise counts. With mJumpCount at 5, an SDK value of 5 or 4 changes only the
        // interrupt count. A value of 6 sets mJumpCount to 6, reads the status from the next slot,
        // copies the frame counter (say 12) into mFramesPerJump and sets the counter back to 0.
        if (jumpCount > mJumpCount) {
            mJumpCount = jumpCount;
            mStatus = (int)mnnresult[++lastItem];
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
        return (mStatus == 1);
    }


    @Override
    public void resetSport() {
        super.resetSport();
        // The SDK and the local count must be cleared together, because an SDK count that starts
        // again from zero would never exceed an old mJumpCount.
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean flag) {
        mEnableBeep = flag;
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {

        @Override
        public void createShaders(ArrayList<BaseRenderer> list) {
            // The base class's effect shaders go in first; each number renderer below is
            // registered as an observer of a bean in mShaderModel before it is added.
            createEffectShaders(list);

            CounterRenderer2 shader1 = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(shader1);
            list.add(shader1);

            NumberRenderer shader2 = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(shader2);
            list.add(shader2);

            NumberBorderRenderer shader3 = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(shader3);
            list.add(shader3);
            // Sorts by BaseRenderer's natural ordering, so the final order does not depend on the
            // order of the adds above.
            Collections.sort(list);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer renderer) {

            // A renderer that reports it has finished is taken out of the manager.
            mShaderManager.removeShader(renderer);
        }
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Nulling the generator after release means any later count increase skips the beep
        // instead of calling a released generator.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }
}
