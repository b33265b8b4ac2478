/*
 * Counts squat repetitions from per-frame pose results, reports them to the sport callback, and
 * can beep on each repetition. getAIResult runs the SDK's getSport under the "situp" sport name
 * and adjusts the array for front cameras. handleAIResult then calls countJumpPose, which reads
 * the count, status and interrupt values from the last slots of that array into fields that the
 * getters return. resetSport clears those counters and resets the SDK under the same sport name.
 * The tone generator is created in the constructor and released in destroyShaders.
 */
package com.syronix.controller.squatupdown;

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

public class SquatUpDownController extends AbsEffectJumpController {
    private static final Logger log = Logger.getLogger("SportDebug");
    private static final String sSportName = "situp";
    /**
     * Holds the counter, number and number-border beans that the renderers built in ShaderFactory
     * observe.
     */
    private final SquatUpDownShaderModel mShaderModel;
    // 跳绳的个数
    private int mJumpCount = 0;

    // 跳绳中断次数
    private int mInterruptCount = 0;

    // 蹦一次需要的帧数
    private int mFramesPerJump = 0;

    // 当前一次跳绳过程中的帧数
    private int mCurFramesDuringJump = 0;

    // 是否需要蜂鸣提示
    private boolean mEnableBeep = false;
    /**
     * Plays the beep when the count rises; it stays null if its construction threw, and
     * destroyShaders sets it back to null, so every use checks it first.
     */
    private ToneGenerator mTg;
    // 算法返回的姿势状态, 1 表示起跳
    private int mStatus = 0;

    //SDK对外的前置参数配置文件名
    private final String FrontAlgConfigFileName = "config/general_config_front.json";

    /**
     * 构造方法
     */
    public SquatUpDownController(Context context, SportInfo sportInfo, IControllerDelegate delegate) {
        super(context, sportInfo, delegate);
        // ShaderFactory.createShaders reads mShaderModel, and the shader model takes its render
        // handler from mShaderManager, so the manager has to be built before the model.
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new SquatUpDownShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        try {
            // Any failure while creating the generator is caught here and leaves mTg null, which
            // turns the beep off without affecting counting.
            mTg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean testInputImage(byte[] data, int w, int h, String tag, int rotate) {
        // Test images are not processed; every call returns false.
        return false;
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] imgData, int w, int h, int angle, boolean isFrontCamera) {

        // The returned array carries the keypoints followed by trailing values that isReady and
        // countJumpPose read from its end.
        float[] realResult = ZybAISDK.getSport(
                imgData,
                w,
                h,
                3, "",
                new ZybAISDK.ZybExtraInformation(), angle, sSportName, false);
        // The return value of the adjustment is not used; realResult itself is returned in both
        // cases.
        if (isFrontCamera)
            getAdjustedMNNResult(realResult);
        return realResult;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // The fourth value from the end is the readiness score; in a 46-float array that is index
        // 42, and only a value above 0.5 counts as ready.
        return aiResult[aiResult.length - 4] > 0.5;
    }

    @Override
    public void handleAIResult(float[] aiResult, int imgWidth, int imgHeight, int origWidth, int origHeight, long inputFrameTimeStamp, int angle, long timeStamp) {
        // The parent's handling runs first; the counts below come from this class's own parsing of
        // the array tail.
        super.handleAIResult(aiResult, imgWidth, imgHeight, origWidth, origHeight, inputFrameTimeStamp, angle, timeStamp);

        JumpRopeSimpleResult result = new JumpRopeSimpleResult();

        // Counting runs before the result is filled in, so sportNumber and interruptCount already
        // include this frame.
        countJumpPose(aiResult, origWidth, origHeight, inputFrameTimeStamp);
        result.sportNumber = getSportNumber();
        result.interruptCount = getInterruptCount();

        // timeStamp is in System.nanoTime units, so dividing by 1000000 gives whole milliseconds;
        // for example, a 23,400,000 ns gap yields 23.
        int costTime = (int) ((System.nanoTime() - timeStamp) / 1000000);
        result.inferenceCost = costTime;

        result.frameWidth = origWidth;
        result.frameHeight = origHeight;
        result.frameAngle = angle;
        result.framesPerJump = getFramesPerJump();
        result.bodyPoints = getPointsCoord(imgWidth, imgHeight, origWidth, origHeight, aiResult);

        // The callback must implement BasicResultListener for this cast to succeed.
        if (mSportCallback != null) {
            ((BasicResultListener) mSportCallback).onBasicResult(result);
        }
    }

    @Override
    public void countJumpPose(float[] aiResult, int width, int height, long timestamp) {
        // Frames are counted on every call, so at the moment the count rises this holds the number
        // of frames since the previous rise.
        mCurFramesDuringJump += 1;
        int cursor = aiResult.length;
        // Tail layout read here: [len-3] is the cumulative count, [len-2] the posture status, and
        // [len-1] the interrupt count.
        int jCount = (int) aiResult[cursor - 3];
        mInterruptCount = (int) aiResult[cursor - 1];
        // Only a strictly higher count is taken. Status is refreshed only then; interrupts on every
        // frame. A count that is equal or lower is ignored until it passes mJumpCount.
        if (jCount > mJumpCount) {
            mJumpCount = jCount;
            mStatus = (int) aiResult[cursor - 2];
            // For example, if the count goes from 4 to 5 on the 18th frame since the last rise,
            // mFramesPerJump becomes 18 and the running counter restarts at 0.
            mFramesPerJump = mCurFramesDuringJump;
            mCurFramesDuringJump = 0;
            if (mEnableBeep && mTg != null) {
                // The beep sounds only on a frame where the count rises, and only while it is
                // enabled and the generator exists.
                mTg.startTone(ToneGenerator.TONE_PROP_BEEP);
            }
        }
    }

    @Override
    public int getMinAIResultLength() {
        // Requires result arrays of at least the parent's MIN_AI_RESULT_LENGTH_46 length.
        return MIN_AI_RESULT_LENGTH_46;
    }

    @Override
    public int getSportNumber() {
        return mJumpCount;
    }

    /**
     * 获取中断次数
     */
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
        // This controller has no native per-jump frame count and reports 0; getFramesPerJump gives
        // the frame count measured on the Java side.
        return 0;
    }

    /**
     * 是否在起跳状态
     */
    @Override
    public boolean isJumpUp() {
        // mStatus changes only on a frame where the count rises, so this shows the status from the
        // most recent counted repetition.
        return mStatus == 1;
    }

    @Override
    public String getSportAlgConfigFileName() {
        // The front configuration file is returned whichever camera is in use.
        return FrontAlgConfigFileName;
    }

    /**
     * 重置运动计数
     */
    @Override
    public void resetSport() {
        super.resetSport();
        // The SDK is reset under the same sport name that getAIResult uses; mStatus is not cleared
        // here, so isJumpUp keeps its last value until the next counted repetition.
        resetAISDK(sSportName);
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
    }

    @Override
    public void enableBeep(boolean enable) {
        mEnableBeep = enable;
    }

    @Override
    public void destroyShaders() {
        super.destroyShaders();
        // Nulling the generator after release stops a later repetition from beeping on it and
        // keeps a second destroyShaders call from releasing it again.
        if (mTg != null) {
            mTg.release();
            mTg = null;
        }
    }

    /**
     * Adds the parent's effect shaders, then counter, number and border renderers, each subscribed
     * to its bean in mShaderModel; the whole list is then sorted by BaseRenderer's natural
     * ordering.
     */
    private class ShaderFactory implements ShaderManager.ShaderFactory {
        @Override
        public void createShaders(ArrayList<BaseRenderer> shaders) {
            createEffectShaders(shaders);

            CounterRenderer2 counter = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counter);
            shaders.add(counter);

            NumberRenderer number = new NumberRenderer(mContext, 2);
            mShaderModel.getNumberShaderBean().addObserver(number);
            shaders.add(number);

            NumberBorderRenderer numberBorderRenderer = new NumberBorderRenderer(mContext, 3);
            mShaderModel.getNumberBorderShaderBean().addObserver(numberBorderRenderer);
            shaders.add(numberBorderRenderer);

            Collections.sort(shaders);
        }
    }

    /**
     * Removes a renderer from the shader manager once it reports that it has finished rendering.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(final BaseRenderer shader) {
            mShaderManager.removeShader(shader);
        }
    }
}
