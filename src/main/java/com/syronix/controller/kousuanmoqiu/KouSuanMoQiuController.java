/*
 * Runs a quiz game in which the player touches answer balls, tracked by body-pose landmarks, by
 * joining a game library reached through BallGameLibrary to an OpenGL shader layer. setViewSize
 * creates the library handle, and startSport parses the questions from the config tag and sends
 * the library the question count of each level. Each camera frame goes through getAIResult and
 * then handleAIResult. On the render handler, handleAIResult asks the library for the game state,
 * drives the question overlay, the per-ball renderers and the level progress bar, and posts score
 * and detail callbacks to the main handler. mGameMgrPtr is shared across threads under
 * mGameMgrPtrLock, and the lifecycle methods forward to the library after their local cleanup.
 */
package com.syronix.controller.kousuanmoqiu;

import com.syronix.game.kousuan.BallGameLibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.syronix.ai.ZybAISDK;
import com.syronix.controller.AbsGameController;
import com.syronix.controller.IControllerDelegate;
import com.syronix.viewmodel.ShaderBeanViewModel;
import com.syronix.game.kousuan.GameBallDescriptor;
import com.syronix.game.kousuan.GameBallType;
import com.syronix.game.kousuan.GameLevelDescriptor;
import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuan.GameScoreDescriptor;
import com.syronix.game.kousuan.OCGameResult;
import com.syronix.log.ConfigParser;
import com.syronix.log.DebugConfig;
import com.syronix.log.Logger;
import com.syronix.sport.BodyPart;
import com.syronix.sport.Dimens;
import com.syronix.sport.JumpConfig;
import com.syronix.sport.JumpResultListener;
import com.syronix.sport.JumpRopeDetailResult;
import com.syronix.sport.config.SportInfo;
import com.syronix.view.AnimationState;
import com.syronix.view.BackgroundRenderer;
import com.syronix.view.BallBackShaderBean;
import com.syronix.view.BallProgressShaderBean;
import com.syronix.view.BallState2;
import com.syronix.view.BaseRenderer;
import com.syronix.view.ColorState;
import com.syronix.view.CounterRenderer2;
import com.syronix.view.ImageShader;
import com.syronix.view.NumberBorderRenderer;
import com.syronix.view.NumberRenderer;
import com.syronix.view.OcProgressBackView;
import com.syronix.view.ProgressLevelRenderer;
import com.syronix.view.ScoreEffectRenderer;
import com.syronix.view.ShaderController;
import com.syronix.view.ShaderManager;
import com.syronix.view.TextBitmapFactory;
import com.syronix.view.TextEffectRenderer;
import com.syronix.view.TextShaderBean;
import com.syronix.view.TouchBallProgressView;
import com.syronix.view.TouchProgressForeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class KouSuanMoQiuController extends AbsGameController {

    private final Logger log = Logger.create("KouSuanMoQiuDebug");

    static {
        // Loads the game library once, when the class is first loaded, before any instance can
        // call into it.
        BallGameLibrary.loadLibrary("kousuanstrategy");
    }

    /**
     * The measuring TextBitmapFactory and every TextEffectRenderer use this same font asset.
     */
    private static final String FONT_ASSET_PATH = "font/nunito_black.ttf";

    /**
     * These sizes are in pixels; each use divides them by the view width or height to get the
     * normalized units the renderers take.
     */
    private static final int SCORE_WIDTH = Dimens.Dp162;
    private static final int SCORE_HEIGHT = Dimens.Dp90;
    private static final int BALL_SIZE = Dimens.Dp78;
    private static final int PROGRESS_OUTER_SIZE = Dimens.Dp87;
    private static final int SWING_AMPLITUDE = Dimens.Dp5;
    private static final String QUESTION_BALL_BACK_ASSET_PATH = "effect/ocballback.png";
    private static final String ANSWER_RIGHT_BACK_ASSET_PATH = "effect/ocright.png";
    private static final String ANSWER_WRONG_BACK_ASSET_PATH = "effect/ocwrong.png";

    /**
     * Both score colors are opaque white, so positive and negative score effects look the same.
     */
    private static final int POSITIVE_SCORE_COLOR = 0xFFFFFFFF;
    private static final int NEGATIVE_SCORE_COLOR = 0xFFFFFFFF;

    /**
     * ARGB with alpha 0x8f, which is 143 of 255, giving a translucent black panel behind the
     * question text.
     */
    private static final int QUESTION_BACKGROUND_COLOR = 0x8f000000;

    private Questions mQuestions;
    /**
     * Written by startSport and reset and read inside render-handler tasks; while it is false,
     * handleAIResult drops every frame.
     */
    private volatile boolean mIsQuestionsReady = false;
    /**
     * Streak of good-ball touches since the last bad-ball touch; isFineState reads it.
     */
    private int mContinuousGoodBallCount = 0;
    /**
     * Level the progress bar has committed to. getBackgroundColor only updates it after a blink
     * sequence ends, and it is also the baseline for the level-direction value in each result.
     */
    private int mSportLevel = 1;
    /**
     * Counts getBackgroundColor calls within a blink sequence; its ranges choose the flash color,
     * the dark color or the commit.
     */
    private int mFrameNum = 0;
    /**
     * Set when a good ball is touched while already at the maximum level, so the bar blinks even
     * though the level has not changed.
     */
    private boolean mUpgradeMax = false;
    private boolean mIsBlink = false;
    private int mTotalTouchedGoodBall = 0;
    private int mTotalTouchedBadBall = 0;
    /**
     * Last detailed result sent outside in non-debug mode; newer results are compared with it so
     * that duplicates are suppressed.
     */
    private JumpRopeDetailResult mCachedGameResult = null;

    /**
     * Guards mGameMgrPtr, which setViewSize, render tasks, pause, resume, reset and release all
     * read or write from their own threads.
     */
    private final Object mGameMgrPtrLock = new Object();
    /**
     * Zero means no library handle exists; every library call is skipped while it is zero.
     */
    private long mGameMgrPtr = 0;

    private TextBitmapFactory mTextBitmapUtil = null;
    /**
     * Ids of balls already reported as touched (status 1), so each touch is counted and animated
     * only once; reset clears it.
     */
    private Set<Integer> mTouchBallSet = new HashSet<>();
    /**
     * Ids of balls already reported as overtime (status 2), with the same once-only rule as
     * mTouchBallSet.
     */
    private Set<Integer> mOvertimeBallSet = new HashSet<>();

    /**
     * Set once the question background renderer is registered. pause and reset clear it, because
     * they remove or reset those shaders, and showQuestion then builds the renderer again.
     */
    private volatile boolean isQuestionBackgroundShaderCreated = false;
    private volatile boolean isQuestionTextShaderCreated = false;
    /**
     * Supplies the persistent renderers (counter, number, border and progress bar) whenever the
     * ShaderManager asks for them.
     */
    private final ShaderFactory mShaderFactory = new ShaderFactory();
    private KouSuanMoQiuShaderModel mShaderModel;

    /**
     * The shader manager is bound to the delegate's render thread, and the model gets that
     * manager's render handler, so tasks posted through the model go to the same handler the
     * renderers use.
     */
    public KouSuanMoQiuController(Context context, SportInfo sport, IControllerDelegate delegate) {
        super(context, sport, delegate);
        mShaderManager = new ShaderManager(mShaderFactory, delegate.getRenderThread());
        mShaderModel = new KouSuanMoQiuShaderModel(sport.getSportId(), mShaderManager.getRenderHandler());
        mShaderListener = new ShaderListener();
        mTextBitmapUtil = new TextBitmapFactory(context, FONT_ASSET_PATH);
    }

    @Override
    public int getMinAIResultLength() {
        // 42 floats hold 14 landmarks of three values each, which matches isReady reading indices
        // up to 13 * 3 + 2 = 41.
        return MIN_AI_RESULT_LENGTH_42;
    }

    @Override
    public void startSport(JumpConfig config) {
        super.startSport(config);
        // The question set comes from the config tag as JSON; a null or incomplete parse makes
        // setQuestionsCount return false.
        mQuestions = ConfigParser.parseJson(config.getTag(), Questions.class);
        // On failure mIsQuestionsReady stays false, so handleAIResult ignores every frame until a
        // later startSport succeeds.
        if (!setQuestionsCount(mQuestions)) {
            return;
        }
        mIsQuestionsReady = true;

        // Lays out the bar on the render handler at level 1, with zero progress and no animation;
        // the level badge sits Dp194 left of center at the same vertical position as the bar.
        mShaderModel.getRenderHandler().post(() -> {
            //普通关卡进度条
            mShaderModel.setOCProgressForeCoord(0.0f
                    , (Dimens.Dp31 * 2.0f / mViewHeight - 1.0f)
                    , Dimens.Dp250 * 1.0f / mViewWidth
                    , Dimens.Dp30 * 1.0f / mViewHeight);
            setProgressColor(mViewWidth, mViewHeight, 1, 0.0f, 0, false);
            mShaderModel.setOCProgressLevelParam(-(Dimens.Dp194) * 1.0f / mViewWidth
                    , (Dimens.Dp31 * 2.0f / mViewHeight - 1.0f)
                    , Dimens.Dp56 * 1.0f / mViewWidth
                    , Dimens.Dp30 * 1.0f / mViewHeight
                    , 1);
        });
    }

    @Override
    public boolean checkFarDistance() {
        // Distance checks are off for this game, so the player's distance never blocks play.
        return false;
    }

    @Override
    public boolean checkNearDistance() {
        return false;
    }

    @Override
    public void enableBeep(boolean enable) {
    }

    /**
     * Requires all five level lists to be present; if, say, the level-three list is null it
     * returns false and startSport stops before marking the questions ready.
     */
    private boolean setQuestionsCount(Questions questions) {
        if (questions == null
                || questions.mQuestionsContent == null
                || questions.mQuestionsContent.mLevelOneItems == null
                || questions.mQuestionsContent.mLevelTwoItems == null
                || questions.mQuestionsContent.mLevelThreeItems == null
                || questions.mQuestionsContent.mLevelFourItems == null
                || questions.mQuestionsContent.mLevelFiveItems == null) {
            return false;
        }

        QuestionsContent questionsContent = questions.mQuestionsContent;
        // Index 0 holds the level-one count up to index 4 for level five; the library receives the
        // array together with its length, 5.
        int[] QuestionsCount = new int[5];
        QuestionsCount[0] = questionsContent.mLevelOneItems.size();
        QuestionsCount[1] = questionsContent.mLevelTwoItems.size();
        QuestionsCount[2] = questionsContent.mLevelThreeItems.size();
        QuestionsCount[3] = questionsContent.mLevelFourItems.size();
        QuestionsCount[4] = questionsContent.mLevelFiveItems.size();

        synchronized (mGameMgrPtrLock) {
            // Counts reach the library only if setViewSize has already created the handle;
            // otherwise this still returns true, but the library never gets the counts.
            if (isInitialized()) {
                nativeSetQuestionsCountOfLevels(mGameMgrPtr, QuestionsCount, 5);
            }
        }

        return true;
    }

    private boolean isInitialized() {
        return mGameMgrPtr != 0;
    }

    @Override
    public boolean testInputImage(byte[] data, int width, int height, String path, int rotation) {
        return false;
    }

    @Override
    public ShaderController getShaderModel() {
        return mShaderModel;
    }

    @Override
    public float[] getAIResult(byte[] data, int width, int height, int rotation, boolean isFrontCamera) {
        // Front-camera results pass through getAdjustedMNNResult before they are returned.
        float[] results = ZybAISDK.getBodylandmarkZyb(data, width, height, 3, "", new ZybAISDK.ZybExtraInformation(), rotation);
        if (isFrontCamera) {
            getAdjustedMNNResult(results);
        }
        return results;
    }

    @Override
    public boolean isReady(float[] landmarks) {
        // Checks the 14 landmarks except feet and knees; the player counts as ready only if the
        // third value of every checked three-float entry is at least 0.5.
        for (int i = 0; i < 14; ++i) {
            if (i == BodyPart.left_foot.ordinal() || i == BodyPart.right_foot.ordinal() ||
                    i == BodyPart.left_knee.ordinal() || i == BodyPart.right_knee.ordinal()) {
                continue;
            }
            if (landmarks[i * 3 + 2] < 0.5) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleAIResult(float[] landmarks, int width, int height, int originWidth,
                               int originHeight, long timestamp, int frameAngle, long frameTime) {

        // All per-frame work runs as a task on the render handler, so library calls, the ball id
        // sets, the counters and the shader model are used from that one thread during play.
        mShaderModel.getRenderHandler().post(() -> {
            if (!mIsQuestionsReady) {
                return;
            }

            OCGameResult gameResult = null;
            // The handle is read under the lock, so a release on another thread cannot free it in
            // the middle of getGameResult.
            synchronized (mGameMgrPtrLock) {
                if (isInitialized()) {
                    gameResult = nativeGetGameResult(mGameMgrPtr, landmarks);
                }
            }

            if (gameResult == null) {
                return;
            }

            GameQuestionDescriptor gameQuestionDescriptor = gameResult.mGameQuestionDescriptor;
            GameLevelDescriptor gameLevelDescriptor = gameResult.mGameLevelDescriptor;
            // The question is looked up from the library's level and index; the lookup returns
            // null when either is out of range.
            QuestionItem questionItem = getQuestionItem(gameResult.mGameQuestionDescriptor.mLevel, gameResult.mGameQuestionDescriptor.mIndex);
            if (gameQuestionDescriptor.mVisible) {
                // If a visible question has no usable item, the whole frame is dropped, including
                // the ball updates and the result callback.
                if (questionItem == null || !questionItem.isValid()) {
                    return;
                }
                showQuestion(width, height, questionItem.getTrimContent());
            } else {
                hideQuestion();
            }

            JumpResultListener callback = (JumpResultListener) mSportCallback;
            int level = gameLevelDescriptor.mLevel;
            // For example, if the bar has committed level 2 and the library reports 3, the value
            // is 2 (up); a report of 1 gives 3 (down), and a report of 2 gives 1.
            int levelUpOrDown = level < getCurrentLevel() ? 3 : (getCurrentLevel() == level ? 1 : 2);//三种数据：1没变，2升，3降
            GameScoreDescriptor gameScoreDescriptor = gameResult.mGameScoreDescriptor;
            int ballsCount = gameResult.mBallsCount;
            GameBallDescriptor[] gameBallDescriptors = gameResult.mGameBallDescriptor;

            // Balls are only processed when the descriptor array holds at least mBallsCount
            // entries, which keeps the loop within the array bounds.
            if (ballsCount > 0 && gameBallDescriptors != null && gameBallDescriptors.length >= ballsCount) {
                int tmpBadBallCnt = 0, tmpGoodBallCnt = 0;
                for (int i = 0; i < ballsCount; ++i) {
                    GameBallDescriptor ball = gameBallDescriptors[i];
                    // Both helpers record the ball id as a side effect, so each must be called
                    // exactly once per ball per frame; a second call would return false.
                    boolean firstTouch = isFirstTouch(ball);
                    boolean firstOvertime = isFirstOvertime(ball);
                    boolean visibleChanged = firstTouch || firstOvertime;
                    showGameBall(ball, gameScoreDescriptor, questionItem, visibleChanged, width, height);
                    if (firstTouch) {
                        if(ball.mType == 0) {
                            ++tmpGoodBallCnt;
                        } else {
                            ++tmpBadBallCnt;
                        }
                        // A good ball (mType 0) passes (1, 0) and any other type passes (0, 1),
                        // which extends or breaks the streak in setTouchedBallCount.
                        setTouchedBallCount(ball.mType == 0 ? 1 : 0, ball.mType == 0 ? 0 : 1);
                    }
                    // Fires only on the first frame a ball becomes touched or overtime. level,
                    // status and score are copied into locals for the main-thread task.
                    if (visibleChanged && (ball.mStatus == 1 || ball.mStatus == 2)) {
                        int status = ball.mStatus;
                        int score = ball.mScore;
                        mDelegate.getMainHandler().post(() -> callback.onScoreUpdate(level, status, score));
                    }
                }

                // The bar is refreshed only on frames that carry balls. The good-touch count of
                // this frame lets getBackgroundColor start the maximum-level blink.
                setProgressColor(width, height, gameLevelDescriptor.mLevel, gameLevelDescriptor.mProgress, tmpGoodBallCnt, true);
            }

            // A fresh result object is built every frame, so a result already posted to the main
            // thread is not changed by later frames.
            JumpRopeDetailResult result = new JumpRopeDetailResult();
            result.totalScore = gameScoreDescriptor.mTotalScore;
            result.score = gameScoreDescriptor.mCurrentScore;
            result.ballCount = ballsCount;
            result.level = gameLevelDescriptor.mLevel;
            result.levelDirection = levelUpOrDown;
            result.touchedGoodBall = getTotalTouchedGoodBallCount();
            result.touchedBadBall = getTotalTouchedBadBallCount();
            result.fineState = isFineState(gameLevelDescriptor.mLevel);
            if (DebugConfig.enabled) {
                // 调试模式下附带骨点坐标，每帧都向外部传递
                result.bodyPoints = getPointsCoord(width, height, originWidth, originHeight, landmarks);
                mDelegate.getMainHandler().post(() -> {
                    log.debug("CallbackDebug 666666 ballCount:%d, goodBallCount:%d, badBallCount:%d", result.ballCount, result.touchedGoodBall, result.touchedBadBall);
                    callback.onDetailedResult(result);
                });
            } else {
                // 非调试模式仅在结果改变后才向外通知
                if (isResultChanged(result)) {
                    mDelegate.getMainHandler().post(() -> callback.onDetailedResult(result));
                }
            }
        });
    }

    /**
     * For example, ball 7 reaching status 1 returns true on that frame and false on every later
     * frame, until reset clears the set; any status other than 1 returns false.
     */
    private boolean isFirstTouch(GameBallDescriptor ball) {
        if (ball.mStatus == 1 && !mTouchBallSet.contains(ball.mId)) {
            mTouchBallSet.add(ball.mId);
            return true;
        }
        return false;
    }

    /**
     * Same once-only rule as isFirstTouch, but for status 2.
     */
    private boolean isFirstOvertime(GameBallDescriptor ball) {
        if (ball.mStatus == 2 && !mOvertimeBallSet.contains(ball.mId)) {
            mOvertimeBallSet.add(ball.mId);
            return true;
        }
        return false;
    }

    /**
     * Returns null for a negative index, an index past the end of the level's list, or a level
     * outside 1 to 5; level 3 with index 2 and only two items gives null.
     */
    private QuestionItem getQuestionItem(int level, int questionIndex) {
        if (mQuestions != null && mQuestions.mQuestionsContent != null && questionIndex >= 0) {
            QuestionsContent questionsContent = mQuestions.mQuestionsContent;

            if (level == 1 && questionsContent.mLevelOneItems != null && questionIndex < questionsContent.mLevelOneItems.size()) {
                return questionsContent.mLevelOneItems.get(questionIndex);
            }

            if (level == 2 && questionsContent.mLevelTwoItems != null && questionIndex < questionsContent.mLevelTwoItems.size()) {
                return questionsContent.mLevelTwoItems.get(questionIndex);
            }

            if (level == 3 && questionsContent.mLevelThreeItems != null && questionIndex < questionsContent.mLevelThreeItems.size()) {
                return questionsContent.mLevelThreeItems.get(questionIndex);
            }

            if (level == 4 && questionsContent.mLevelFourItems != null && questionIndex < questionsContent.mLevelFourItems.size()) {
                return questionsContent.mLevelFourItems.get(questionIndex);
            }

            if (level == 5 && questionsContent.mLevelFiveItems != null && questionIndex < questionsContent.mLevelFiveItems.size()) {
                return questionsContent.mLevelFiveItems.get(questionIndex);
            }
        }
        return null;
    }

    /**
     * The first call registers the background and text renderers with their starting values; later
     * calls only push new values through the model.
     */
    private void showQuestion(int screenWidth, int screenHeight, String content) {
        ShaderBeanViewModel<ColorState> backVM = mShaderModel.getBackgroundShaderBeanViewModel();
        if (!isQuestionBackgroundShaderCreated) {
            isQuestionBackgroundShaderCreated = true;
            BackgroundRenderer backRenderer = new BackgroundRenderer(mContext, 2);
            backVM.addObserver(backRenderer);
            backRenderer.setListener(mShaderListener);
            backVM.setValue(new ColorState(true, QUESTION_BACKGROUND_COLOR));
            mShaderManager.addShader(backRenderer, 2);
        } else {
            mShaderModel.setQuestionBackground(true, QUESTION_BACKGROUND_COLOR);
        }

        final int textSizeNormal = Dimens.Dp105;
        final int textSizeSmall = Dimens.Dp150;
        // Content under 9 characters uses the Dp150 size and longer content uses Dp105: "12+34="
        // (6 characters) gets Dp150, while "123+456=?" (9 characters) gets Dp105.
        int textSize = content.length() < 9 ? textSizeSmall : textSizeNormal;
        Rect rect = mTextBitmapUtil.measureTextBounds(content, textSize);
        // The measured pixel bounds become fractions of the screen, which is the unit the text
        // renderer takes.
        float textWidth = rect.width() * 1.0f / screenWidth;
        float textHeight = rect.height() * 1.0f / screenHeight;

        ShaderBeanViewModel<TextShaderBean> textVM = mShaderModel.getTextShaderBeanViewModel();
        if (!isQuestionTextShaderCreated) {
            isQuestionTextShaderCreated = true;
            TextEffectRenderer textRenderer = new TextEffectRenderer(mContext, 3, screenWidth, screenHeight, FONT_ASSET_PATH);
            textVM.addObserver(textRenderer);
            textRenderer.setListener(mShaderListener);
            textVM.setValue(new TextShaderBean(true, content, 0, 0xffffffff, textSize, 0.0f, 0.0f, textWidth, textHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f));
            mShaderManager.addShader(textRenderer, 2);
        } else {
            mShaderModel.setQuestionText(true, content, 0, 0xffffffff, textSize, 0.0f, 0.0f, textWidth, textHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
        }
    }

    /**
     * Hides the overlay by pushing invisible states; the renderers stay registered, so showing the
     * question again only needs new values.
     */
    private void hideQuestion() {
        if (mShaderModel.getBackgroundShaderBeanViewModel() != null) {
            mShaderModel.setQuestionBackground(false, QUESTION_BACKGROUND_COLOR);
        }

        if (mShaderModel.getTextShaderBeanViewModel() != null) {
            mShaderModel.setQuestionText(false, "", 0, 0, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
        }
    }

    /**
     * Each ball id gets three renderers, created lazily on its first frame: a background image,
     * answer text and a progress ring. Only the progress ring is updated every frame; the
     * background and text keep their first position unless an animation moves them.
     */
    private void showGameBall(GameBallDescriptor ball, GameScoreDescriptor gameScoreDescriptor, QuestionItem questionItem, boolean visibleChanged, int screenWidth, int screenHeight) {
        // Maps the library's 0 to 1 coordinates to the -1 to 1 range with y flipped; a center of
        // (0.25, 0.25) becomes (-0.5, 0.5).
        final float centerX = ball.mCenterX * 2.0f - 1.0f;
        final float centerY = 1.0f - ball.mCenterY * 2.0f;

        if (!mShaderModel.hasBallBackShaderBeanViewModel(ball.mId)) {
            ImageShader bgRenderer = new ImageShader(mContext, 2);
            bgRenderer.setListener(mShaderListener);
            mShaderManager.addShader(bgRenderer, 2);
            ShaderBeanViewModel<BallBackShaderBean> ballBackVM = mShaderModel.createBallBackShaderBeanViewModel(ball.mId);
            ballBackVM.addObserver(bgRenderer);
            ballBackVM.setValue(new BallBackShaderBean(true, QUESTION_BALL_BACK_ASSET_PATH, centerX, centerY, 1.0f * BALL_SIZE / screenWidth, 1.0f * BALL_SIZE / screenHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f));
        }

        if (!mShaderModel.hasBallTextShaderBeanViewModel(ball.mId)) {
            TextEffectRenderer textRenderer = new TextEffectRenderer(mContext, 3, screenWidth, screenHeight, FONT_ASSET_PATH);
            textRenderer.setListener(mShaderListener);
            mShaderManager.addShader(textRenderer, 2);
            ShaderBeanViewModel<TextShaderBean> textVM = mShaderModel.createBallTextShaderBeanViewModel(ball.mId);
            textVM.addObserver(textRenderer);
            // Right balls show the item's answer and all others show its wrong answer; text under
            // 3 characters uses Dp40, otherwise Dp29.
            if (ball.mType == GameBallType.RightBall.ordinal()) {
                int textSize = questionItem.mAnswer.length() < 3 ? Dimens.Dp40 : Dimens.Dp29;
                Rect rect = mTextBitmapUtil.measureTextBounds(questionItem.mAnswer, textSize);
                float textWidth = rect.width() * 1.0f / screenWidth;
                float textHeight = rect.height() * 1.0f / screenHeight;
                textVM.setValue(new TextShaderBean(true, questionItem.mAnswer, 0, 0xffffffff, textSize, centerX, centerY + getAdjustedCenterY(questionItem.mAnswer, screenHeight), textWidth, textHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f));
            } else {
                int textSize = questionItem.mErrorAnswer.length() < 3 ? Dimens.Dp40 : Dimens.Dp29;
                Rect rect = mTextBitmapUtil.measureTextBounds(questionItem.mErrorAnswer, textSize);
                float textWidth = rect.width() * 1.0f / screenWidth;
                float textHeight = rect.height() * 1.0f / screenHeight;
                textVM.setValue(new TextShaderBean(true, questionItem.mErrorAnswer, 0, 0xffffffff, textSize, centerX, centerY + getAdjustedCenterY(questionItem.mErrorAnswer, screenHeight), textWidth, textHeight, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f));
            }
        }

        // The ring gets the ball's type, status, position and progress on every frame, so it
        // follows the ball as the library moves it.
        if (!mShaderModel.hasBallProgressShaderBeanViewModel(ball.mId)) {
            TouchBallProgressView progressRenderer = new TouchBallProgressView(mContext, 3, ball.mType);
            progressRenderer.setListener(mShaderListener);
            mShaderManager.addShader(progressRenderer, 2);
            ShaderBeanViewModel<BallProgressShaderBean> ballProgressVM = mShaderModel.createBallProgressShaderBeanViewModel(ball.mId);
            ballProgressVM.addObserver(progressRenderer);
            ballProgressVM.setValue(new BallProgressShaderBean(true
                    , ball.mId
                    , ball.mType
                    , ball.mStatus
                    , centerX
                    , centerY
                    , PROGRESS_OUTER_SIZE * 1.0f / screenWidth
                    , PROGRESS_OUTER_SIZE * 1.0f / screenHeight
                    , 0.083333336f
                    , ball.mProgress));
        } else {
            mShaderModel.setBallProgress(ball.mId
                    , ball.mType
                    , ball.mStatus, centerX, centerY
                    , PROGRESS_OUTER_SIZE * 1.0f / screenWidth
                    , PROGRESS_OUTER_SIZE * 1.0f / screenHeight
                    , 0.083333336f
                    , ball.mProgress);
        }

        // Animations start only on the frame the touched or overtime state first appears, because
        // visibleChanged is true only then.
        if (visibleChanged) {
            if (ball.mStatus == 1) {
                mTouchBallSet.add(ball.mId);
                // 1. 小球文字、进度条隐藏
                AnimationState animationState = new AnimationState.Builder().clearTiming().build();
                mShaderModel.addBallTextAnimator(ball.mId, animationState);
                mShaderModel.addBallProgressAnimator(ball.mId, animationState);
                // 2. 小球背景播放旋转放大动画，小球背景的中心点保持不变
                ShaderBeanViewModel<BallBackShaderBean> vm = mShaderModel.getBallBackShaderBeanViewModel(ball.mId);
                if (vm != null) {
                    // Mutates the bean held by the view model, then republishes it with setValue
                    // so observers receive the new entries and image path.
                    BallBackShaderBean bean = vm.getValue();
                    // 使用总时长的比例
                    AnimationState approach2 = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment2(1, 5, 0.0f, 1.0f, 0.0f, 0.0f, 90.0f).setSegment3(1, 5, centerX, centerY, 0.0f, 1.0f, 1.2f).build();
                    // 使用绝对时长
                    AnimationState approach3 = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(true).setSegment2(6, 10, 0.0f, 1.0f, 0.0f, 270.0f, 360.0f).setSegment3(6, 10, centerX, centerY, 0.0f, 1.2f, 1.0f).build();
                    bean.addEntry(approach2);
                    bean.addEntry(approach3);
                    // 各自使用对应的背景
                    if (ball.mType == GameBallType.RightBall.ordinal()) {
                        bean.assetPath = ANSWER_RIGHT_BACK_ASSET_PATH;
                    } else {
                        bean.assetPath = ANSWER_WRONG_BACK_ASSET_PATH;

                        // 错误答案的左右晃动，依旧使用时间长度的比例
                        AnimationState wrong1 = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(7, 7, -1.0f * SWING_AMPLITUDE / screenWidth, 0.0f, 0.0f).build();
                        AnimationState wrong2 = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(8, 8, 2.0f * SWING_AMPLITUDE / screenWidth, 0.0f, 0.0f).build();
                        AnimationState wrong3 = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(9, 9, -1.0f * SWING_AMPLITUDE / screenWidth, 0.0f, 0.0f).build();
                        AnimationState wrong4 = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(false).setSegment1(10, 10, -1.0f * SWING_AMPLITUDE / screenWidth, 0.0f, 0.0f).build();
                        bean.addEntry(wrong1);
                        bean.addEntry(wrong2);
                        bean.addEntry(wrong3);
                        bean.addEntry(wrong4);
                    }
                    vm.setValue(bean);
                }

                // 3. 播放正确小球的分数特效
                if (ball.mType == 0) {
                    BallState2 tbScoreVM = mShaderModel.getTBScoreShaderBean(ball.mId);
                    ScoreEffectRenderer tbScoreRenderer = new ScoreEffectRenderer(mContext, 2, ball.mScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
                    tbScoreVM.addObserver(tbScoreRenderer);
                    tbScoreRenderer.setListener(mShaderListener);
                    // Score effects go on layer 1 with mShaderListener, so ShaderListener removes
                    // each one when it finishes; pause removes only layer 2.
                    mShaderManager.addShader(tbScoreRenderer, 1);
                    tbScoreVM.setState(0.0f, 0.0f, SCORE_WIDTH * 1.0f / screenWidth, SCORE_HEIGHT * 1.0f / screenHeight, ball.mScore);
                    log.debug("TouchBall, Ball id:%d, score:%d", ball.mId, gameScoreDescriptor.mAdditionalScore);
                    // 倍率
                    if (gameScoreDescriptor.mAdditionalScore > 0) {
                        tbScoreVM = mShaderModel.getTBAdditionalScoreShaderBean(ball.mId);
                        tbScoreRenderer = new ScoreEffectRenderer(mContext, 2, gameScoreDescriptor.mAdditionalScore, POSITIVE_SCORE_COLOR, NEGATIVE_SCORE_COLOR);
                        tbScoreVM.addObserver(tbScoreRenderer);
                        tbScoreRenderer.setListener(mShaderListener);
                        mShaderManager.addShader(tbScoreRenderer, 1);
                        tbScoreVM.setState(0.0f, -0.5f, SCORE_WIDTH * 1.0f / screenWidth, SCORE_HEIGHT * 1.0f / screenHeight, gameScoreDescriptor.mAdditionalScore);
                    }
                }
            } else if (ball.mStatus == 2) {
                // 超时小球的背景、文字、进度条放大后隐藏
                AnimationState animationState = new AnimationState.Builder().setRelativeTiming(true).setFixedTiming(true).setSegment3(1, 4, centerX, centerY, 0.0f, 1.0f, 1.2f).setSegment4(1, 4, 1.0f, 0.0f).build();
                mShaderModel.addBallBackAnimator(ball.mId, animationState);
                mShaderModel.addBallTextAnimator(ball.mId, animationState);
                mShaderModel.addBallProgressAnimator(ball.mId, animationState);
            }
        }
    }

    /**
     * Raises the comparison signs by Dp8 in normalized height; for example, 24 pixels on a
     * 2000-pixel-tall view gives 0.012, which is 12 pixels up because normalized height spans 2.
     */
    private float getAdjustedCenterY(String text, int screenHeight) {
        if (text.equals("<") || text.equals("=") || text.equals(">")) {
            float result = Dimens.Dp8 * 1.0f / screenHeight;
            return result;
        }

        return 0.0f;
    }

    @Override
    public void pause() {
        // The base class pauses first; then the shader model pauses, layer 2 is removed, and the
        // library is suspended under the lock.
        super.pause();
        mShaderModel.pause();
        // Layer 2 holds the question and per-ball renderers. Clearing the two flags makes the next
        // visible question build its renderers again.
        mShaderManager.removeLayer(2);
        isQuestionBackgroundShaderCreated = false;
        isQuestionTextShaderCreated = false;
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeSuspend(mGameMgrPtr);
            }
        }
    }

    @Override
    public void resume() {
        // Unlike pause, this rebuilds nothing; the question renderers come back on the next frame
        // that shows a question.
        super.resume();
        mShaderModel.resume();
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeResume(mGameMgrPtr);
            }
        }
    }

    /**
     * Draws the level bar. With animation off the fill is empty; with animation on it shows the
     * progress, or the full bar while blinking.
     */
    private void setProgressColor(int screenWidth, int screenHeight, int level, float progress, int goodBallCount, boolean animation) {
        // 1. 根据关卡确定进度条颜色
        if (level < 1) {
            level = 1;
        } else if (level > 5) {
            level = 999999;
        }

        int progressColor;
        switch (level) {
            case 1:
                progressColor = Color.argb(255, 0, 235, 255);
                break;

            case 2:
                progressColor = Color.argb(255, 132, 240, 0);
                break;

            case 3:
                progressColor = Color.argb(255, 255, 240, 0);
                break;

            default:
                progressColor = Color.argb(255, 255, 171, 0);
                break;
        }

        // 2. 确定参数
        final int center = screenWidth / 2 + Dimens.Dp21;
        final int halfOuterWidth = Dimens.Dp184 / 2;
        final float outerWidth = Dimens.Dp184;

        final float left = center - halfOuterWidth;
        // Each pixel position maps to the -1 to 1 range by 2p/size - 1; for example, pixel 250 on
        // a 1000-pixel width gives -0.5. Unlike the ball mapping, y is not flipped here.
        final float left_x = 2 * left / (float) screenWidth - 1;
        final float top = Dimens.Dp21;
        final float top_y = 2 * top / (float) screenHeight - 1;

        final float bottom = Dimens.Dp40;
        final float bottom_y = 2 * bottom / (float) screenHeight - 1;

        final float right = center + halfOuterWidth;
        final float right_x = 2 * right / (float) screenWidth - 1;

        // The fill edge is left plus progress times the width; progress 0.5 puts it at the bar's
        // middle and progress 1.0 at right.
        final float newRight = left + outerWidth * progress;
        final float newRight_x = 2 * newRight / (float) screenWidth - 1;

        // 3. OpenGL设置参数
        final float angle = (90.0f - 10.0f); // 斜角度数
        // 1/tan(80°) is about 0.176; it is the same on every call.
        final float factor = (float) (1.0 / Math.tan(Math.toRadians(angle))); // 定值
        if (animation) {
            // The color comes from the blink state machine and is not always the plain level
            // color.
            int dynamicColor = getBackgroundColor(level, goodBallCount, progressColor);

            mShaderModel.setOCProgressBackParam(level, dynamicColor
                    , left_x
                    , top_y
                    , right_x
                    , bottom_y
                    , isBlink() ? right_x : newRight_x
                    , bottom_y
                    , factor);
        } else {
            // Without animation, the fill edge equals left_x, so the bar shows empty in the level
            // color.
            mShaderModel.setOCProgressBackParam(level
                    , progressColor
                    , left_x
                    , top_y
                    , right_x
                    , bottom_y
                    , left_x
                    , bottom_y
                    , factor);
        }

        //3.3 进度条等级与满级设置
        mShaderModel.setOCProgressLevelParam(level);
    }

    @Override
    public void resetSport() {
        super.resetSport();
        reset();
    }

    /**
     * Clears all per-game state and the ball id sets, and resets the library. mIsQuestionsReady
     * becomes false, so frames are ignored until startSport parses the questions again.
     */
    private void reset() {
        mIsQuestionsReady = false;
        mShaderModel.resetTouchBallShaders();
        isQuestionBackgroundShaderCreated = false;
        isQuestionTextShaderCreated = false;
        mContinuousGoodBallCount = 0;
        mSportLevel = 1;
        mFrameNum = 0;
        mUpgradeMax = false;
        mIsBlink = false;
        mTotalTouchedGoodBall = 0;
        mTotalTouchedBadBall = 0;
        mCachedGameResult = null;
        mTouchBallSet.clear();
        mOvertimeBallSet.clear();

        // Library reset happens last, under the lock, and only if a handle exists.
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeReset(mGameMgrPtr);
            }
        }
    }

    @Override
    public void stopSport() {
        // Local state is cleared before the base class stops the sport.
        reset();
        super.stopSport();
    }

    @Override
    public void release() {
        // After the library frees the handle, the field is set to zero, so any later call sees
        // isInitialized() as false and skips the library.
        super.release();
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeRelease(mGameMgrPtr);
                mGameMgrPtr = 0;
            }
        }
    }

    /**
     * Removes any renderer that reports it has finished; one-shot effects such as score popups
     * depend on this to leave the manager.
     */
    private class ShaderListener implements BaseRenderer.RenderListener {

        @Override
        public void onRenderFinished(BaseRenderer renderer) {
            mShaderManager.removeShader(renderer);
        }
    }

    /**
     * Builds six long-lived renderers, each observing a bean from the shader model, so model
     * updates reach them without any further wiring.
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

            TouchProgressForeView progressForeRenderer = new TouchProgressForeView(mContext, 1);
            mShaderModel.getOCProgressForeShaderBean().addObserver(progressForeRenderer);
            renderers.add(progressForeRenderer);

            OcProgressBackView progressBackRenderer = new OcProgressBackView(mContext, 0);
            mShaderModel.getOCProgressBackShaderBean().addObserver(progressBackRenderer);
            renderers.add(progressBackRenderer);

            ProgressLevelRenderer progressLevelRenderer = new ProgressLevelRenderer(mContext, 2);
            mShaderModel.getOCProgressLevelShaderBean().addObserver(progressLevelRenderer);
            renderers.add(progressLevelRenderer);

            // Sorts the list by the renderers' natural ordering before the manager uses it.
            Collections.sort(renderers);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // native methods
    ///////////////////////////////////////////////////////////////////////////

    // The game library is reached through its stand-in on this host.
    private long nativeInitialize(float insetLeftRatio
            , float insetTopRatio
            , float windowWidthRatio
            , float windowHeightRatio) { return BallGameLibrary.initialize(); }

    /**
     * Each of these wrappers forwards the handle to the matching BallGameLibrary call; callers
     * hold mGameMgrPtrLock and check isInitialized() first.
     */
    private void nativeRelease(long ptr) { BallGameLibrary.release(ptr); }

    private void nativeResume(long ptr) { BallGameLibrary.resume(ptr); }

    private void nativeSuspend(long ptr) { BallGameLibrary.suspend(ptr); }

    private void nativeReset(long ptr) { BallGameLibrary.reset(ptr); }

    private void nativeSetQuestionsCountOfLevels(long ptr, int[] questionCounts, int questionCountsLength) { BallGameLibrary.setQuestionsCountOfLevels(ptr, questionCounts, questionCountsLength); }

    private OCGameResult nativeGetGameResult(long ptr, float[] landmarks) { return BallGameLibrary.getGameResult(ptr, landmarks); }

    /**
     * Blink state machine for the bar. When the level differs from mSportLevel, or a maximum-level
     * touch occurred, calls with mFrameNum 0-1, 4-5 and 8-9 return a flash color and 2-3, 6-7 and
     * 10-11 return dark grey. At mFrameNum 12 it commits the level and clears the state. For
     * example, going from 2 to 3 with mFrameNum at 0 blinks for twelve calls and commits on the
     * thirteenth.
     */
    public int getBackgroundColor(int level, int touchedCount, int progressColor) {
        if (level == mSportLevel) {
            // Only at the committed maximum level (999999) does a good touch start the blink. If
            // no blink is running, the sequence restarts from frame 0.
            if (mSportLevel == 999999 && touchedCount > 0) {//碰到了，已经满级
                if (!mIsBlink) {//不是在闪烁
                    mFrameNum = 0;
                }
                mUpgradeMax = true;
            }
        }
        if (level != mSportLevel || mUpgradeMax) {
            if ((mFrameNum >= 0 && mFrameNum < 2) || (mFrameNum >= 4 && mFrameNum < 6) || (mFrameNum >= 8 && mFrameNum < 10)) {

                // 升级或满级时闪灰色，降级时闪红色
                if (level > mSportLevel || mUpgradeMax) {
                    progressColor = Color.argb(255, 196, 196, 196);
                } else {
                    progressColor = Color.argb(255, 190, 61, 41);
                }

                mIsBlink = true;
            } else if ((mFrameNum >= 2 && mFrameNum < 4) || (mFrameNum >= 6 && mFrameNum < 8) || (mFrameNum >= 10 && mFrameNum < 12)) {
                progressColor = Color.argb(255, 62, 62, 62);
                mIsBlink = true;
            } else {
                // Commit step: the bar now reports this level. mFrameNum becomes 1 after the
                // increment below.
                mSportLevel = level;
                mFrameNum = 0;
                mUpgradeMax = false;
                mIsBlink = false;
            }
            mFrameNum++;
        }
        return progressColor;
    }

    public boolean isBlink() {
        return mIsBlink;
    }

    /**
     * A bad touch zeroes the streak, while a good one extends it; with a streak of 4, (1, 0) makes
     * it 5 and (0, 1) makes it 0. The totals grow in both cases.
     */
    public void setTouchedBallCount(int touchedGoodBall, int touchedBadBall) {
        if (touchedBadBall == 0) {
            mContinuousGoodBallCount += touchedGoodBall;
        } else {
            mContinuousGoodBallCount = 0;
        }
        mTotalTouchedGoodBall += touchedGoodBall;
        mTotalTouchedBadBall += touchedBadBall;
    }

    /**
     * True only at level 5 and only when the streak is a positive multiple of 5; a streak of 10
     * gives true, while 7 or 0 gives false.
     */
    public boolean isFineState(int level) {
        if (level != 5) {
            return false;
        }

        if (mContinuousGoodBallCount > 0 && mContinuousGoodBallCount % 5 == 0) {
            return true;
        }

        return false;
    }

    /**
     * The first non-null result always counts as changed and is cached; after that, only a result
     * that is not equal to the cached one counts, so equality depends on
     * JumpRopeDetailResult.equals.
     */
    public boolean isResultChanged(JumpRopeDetailResult result) {
        if (result == null) {
            return false;
        }
        if (mCachedGameResult != null && result.equals(mCachedGameResult)) {
            return false;
        }

        mCachedGameResult = result;
        return true;
    }

    @Override
    public void setViewSize(int width, int height) {
        // The handle is created only once, on the first call; later size changes do not create it
        // again. The play area excludes Dp60 on each side, Dp120 at the top and Dp90 at the
        // bottom, each given as a fraction of the view. For example, a 60-pixel margin on a
        // 1000-pixel width gives an inset of 0.06 and a width of 0.88.
        super.setViewSize(width, height);
        synchronized (mGameMgrPtrLock) {
            if (mGameMgrPtr == 0) {
                final int leftRightMargin = Dimens.Dp60;
                final int topMargin = Dimens.Dp120;
                final int bottomMargin = Dimens.Dp90;
                log.debug("SizeDebug:leftRightMargin:%d,topMargin:%d, landWidth:%d, landHeight:%d"
                        , leftRightMargin, topMargin, width, height);
                mGameMgrPtr = nativeInitialize(leftRightMargin * 1.0f / width
                        , topMargin * 1.0f / height
                        , (width - leftRightMargin * 2) * 1.0f / width
                        , (height - topMargin - bottomMargin) * 1.0f / height);
            }
        }
    }

    /**
     * Returns the committed bar level, which stays behind the library's reported level while a
     * blink sequence is running.
     */
    public int getCurrentLevel() {
        return mSportLevel;
    }

    public int getTotalTouchedGoodBallCount() {
        return mTotalTouchedGoodBall;
    }

    public int getTotalTouchedBadBallCount() {
        return mTotalTouchedBadBall;
    }
}
