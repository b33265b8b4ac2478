package com.dradenor.jump.utils;

import a.w;

/**
 * SoundLoadListener passes this as the cancellation callback when it resumes; the throwable is
 * dropped.
 */
final class IgnoreErrorAction extends a.f.b.o implements a.f.a.b_2<Throwable, w> {
    public static final IgnoreErrorAction INSTANCE = new IgnoreErrorAction();

    IgnoreErrorAction() {
        super(1);
    }

    @Override
    public w invoke(Throwable throwable) {
        handleError(throwable);
        return w.a;
    }

    public final void handleError(Throwable throwable) {
        // Cancellation needs no cleanup.
    }
}
