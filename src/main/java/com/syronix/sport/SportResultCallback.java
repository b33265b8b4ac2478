/*
 * SportResultBridge calls it: once per engine frame result, with a never-null list for batches,
 * and with score 0 when the engine gave no summary.
 */
package com.syronix.sport;

import java.util.ArrayList;

/**
 * Results of a dynamic workout: per-frame data, the ten-second score batches at the end (with
 * whether the best record was broken), and the end summary.
 */
public interface SportResultCallback {

    void onSportData(SportData data);

    void onDataBatch(boolean isBreakRecord, int bestRecord, ArrayList<WorkoutRate> workoutRateList);

    void onPostSportEnd(SportEndInfo info);
}
