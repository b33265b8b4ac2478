/*
 * Poolable record of one captured stack trace, holding its depth, creation and update times and an
 * in-use flag. Frames are taken from and returned to the pool chosen by the calling thread, and
 * each pool is built with size 50. Callers obtain a frame, fill it, and later recycle it. The pool
 * calls reset to clear the frame for reuse.
 */
package com.tencent.bugly.proguard;

public final class StackFrame extends PoolObject {
    public static final Companion companion = new Companion((byte) 0);
    private static final PoolProvider poolProvider = new PoolProvider(StackFrame.class, 50);
    public long createTime;
    public int depth;
    public int inUse;
    public StackTraceElement[] stackTrace;
    public long updateTime;

    public static final PoolProvider getPoolProvider() {
        return poolProvider;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored and only tells this public constructor apart from the
         * private one.
         */
        public /* synthetic */ Companion(byte marker) {
            this();
        }

        /**
         * Returns null when the calling thread's pool hands back nothing, so callers must check
         * before filling.
         */
        public static StackFrame obtain() {
            ObjectPool pool = StackFrame.getPoolProvider().getPool();
            StackFrame stackFrame = (StackFrame) pool.acquire(StackFrame.class);
            if (stackFrame != null) {
                return stackFrame;
            }
            return null;
        }

        /**
         * The pool is chosen by the calling thread, so recycling on a different kind of thread
         * than obtain returns the frame to the other pool.
         */
        public static void recycle(StackFrame stackFrame) {
            ObjectPool pool = StackFrame.getPoolProvider().getPool();
            pool.release(stackFrame);
        }
    }

    /**
     * Both times get the same wall-clock instant, and inUse is set to 1, the opposite of reset's
     * 0.
     */
    public final void fill(int depth, StackTraceElement[] stackTrace) {
        this.depth = depth;
        long currentTimeMillis = System.currentTimeMillis();
        this.createTime = currentTimeMillis;
        this.updateTime = currentTimeMillis;
        this.inUse = 1;
        this.stackTrace = stackTrace;
    }

    /**
     * Clears every field to zero or null so a reused frame carries nothing from its last use.
     */
    @Override // com.tencent.bugly.proguard.PoolObject
    public final void reset() {
        this.createTime = 0L;
        this.updateTime = 0L;
        this.inUse = 0;
        this.depth = 0;
        this.stackTrace = null;
    }
}
