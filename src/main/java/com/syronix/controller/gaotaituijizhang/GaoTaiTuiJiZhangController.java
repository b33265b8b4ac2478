/*
 * Counts repetitions of one sport from camera frames through the native sport call of ZybAISDK and
 * reports a result on every processed frame. getAIResult runs inference on a YUV frame and passes
 * front-camera output through getAdjustedMNNResult. isReady gates on a confidence value near the
 * end of the result. handleAIResult then lets countJumpPose read the result trailer into the
 * count, status and interrupt fields, and sends a JumpRopeSimpleResult to the listener. resetSport
 * clears those fields together with the SDK state. The inner ShaderFactory binds counter, number
 * and border renderers to the beans of mShaderModel, and a ToneGenerator beeps on each count rise
 * until destroyShaders releases it.
 */
package com.syronix.controller.gaotaituijizhang;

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

/**
 * 高抬腿支持外摄和前摄
 */
public class GaoTaiTuiJiZhangController extends AbsEffectJumpController {
    /**
     * Chosen by getSportAlgConfigFileName: the side path when the configured camera position
     * equals SportInfo.CameraPosition.SIDE.value, and this front path for any other value.
     */
    private final String FrontAlgConfigFileName = "config/general_config_front.json";//前摄
    private final String SideAlgConfigFileName = "config/general_config_side.json";//外摄
    /**
     * Passed to ZybAISDK.getSport for inference and to resetAISDK in resetSport, so both calls
     * name the same sport.
     */
    private final static String sSportName = "gaotaituijizhang";
    /**
     * Highest count seen in the result trailer. countJumpPose only ever raises it, and resetSport
     * sets it back to 0.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    /**
     * Frames between the last two count rises. For example, a rise on the 9th frame after the
     * previous rise stores 9.
     */
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    /**
     * Stays null if construction throws, and becomes null after destroyShaders. Every use checks
     * for null first.
     */
    private ToneGenerator mTg;
    // the shader model of high leg lift.
    private final GaoTaiTuiJiZhangShaderModel mShaderModel;
    // status: 1,上升阶段
    private int mStatus = 0;

    /**
     * The order matters: the factory must exist before ShaderManager receives it, and mShaderModel
     * needs the manager's render handler. The factory reads mShaderModel when it builds renderers.
     */
    public GaoTaiTuiJiZhangController(Context context, SportInfo sportInfo, IControllerDelegate controllerCallback) {
        super(context, sportInfo, controllerCallback);

        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, controllerCallback.getRenderThread());

        // The shader model of high leg lift.
        mShaderModel = new GaoTaiTuiJiZhangShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();

        // ToneGenerator construction can throw when audio is unavailable. Catching it lets the
        // controller run with beeps silently disabled.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSportAlgConfigFileName() {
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
    public float[] getAIResult(byte[] yuvData, int width, int height, int rotation, boolean isFrontCamera) {
        ZybAISDK.ZybExtraInformation extra = new ZybAISDK.ZybExtraInformation();
        float[] result = ZybAISDK.getSport(yuvData, width, height, 3, "", extra, rotation, sSportName, false);

        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }

        return result;
    }

    @Override
    public boolean isReady(float[] results) {
        if (results[results.length - 4] > 0.5) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void handleAIResult(float[] results, int wViewSize, int hViewSize, int wOriginImg, int hOriginImg,
                               long timestamp, int frameAngle, long startTime) {
        super.handleAIResult(results, wViewSize, hViewSize, wOriginImg, hOriginImg, timestamp, frameAngle, startTime);
        JumpRopeSimpleResult mSimpleResult = new JumpRopeSimpleResult();

        countJumpPose(results, wOriginImg, hOriginImg, timestamp);

        mSimpleResult.sportNumber = getSportNumber();
        mSimpleResult.interruptCount = getInterruptCount();
        // startTime must come from System.nanoTime. For example, 33,500,000 ns elapsed gives 33
        // ms, because the cast drops the fraction.
        mSimpleResult.inferenceCost = (int) ((System.nanoTime() - startTime) / 1000000L);
        mSimpleResult.frameWidth = wOriginImg;
        mSimpleResult.frameHeight = hOriginImg;
        mSimpleResult.frameAngle = frameAngle;
        mSimpleResult.framesPerJump = getFramesPerJump();
        mSimpleResult.bodyPoints = getPointsCoord(wViewSize, hViewSize, wOriginImg, hOriginImg, results);

        // The callback is cast to BasicResultListener, so any other listener type assigned here
        // would fail with a ClassCastException.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(mSimpleResult);
        }
    }

    @Override
    public void countJumpPose(float[] ptsInfo, int width, int height, long timestamp) {
        ++mCurFramesDuringJump;
        int totalPtsNum = ptsInfo.length;
        // The last three result values are read as the running count, the status and the interrupt
        // count. Status is taken only on frames where the count rises, the interrupt count on all.
        int flag = (int) ptsInfo[totalPtsNum - 3];
        mInterruptCount = (int) ptsInfo[totalPtsNum - 1];
        if (flag > mJumpCount) {
            mJumpCount = flag;
            mStatus = (int) ptsInfo[totalPtsNum - 2];
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }


    @Override
    public int getFramesPerJumpNative() {
        return 0;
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
    public boolean testInputImage(byte[] yuvData, int width, int height, String name, int rotate) {
        return false;
    }

    // Listen for shader rendering completion.
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }

    // Notice how the renderers are linked to their corresponding ShaderBean.
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> renderers) {
            createEffectShaders(renderers);

            CounterRenderer2 renderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(renderer);
            renderers.add(renderer);

            NumberRenderer counterRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(counterRenderer);
            renderers.add(counterRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            renderers.add(numberBorderRenderer);

            Collections.sort(renderers);
        }

    }
}
