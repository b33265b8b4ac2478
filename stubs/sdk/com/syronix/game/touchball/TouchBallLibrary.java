// Stand-in for the native touch-ball strategy library libtouchballstrategy (the native methods of
// TouchBallController). No game runs here: each frame's GameDescriptor is built from the
// recorded values of its replay frame (com.syronix.ai.ReplayStream):
//   tball0=id:type:x:y:status:score:progress  tball1=...  (up to tball9; type 0 good, 1 bad;
//       x, y 0..1; status 0 waiting, 1 touched, 2 overtime; progress = remaining share 0..1)
//   level=N level_progress=0..1 score=N total=N added=N
// The playground given at initialize is kept.
package com.syronix.game.touchball;

import com.syronix.ai.ReplayStream;

import java.util.ArrayList;

public class TouchBallLibrary {
    private Playground playground;

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public synchronized void initialize(Playground playground) {
        this.playground = playground;
    }

    public synchronized Playground getPlayground() {
        return playground;
    }

    public synchronized void release() {
    }

    public synchronized void resetGameDescriptor() {
    }

    public synchronized GameDescriptor getGameDescriptor(float[] inputs) {
        GameDescriptor descriptor = new GameDescriptor();
        ReplayStream.Frame frame = ReplayStream.frameOfResult(inputs);
        if (frame == null) {
            return descriptor;
        }
        ArrayList<BallDescriptor> balls = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            String text = frame.getText("tball" + i);
            if (text == null) {
                continue;
            }
            String[] v = text.split(":");
            if (v.length < 7) {
                continue;
            }
            BallDescriptor ball = new BallDescriptor();
            ball.mId = Integer.parseInt(v[0]);
            ball.mType = Integer.parseInt(v[1]);
            ball.mCenterX = Float.parseFloat(v[2]);
            ball.mCenterY = Float.parseFloat(v[3]);
            ball.mStatus = Integer.parseInt(v[4]);
            ball.mScore = Integer.parseInt(v[5]);
            ball.mProgress = Float.parseFloat(v[6]);
            balls.add(ball);
        }
        descriptor.mBallDescArray = balls.toArray(new BallDescriptor[0]);
        descriptor.mBallCount = balls.size();
        descriptor.mLevelDesc.mLevel = (int) frame.get("level", 0);
        descriptor.mLevelDesc.mProgress = frame.get("level_progress", 0);
        descriptor.mScoreDesc.mScore = (int) frame.get("score", 0);
        descriptor.mScoreDesc.mTotalScore = (int) frame.get("total", 0);
        descriptor.mScoreDesc.mAdditionalScore = (int) frame.get("added", 0);
        return descriptor;
    }
}
