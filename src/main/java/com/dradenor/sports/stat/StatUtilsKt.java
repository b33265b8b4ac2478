/*
 * Sends statistics events to EventLogger and writes each one to SportLogger first. The vararg
 * forms take key/value pairs, check that their count is even, and log before sending.
 */
package com.dradenor.sports.stat;

import kotlin.jvm.internal.Intrinsics;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.stat.core.EventLogger;
import com.dradenor.jump.utils.SportLogger;

import java.util.Arrays;

public final class StatUtilsKt {
    /**
     * Under Java's overload rules, a call with exactly two strings lands here rather than on the
     * vararg form. The second string is then sent as the event, with no parameters.
     */
    public static final void sendStat(String receiver, String event) {
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        Intrinsics.checkNotNullParameter(event, "event");
        logStat(event);
        EventLogger.INSTANCE.onEvent(event);
    }

    /** The form the screens call: event, then key/value pairs. */
    public static final void sendStat(String event, String... args) {
        sendStatArgs(event, args);
    }

    public static final void sendStatArgs(String event, String... args) {
        Intrinsics.checkNotNullParameter(event, "<this>");
        Intrinsics.checkNotNullParameter(args, "args");
        // args are key/value pairs, so their count must be even
        if (args.length % 2 > 0) {
            // For example, three args throw here before anything is logged or sent.
            throw new RuntimeException("args len " + args.length + " is not even number");
        }
        logStat(event, Arrays.copyOf(args, args.length));
        // When pairs are present, send failures are printed and reported instead of reaching the
        // caller. With no args, the event is sent on its own.
        if (!(args.length == 0)) {
            try {
                EventLogger.INSTANCE.onEvent(event, Arrays.copyOf(args, args.length));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
                return;
            }
        }
        EventLogger.INSTANCE.onEvent(event);
    }

    public static final void logStat(String event, String... args) {
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(args, "args");
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            // Every arg gets a trailing comma, so the args 'k' and 'v' for event 'e' are logged as
            // 'Stat = e, args = k,v,'.
            sb.append(arg + ",");
        }
        SportLogger.Companion.log("Stat = " + event + ", args = " + sb);
    }
}
