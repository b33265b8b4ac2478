/*
 * Counts the kicks of one sport from the native SDK's per-frame pose results and reports them to
 * the UI. getAIResult runs inference. isReady and countJumpPose read flags from the last four
 * slots of the result array. handleAIResult turns the updated counters into a JumpRopeSimpleResult
 * for the registered listener. Counters persist across frames until resetSport clears them
 * together with the SDK state, and the inner ShaderFactory wires counter and number renderers to
 * the shader model while an optional tone beeps on each counted rise.
 */
package com.syronix.controller.tijianzi;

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

public class TiJianZiController extends AbsEffectJumpController {
    /**
     * Used both for inference and for the SDK reset, so both calls address the same sport.
     */
    private static final String sSportName = "qianjiaochatijian";
    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private final String SideAlgConfigFileName = "config/general_config_side.json";

    private final TiJianZiShaderModel mShaderModel;

    /**
     * Highest count seen from the SDK; a frame only counts when its count exceeds this.
     */
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    /**
     * mCurFramesDuringJump tallies frames since the last rise, and mFramesPerJump keeps the tally
     * that the latest rise closed.
     */
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;
    /**
     * Copied from the result only on a count rise; isJumpUp tests it for 1.
     */
    private int mStatus = 0;

    public TiJianZiController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);

        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new TiJianZiShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();

        // ToneGenerator construction throws if audio cannot be set up; the failure is only logged
        // and mTg stays null, which the beep and release code check for.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public String getSportAlgConfigFileName() {
        // Only the SIDE camera position selects the side config; every other position value falls
        // back to the front config.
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
    public float[] getAIResult(byte[] data, int width, int height, int frameAngle, boolean adjustResult) {
        final float[] rst = ZybAISDK.getSport(data, width, height, 3, "", new ZybAISDK.ZybExtraInformation(),
                frameAngle, sSportName, false);
        if (adjustResult) {
            getAdjustedMNNResult(rst);
        }
        return rst;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // Reads the fourth slot from the end, so the array needs at least four entries; the test
        // is strict, so 0.5 itself is not ready while 1.0 is.
        float isReadyFlag = aiResult[aiResult.length - 4];
        return isReadyFlag > 0.5;
    }

    @Override
    public void handleAIResult(float[] result, int viewWidth, int viewHeight, int frameWidth,
                               int frameHeight, long timeFrameReceived, int frameAngle, long inferStartTime) {
        // Base handling runs before counting, so anything it reads of the counters still holds the
        // previous frame's values.
        super.handleAIResult(result, viewWidth, viewHeight, frameWidth,
                frameHeight, timeFrameReceived, frameAngle, inferStartTime);
        JumpRopeSimpleResult simpleResult = new JumpRopeSimpleResult();
        countJumpPose(result, frameWidth, frameHeight, timeFrameReceived);
        simpleResult.sportNumber = getSportNumber();
        simpleResult.interruptCount = getInterruptCount();
        // Nanoseconds since inferStartTime, truncated to whole milliseconds: 12,700,000 ns gives
        // 12, which only holds if inferStartTime came from System.nanoTime.
        simpleResult.inferenceCost = (int) ((System.nanoTime() - inferStartTime) / 1000000);
        simpleResult.frameWidth = frameWidth;
        simpleResult.frameHeight = frameHeight;
        simpleResult.frameAngle = frameAngle;
        simpleResult.framesPerJump = getFramesPerJump();
        simpleResult.bodyPoints = getPointsCoord(viewWidth, viewHeight, frameWidth, frameHeight, result);
        // The callback must implement BasicResultListener, else the cast throws
        // ClassCastException.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(simpleResult);
        }
    }

    @Override
    public void countJumpPose(float[] mnnResult, int width, int height, long timeFrameReceived) {
        // Incremented on every call, so the tally covers frames with and without a rise.
        mCurFramesDuringJump++;
        int start = mnnResult.length;

        // Float slots are truncated to int, so a value of 2.9 counts as 2.
        int count = (int) mnnResult[start - 3];
        // The interrupt count is overwritten on every frame, not only on a rise.
        mInterruptCount = (int) mnnResult[start - 1];
        // Only a rise in the count updates state. A repeated or lower count leaves status at its
        // last value. A rise by two within one frame still beeps once.
        if (count > mJumpCount) { // 计数+1
            mJumpCount = count;
            mStatus = (int) mnnResult[start - 2];
            // Example: counts 0, 0, 0, 1 on four calls raise mCurFramesDuringJump to 4, so
            // mFramesPerJump becomes 4 and the tally restarts at 0.
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;

            // Beeps only when enabled and the tone generator was created and not yet released.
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
        // Reflects the status saved at the latest count rise, not the current frame's.
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // Counters return to 0 along with the SDK reset, because only a count above mJumpCount
        // registers and a stale value would hide new counts until they passed it.
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mStatus = 0;
    }

    @Override
    public void enableBeep(boolean value) {
        mEnableBeep = value;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Releasing and nulling mTg makes later beeps skip and stops a second destroy from
        // releasing it twice.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public int getFramesPerJumpNative() {
        return 0;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String path, int frameAngle) {
        return false;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_46;
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            // Drops a renderer from the manager once it reports its rendering done.
            mShaderManager.removeShader(renderer);
        }
    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            // Effect shaders from the base class go in first, then three number renderers, each
            // subscribed to its bean in the shader model.
            createEffectShaders(shaders);
            CounterRenderer2 counterRenderer2 = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer2);
            shaders.add(counterRenderer2);
            NumberRenderer numberRenderer = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberRenderer);
            shaders.add(numberRenderer);
            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);

            // The final order comes from BaseRenderer's comparison, not from the order of
            // insertion.
            Collections.sort(shaders);
        }
    }
}
