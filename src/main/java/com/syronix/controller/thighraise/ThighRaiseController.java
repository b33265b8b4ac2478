/*
 * Turns per-frame pose-model output for one exercise into a running repetition count, an interrupt
 * count and the frames elapsed between repetitions, and hands them to the sport callback on every
 * handled frame. getAIResult runs native inference, isReady checks the readiness score, and
 * handleAIResult calls countJumpPose to update the shared counters before filling a
 * JumpRopeSimpleResult from them. The counters persist between frames until resetSport clears them
 * along with the SDK state for this sport. A nested factory wires counter and number renderers to
 * the shader model, and an optional tone beeps when the count rises.
 */
package com.syronix.controller.thighraise;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsEffectJumpController;
import com.syronix.log.Logger;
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

public class ThighRaiseController extends AbsEffectJumpController {
    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private static final Logger log = Logger.getLogger("SportDebug");
    /**
     * Used both as the sport key for inference and for resetAISDK.
     */
    private static final String sSportName = "gaotaitui";

    private int mJumpCount = 0;
    private int mInterruptCount = 0;

    private int mFramesPerJump = 0; //两次计数之间累积的帧数

    private int mCurFramesDuringJump = 0; //当前已经累积多少帧

    private boolean mEnableBeep = false;
    /**
     * Holds the phase value taken from the model output only on frames where the count increased.
     */
    private int mStatus = 0;

    /**
     * Remains null if tone construction throws, and is nulled again by destroyShaders; callers
     * check before use.
     */
    private ToneGenerator mTg;

    private final ThighRaiseShaderModel mShaderModel;

    public ThighRaiseController(Context context, SportInfo sportInfo, IControllerDelegate callback) {
        super(context, sportInfo, callback);
        // Order matters: ShaderManager takes the factory, and the shader model takes the manager's
        // render handler.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, callback.getRenderThread());
        mShaderModel = new ThighRaiseShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // Any failure creating the tone is caught and printed; the controller then runs silently
        // with mTg null.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int rotate, boolean isFrontCamera) {
        // Native inference for this sport; the final four slots of the returned array carry
        // readiness, count, status and interrupt values used below.
        float[] output = ZybAISDK.getSport(data, width, height, 3,
                "", new ZybAISDK.ZybExtraInformation(), rotate, sSportName, false);
        if (isFrontCamera) {
            // The return value is discarded, so only in-place changes to output take effect.
            getAdjustedMNNResult(output);
        }
        return output;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String imageName, int rotate) {
       return false;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public boolean isReady(float[] mnnResults) {
        // Strict comparison: a readiness score of exactly 0.5 is treated as not ready.
        if (mnnResults[mnnResults.length - 4] > 0.5) {
            return true;
        }
        return false;
    }

    @Override
    public void handleAIResult(float[] mnnResults, int oriWidth, int oriHeight, int nativeWidth, int nativeHeight, long timestamp, int nativeRotate, long start_time) {
        super.handleAIResult(mnnResults, oriWidth, oriHeight, nativeWidth, nativeHeight, timestamp, nativeRotate, start_time);
        JumpRopeSimpleResult result = new JumpRopeSimpleResult();
        // Counting happens before the getters run, so the reported numbers include the current
        // frame.
        countJumpPose(mnnResults, nativeWidth, nativeHeight, timestamp);
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();
        // Expects start_time from System.nanoTime; the difference divided by 1,000,000 is
        // milliseconds, for example 40,000,000 ns gives 40.
        result.inferenceCost = (int) ((System.nanoTime() - start_time) / 1000000);
        result.frameWidth = nativeWidth;
        result.frameHeight = nativeHeight;
        result.frameAngle = nativeRotate;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = this.getPointsCoord(oriWidth, oriHeight, nativeWidth, nativeHeight, mnnResults);
        // The cast to BasicResultListener throws ClassCastException if the callback is of another
        // type.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(result);
        }
    }

    @Override
    public void countJumpPose(float[] mnnResults, int w, int h, long timestamp) {
        // The frame counter grows on every call, including the rising frame itself. With a count
        // moving from 7 to 8 on the fifth frame after the last rise, mFramesPerJump is set to 5
        // and the counter returns to 0.
        ++mCurFramesDuringJump;
        int newCount = (int) mnnResults[mnnResults.length - 3];
        // The interrupt count is refreshed each frame, whether or not the count changes.
        mInterruptCount = (int) mnnResults[mnnResults.length - 1];
        // Only a strictly higher count is taken. An equal or lower value leaves the other fields
        // unchanged, so status refreshes only when a repetition is added.
        if (newCount > mJumpCount) {
            mJumpCount = newCount;
            mStatus = (int) mnnResults[mnnResults.length - 2];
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
        // Status comes from the last frame that raised the count, so it can lag the current frame.
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // Resets the native state for this sport as well as the Java counters, so counting
        // restarts from 0 on both sides.
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean beep) {
        mEnableBeep = beep;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        if (mTg != null) {
            // Nulling after release stops any further beeps from countJumpPose.
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public int getFramesPerJumpNative() {
        // Always 0 here; results carry the Java-side getFramesPerJump value.
        return 0;
    }

    @Override
    public String getSportAlgConfigFileName() {
        // Returns the front-view algorithm config path.
        return FrontAlgConfigFileName;
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            // Removes a renderer from the manager when it signals that rendering is finished.
            mShaderManager.removeShader(shader);
        }
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> renders) {
            // Effect shaders come first. Each of the three added renderers then observes its own
            // bean in the shader model, which is how model changes reach the screen.
            createEffectShaders(renders);

            CounterRenderer2 countRender = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(countRender);
            renders.add(countRender);

            NumberRenderer numRender = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numRender);
            renders.add(numRender);

            NumberBorderRenderer numberBorderRender = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRender);
            renders.add(numberBorderRender);

            // The list is sorted by BaseRenderer's natural ordering, effect shaders included, so
            // add order alone does not decide draw order.
            Collections.sort(renders);
        }
    }
}
