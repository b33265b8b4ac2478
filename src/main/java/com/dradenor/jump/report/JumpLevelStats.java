/*
 * Adds level tracking to the base reporting. onLevelChange records the highest level reached and
 * counts each drop from the previous level. buryPoint adds those numbers to the EUE_027 and
 * EUE_017 events and passes other event ids to the base class. first and second are plain integer
 * slots, storing 0 for non-Integer input.
 */
package com.dradenor.jump.report;

import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.utils.JumpPreferenceHelper;

public final class JumpLevelStats extends JumpStatsBase {


    /**
     * Highest level seen, starting at 1; this is separate from the base class's private level,
     * which setLevel writes and playSound reads.
     */
    private int level = 1;

    /**
     * Level from the previous onLevelChange call, used only to detect drops.
     */
    private int lastLevel = 1;

    @Override
    public Object getFirst() {
        return  getFirstValue();
    }

    @Override
    public Object getSecond() {
        return getSecondValue();
    }


    @Override
    public void onLevelChange(int level) {
        // Compares against the previous call, not the maximum: levels 1, 3, 2, 4 count one drop (3
        // to 2), leaving ballDownCount at 1 and level at 4.
        if (this.lastLevel > level) {
            this.ballDownCount++;
        }
        if (level > this.level) {
            this.level = level;
        }
        this.lastLevel = level;
    }

    private int first;

    @Override
    public void setFirst(Object data) {
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.first = num == null ? 0 : num.intValue();
    }

    public Integer getFirstValue() {
        return Integer.valueOf(this.first);
    }

    private int second;

    @Override
    public void setSecond(Object data) {
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.second = num == null ? 0 : num.intValue();
    }

    public Integer getSecondValue() {
        return Integer.valueOf(this.second);
    }

    private int ballDownCount;

    @Override
    public void buryPoint(String eventId, int type, String jumpFrom, int point, int maskId, int effectId, String exitPart, String sportTime, String xscreenstatus, boolean two, int pointNum) {
        // Both events are handled here instead of in the base class; EUE_017 sends level and
        // ballDownCount in place of the base's point and energynumbr keys, so two and pointNum are
        // unused for it.
        if (eventId.equals("EUE_027")) {
            EventReporter.report(eventId, "exit_part", exitPart, "type", String.valueOf(type),
                    "jumpfrom", jumpFrom, "sportTime", sportTime,
                    "level", String.valueOf(this.level));
            return;
        }
        if (eventId.equals("EUE_017")) {
            EventReporter.report(eventId, "end_status_1", JumpPreferenceHelper.INSTANCE.getCameraStateText(), "jumpfrom", jumpFrom, "type", String.valueOf(type), "maskid", String.valueOf(maskId), "effectId", String.valueOf(effectId), "xscreenstatus", xscreenstatus, "level", String.valueOf(this.level), "ballDownCount", String.valueOf(this.ballDownCount), "sportTime", sportTime, "prop_indexs", JumpPreferenceHelper.INSTANCE.getSceneId() + "," + JumpPreferenceHelper.INSTANCE.getEffectId());
            return;
        }
        super.buryPoint(eventId, type, jumpFrom, point, maskId, effectId, exitPart, sportTime, xscreenstatus, two, pointNum);
    }

}
