/*
 * Scores an exercise made of timed steps from generic body landmarks. getAIResult runs landmark
 * inference. handleAIResult skips frames without a body, finds the current SportStep from elapsed
 * time, announces step changes and switches body side, and updates the guide line. It then scores
 * the frame with required and preferred angle and distance rules, averages the positive frame
 * scores over each step period, and shows that average as a floating label near a sport-specific
 * body part. Each frame also runs countJumpPose on the result trailer and reports mTotalScore as
 * the sport number. resetSport clears the timing, scoring and count state so a new session starts
 * from the first step.
 */
package com.syronix.controller.generickeepsport;

import android.content.Context;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.SystemClock;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.IControllerDelegate;
import com.syronix.controller.jump.AbsEffectJumpController;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpRopeSimpleResult;
import com.syronix.sport.TextResultListener;
import com.syronix.sport.config.AngleRule;
import com.syronix.sport.config.DistanceRule;
import com.syronix.sport.config.KeyCodes;
import com.syronix.sport.config.SportInfo;
import com.syronix.sport.config.SportStep;
import com.syronix.view.BaseRenderer;
import com.syronix.view.BallState2;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.LineParams;
import com.syronix.view.LineShader;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;

import java.util.ArrayList;
import java.util.Collections;

public class GenericKeepSportController extends AbsEffectJumpController {
    private final String FrontAlgConfigFileName = "config/general_config_front.json";//前摄
    private final String SideAlgConfigFileName = "config/general_config_side.json";//外摄
    private int mJumpCount = 0;
    private int mInterruptCount = 0;
    private int mFramesPerJump = 0;
    private int mCurFramesDuringJump = 0;
    private boolean mEnableBeep = false;
    private ToneGenerator mTg;
    private final GenericKeepSportShaderModel mShaderModel;
    // status: 1,上升阶段
    private int mStatus = 0;
    /**
     * Start of the exercise in elapsedRealtime milliseconds, where 0 means not started. It is set
     * on the first frame with a body and is cleared only by resetSport.
     */
    private long mExerciseTimestamp = 0;
    /**
     * Start of the current scoring window. It is 0 until the first scored frame of a session.
     */
    private long mScoreTimestamp = 0;
    /**
     * Sum of window averages; reported as sportNumber.
     */
    private int mTotalScore = 0;
    /**
     * Sum of the positive per-frame scores in the current window. mScoreFrame counts those frames
     * and is the divisor for the window average.
     */
    private int mPeriodScore = 0;
    private int mScoreFrame = 0;
    /**
     * Step seen on the previous frame. A different stepId triggers the enter message and a
     * body-side update.
     */
    private SportStep mLastSportStep = null;
    /**
     * Recomputed from the pose whenever a step with id 1 is entered, and toggled on every other
     * step change. setLineParam reads it.
     */
    private int mBodySide = 0;//0:左侧 1：右侧
    /**
     * Taken from SportInfo and passed to resetAISDK in resetSport.
     */
    private final String mSportName;

    //show score shader
    private static final int NEGATIVE_SCORE_COLOR = 0;
    /**
     * Colors handed to ScoreEffectRenderer. 0xFFFFFFFF is opaque white as an ARGB int.
     */
    private static final int POSITIVE_SCORE_COLOR = 0xFFFFFFFF;
    /**
     * Label size in Dimens pixels. showScore divides it by the view size to get a fraction of the
     * view.
     */
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;

    public GenericKeepSportController(Context context, SportInfo sportInfo, IControllerDelegate controllerCallback) {
        super(context, sportInfo, controllerCallback);

        mSportName = sportInfo.getSportName();
        mShaderFactory = new GenericKeepSportController.ShaderFactory();
        mShaderManager = new ShaderManager(mShaderFactory, controllerCallback.getRenderThread());

        mShaderModel = new GenericKeepSportShaderModel(sportInfo.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new GenericKeepSportController.ShaderListener();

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
    protected int effectShowType() {
        return 1;//背景特效是否叠加显示
    }

    @Override
    public float[] getAIResult(byte[] yuvData, int width, int height, int rotation, boolean isFrontCamera) {
        float[] result = ZybAISDK.getBodylandmarkZyb(yuvData, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), rotation);
        if (isFrontCamera) {
            getAdjustedMNNResult(result);
        }

        return result;
    }

    @Override
    public boolean isReady(float[] results) {
        return isHumanBody(results, mSportConfig.getCameraPosition() == 1);
    }

    @Override
    public boolean checkFarDistance() {
        if (KeyCodes.isYanShiPingHeng(mSportConfig.getSportId())) {//检查远离不处理
            return false;
        }
        return super.checkFarDistance();
    }

    @Override
    public void handleAIResult(float[] results, int wViewSize, int hViewSize, int wOriginImg, int hOriginImg,
                               long timestamp, int frameAngle, long startTime) {
        super.handleAIResult(results, wViewSize, hViewSize, wOriginImg, hOriginImg, timestamp, frameAngle, startTime);

        // Frames without a body return here, after super has run, with no scoring or result sent.
        // The timestamps are wall-clock, so step and window time keep advancing meanwhile.
        if (!isHumanBody(results, mSportConfig.getCameraPosition() == 1)) {
            return;
        }

        PointF[] points = getPointsCoord(wViewSize, hViewSize, wOriginImg, hOriginImg, results);
        // The first body frame starts the exercise clock.
        if (mExerciseTimestamp <= 0) {
            mExerciseTimestamp = SystemClock.elapsedRealtime();
        }

        long exerciseDuration = SystemClock.elapsedRealtime() - mExerciseTimestamp;
        ArrayList<SportStep> sportStepList = mSportConfig.getSportSteps();

        // Subtracts step durations until the remaining time fits one step. With durations 5000 and
        // 3000 and 6500 ms elapsed, step one is passed, 1500 remains, and step two is chosen. Past
        // the total, for example 9000 ms, the loop ends on the last step, which then persists. An
        // empty list leaves null, which skips scoring but still reports.
        SportStep currentSportStep = null;
        for (int i = 0; i < sportStepList.size(); i++) {
            currentSportStep = sportStepList.get(i);
            if (exerciseDuration <= currentSportStep.duration) {
                break;
            } else {
                exerciseDuration -= currentSportStep.duration;
            }
        }

        if (currentSportStep != null) {
            if (mLastSportStep == null || mLastSportStep.stepId != currentSportStep.stepId) {
                mLastSportStep = currentSportStep;
                if (mSportCallback != null) {
                    ((TextResultListener) mSportCallback).onMessage(currentSportStep.enter);
                }

                // Step id 1 reads the side from the pose. Later steps alternate it, for example 0
                // on step 1, 1 on step 2, then 0 on step 3.
                if (currentSportStep.stepId == 1) {
                    mBodySide = getBodySide(results);//每次开始时计算侧别
                } else {//其他step每次循环侧别自动+1
                    ++mBodySide;
                    mBodySide = mBodySide % 2;
                }
            }

            // Runs on every frame so the line follows the current points and side.
            setLineParam(points, wViewSize, hViewSize);//只有手的和换腿需要画线，其它是可以不用画的

            double currentFrameScore = 0;
            boolean angleRuleSuc = true;
            // Required angle rules are summed. The first one scoring 0 sends its prompt as a
            // warning, zeroes the angle score and stops the loop. The gate passes only if at least
            // one required rule scored, so a list holding only preferred rules fails it.
            if (currentSportStep.angleRules != null && currentSportStep.angleRules.size() > 0) {
                angleRuleSuc = false;
                for (AngleRule angleRule : currentSportStep.angleRules) {
                    if (angleRule.getRuleType() == SportInfo.RequirementLevel.REQUIRED.value) {
                        double score = angleRule.getScore(points);
                        if (score == 0) {
                            if (mSportCallback != null) {
                                ((TextResultListener) mSportCallback).onWarning(angleRule.getPrompt());
                            }
                            currentFrameScore = 0;//置为0
                            angleRuleSuc = false;
                            break;
                        } else {
                            currentFrameScore += score;
                        }
                    }
                    if (currentFrameScore > 0) {//至少一条必需的能够得分
                        angleRuleSuc = true;
                    }
                }
            }

            double distanceScore = 0;
            boolean distanceRuleSuc = true;
            // Same gate for distance rules: a required rule scoring 0 stops with 0, and success
            // needs a positive sum.
            if (currentSportStep.distanceRules != null && currentSportStep.distanceRules.size() > 0) {
                for (DistanceRule distanceRule : currentSportStep.distanceRules) {
                    if (distanceRule.getRuleType() == SportInfo.RequirementLevel.REQUIRED.value) {
                        double score = distanceRule.getScore(points);
                        if (score == 0) {
                            if (mSportCallback != null) {
                                ((TextResultListener) mSportCallback).onWarning(distanceRule.getPrompt());
                            }
                            distanceScore = 0;//置为0
                            break;
                        } else {
                            distanceScore += score;
                        }
                    }
                }
                distanceRuleSuc = distanceScore > 0;//至少一条必需的能够得分
            }

            // Preferred rules add only when both gates pass. A failed angle gate zeroes only the
            // angle part, so required distance points can still count.
            if (angleRuleSuc && distanceRuleSuc) {//必须的规则都满足后再加上可选的得分
                if (currentSportStep.angleRules != null && currentSportStep.angleRules.size() > 0) {
                    for (AngleRule angleRule : currentSportStep.angleRules) {
                        if (angleRule.getRuleType() == SportInfo.RequirementLevel.PREFERRED.value) {
                            currentFrameScore += angleRule.getScore(points);
                        }
                    }
                }
                if (currentSportStep.distanceRules != null && currentSportStep.distanceRules.size() > 0) {
                    for (DistanceRule distanceRule : currentSportStep.distanceRules) {
                        if (distanceRule.getRuleType() == SportInfo.RequirementLevel.PREFERRED.value) {
                            distanceScore += distanceRule.getScore(points);
                        }
                    }
                }
            }

            // Adding 0.5 before the cast rounds half up for non-negative sums, for example 12.4 +
            // 3.3 = 15.7, which becomes 16.
            int currentScore = (int) (currentFrameScore + distanceScore + 0.5);
            // Zero-score frames do not dilute the average. Frames scoring 80, 0 and 60 give a sum
            // of 140 over 2 frames.
            if (currentScore > 0) {//得分才计算，不得分无效
                mPeriodScore += currentScore;
                ++mScoreFrame;
            }

            // The first scoring frame only opens the window. The window closes once more than the
            // current step's period has elapsed.
            if (mScoreTimestamp <= 0) {
                mScoreTimestamp = SystemClock.elapsedRealtime();
            } else {
                if ((SystemClock.elapsedRealtime() - mScoreTimestamp) > currentSportStep.period) {//计算时间窗口
                    if (mScoreFrame > 0) {
                        // Integer division truncates, so 140 / 3 gives 46.
                        int score = mPeriodScore / mScoreFrame;
                        mTotalScore += score;//当前step在时间窗口内得分均值

                        // Offset expressed as a fraction of image height. Each body part takes
                        // three values: the first is used as y, the second as x, and the third as
                        // visibility. Mapping x to x*2-1 and y to 1-y*2 gives the -1..1 range with
                        // y flipped, so x 0.75 becomes 0.5.
                        float offsetY = ((float) Dimens.Dp5) * 1 / hOriginImg;//往上偏移一点
                        if (KeyCodes.isForearmStretch(mSportConfig.getSportId())) {
                            int index_left = BodyPart.left_hand.ordinal() * 3;
                            int index_right = BodyPart.right_hand.ordinal() * 3;
                            // The left hand is used when its first value is greater than or equal
                            // to the right hand's, so ties go to the left.
                            if (results[index_left] >= results[index_right]) {//左手更高
                                showScore(results[index_left + 1] * 2 - 1, 1 - (results[index_left] + offsetY) * 2, SCORE_WIDTH, SCORE_HEIGHT, wViewSize, hViewSize, score);
                            } else {
                                showScore(results[index_right + 1] * 2 - 1, 1 - (results[index_right] + offsetY) * 2, SCORE_WIDTH, SCORE_HEIGHT, wViewSize, hViewSize, score);
                            }

                        } else if (KeyCodes.isLegStretch(mSportConfig.getSportId())) {
                            int index_hand_left = BodyPart.left_hand.ordinal() * 3;
                            int index_hand_right = BodyPart.right_hand.ordinal() * 3;

                            float currentX, currentY;

                            // Picks the hand with the larger third value, with ties going left,
                            // then places the label at the foot nearer that hand. Equal distances
                            // pick the right foot.
                            if (results[index_hand_left + 2] >= results[index_hand_right + 2]) {//左手可见度更高
                                currentX = results[index_hand_left + 1];
                                currentY = results[index_hand_left];
                            } else {
                                currentX = results[index_hand_right + 1];
                                currentY = results[index_hand_right];
                            }
                            int index_foot_left = BodyPart.left_foot.ordinal() * 3;
                            int index_foot_right = BodyPart.right_foot.ordinal() * 3;

                            double footLeft = getDistancePower2(currentX, currentY, results[index_foot_left + 1], results[index_foot_left]);
                            double footRight = getDistancePower2(currentX, currentY, results[index_foot_right + 1], results[index_foot_right]);
                            if (footLeft < footRight) {//左脚距离更近
                                showScore(results[index_foot_left + 1] * 2 - 1, 1 - (results[index_foot_left] + offsetY) * 2, SCORE_WIDTH, SCORE_HEIGHT, wViewSize, hViewSize, score);
                            } else {
                                showScore(results[index_foot_right + 1] * 2 - 1, 1 - (results[index_foot_right] + offsetY) * 2, SCORE_WIDTH, SCORE_HEIGHT, wViewSize, hViewSize, score);
                            }

                        } else if (KeyCodes.isMartialArtSquat(mSportConfig.getSportId())) {
                            int index_shoulder_left = BodyPart.left_shoulder.ordinal() * 3;
                            int index_shoulder_right = BodyPart.right_shoulder.ordinal() * 3;
                            int index_hip_left = BodyPart.left_buttocks.ordinal() * 3;
                            int index_hip_right = BodyPart.right_buttocks.ordinal() * 3;
                            // Average of four points mapped to -1..1: sum/4*2-1 reduces to
                            // sum/2-1, so four x values of 0.5 give 0. No upward offset is applied
                            // here.
                            showScore((results[index_shoulder_left + 1] + results[index_shoulder_right + 1] + results[index_hip_left + 1] + results[index_hip_right + 1]) / 2 - 1,
                                    1 - (results[index_shoulder_left] + results[index_shoulder_right] + results[index_hip_left] + results[index_hip_right]) / 2,
                                    SCORE_WIDTH, SCORE_HEIGHT, wViewSize, hViewSize, score);
                        } else if (KeyCodes.isYanShiPingHeng(mSportConfig.getSportId())) {
                            int index_hip_left = BodyPart.left_buttocks.ordinal() * 3;
                            int index_hip_right = BodyPart.right_buttocks.ordinal() * 3;
                            // Two-point average doubled is the plain sum, so sum minus 1 maps the
                            // hip midpoint.
                            showScore(results[index_hip_left + 1] + results[index_hip_right + 1] - 1, 1 - (results[index_hip_left] + results[index_hip_right]), SCORE_WIDTH, SCORE_HEIGHT, wViewSize, hViewSize, score);
                        }
                    }
                    // The window restarts even when no frame scored. Sports matching none of the
                    // branches above still add to the total but show no label.
                    mPeriodScore = 0;
                    mScoreFrame = 0;
                    mScoreTimestamp = SystemClock.elapsedRealtime();
                }
            }
        }

        JumpRopeSimpleResult mSimpleResult = new JumpRopeSimpleResult();

        countJumpPose(results, wOriginImg, hOriginImg, timestamp);

        // Reports the total score, not mJumpCount, even though countJumpPose ran just before.
        mSimpleResult.sportNumber = mTotalScore;
        mSimpleResult.interruptCount = getInterruptCount();
        mSimpleResult.inferenceCost = (int) ((System.nanoTime() - startTime) / 1000000L);
        mSimpleResult.frameWidth = wOriginImg;
        mSimpleResult.frameHeight = hOriginImg;
        mSimpleResult.frameAngle = frameAngle;
        mSimpleResult.framesPerJump = getFramesPerJump();
        mSimpleResult.bodyPoints = points;

        if (mSportCallback != null) {
            ((TextResultListener) mSportCallback).onBasicResult(mSimpleResult);
        }
    }

    /**
     * 两点距离的平方
     */
    private double getDistancePower2(float x1, float y1, float x2, float y2) {
        return Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2);
    }

    private void showScore(float x, float y, int width, int height, int wViewSize, int hViewSize, int score) {
        // Each label gets its own bean and renderer. mShaderListener removes the renderer when it
        // finishes, and setState is called only after the renderer is registered as an observer.
        BallState2 viewModel = mShaderModel.getScoreShaderBean(System.currentTimeMillis());
        ScoreEffectRenderer renderer = new ScoreEffectRenderer(mContext, 2, score, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
        viewModel.addObserver(renderer);
        renderer.setListener(mShaderListener);
        mShaderManager.addShader(renderer, 1);
        // Pixel size becomes a fraction of the view size, for example 162 px on a 1080 px view
        // gives 0.15.
        viewModel.setState(x, y, width * 1.0f / wViewSize, height * 1.0f / hViewSize, score);
    }

    @Override
    public void countJumpPose(float[] ptsInfo, int width, int height, long timestamp) {
        ++mCurFramesDuringJump;
        int totalPtsNum = ptsInfo.length;
        // The last three values are read as count, status and interrupt count. Status updates
        // only when the count strictly rises; the interrupt count on every frame.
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
        // Always returns 0.
        return 0;
    }

    /**
     * Points are indexed by BodyPart ordinal. Only the forearm stretch, 24 (elbow to hand), and the
     * leg stretch, 23 (knee to foot), update the line, on the side in mBodySide. Other sports leave
     * the line as it was.
     */
    private void setLineParam(PointF[] points, int wViewSize, int hViewSize) {
        float endRadius = Dimens.Dp1;
        float startRadius = Dimens.Dp3;
        float blurRadius = Dimens.Dp1;
        boolean needDraw = false;
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;
        // For the forearm and leg sports, side 0 draws the left segment and any other value draws
        // the right. Other sports never call setLineParam on the model.
        if (KeyCodes.isForearmStretch(mSportConfig.getSportId())) {
            if (mBodySide == 0) {//左手
                startX = points[BodyPart.left_elbow.ordinal()].x;
                startY = points[BodyPart.left_elbow.ordinal()].y;
                endX = points[BodyPart.left_hand.ordinal()].x;
                endY = points[BodyPart.left_hand.ordinal()].y;
            } else {//右手
                startX = points[BodyPart.right_elbow.ordinal()].x;
                startY = points[BodyPart.right_elbow.ordinal()].y;
                endX = points[BodyPart.right_hand.ordinal()].x;
                endY = points[BodyPart.right_hand.ordinal()].y;
            }
            needDraw = true;
        } else if (KeyCodes.isLegStretch(mSportConfig.getSportId())) {
            if (mBodySide == 0) {//左腿
                startX = points[BodyPart.left_knee.ordinal()].x;
                startY = points[BodyPart.left_knee.ordinal()].y;
                endX = points[BodyPart.left_foot.ordinal()].x;
                endY = points[BodyPart.left_foot.ordinal()].y;
            } else {//右腿
                startX = points[BodyPart.right_knee.ordinal()].x;
                startY = points[BodyPart.right_knee.ordinal()].y;
                endX = points[BodyPart.right_foot.ordinal()].x;
                endY = points[BodyPart.right_foot.ordinal()].y;
            }
            needDraw = true;
        }

        if (needDraw) {
            mShaderModel.setLineParam(wViewSize, hViewSize, startX, startY, endX, endY, endRadius, startRadius, blurRadius);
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
    public int getMinAIResultLength() {
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public boolean isJumpUp() {
        return mStatus == 1;
    }

    @Override
    public void resetSport() {
        super.resetSport();
        resetAISDK(mSportName);
        mTotalScore = 0;
        mPeriodScore = 0;
        mScoreFrame = 0;
        mJumpCount = 0;
        mInterruptCount = 0;
        mFramesPerJump = 0;
        mCurFramesDuringJump = 0;
        mExerciseTimestamp = 0;
        mScoreTimestamp = 0;
        mLastSportStep = null;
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

            LineParams lineParams = mShaderModel.getLineShaderBean();
            if (lineParams != null) {
                LineShader shader = new LineShader(mContext, 4);
                lineParams.addObserver(shader);
                renderers.add(shader);
            }

            Collections.sort(renderers);
        }
    }

}
