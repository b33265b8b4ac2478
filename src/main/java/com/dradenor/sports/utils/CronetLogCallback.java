/*
 * Forwards Cronet log output into the app's reporting: events go to StatEventLogger with a copy of
 * their arguments, and errors go to ExceptionReporter.
 */
package com.dradenor.sports.utils;

import com.dradenor.base.ExceptionReporter;
import com.dradenor.stat.logger.StatEventLogger;

import java.util.Arrays;

import app.okhttp3.cronet.CronetLogger;

public final class CronetLogCallback implements CronetLogger {
    CronetLogCallback() {
    }

    @Override
    public void onEvent(String s, String... strings) {
        StatEventLogger.INSTANCE.onEvent(s, Arrays.copyOf(strings, strings.length));
    }

    @Override
    public void onError(Throwable throwable) {
        ExceptionReporter.report(throwable);
    }
}
