/*
 * Acts as the one factory for the home page's SportLogger. HomeFragmentV2 wraps it in a Kotlin
 * lazy, so createLogger runs on the first getLogger call and that logger is reused afterwards.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dradenor.jump.utils.SportLogger;

final class LoggerProvider extends Lambda implements Function0 {
    public static final LoggerProvider INSTANCE = new LoggerProvider();

    LoggerProvider() {
        super(0);
    }

    public final SportLogger createLogger() {
        return new SportLogger("HomeFragmentV2");
    }

    @Override
    public Object invoke() {
        return createLogger();
    }
}
