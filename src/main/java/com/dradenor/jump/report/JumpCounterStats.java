/*
 * Stores two integers behind the untyped setFirst and setSecond hooks of JumpStatsBase and returns
 * them boxed. Any argument that is not an Integer, including null, is stored as 0. reset is not
 * overridden, so both values survive it.
 */
package com.dradenor.jump.report;

public final class JumpCounterStats extends JumpStatsBase {

    private int first;

    @Override
    public void setFirst(Object data) {
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.first = num == null ? 0 : num.intValue();
    }

    @Override
    public Object getFirst() {
        return Integer.valueOf(this.first);
    }

    private int second;

    @Override
    public void setSecond(Object data) {
        Integer num = data instanceof Integer ? (Integer) data : null;
        this.second = num == null ? 0 : num.intValue();
    }

    @Override
    public Object getSecond() {
        return Integer.valueOf(this.second);
    }

}
