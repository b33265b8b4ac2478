/*
 * Implements both upload listener callbacks with empty bodies, so upload start and end
 * notifications are received and ignored; the constructor is package-private.
 */
package com.dradenor.sports.base.tasks.init;

import com.tencent.feedback.upload.UploadHandleListener;

/**
 * BuglyFeedbackCallback
 */
public final class BuglyFeedbackCallback implements UploadHandleListener {
    BuglyFeedbackCallback() { }

    @Override
    public void onUploadStart(int i) {
    }

    @Override
    public void onUploadEnd(int i, int i1, long l, long l1, boolean b, String s, String s1,
                  long l2) {
    }
}
