/*
 * Runs one sport on the pose SDK: getAIResult fetches a point array for a frame, and
 * handleAIResult passes it to countJumpPose and then sends a JumpRopeSimpleResult to the
 * registered BasicResultListener. The last four values of that array carry a readiness flag, the
 * count, a pose status and an interrupt count, which countJumpPose folds into fields that the
 * getters read back. A shader factory adds counter, number and number-border renderers to the base
 * effect shaders, and an optional ToneGenerator beeps on each count increase. resetSport clears
 * the counters and the SDK state for this sport, and destroyShaders also releases the tone
 * generator.
 */
package com.syronix.controller.cetixi;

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

public class CeTiXiController extends AbsEffectJumpController {

    /**
     * Config paths chosen by getSportAlgConfigFileName: the side file when the camera position is
     * SIDE, the front file for every other position.
     */
    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private final String SideAlgConfigFileName = "config/general_config_side.json";

    /**
     * The same key goes to the SDK call in getAIResult and to resetAISDK, which keeps both calls
     * tied to one sport.
     */
    private static final String sSportName = "cetixi";
    private final CeTiXiShaderModel mShaderModel;

    //////cet special params////////////////////////
    private ToneGenerator mTg;
    /**
     * The highest count seen so far; only resetSport lowers it.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    /**
     * Frames between the last two count increases; for example, if the increase arrives on the
     * 12th frame after the previous one, this becomes 12.
     */
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    /**
     * Off until enableBeep(true) is called.
     */
    private boolean mEnableBeep = false;
    /**
     * Pose status captured at the last count increase; isJumpUp treats a value of 1 as up.
     */
    private int mStatus = 0;
    //////////////////////////////////////////////

    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }

    /**
     * Called by ShaderManager to fill the renderer list: the base effect shaders first, then three
     * renderers, each subscribed to its own bean in the shader model.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {

        @Override
        public void createShaders(ArrayList<BaseRenderer> renderers) {
            createEffectShaders(renderers);

            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            renderers.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            renderers.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            renderers.add(numberBorderRenderer);

            // Collections.sort applies BaseRenderer's natural ordering, so the final order need
            // not match the order of the add calls.
            Collections.sort(renderers);
        }
    }

    public CeTiXiController(Context context, SportInfo sport, IControllerDelegate controllerDelegate) {
        super(context, sport, controllerDelegate);

        // The factory must exist before the manager that takes it, and the manager before the
        // model, which needs its render handler.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, controllerDelegate.getRenderThread());
        mShaderModel = new CeTiXiShaderModel(sport.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // If ToneGenerator creation throws, the failure is only printed and mTg stays null; each
        // later use checks for null.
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
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public String getSportAlgConfigFileName() {
        return (mSportConfig.getCameraPosition() == SportInfo.CameraPosition.SIDE.value) ? SideAlgConfigFileName : FrontAlgConfigFileName;
    }

    @Override
    public void countJumpPose(float[] points, int width, int height, long timeStamp) {
        ++mCurFramesDuringJump;
        int length = points.length;
        // the last three values are jump count, pose status and interrupt count
        int cetNumber = (int) points[length - 3];
        mInterruptCount = (int) points[length - 1];
        // The count only moves up. A lower or equal value from the SDK changes nothing else, and
        // status is only refreshed on an increase (the interrupt count on every frame).
        if (cetNumber > mJumpCount) {
            mJumpCount = cetNumber;
            mStatus = (int) points[length - 2];
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg != null) {
                // Fires only when beeping is enabled and a generator exists, and only once per
                // increase, even if the count rises by several in one frame.
                mTg.startTone(24);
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
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        // Parent state is reset first, then the SDK state for this sport, then the local counters;
        // the frame counter is zeroed too, so the next frames-per-jump measure starts fresh.
        super.resetSport();
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mStatus = 0;
    }

    @Override
    public void enableBeep(boolean enable) {
        mEnableBeep = enable;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Releasing and then nulling the field means a repeated call, or a later count increase,
        // skips the released generator.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int angle, boolean isFrontCamera) {
        // The SDK returns this frame's point array, including the trailing status values that
        // isReady and countJumpPose read.
        float[] points = ZybAISDK.getSport(data, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), angle, sSportName, false);
        // Front-camera input has its points adjusted in place before being returned.
        if (isFrontCamera) {
            getAdjustedMNNResult(points);
        }
        return points;
    }

    @Override
    public boolean isReady(float[] points) {
        // the ready flag sits just before the jump count
        int statusIndex = points.length - 3 - 1;
        // A flag above 0.5 counts as ready, so 1.0 passes and 0.0 fails.
        return points[statusIndex] > 0.5;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String filePath, int angle) {
        return false;
    }

    @Override
    public void handleAIResult(float[] points, int srcWidth, int srcHeight, int dstWidth, int dstHeight, long timeStamp, int frameAngle, long beginTime) {
        // The count is updated before any field is copied into the result, so the listener sees
        // this frame's count.
        super.handleAIResult(points, srcWidth, srcHeight, dstWidth, dstHeight, timeStamp, frameAngle, beginTime);
        JumpRopeSimpleResult jumpRopeComR = new JumpRopeSimpleResult();
        countJumpPose(points, dstWidth, dstHeight, timeStamp);
        jumpRopeComR.sportNumber = getSportNumber();
        jumpRopeComR.interruptCount = getInterruptCount();
        // Milliseconds since beginTime, which must therefore come from System.nanoTime(); for
        // example, 25,000,000 ns gives 25.
        jumpRopeComR.inferenceCost = (int) ((System.nanoTime() - beginTime) / 1000000);
        jumpRopeComR.frameWidth = dstWidth;
        jumpRopeComR.frameHeight = dstHeight;
        jumpRopeComR.frameAngle = frameAngle;
        jumpRopeComR.framesPerJump = getFramesPerJump();
        jumpRopeComR.bodyPoints = getPointsCoord(srcWidth, srcHeight, dstWidth, dstHeight, points);
        // Nothing is sent without a callback, and the callback is cast to BasicResultListener, so
        // whatever is registered must implement that interface.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(jumpRopeComR);
        }
    }
}
