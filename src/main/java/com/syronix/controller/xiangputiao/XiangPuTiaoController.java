/*
 * Counts jumps for one sport by running the sport-specific AI call on each camera frame, reading
 * the count, status and interrupt values from the tail of the returned array, and publishing them
 * to the registered callback. getAIResult produces the array, and handleAIResult passes it to
 * countJumpPose before building the result. The fields that countJumpPose updates are what the
 * getters return. The shader factory builds the counter and number renderers and binds them to the
 * shared shader model. resetSport clears the AI state and every counter so that counting restarts
 * from zero.
 */
package com.syronix.controller.xiangputiao;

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

public class XiangPuTiaoController extends AbsEffectJumpController {

    private static final String sSportName = "xiangputiao";
    /**
     * Stays null if creation fails in the constructor or after destroyShaders, so every use checks
     * it first.
     */
    private ToneGenerator mTg;

    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private final String SideAlgConfigFileName = "config/general_config_side.json";

    /**
     * Highest jump count read from the AI result so far; a later count is only taken when it is
     * larger.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    /**
     * Frames between the last two count increases; mCurFramesDuringJump is the running tally since
     * the latest increase.
     */
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    /**
     * Jump status captured at the last count increase; isJumpUp treats 1 as up.
     */
    private int mStatus = 0;

    private final XiangPuTiaoShaderModel mShaderModel;

    public XiangPuTiaoController(Context context, SportInfo sportConfig, IControllerDelegate delegate) {
        super(context, sportConfig, delegate);
        // The factory must exist before the ShaderManager that takes it, and the manager must
        // exist before the model that takes its render handler.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new XiangPuTiaoShaderModel(sportConfig.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        try {
            // Notification stream at volume 100, the top of ToneGenerator's 0 to 100 range; a
            // failure is caught so the controller still works without sound.
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public String getSportAlgConfigFileName() {
        // A side-mounted camera gets the side config; every other camera position falls back to
        // the front config.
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
    public float[] getAIResult(byte[] data, int width, int height, int rotateDegree, boolean isFrontCamera) {
        // Uses the same sport name that resetSport passes to resetAISDK.
        float[] aiResult = ZybAISDK.getSport(data, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), rotateDegree, sSportName, false);
        // The return value of getAdjustedMNNResult is not used, so the front-camera adjustment must
        // change aiResult in place.
        if (isFrontCamera) {
            getAdjustedMNNResult(aiResult);
        }
        return aiResult;
    }

    @Override
    public void enableBeep(boolean enable) {
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Nulling after release keeps countJumpPose from using a released generator and makes a
        // second call do nothing.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public boolean isReady(float[] data) {
        // The fourth value from the end is the ready flag; 0.7 counts as ready, 0.5 does not.
        float isReady = data[data.length-4];
        return isReady > 0.5;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String fileName, int rotateDegree) {
        return false;
    }

    @Override
    public void handleAIResult(float[] nnResult, int width, int height, int frameWidth, int frameHeight, long timestamp,
                               int frameAngle, long startTime) {
        super.handleAIResult(nnResult, width, height, frameWidth, frameHeight, timestamp, frameAngle, startTime);
        JumpRopeSimpleResult resultItem = new JumpRopeSimpleResult();
        // Counting runs before the getters are read, so the result carries this frame's values.
        countJumpPose(nnResult, frameWidth, frameHeight, timestamp);
        int jumpCount = getSportNumber();
        int interruptCount = getInterruptCount();

        resultItem.sportNumber = jumpCount;
        resultItem.interruptCount = interruptCount;
        // startTime must come from System.nanoTime; the difference is cut to whole milliseconds,
        // so 25,400,000 ns gives 25.
        resultItem.inferenceCost = (int) ((System.nanoTime() - startTime) / 1000000);
        resultItem.frameWidth = frameWidth;
        resultItem.frameHeight = frameHeight;
        resultItem.frameAngle = frameAngle;
        resultItem.framesPerJump = getFramesPerJump();
        resultItem.bodyPoints = getPointsCoord(width, height, frameWidth, frameHeight, nnResult);

        if (mSportCallback != null) {
            // Unchecked cast: the callback must be a BasicResultListener or this throws
            // ClassCastException.
            BasicResultListener sportCallback = (BasicResultListener) mSportCallback;
            sportCallback.onBasicResult(resultItem);
        }
    }

    @Override
    public void countJumpPose(float[] nnResult, int width, int height, long timestamp) {
        // Counted on every frame, including the one where the count rises, so a rise one frame
        // after the previous rise gives framesPerJump 1.
        mCurFramesDuringJump++;
        // The tail of the AI result holds the jump count, the jump status and the interrupt count
        final int jumpCount = (int) nnResult[nnResult.length - 3];
        mInterruptCount = (int) nnResult[nnResult.length - 1];
        // Only a count higher than the last one seen is taken. Equal or lower counts are ignored,
        // so status keeps the value from the last increase. If the count rises
        // 12 frames after the previous rise, framesPerJump becomes 12.
        if (jumpCount > mJumpCount) {
            mJumpCount = jumpCount;
            mStatus = (int) nnResult[nnResult.length - 2];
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
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public boolean isJumpUp() {
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        resetAISDK(sSportName);
        // Zeroing matters because countJumpPose only accepts counts above mJumpCount; a leftover
        // high value would hide every count after a restart.
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mStatus = 0;
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            // A renderer that reports it has finished drawing is removed from the manager.
            mShaderManager.removeShader(shader);
        }
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> list) {
            // Base effect renderers go in first; each renderer below subscribes to a model bean so
            // that model updates reach it.
            createEffectShaders(list);

            CounterRenderer2 counterShader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterShader);
            list.add(counterShader);

            NumberRenderer jumpShader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(jumpShader);
            list.add(jumpShader);

            NumberBorderRenderer jumpEffectShader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(jumpEffectShader);
            list.add(jumpEffectShader);

            // Collections.sort needs BaseRenderer to be comparable; the final order comes from its
            // compareTo, not the order of adding.
            Collections.sort(list);
        }
    }
}
