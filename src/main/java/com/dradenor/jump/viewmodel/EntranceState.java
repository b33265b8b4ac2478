/*
 * Entrance state. Unset is one shared instance. Result carries whether the entrance is new and has
 * value equality, so two Result objects with the same flag are equal and hash alike.
 */
package com.dradenor.jump.viewmodel;

public abstract class EntranceState {

    private EntranceState() {}

    public static final class Unset extends EntranceState {
        public static final Unset instance = new Unset();

        private Unset() {}
    }

    /** 成功结果状态 */
    public static final class Result extends EntranceState {
        private final boolean isEntranceNew;

        public Result(boolean isEntranceNew) {
            this.isEntranceNew = isEntranceNew;
        }

        public boolean isEntranceNew() {
            return isEntranceNew;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Result)) {
                return false;
            }
            Result other = (Result) o;
            return isEntranceNew == other.isEntranceNew;
        }

        @Override
        public int hashCode() {
            // Maps the flag to 1 or 0. This matches equals, which compares only that flag, so
            // equal Results always share a hash.
            return isEntranceNew ? 1 : 0;
        }

        @Override
        public String toString() {
            return "SUC(isEntranceNew=" + isEntranceNew + ")";
        }
    }
}
