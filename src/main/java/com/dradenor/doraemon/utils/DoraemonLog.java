/*
 * Prints messages to standard output, prefixed with TAG and a colon, while the static enabled flag
 * is set; the flag starts as true.
 */
package com.dradenor.doraemon.utils;

import kotlin.jvm.internal.Intrinsics;

public final class DoraemonLog {

    public final static DoraemonLog instance = new DoraemonLog();


    private static final String TAG = "ZYB_DORAEMON";

    private static boolean enabled = true;

    private DoraemonLog(){}

    public static final void log(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (enabled) {
            String logMsg = TAG + " : " + msg;
            System.out.println(logMsg);
        }
    }
}
