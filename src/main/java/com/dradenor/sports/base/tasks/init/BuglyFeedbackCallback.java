package com.dradenor.sports.base.tasks.init;

import com.tencent.feedback.a.a_2;

/**
 * BuglyFeedbackCallback
 */
public final class BuglyFeedbackCallback implements a_2 {
    /**
     * Package-private constructor. Both callbacks ignore their arguments.
     */
    BuglyFeedbackCallback() { }

    @Override
    public void a(int i) {
    }

    @Override
    public void a(int i, int i1, long l, long l1, boolean b, String s, String s1,
                  long l2) {
    }
}
