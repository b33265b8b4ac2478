/*
 * Turns each camera frame into a jianbudun count: getAIResult runs the pose SDK, and
 * handleAIResult feeds the tail of the result into countJumpPose, then packs count, interrupts,
 * timing and body points into a JumpRopeSimpleResult for the callback. Counter, number and
 * number-border renderers observe beans in the shader model and are drawn by the shader manager,
 * which drops each one when its rendering finishes. A beep can sound on each count increase, and
 * resetSport clears the counting state and the SDK together.
 */
package com.syronix.controller.jianbudun;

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

public class JianBuDunController extends AbsSportController {
    private final String FrontAlgConfigFileName = "config/general_config_front.json";
    private final String SideAlgConfigFileName = "config/general_config_side.json";
    private static final String sSportName = "jianbudun";


    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    /**
     * Frames seen since the last count increase; copied into mFramesPerJump when the count next
     * rises.
     */
    private int mCurFramesDuringJump = 0;
    private ToneGenerator mTg;
    private boolean mEnableBeep = false;
    private int mStatus = 0;


    /**
     * Each renderer is registered as an observer of its matching bean before being added, and the
     * list is then sorted by BaseRenderer's natural order.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            CounterRenderer2 counterShader = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterShader);
            shaders.add(counterShader);

            NumberRenderer numberShader = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(numberShader);
            shaders.add(numberShader);
            NumberBorderRenderer numberBorderShader = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderShader);
            shaders.add(numberBorderShader);
            Collections.sort(shaders);
        }

    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }

    private final JianBuDunShaderModel mShaderModel;

    public JianBuDunController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        mShaderFactory = new ShaderFactory();
        // The manager must exist before the shader model, which is built on the manager's render
        // handler.
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new JianBuDunShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        // If the tone generator cannot be created, mTg stays null and countJumpPose skips the
        // beep.
        try {
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    @Override
    public String getSportAlgConfigFileName() {
        // The side camera position selects the side config; any other position falls back to the
        // front config.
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
        ZybAISDK.ZybExtraInformation zybExtraInformation = new ZybAISDK.ZybExtraInformation();
        String sportName = "";
        float [] result = ZybAISDK.getSport(yuvData, width, height, 3, sportName, zybExtraInformation, rotation, "jianbudun",false);
        // Front-camera results pass through getAdjustedMNNResult before being returned.
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }
        return result;
    }

    @Override
    public boolean isReady(float[] result) {
        // The value four from the end, just before count, status and interrupt count, must exceed
        // 0.5 for the frame to count as ready.
        float p = result[result.length - 4];
        return p > 0.5;
    }

    @Override
    public void handleAIResult(float[] aiResultBuff, int oTextureWidth, int oTextureHeight, int pTextureWidth,
                               int pTextureHeight, long timestamp, int frameAngle, long startHandleDataTime) {
        JumpRopeSimpleResult counterResult = new JumpRopeSimpleResult();
        // Counting first means the getters below report this frame's values.
        countJumpPose(aiResultBuff, pTextureWidth, pTextureHeight, timestamp);
        counterResult.sportNumber = this.getSportNumber();
        counterResult.interruptCount = this.getInterruptCount();
        // Elapsed nanoseconds since handling began, in whole milliseconds: 12,400,000 ns gives 12.
        counterResult.inferenceCost = (int)((System.nanoTime() - startHandleDataTime) / 1000000);
        counterResult.frameWidth = pTextureWidth;
        counterResult.frameHeight = pTextureHeight;
        counterResult.frameAngle = frameAngle;
        counterResult.framesPerJump = this.getFramesPerJump();
        counterResult.bodyPoints = getPointsCoord(oTextureWidth, oTextureHeight, pTextureWidth, pTextureHeight, aiResultBuff);


        // The callback must be a BasicResultListener for this cast to succeed.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(counterResult);
        }
    }

    public void countJumpPose(float[] result, int pw, int ph, long timestamp) {
        mCurFramesDuringJump++;
        int len = result.length;

        // 结果末尾依次为：计数、状态、中断次数
        int sportNum = (int) result[len - 3];
        mInterruptCount = (int) result[len - 1];
        // Only a strictly higher count updates status. An equal or lower count leaves the other
        // stored values unchanged; the interrupt count is taken from every frame.
        if (sportNum > mJumpCount) {
            mJumpCount = sportNum;
            mStatus = (int) result[len - 2];

            // Example: if the count rises from 4 to 5 on the 18th frame since the last rise,
            // mFramesPerJump becomes 18 and the frame counter restarts at 0. A rise of more than
            // one in a single frame still records one interval.
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;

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

    public boolean isJumpUp() {
        return this.mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        // All counters return to zero along with the SDK; otherwise a new session's counts would
        // be ignored until they passed the old total, since only a strictly higher count is
        // accepted.
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mStatus = 0;
    }

    @Override
    public void enableBeep(boolean enable) {mEnableBeep = enable;}

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Nulling the generator after release stops later beeps and a second release.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    @Override
    public boolean testInputImage(byte[] imageBuf, int w, int h, String path, int rotation) {
        return false;
    }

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

}
