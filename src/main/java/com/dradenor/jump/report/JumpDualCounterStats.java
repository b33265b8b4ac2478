/*
 * Keeps two integer counters behind the untyped first and second hooks of JumpStatsBase. The
 * untyped getters forward to the typed getFirstValue and getSecondValue.
 */
package com.dradenor.jump.report;

public final class JumpDualCounterStats extends JumpStatsBase {

    private int first;

    @Override
    public Object getFirst() {
        return getFirstValue();
    }

    private int second;

    @Override
    public Object getSecond() {
        return getSecondValue();
    }

    @Override
    public void setFirst(Object data) {
        // A non-Integer or null argument stores 0; setFirst("3") stores 0, not 3.
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.first = num == null ? 0 : num.intValue();
    }

    public Integer getFirstValue() {
        return Integer.valueOf(this.first);
    }

    @Override
    public void setSecond(Object data) {
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.second = num == null ? 0 : num.intValue();
    }

    public Integer getSecondValue() {
        return Integer.valueOf(this.second);
    }

    @Override
    public void reset() {
        // The base reset runs first so the reporting and timing flags return to true, then both
        // counters are zeroed.
        super.reset();
        this.first = 0;
        this.second = 0;
    }

}
