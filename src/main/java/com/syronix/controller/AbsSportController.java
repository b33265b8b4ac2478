/*
 * Abstract base for exercise controllers that turn pose-detection output into on-screen state.
 * Each result is a float array of 14 key points with three values per point: element 0 is scaled
 * by frame height, element 1 by frame width, and element 2 is a visibility score. The class maps
 * points and body bounds from frame pixels into a center-cropped view and decides, with
 * hysteresis, whether a human body is present. It feeds counts, the clock, borders and points to
 * the subclass's ShaderController. startSport, stopSport and destroyShaders queue work on the
 * ShaderManager's render handler, and stopSport reports an averaged posture score on the
 * delegate's main handler. mShaderManager is not assigned here, yet most shader methods
 * dereference it, so it must be set before they run.
 */
package com.syronix.controller;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;

import com.syronix.ai.ZybAISDK;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.JumpCallback;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.PostSportInfo;
import com.syronix.sport.PostSportListener;
import com.syronix.sport.SportStatus;
import com.syronix.sport.config.KeyCodes;
import com.syronix.sport.config.SportConfig;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.BaseRenderer;
import com.syronix.view.HeadWidgetDrawer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

public abstract class AbsSportController {
    /**
     * Minimum average visibility that isHumanBody requires. The side value is used for the side
     * view and the front value when the camera is treated as front-facing.
     */
    private static final float SIDE_HUMAN_BODY_THRESHOLD = 0.3f;
    private static final float FRONT_HUMAN_BODY_THRESHOLD = 0.4f;

    protected static final int POINT_COUNT = 14;
    /**
     * Fourteen points times three values, which is the length that getBodyRect and
     * getAdjustedMNNResult require.
     */
    protected static final int MIN_AI_RESULT_LENGTH_42 = 42;
    protected static final int MIN_AI_RESULT_LENGTH_46 = 46;
    /**
     * The posture check reads index 89, so its result needs at least 90 values.
     */
    protected static final int INELEGANT_CHECK_RESULT_LENGTH = 90;

    private final Logger log = Logger.getLogger("SportDebug");
    protected final Context mContext;
    protected final SportInfo mSportConfig;
    protected final SportConfig mDynamicSportConfig;
    protected final PostSportListener mSportCallback;
    protected final JumpCallback mCommonCallback;
    protected final IControllerDelegate mDelegate;

    private final String BaseAlgConfigFileName = "config/base_config.json";

    protected ShaderManager.ShaderFactory mShaderFactory;
    protected ShaderManager mShaderManager;
    protected BaseRenderer.RenderListener mShaderListener;
    /**
     * Hysteresis limits for isShaderEnable: six non-human frames turn the overlay off, and two
     * human frames turn it on.
     */
    private final int MAX_NON_HUMAN_BODY_COUNT = 6;
    private final int MAX_HUMAN_BODY_COUNT = 2;
    private boolean mIsShaderEnable = false;
    private int mNonHumanBodyCount = 0;
    private int mHumanBodyCount = 0;

    /**
     * Volatile because startSport writes it from the render-handler task while setJumpCounterClock
     * writes it on the caller's thread.
     */
    protected volatile int mLeftWorkoutTime = 0;
    /**
     * Milliseconds between posture checks. A value of 0 disables both the checks and the averaged
     * score.
     */
    protected int mInelegantCheckInterval = 0;
    protected long mInelegantCheckTimestamp = 0;
    protected int mInelegantCheckCount = 0;
    protected float mInelegantCheckSum = 0.0f;

    /**
     * Reused output of updateAIResult and getPointsCoord. Each call overwrites the same PointF
     * objects, so callers must copy values they want to keep.
     */
    protected final PointF[] mPointsCoord = new PointF[POINT_COUNT];
    protected int mViewWidth = 0;
    protected int mViewHeight = 0;

    protected int mReadyCount = 0;
    protected int mContinualReadyCount = 0;

    protected boolean mIsExercising = true;

    /**
     * Exactly one of mSportConfig and mDynamicSportConfig is non-null. The other methods branch on
     * which one was set.
     */
    protected AbsSportController(Context context, SportInfo config, IControllerDelegate delegate) {
        mContext = context;
        mSportConfig = config;
        mDynamicSportConfig = null;
        mSportCallback = config.getPoseDetector();
        mCommonCallback = config.getActionCallback();
        mDelegate = delegate;
    }

    protected AbsSportController(Context context, SportConfig config, IControllerDelegate delegate) {
        mContext = context;
        mSportConfig = null;
        mDynamicSportConfig = config;
        mSportCallback = mDynamicSportConfig.getPoseDetector();
        mCommonCallback = mDynamicSportConfig.getActionCallback();
        mDelegate = delegate;
    }

    public IControllerDelegate getDelegate() {
        return mDelegate;
    }

    public void startSport(JumpConfig jumpConfig) {
        mShaderManager.getRenderHandler().post(() -> {
            mShaderManager.initShaders();
            ShaderController shaderController = getShaderModel();
            // A SportInfo supplies a sport id, while a SportConfig supplies its difficulty in that
            // role for the jump-rope mode check.
            int sportId = mSportConfig != null ? mSportConfig.getSportId() : mDynamicSportConfig.getDifficulty();
            if (KeyCodes.isJumpRopeCountMode(sportId)) {
                shaderController.showProgressBorder(true, jumpConfig.getRotation(), jumpConfig.getThresholds(), jumpConfig.getFrameSkip());
            } else {
                shaderController.showProgressBorder(false, 0, null, 0);
            }
            mLeftWorkoutTime = jumpConfig.getDuration();
            // The level becomes the check interval in milliseconds. For example, level 3 gives a
            // check at most every 3000 ms.
            mInelegantCheckInterval = jumpConfig.getLevel() * 1000;
            shaderController.setJumpCount(0, new HeadWidgetDrawer.CountLabel("0"));
            mIsExercising = true;
        });
    }

    public void stopSport() {
        mShaderManager.getRenderHandler().post(() -> {
            mIsExercising = false;
            mShaderManager.releaseAll();
            // Drops any render tasks still queued behind this one, so no frame work runs after the
            // shaders are released.
            mShaderManager.getRenderHandler().removeCallbacksAndMessages(null);
            float score = 0f;
            // The average divides by every check made, including checks whose result was null or
            // short. For example, a sum of 1.6 over 4 checks gives 0.4.
            if (mInelegantCheckInterval > 0 && mInelegantCheckCount > 0) {
                score = mInelegantCheckSum / mInelegantCheckCount;
            }
            if (mSportCallback != null) {
                final float finalScore = score;
                // The listener is called on the main thread, not the render thread.
                mDelegate.getMainHandler().post(() -> mSportCallback.onPostSportEnd(new PostSportInfo(finalScore)));
            }
        });
    }

    /**
     * Runs on the caller's thread, not the render handler. Clearing mInelegantCheckTimestamp makes
     * the next updateInelegantState call run a check as soon as elapsed time exceeds the interval.
     */
    public void resetSport() {
        mReadyCount = 0;
        mContinualReadyCount = 0;
        mInelegantCheckTimestamp = 0;
        mInelegantCheckCount = 0;
        mInelegantCheckSum = 0.0f;
        mIsShaderEnable = false;
        mHumanBodyCount = 0;
        mNonHumanBodyCount = 0;
        ShaderController shaderController = getShaderModel();
        shaderController.resetJumpCounterClock();
        shaderController.resetJumpCount();
        shaderController.resetColorBorder();
    }

    public void setJumpCounterClock(int seconds, HeadWidgetDrawer.CountLabel label) {
        mLeftWorkoutTime = seconds;
        getShaderModel().setJumpCounterClock(label);
    }

    public void setJumpCount(int count, boolean showEnergyProgress, HeadWidgetDrawer.CountLabel label) {
        ShaderController shaderController = getShaderModel();
        // The color border is turned on only when energy progress is requested and neither border
        // is already showing. An existing border is never switched here.
        if (!shaderController.isShowProgressBorder() && !shaderController.isShowColorBorder() && showEnergyProgress) {
            shaderController.showColorBorder(true);
        }
        shaderController.setJumpCount(count, label);
    }

    public boolean isResultValid(float[] results) {
        // The minimum length comes from the subclass, so a null or short array is rejected before
        // its points are read.
        return results != null && results.length >= getMinAIResultLength();
    }

    public abstract float[] getAIResult(byte[] data, int width, int height, int rotation, boolean isFrontCamera);

    public abstract void handleAIResult(
            float[] results, int viewWidth, int viewHeight, int frameWidth, int frameHeight, long nowTime,
            int frameAngle, long startTime);

    public abstract boolean isReady(float[] results);

    public boolean needHandleAiResult(float[] results) {
        // The base class accepts every result.
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onFrameAvailable() {
    }

    /**
     * Returns the padded bounding box of visible points in view coordinates, or null when the
     * array is shorter than 42 values or fewer than 4 points have visibility of at least 0.5.
     */
    public RectF getBodyRect(int viewWidth, int viewHeight, int width, int height, float[] aiResults, int padding) {
        if (aiResults == null || aiResults.length < MIN_AI_RESULT_LENGTH_42) {
            return null;
        }

        // Bounds start inverted for normalized 0..1 coordinates. The minX/maxX pair tracks element
        // 1 (horizontal), and minY/maxY tracks element 0 (vertical).
        float minX = 1, minY = 1, maxX = 0, maxY = 0;
        int visibleCount = 0;
        for (int i = 0; i < POINT_COUNT; i++) {
            int index = i * 3;
            final float visible = aiResults[index + 2];
            if (visible >= 0.5) {
                final float y = aiResults[index + 1];
                if (y < minX) minX = y;
                if (y > maxX) maxX = y;

                final float x = aiResults[index];
                if (x < minY) minY = x;
                if (x > maxY) maxY = x;

                visibleCount++;
            }
        }
        // Padding is in frame pixels, and the box is clamped to the frame before scaling.
        final float left = Math.max(0, minX * width - padding);
        final float right = Math.min(width, maxX * width + padding);
        final float top = Math.max(0, minY * height - padding);
        final float bottom = Math.min(height, maxY * height + padding);
        if (visibleCount < 4) {
            return null;
        }

        // This is center-crop scaling. For a 1080x1080 view and a 720x1280 frame, 1.0 > 0.5625, so
        // scale = 1.5 and dy = (1920 - 1080) / 2 = 420, and the top edge becomes top * 1.5 - 420.
        float widthRatio = viewWidth / (float) viewHeight;
        float cropRatio = width / (float) height;
        float scale;
        float dx = 0, dy = 0;
        if (widthRatio > cropRatio) {
            scale = viewWidth / (float) width;
            dy = (viewWidth / cropRatio - viewHeight) / 2f;
        } else {
            scale = viewHeight / (float) height;
            dx = (viewHeight * cropRatio - viewWidth) / 2f;
        }
        RectF rectF = new RectF();
        rectF.left = left * scale - dx;
        rectF.right = right * scale - dx;
        rectF.top = top * scale - dy;
        rectF.bottom = bottom * scale - dy;
        return rectF;
    }

    public void addEffect(SportStatus sportStatus) {
    }

    public abstract void enableBeep(boolean isFront);

    /**
     * 检查光线是否合适
     */
    public boolean checkLight() {
        // The base implementation never reports bad light. The same holds for the shake and
        // distance checks below.
        return true;
    }

    /**
     * 检查晃动
     */
    public boolean checkShake() {
        return true;
    }

    /**
     * 检查是否过远
     */
    public boolean checkFarDistance() {
        return true;
    }

    /**
     * 检查是否过近
     */
    public boolean checkNearDistance() {
        return true;
    }

    public void removeEffect(SportStatus sportStatus) {
    }

    public String getSportAlgConfigFileName() {
        // A relative asset path. Subclasses can return their own file through this method.
        return BaseAlgConfigFileName;
    }

    public void release() {
    }

    // Mirrors the second coordinate of every key point in place.
    protected void getAdjustedMNNResult(float[] results) {
        if (results == null || results.length < MIN_AI_RESULT_LENGTH_42) {
            return;
        }
        for (int i = 0; i < POINT_COUNT; i++) {
            int index = i * 3;
            float x = results[index + 1];
            results[index + 1] = 1.0f - x;
        }
    }

    protected void resetAISDK(String configFileName) {
        // Passes only the config file name, with null image data and zero dimensions.
        ZybAISDK.getSport(null, 0, 0, 3, "", null, 0, configFileName, true);
    }

    public abstract int getMinAIResultLength();

    /**
     * There is no null or length check, so at least 42 values are required. Coordinates are
     * clamped only against the upper frame bound. The same center-crop mapping as getBodyRect
     * turns frame pixels into view pixels. getPointsCoord below performs an identical computation.
     */
    public PointF[] updateAIResult(int dstWidth, int dstHeight, int width, int height, float[] aiResults) {
        for (int i = 0; i < POINT_COUNT; i++) {
            final int index = i * 3;
            float x = Math.min(width, aiResults[index + 1] * width);
            float y = Math.min(height, aiResults[index] * height);
            final float widthRatio = dstWidth / (float) dstHeight;
            final float cropRatio = width / (float) height;
            float scale;
            float dx = 0, dy = 0;
            if (widthRatio > cropRatio) {
                scale = dstWidth / (float) width;
                dy = (dstWidth / cropRatio - dstHeight) / 2f;
            } else {
                scale = dstHeight / (float) height;
                dx = (dstHeight * cropRatio - dstWidth) / 2f;
            }
            final float newX = x * scale - dx;
            final float newY = y * scale - dy;
            if (mPointsCoord[i] == null) {
                mPointsCoord[i] = new PointF(newX, newY);
            } else {
                mPointsCoord[i].x = newX;
                mPointsCoord[i].y = newY;
            }
        }
        return mPointsCoord;
    }

    public abstract ShaderController getShaderModel();

    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    public ShaderManager getShaderManager() {
        return mShaderManager;
    }

    public void destroyShaders() {
        mShaderManager.getRenderHandler().post(() -> {
            mShaderManager.releaseAll();
        });
    }

    public void addShader(BaseRenderer renderer, int z) {
        mShaderManager.addShader(renderer, z);
        getShaderModel().addListener(renderer);
    }

    public void removeShader(BaseRenderer renderer) {
        mShaderManager.removeShader(renderer);
    }

    public void clearShaders(int z) {
        mShaderManager.removeLayer(z);
    }

    /**
     * Same mapping as updateAIResult, also writing into and returning the shared mPointsCoord
     * array.
     */
    public PointF[] getPointsCoord(int dstWidth, int dstHeight, int width, int height, float[] aiResults) {
        for (int i = 0; i < POINT_COUNT; i++) {
            final int index = i * 3;
            float x = Math.min(width, aiResults[index + 1] * width);
            float y = Math.min(height, aiResults[index] * height);
            final float widthRatio = dstWidth / (float) dstHeight;
            final float cropRatio = width / (float) height;
            float scale;
            float dx = 0, dy = 0;
            if (widthRatio > cropRatio) {
                scale = dstWidth / (float) width;
                dy = (dstWidth / cropRatio - dstHeight) / 2f;
            } else {
                scale = dstHeight / (float) height;
                dx = (dstHeight * cropRatio - dstWidth) / 2f;
            }
            final float newX = x * scale - dx;
            final float newY = y * scale - dy;
            if (mPointsCoord[i] == null) {
                mPointsCoord[i] = new PointF(newX, newY);
            } else {
                mPointsCoord[i].x = newX;
                mPointsCoord[i].y = newY;
            }
        }
        return mPointsCoord;
    }

    /**
     * 是否是合法的检测画面（需要覆写该方法，正常情况子类均应修改为合适的返回值）
     */
    public abstract boolean testInputImage(byte[] data, int width, int height, String rgbPath, int rotation);

    /**
     * Returns the run length of consecutive ready frames. For example, true, true, false, true
     * returns 1, 2, 0, 1.
     */
    public int getReadyCount(boolean isReady) {
        if (isReady) {
            mReadyCount++;
            mContinualReadyCount++;
        } else {
            mReadyCount = 0;
            mContinualReadyCount = 0;
        }
        log.print(String.format("isReadyCount %s", mReadyCount));
        return mReadyCount;
    }

    public void updateInelegantState(byte[] data, int dataWidth, int dataHeight, int rotation, boolean isFrontCamera) {
        // Throttled by the interval. The timestamp is set before the SDK call, so a slow or
        // failing check still waits a full interval before the next one.
        if (mInelegantCheckInterval > 0 && SystemClock.elapsedRealtime() - mInelegantCheckTimestamp > mInelegantCheckInterval) {
            mInelegantCheckTimestamp = SystemClock.elapsedRealtime();
            float[] inelegantResult = getInelegantResult(data, dataWidth, dataHeight, rotation, isFrontCamera);
            if (inelegantResult != null && inelegantResult.length >= INELEGANT_CHECK_RESULT_LENGTH) {
                mInelegantCheckSum += inelegantResult[89];
            }
            // The count grows even when no usable result came back, which lowers the average
            // reported by stopSport.
            mInelegantCheckCount++;
        }
    }

    public float[] getInelegantResult(byte[] data, int dataWidth, int dataHeight, int rotation, boolean isFrontCamera) {
        // Runs a separate landmark query with a fresh extra-information object on each call.
        return ZybAISDK.getSportPersonWithBodyLandmark(data, dataWidth, dataHeight, 3,
                "", new ZybAISDK.ZybExtraInformation(), rotation);
    }

    // Returns 0 when the left side is more visible than the right side, otherwise 1.
    public int getBodySide(float[] results) {
        // Each ordinal is a point number, so ordinal * 3 + 2 addresses that point's visibility
        // value.
        int[] leftBodyParts = {
                BodyPart.left_shoulder.ordinal(),
                BodyPart.left_elbow.ordinal(),
                BodyPart.left_hand.ordinal(),
                BodyPart.left_buttocks.ordinal(),
                BodyPart.left_knee.ordinal(),
                BodyPart.left_foot.ordinal()
        };
        int[] rightBodyParts = {
                BodyPart.right_shoulder.ordinal(),
                BodyPart.right_elbow.ordinal(),
                BodyPart.right_hand.ordinal(),
                BodyPart.right_buttocks.ordinal(),
                BodyPart.right_knee.ordinal(),
                BodyPart.right_foot.ordinal()
        };

        float leftSum = 0;
        for (int index : leftBodyParts) {
            int realIndex = index * 3 + 2;
            leftSum += results[realIndex];
        }

        float rightSum = 0;
        for (int index : rightBodyParts) {
            int realIndex = index * 3 + 2;
            rightSum += results[realIndex];
        }

        // Ties return 1.
        return leftSum > rightSum ? 0 : 1;
    }

    /**
     * Averages visibility over a fixed set of points and compares it with the view's threshold.
     * There is no length check, so the array must hold every listed point.
     */
    public boolean isHumanBody(float[] results, boolean isFront) {
        float sum = 0;
        int len = 0;
        float threshold = 0;
        if (isFront) {
            // The front view skips the two foot points, leaving 12 values. For example, a sum of
            // 4.8 gives 4.8 / 12 = 0.4, which passes.
            for (int i = 0; i < POINT_COUNT; i++) {
                if (i != BodyPart.left_foot.ordinal() && i != BodyPart.right_foot.ordinal()) {
                    sum += results[i * 3 + 2];
                }
            }
            len = 12;
            threshold = FRONT_HUMAN_BODY_THRESHOLD;
        } else {
            int[] leftBodyParts = {
                    BodyPart.left_shoulder.ordinal(),
                    BodyPart.left_elbow.ordinal(),
                    BodyPart.left_hand.ordinal(),
                    BodyPart.left_buttocks.ordinal(),
                    BodyPart.left_knee.ordinal(),
                    BodyPart.left_foot.ordinal()
            };
            int[] rightBodyParts = {
                    BodyPart.right_shoulder.ordinal(),
                    BodyPart.right_elbow.ordinal(),
                    BodyPart.right_hand.ordinal(),
                    BodyPart.right_buttocks.ordinal(),
                    BodyPart.right_knee.ordinal(),
                    BodyPart.right_foot.ordinal()
            };

            float leftSum = 0;
            for (int index : leftBodyParts) {
                int realIndex = index * 3 + 2;
                leftSum += results[realIndex];
            }

            float rightSum = 0;
            for (int index : rightBodyParts) {
                int realIndex = index * 3 + 2;
                rightSum += results[realIndex];
            }
            // The less visible side plus head and neck.
            sum = (leftSum >= rightSum ? rightSum : leftSum)
                    + (results[BodyPart.head.ordinal() * 3 + 2] + results[BodyPart.neck.ordinal() * 3 + 2]);

            len = 8;
            threshold = SIDE_HUMAN_BODY_THRESHOLD;
        }
        return sum / len >= threshold;
    }

    public void onAiResult(PointF[] points, float[] aiResults, int dstWidth, int dstHeight, int width, int height, long nowTime, int frameAngle, long startTime) {
        // Defaults to front when neither config is set. A camera position or posture of 1 selects
        // the front threshold in isHumanBody.
        boolean isFrontCamera = true;
        if (mSportConfig != null) {
            isFrontCamera = mSportConfig.getCameraPosition() == 1;
        } else if (mDynamicSportConfig != null) {
            isFrontCamera = mDynamicSportConfig.getPosture() == 1;
        }
        boolean isHumanBody = isHumanBody(aiResults, isFrontCamera);
        boolean shaderEnable = isShaderEnable(isHumanBody);
        // Stored so the hysteresis in isShaderEnable starts from the last decided state on the
        // next frame.
        mIsShaderEnable = shaderEnable;
        getShaderModel().updateAiResult(mIsShaderEnable, points, aiResults, dstWidth, dstHeight, width, height, nowTime, frameAngle, startTime);
    }

    // Switches the shader state only after several consecutive frames agree.
    private boolean isShaderEnable(boolean isHumanBody) {
        // Keeps the previous state until a counter reaches its limit. A count resets only when the
        // opposite state is confirmed or resetSport runs, so human, non-human, human still reaches
        // the two-frame limit and enables the overlay.
        boolean shaderEnable = mIsShaderEnable;
        if (!isHumanBody) {
            mNonHumanBodyCount++;
            if (mNonHumanBodyCount >= MAX_NON_HUMAN_BODY_COUNT) {
                shaderEnable = false;
                mHumanBodyCount = 0;
            }
        } else {
            mHumanBodyCount++;
            if (mHumanBodyCount >= MAX_HUMAN_BODY_COUNT) {
                shaderEnable = true;
                mNonHumanBodyCount = 0;
            }
        }
        log.printf("SkeletonShaderDebug, shaderEnable:%b, isHumanBody:%b, mNonHumanBodyCount:%d, mHumanBodyCount:%d", shaderEnable, isHumanBody, mNonHumanBodyCount, mHumanBodyCount);
        return shaderEnable;
    }
}
