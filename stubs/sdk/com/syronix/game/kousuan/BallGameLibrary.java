// Stand-in for the native ball-game strategy libraries libkousuanstrategy,
// libdonttouchredballstrategy and libsequentialtouchballstrategy (the native methods of
// KouSuanMoQiuController, DontTouchRedBallController and SequentialTouchBallController). No game
// runs here: each frame's OCGameResult is built from the recorded values of its replay frame
// (com.syronix.ai.ReplayStream, one line per camera frame):
//   ball0=id:seq:x:y:type:score:duration:status:progress[:speed]  ball1=...  (up to ball9)
//       x, y 0..1; type 0 right/good, 1 wrong/bad, 2 bubble; status 0 waiting, 1 touched,
//       2 overtime; progress = remaining time share 0..1; speed = answer speed grade
//   level=N level_progress=0..1 total=N current=N added=N
//   q_level=N q_index=N q_visible=1 q_speed=N
// A frame without any of them answers an empty game state. Instances are numbered handles, as
// the native pointers were; suspend/resume/reset/release keep no state here.
package com.syronix.game.kousuan;

import com.syronix.ai.ReplayStream;
import com.syronix.game.QuizGameLibrary;

import java.util.concurrent.atomic.AtomicLong;

public class BallGameLibrary {
    private static final AtomicLong NEXT = new AtomicLong(1);

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public static long initialize() {
        return NEXT.getAndIncrement();
    }

    public static void release(long ptr) {
    }

    public static void suspend(long ptr) {
    }

    public static void resume(long ptr) {
    }

    public static void reset(long ptr) {
    }

    public static void setQuestionsCountOfLevels(long ptr, int[] counts, int length) {
    }

    public static OCGameResult getGameResult(long ptr, float[] landmarks) {
        OCGameResult result = new OCGameResult();
        ReplayStream.Frame frame = ReplayStream.frameOfResult(landmarks);
        if (frame == null) {
            return result;
        }
        result.mGameBallDescriptor = QuizGameLibrary.balls(frame);
        result.mBallsCount = result.mGameBallDescriptor.length;
        result.mGameLevelDescriptor.mLevel = (int) frame.get("level", 0);
        result.mGameLevelDescriptor.mProgress = frame.get("level_progress", 0);
        result.mGameScoreDescriptor.mTotalScore = (int) frame.get("total", 0);
        result.mGameScoreDescriptor.mCurrentScore = (int) frame.get("current", 0);
        result.mGameScoreDescriptor.mAdditionalScore = (int) frame.get("added", 0);
        result.mGameQuestionDescriptor.mLevel = (int) frame.get("q_level", 0);
        result.mGameQuestionDescriptor.mIndex = (int) frame.get("q_index", 0);
        result.mGameQuestionDescriptor.mVisible = frame.get("q_visible", 0) == 1;
        result.mGameQuestionDescriptor.mResponseSpeed = (int) frame.get("q_speed", 0);
        return result;
    }
}
