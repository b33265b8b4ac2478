/*
 * Counts repetitions of the "kuoxiong" sport from camera frames by running each frame through
 * ZybAISDK.getSport and reading a readiness score, a count, a status and an interrupt count from
 * the last four entries of the returned float array. handleAIResult first lets countJumpPose
 * update the controller's state, then copies that state, timing and body points into a
 * JumpRopeSimpleResult for the BasicResultListener callback. Local state only moves forward when
 * the reported count rises, which is also when an optional beep plays. resetSport clears the local
 * counters and the SDK state for the same sport name, and destroyShaders releases the tone
 * generator.
 */
package com.syronix.controller.kuoxiong;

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

public class KuoXiongController extends AbsSportController {

    /**
     * The same name goes to getSport and to resetAISDK, so resets reach the SDK state that
     * produces these counts.
     */
    private static final String sSportName = "kuoxiong";

    /**
     * Picked by getSportAlgConfigFileName from the camera position; only SIDE selects the side
     * file.
     */
    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private final String SideAlgConfigFileName = "config/general_config_side.json";

    /** 运动个数 */
    private int mJumpCount = 0;
    /** 打断次数 */
    private int mInterruptCount = 0;
    /** 每次跳的帧数 */
    private int mFramesPerJump = 0;
    /** 上次一次跳开始，跳当前，经过了多少帧 */
    private int mCurFramesDuringJump = 0;
    /** 播放提示音 */
    private boolean mEnableBeep = false;
    /**
     * Stays null when construction fails, so every use checks for null first.
     */
    private ToneGenerator mTg;
    /** 动作状态，1：跳起 */
    private int mStatus = 0;

    private final KuoXiongShaderModel mShaderModel;

    public KuoXiongController(Context ctx, SportInfo sportInfo, IControllerDelegate delegate) {
        super(ctx, sportInfo, delegate);
        mShaderFactory = new ShaderFactory();
        // Order matters here: the factory must exist before the manager, and the manager before
        // the shader model, which takes the manager's render handler.
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new KuoXiongShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // If the tone generator can't be created, the error is caught and only printed, so the
        // controller still runs, just without beeps.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSportAlgConfigFileName() {
        // Any camera position other than SIDE, including unknown values, falls back to the front
        // config.
        if (mSportConfig.getCameraPosition() == SportInfo.CameraPosition.SIDE.value) {
            return SideAlgConfigFileName;
        }
        return FrontAlgConfigFileName;
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] input, int w, int h, int rotation, boolean adjustOrientation) {
        float[] data = ZybAISDK.getSport(input, w, h, 3, "", new ZybAISDK.ZybExtraInformation(), rotation, sSportName,false);
        // The return value of getAdjustedMNNResult is not used; data is returned as is after the
        // call.
        if (adjustOrientation) {
            getAdjustedMNNResult(data);
        }
        return data;
    }

    @Override
    public int getMinAIResultLength() {
        // isReady reads index length - 4, so any result passed in must hold at least four entries.
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public boolean testInputImage(byte[] input, int w, int h, String imageName, int rotation) {
        // Always returns false, whatever the image.
        return false;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // Strictly greater than 0.5: a fourth-from-last value of 0.5 is not ready, 0.51 is.
        return aiResult[aiResult.length - 4] > 0.5;
    }

    @Override
    public void handleAIResult(float[] aiResult, int viewWidth, int viewHeight, int width, int height, long timestamp, int frameAngle, long start) {
        JumpRopeSimpleResult result = new JumpRopeSimpleResult();

        // 得到运动个数
        countJumpPose(aiResult, width, height, timestamp);
        // countJumpPose must run first, because this and the following getters read the fields it
        // has just updated.
        result.sportNumber = getSportNumber();

        result.interruptCount = getInterruptCount();
        // start is a System.nanoTime value, so dividing by 1,000,000 gives milliseconds,
        // truncated: 12,900,000 ns becomes 12.
        result.inferenceCost = (int) ((System.nanoTime() - start) / 1000000);
        result.frameWidth = width;
        result.frameHeight = height;
        result.frameAngle = frameAngle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(viewWidth, viewHeight, width, height, aiResult);
        // The callback must implement BasicResultListener, or the cast throws.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(result);
        }
    }

    /**
     * 计数
     *
     * @param aiResult  ai result
     * @param w         pic width
     * @param h         pic height
     * @param timestamp frame timestamp
     */
    public void countJumpPose(float[] aiResult, int w, int h, long timestamp) {
        // Counted before the check, so the frame on which the count rises is included: if the
        // count rises on the fifth call since the last rise, the counter reads 5, mFramesPerJump
        // becomes 5 and the counter goes back to 0.
        ++mCurFramesDuringJump;
        int arrLen = aiResult.length;
        int cnt = (int) aiResult[arrLen - 3];
        // Unlike the count, the interrupt count is copied from every frame, so it can go down as
        // well as up.
        mInterruptCount = (int) aiResult[arrLen - 1];
        // Only an increase is taken. A lower or equal count leaves the other fields unchanged, so a
        // count that drops is ignored until it passes the old maximum. Status is refreshed only
        // here.
        if (cnt > mJumpCount) {
            mJumpCount = cnt;
            mStatus = (int) aiResult[arrLen - 2];
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            // A beep plays only when beeping is enabled and the generator was created, once for
            // each rise of the count.
            if (mEnableBeep && mTg != null) {
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    public int getSportNumber() {
        return mJumpCount;
    }

    public int getInterruptCount() {
        return mInterruptCount;
    }

    public int getFramesPerJump() {
        return mFramesPerJump;
    }

    /**
     * Reflects the status stored at the last count increase, not the status of the latest frame.
     */
    public boolean isJumpUp() {
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // Both the SDK state and the local counters are cleared, so the next count from the SDK is
        // compared against 0.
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

    /**
     * Always returns 0; the per-jump frame count is kept in getFramesPerJump.
     */
    public int getFramesPerJumpNative() {
        return 0;
    }

    /**
     * Builds three renderers, passing them 1, 2 and 3, and registers each one as an observer of
     * its bean in mShaderModel. It then sorts the whole list, which also includes any renderers
     * that were already in it.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {

        @Override
        public void createShaders(ArrayList<BaseRenderer> renderers) {
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            renderers.add(counterRenderer);

            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            renderers.add(numberRenderer);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            renderers.add(numberBorderRenderer);

            Collections.sort(renderers);
        }
    }

    /**
     * When a renderer reports that it has finished, it is removed from the shader manager.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }
}
