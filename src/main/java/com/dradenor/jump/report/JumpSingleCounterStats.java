/*
 * Keeps a single integer behind setFirst and getFirst and stores 0 for any non-Integer input; the
 * second slot keeps the base behaviour, so getSecond returns null.
 */
package com.dradenor.jump.report;

public final class JumpSingleCounterStats extends JumpStatsBase {

    private int value;
    @Override
    public Object getFirst() {
        return getFirstValue();
    }

    @Override
    public void setFirst(Object data) {
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.value = num == null ? 0 : num.intValue();
    }

    public Integer getFirstValue() {
        return Integer.valueOf(this.value);
    }


}
