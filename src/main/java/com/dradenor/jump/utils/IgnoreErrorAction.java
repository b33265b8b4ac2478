/*
 * Singleton Kotlin one-argument function passed as the cancellation callback when a
 * CancellableContinuation is resumed. It takes the cancellation cause, does nothing with it and
 * returns Unit.
 */
package com.dradenor.jump.utils;

import kotlin.Unit;

final class IgnoreErrorAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function1<Throwable, Unit> {
    public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    IgnoreErrorAction() {
        super(1);
    }

    @Override
    public Unit invoke(Throwable throwable) {
        handleError(throwable);
        return Unit.INSTANCE;
    }

    public final void handleError(Throwable throwable) {
        // Cancellation needs no cleanup.
    }
}
