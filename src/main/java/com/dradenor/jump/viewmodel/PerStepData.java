/*
 * An immutable pair of int timePoint and num with value equality. The no-argument constructor
 * yields (0, 0).
 */
package com.dradenor.jump.viewmodel;

public final class PerStepData {
    private final int timePoint;
    private final int num;

    public PerStepData(int timePoint, int num) {
        this.timePoint = timePoint;
        this.num = num;
    }

    public PerStepData() {
        this(0, 0);
    }

    public int getTimePoint() {
        return timePoint;
    }

    public int getNum() {
        return num;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PerStepData)) {
            return false;
        }
        PerStepData other = (PerStepData) o;
        if (timePoint != other.timePoint) {
            return false;
        }
        return num == other.num;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so this is 31*timePoint+num. For example, (2,
        // 5) gives 67. Overflow simply wraps, and equal pairs still get equal hashes.
        return Integer.hashCode(timePoint) * 31 + Integer.hashCode(num);
    }

    @Override
    public String toString() {
        return "PerStepData(timePoint=" + timePoint + ", num=" + num + ")";
    }
}
