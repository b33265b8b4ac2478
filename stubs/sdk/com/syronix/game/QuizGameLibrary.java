// Stand-in for the native quiz-game strategy libraries libkousuannewstrategy,
// libstepcolorblockstrategy and libsetofffireworks (the native methods of KouSuanMoQiuNewJni,
// StepColorBlocksJni and SetOffFireWorksJni). No game runs here: each frame's result is built
// from the recorded values of its replay frame (com.syronix.ai.ReplayStream):
//   ball0=id:seq:x:y:type:score:duration:status:progress[:speed] ...  (ball9)   oral-calc balls
//   block0=id:type:x:y:w:h:status ...  (block9)   answer blocks / fireworks (type 0 right, 1 wrong;
//                                                  x, y top-left and w, h as 0..1; status 0 waiting,
//                                                  1 touched, 2 overtime)
//   match=x:y:w:h:angle:right          the match (right = 1 when moving right)
//   streak=N  done=N  total=N  progress=0..1  q_level=N q_index=N q_visible=1 q_speed=N
//   overtime=1  back_warning=1
//   game_state=N (2 = game over)  game_ms=N (elapsed game time)
// A value not written in the file reads as 0 / false / none. Instances are numbered handles, as
// the native pointers were; the sizes, frames and counts given to them are not used.
package com.syronix.game;

import com.syronix.ai.ReplayStream;
import com.syronix.game.fireworks.LightingFireworksResults;
import com.syronix.game.fireworks.MatchDescriptor;
import com.syronix.game.kousuan.GameBallDescriptor;
import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuannew.GameProgressDescriptor;
import com.syronix.game.kousuannew.SimpleOralCalcGameResult;
import com.syronix.game.stepcolorblock.StepColorBlockResult;
import com.syronix.game.stepcolorblock.TouchableBlockDescriptor;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class QuizGameLibrary {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, ReplayStream.Frame> LAST = new ConcurrentHashMap<>();

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public static long initialize() {
        return NEXT.getAndIncrement();
    }

    public static void release(long ptr) {
        LAST.remove(ptr);
    }

    public static void reset(long ptr) {
        LAST.remove(ptr);
    }

    /** Game state of the latest frame answered for this handle (2 = game over). */
    public static int getState(long ptr) {
        ReplayStream.Frame frame = LAST.get(ptr);
        return frame == null ? 0 : (int) frame.get("game_state", 0);
    }

    /** Elapsed game time (ms) of the latest frame answered for this handle. */
    public static int getDuration(long ptr) {
        ReplayStream.Frame frame = LAST.get(ptr);
        return frame == null ? 0 : (int) frame.get("game_ms", 0);
    }

    private static ReplayStream.Frame frameFor(long ptr, float[] landmarks) {
        ReplayStream.Frame frame = ReplayStream.frameOfResult(landmarks);
        if (frame != null) {
            LAST.put(ptr, frame);
        }
        return frame;
    }

    private static GameProgressDescriptor progress(ReplayStream.Frame f) {
        GameProgressDescriptor p = new GameProgressDescriptor();
        p.setupData((int) f.get("done", 0), (int) f.get("total", 0), f.get("progress", 0));
        return p;
    }

    private static GameQuestionDescriptor question(ReplayStream.Frame f) {
        GameQuestionDescriptor q = new GameQuestionDescriptor();
        q.mLevel = (int) f.get("q_level", 0);
        q.mIndex = (int) f.get("q_index", 0);
        q.mVisible = f.get("q_visible", 0) == 1;
        q.mResponseSpeed = (int) f.get("q_speed", 0);
        return q;
    }

    private static TouchableBlockDescriptor[] blocks(ReplayStream.Frame f) {
        ArrayList<TouchableBlockDescriptor> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String text = f.getText("block" + i);
            if (text == null) {
                continue;
            }
            String[] v = text.split(":");
            if (v.length < 7) {
                continue;
            }
            TouchableBlockDescriptor b = new TouchableBlockDescriptor();
            b.setupData(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]),
                    Float.parseFloat(v[4]), Float.parseFloat(v[5]), Integer.parseInt(v[6]), 0L, 0L);
            list.add(b);
        }
        return list.toArray(new TouchableBlockDescriptor[0]);
    }

    /** The balls of a frame's ball0..ball9 items (the ball games' stand-in reads them too). */
    public static GameBallDescriptor[] balls(ReplayStream.Frame f) {
        ArrayList<GameBallDescriptor> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String text = f.getText("ball" + i);
            if (text == null) {
                continue;
            }
            String[] v = text.split(":");
            if (v.length < 9) {
                continue;
            }
            GameBallDescriptor ball = new GameBallDescriptor();
            ball.setupData2(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]),
                    Integer.parseInt(v[4]), Integer.parseInt(v[5]), Integer.parseInt(v[6]), Integer.parseInt(v[7]),
                    0L, 0L, Float.parseFloat(v[8]), v.length > 9 ? Integer.parseInt(v[9]) : 0);
            list.add(ball);
        }
        return list.toArray(new GameBallDescriptor[0]);
    }

    public static SimpleOralCalcGameResult getOralCalcResult(long ptr, float[] landmarks) {
        SimpleOralCalcGameResult result = new SimpleOralCalcGameResult();
        ReplayStream.Frame f = frameFor(ptr, landmarks);
        if (f == null) {
            result.setupData(0, new GameBallDescriptor[0], new GameProgressDescriptor(), new GameQuestionDescriptor());
            return result;
        }
        result.setupData((int) f.get("streak", 0), balls(f), progress(f), question(f));
        return result;
    }

    public static StepColorBlockResult getStepColorBlockResult(long ptr, float[] landmarks) {
        StepColorBlockResult result = new StepColorBlockResult();
        ReplayStream.Frame f = frameFor(ptr, landmarks);
        if (f == null) {
            result.setupData(0, new TouchableBlockDescriptor[0], new GameProgressDescriptor(), new GameQuestionDescriptor(), false, false);
            return result;
        }
        result.setupData((int) f.get("streak", 0), blocks(f), progress(f), question(f),
                f.get("overtime", 0) == 1, f.get("back_warning", 0) == 1);
        return result;
    }

    public static LightingFireworksResults getFireworksResult(long ptr, float[] landmarks) {
        LightingFireworksResults result = new LightingFireworksResults();
        ReplayStream.Frame f = frameFor(ptr, landmarks);
        MatchDescriptor match = new MatchDescriptor();
        if (f == null) {
            result.setupData(0, new TouchableBlockDescriptor[0], new GameProgressDescriptor(), new GameQuestionDescriptor(), match, false);
            return result;
        }
        String m = f.getText("match");
        if (m != null) {
            String[] v = m.split(":");
            if (v.length >= 6) {
                match.setupData(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]),
                        Float.parseFloat(v[4]), "1".equals(v[5]));
            }
        }
        result.setupData((int) f.get("streak", 0), blocks(f), progress(f), question(f), match, f.get("overtime", 0) == 1);
        return result;
    }
}
