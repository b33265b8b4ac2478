/*
 * Base for jump statistics: it reports analytics events through EventReporter, plays sounds
 * through SoundPoolManager and times a session. Subclasses override setFirst, getFirst, setSecond,
 * getSecond, onLevelChange, onScore and buryPoint; the base versions do nothing or return null.
 * startTimer must run before getElapsedSeconds gives a meaningful value. reset restores the
 * reporting and timing flags and clears the start time.
 */
package com.dradenor.jump.report;

import com.dradenor.jump.SoundPoolManager;
import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.utils.JumpPreferenceHelper;

public abstract class JumpStatsBase {

    /**
     * Passed to SoundPoolManager with every sound; it is private, so subclasses cannot read it.
     */
    private int level;
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Gates only reportDuration; buryPoint and reportSafeType report regardless of it.
     */
    private boolean reportEnabled = true;

    public final void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    /**
     * When false, getElapsedSeconds returns 0.
     */
    private boolean timingEnabled = true;

    public final void setTimingEnabled(boolean timingEnabled) {
        this.timingEnabled = timingEnabled;
    }

    public void onStart() {

    }

    public final void reportDuration(long startTime, int type, String jumpFrom) {
        if (this.reportEnabled) {
            // Uses the caller's start time, not this object's startTime, and sends fractional
            // seconds: 2500 ms gives "2.5".
            EventReporter.report("EUE_031", "length", String.valueOf(((float)(System.currentTimeMillis() - startTime)) / 1000f), "type", String.valueOf(type), "jumpfrom", jumpFrom);
        }
    }

    // Fills in the default volumes for the arguments flagged in mask.
    public static void playSound(JumpStatsBase jumpStatsBase, int soundId, float rightVolume, float leftVolume, int mask, Object ojb) {
        // A non-null last argument always throws. Otherwise mask bit 2 replaces rightVolume with 1
        // and bit 4 replaces leftVolume, so mask 6 plays at 1 on both sides.
        if (ojb != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playSound");
        } else {
            float rVolume = (mask & 2) != 0 ? 1f : rightVolume;
            float lVolume = (mask & 4) != 0 ? 1f : leftVolume;
            jumpStatsBase.playSound(soundId, rVolume, lVolume);
        }
    }

    /**
     * Holds the value returned by the last playSound call; it is -1 until the first sound.
     */
    private int engineId = -1;

    public final void playSound(int soundId, float rVolume, float lVolume) {
        engineId = SoundPoolManager.playSound$default(SoundPoolManager.Companion.getInstance(), soundId, null, rVolume, lVolume, level, 0, 34, null);
    }

    public final void reportSafeType(float safeType) {
        EventReporter.report("GMQ_002", "safetype", String.valueOf(safeType));
    }

    private long startTime;

    public void startTimer() {
        this.startTime = System.currentTimeMillis();
    }

    public void onLevelChange(int level) {
    }

    public final long getElapsedSeconds() {
        // Whole seconds by integer division: 2999 ms gives 2.
        return timingEnabled ? (System.currentTimeMillis() - this.startTime) / 1000 : 0;
    }

    public void setFirst(Object data) {
    }

    public Object getFirst() {
        return null;
    }

    public void setSecond(Object data) {
    }

    public Object getSecond() {
        return null;
    }

    public void onScore(int score) {
    }

    // Fills in the default values for the arguments flagged in mask.
    public static void buryPoint(JumpStatsBase jumpStatsBase, String eventId, int type, String jumpFrom, int point, int maskId, int effectId, String exitPart, String sportTime, String xscreenstatus, boolean two, int pointNum, int mask, Object ojb) {
        if (ojb != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: buryPoint");
        } else {
            // Each mask bit from 8 to 1024 resets one argument, in parameter order, to 0, empty
            // string or false; mask 72 (8 + 64) clears point and exitPart. eventId, type and
            // jumpFrom always pass through.
            int pointValue = (mask & 8) != 0 ? 0 : point;
            int maskIdValue = (mask & 16) != 0 ? 0 : maskId;
            int effectIdValue = (mask & 32) != 0 ? 0 : effectId;
            String exitPartValue = (mask & 64) != 0 ? "" : exitPart;
            String sportTimeValue = (mask & 128) != 0 ? "" : sportTime;
            String xscreenstatusValue = (mask & 256) != 0 ? "" : xscreenstatus;
            boolean twoValue = (mask & 512) != 0 ? false : two;
            int pointNumValue = (mask & 1024) != 0 ? 0 : pointNum;
            jumpStatsBase.buryPoint(eventId, type, jumpFrom, pointValue, maskIdValue,
                    effectIdValue, exitPartValue, sportTimeValue, xscreenstatusValue, twoValue, pointNumValue);

        }
    }



    public void buryPoint(String eventId, int type, String jumpFrom,
                          int point, int maskId, int effectId, String exitPart,
                          String sportTime, String xscreenstatus, boolean two, int pointNum) {
        // Each known event id sends its own key set; the "point" key comes from the boolean two as
        // "1" or "0", and the int point argument is never read. Unknown ids send nothing.
        switch (eventId) {
            case "EUE_016":
                EventReporter.report(eventId, "type", String.valueOf(type), "jumpfrom", jumpFrom, "maskid", String.valueOf(maskId), "effectId", String.valueOf(effectId), "point", two ? "1" : "0", "prop_indexs", JumpPreferenceHelper.INSTANCE.getSceneId() + "," + JumpPreferenceHelper.INSTANCE.getEffectId());
                return;
            case "EUE_017":
                // EUE_017 adds the camera state text, screen status, pointNum as energynumbr, and
                // the scene and effect ids read from JumpPreferenceHelper.
                EventReporter.report(eventId, "end_status_1", JumpPreferenceHelper.INSTANCE.getCameraStateText(), "jumpfrom", jumpFrom, "type", String.valueOf(type), "maskid", String.valueOf(maskId), "effectId", String.valueOf(effectId), "xscreenstatus", xscreenstatus, "point", two ? "1" : "0", "energynumbr", String.valueOf(pointNum), "sportTime", sportTime, "prop_indexs", JumpPreferenceHelper.INSTANCE.getSceneId() + "," + JumpPreferenceHelper.INSTANCE.getEffectId());
                return;
            case "EUE_027":
                EventReporter.report(eventId, "exit_part", exitPart, "type", String.valueOf(type), "jumpfrom", jumpFrom, "sportTime", sportTime);
                return;
            case "EUE_030":
                EventReporter.report(eventId, "type", String.valueOf(type), "jumpfrom", jumpFrom);
                return;
            default:
                return;
        }
    }

    public void reset() {
        // Leaves level and engineId as they are.
        this.reportEnabled = true;
        this.timingEnabled = true;
        this.startTime = 0;
    }
}
