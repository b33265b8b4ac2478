/*
 * Adapts the engine's SportDataListener calls into the screen's own types. The latest count is
 * kept in a volatile field so that SportCamera.getResultCount can read it from any thread.
 */
package com.syronix.sport;

import java.util.ArrayList;

/**
 * Hands a dynamic workout's results (SportDataListener, as DynamicKeepSportController reports
 * them) to a SportResultCallback: each frame's result as SportData (count, body points), each
 * (time, score) pair as a WorkoutRate, the end summary as SportEndInfo.
 */
public class SportResultBridge implements SportDataListener {
    private final SportResultCallback callback;
    private volatile int lastCount;

    public SportResultBridge(SportResultCallback callback) {
        this.callback = callback;
    }

    public int getLastCount() {
        return lastCount;
    }

    @Override
    public void onBasicResult(JumpRopeSimpleResult result) {
        // The count is stored before the callback runs, so a reader inside the callback already
        // sees it.
        lastCount = result.sportNumber;
        callback.onSportData(new SportData(result.sportNumber, result.bodyPoints));
    }

    @Override
    public void onDataBatch(boolean isLast, int needDataBatch, ArrayList<IntPair> coordinateList) {
        // A null list still produces a call with an empty list, so the callback never receives
        // null.
        ArrayList<WorkoutRate> rates = new ArrayList<>();
        if (coordinateList != null) {
            for (IntPair pair : coordinateList) {
                // An IntPair's first value becomes the time point and its second value the score.
                rates.add(new WorkoutRate(pair.first, pair.second));
            }
        }
        callback.onDataBatch(isLast, needDataBatch, rates);
    }

    @Override
    public void onPostSportEnd(PostSportInfo postSportInfo) {
        callback.onPostSportEnd(new SportEndInfo(postSportInfo == null ? 0F : postSportInfo.score));
    }
}
