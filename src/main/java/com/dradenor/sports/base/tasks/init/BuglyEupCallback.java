package com.dradenor.sports.base.tasks.init;

import com.tencent.feedback.eup.a_2;

/**
 * BuglyEupCallback
 */
public final class BuglyEupCallback implements a_2 {

    /**
     * Package-private, so only code in this package, such as BuglyProInitTask, creates it.
     */
    BuglyEupCallback() { }

    @Override
    public void a(boolean b) {
    }

    /**
     * Every callback is a no-op returning false, an empty array or an empty string.
     */
    @Override
    public boolean a(boolean b, String s, String s1, String s2, String s3, int i, long l, String s4,
                     String s5, String s6, String s7) {
        return false;
    }

    @Override
    public byte[] a(boolean b, String s, String s1, String s2, int i, long l) {
        return new byte[0];
    }

    @Override
    public String b(boolean b, String s, String s1, String s2, int i, long l) {
        return "";
    }

    @Override
    public boolean b(boolean b) {
        return false;
    }
}
