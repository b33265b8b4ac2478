/*
 * Checks whether a human body is in view by sampling camera frames at most once per second and
 * then reporting, when the sport stops, whether more than 80% of the samples showed a body. Frames
 * come from ZybAISDK.getBodylandmarkZyb. The camera position decides the config file and which
 * isHumanBody mode is used. stopSport turns the two frame counters into a boolean for the
 * LabResultListener callback. The distance checks always return false, and enableBeep does
 * nothing.
 */
package com.syronix.controller.lab;

import android.content.Context;
import android.os.SystemClock;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsSportController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.sport.LabResultListener;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

import java.util.ArrayList;
import java.util.Collections;

public class LabSportController extends AbsSportController {

    private final String FrontAlgConfigFileName = "config/lab_config_front.json";
    private final String SideAlgConfigFileName = "config/lab_config_side.json";

    private final LabSportShaderModel mShaderModel;

    /**
     * Time of the last sample from SystemClock.elapsedRealtime. Because it starts at 0 and that
     * clock counts from boot, the first frame is normally sampled.
     */
    private long mSportTimestamp = 0L;
    private int mTotalFrameCount = 0;
    private int mHumanFrameCount = 0;

    public LabSportController(Context ctx, SportInfo sportInfo, IControllerDelegate delegate) {
        super(ctx, sportInfo, delegate);
        mShaderFactory = new ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new LabSportShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
    }

    @Override
    public String getSportAlgConfigFileName() {
        // Position 1 uses the front file and 2 the side file; any other value uses the parent's
        // file name.
        if (mSportConfig.getCameraPosition() == 1) {
            return FrontAlgConfigFileName;
        }
        if (mSportConfig.getCameraPosition() == 2) {
            return SideAlgConfigFileName;
        }
        return super.getSportAlgConfigFileName();
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] input, int w, int h, int rotation, boolean adjustOrientation) {
        float[] data = ZybAISDK.getBodylandmarkZyb(input, w, h, 3, "", new ZybAISDK.ZybExtraInformation(), rotation);
        if (adjustOrientation) {
            getAdjustedMNNResult(data);
        }
        return data;
    }

    @Override
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public boolean isReady(float[] aiResult) {
        // Any camera position other than 1 or 2 counts as ready without looking at the result.
        if (mSportConfig.getCameraPosition() == 1) {
            return isHumanBody(aiResult, true);
        }
        if (mSportConfig.getCameraPosition() == 2) {
            return isHumanBody(aiResult, false);
        }
        return true;
    }

    @Override
    public boolean testInputImage(byte[] input, int w, int h, String imageName, int rotation) {
        return false;
    }

    @Override
    public void handleAIResult(float[] aiResult, int viewWidth, int viewHeight, int width, int height, long timestamp, int frameAngle, long start) {
        long newSportTimestamp = SystemClock.elapsedRealtime();
        // Frames less than 1000 ms after the last sample are skipped entirely: after a sample at
        // 5000 ms, a frame at 5900 is ignored and one at 6001 is sampled.
        if (newSportTimestamp - mSportTimestamp > 1000) {
            mSportTimestamp = newSportTimestamp;
            mTotalFrameCount ++;
            boolean humanBody;
            // Unlike isReady, any position other than 1, including unknown ones, uses the
            // non-front check here.
            if (mSportConfig.getCameraPosition() == 1) {
                humanBody = isHumanBody(aiResult, true);
            }
            else {
                humanBody = isHumanBody(aiResult, false);
            }
            if (humanBody) {
                mHumanFrameCount ++;
            }
        }
    }

    @Override
    public boolean checkNearDistance() {
        return false;
    }

    @Override
    public boolean checkFarDistance() {
        return false;
    }

    @Override
    public void stopSport() {
        super.stopSport();
        if (mSportCallback != null) {
            // With no samples the result is true. Otherwise the ratio must be strictly above 0.8:
            // 8 of 10 gives 0.8f and fails, 9 of 10 passes. The callback must implement
            // LabResultListener for the cast below to work.
            boolean result = mTotalFrameCount <= 0 || (mHumanFrameCount * 1.0f / mTotalFrameCount) > 0.8f;
            ((LabResultListener)mSportCallback).onLabResult(result);
        }
    }

    @Override
    public void enableBeep(boolean enable) {

    }

    private class ShaderFactory implements ShaderManager.ShaderFactory {

        @Override
        public void createShaders(ArrayList<BaseRenderer> renderers) {
            CounterRenderer2 counterRenderer = new CounterRenderer2(mContext, 1);
            mShaderModel.getCounterShaderBean().addObserver(counterRenderer);
            renderers.add(counterRenderer);

            Collections.sort(renderers);
        }
    }

    private class ShaderListener implements BaseRenderer.RenderListener {
        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }
}
