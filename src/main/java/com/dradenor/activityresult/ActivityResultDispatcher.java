/*
 * Matches activity results to waiting callbacks by request code. A caller registers a ResultCall
 * with either its own code or a random free one; each registration stores the call in a shared map
 * and then tells the call its code. When a result arrives, the matching call receives it once and
 * is then dropped from the map, while results with no match are ignored.
 */
package com.dradenor.activityresult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Random;

public final class ActivityResultDispatcher {

    private final TaggedLogger logger = new TaggedLogger("ActivityResult");
    /**
     * Both delegates use the default synchronized lazy mode, so the Random and the map are created
     * on first use, once per dispatcher.
     */
    private final Lazy random$delegate = LazyKt.lazy((Function0) RandomFactory.INSTANCE);
    private final Lazy pendingCalls$delegate = LazyKt.lazy((Function0) PendingCallMapFactory.INSTANCE);

    public static final Companion companion = new Companion(null);

    public final void unregister(int requestCode) {
        getPendingCalls().remove(Integer.valueOf(requestCode));
    }

    public final void registerWithCode(int requestCode, ResultCall resultCall) {
        Intrinsics.checkParameterIsNotNull(resultCall, "resultCall");
        // A duplicate code only logs a warning; the new call then replaces the old one, which is
        // never notified.
        if (getPendingCalls().get(requestCode) != null) {
            logger.warn("requestCode is already existed");
        }
        storeCall(requestCode, resultCall);
    }

    private final void storeCall(int requestCode, ResultCall resultCall) {
        getPendingCalls().put(requestCode, resultCall);
        // The entry is stored before the callback runs, so a call that looks up or unregisters its
        // own code inside this callback finds it.
        resultCall.onRequestCodeAssigned(requestCode);
    }

    public final void registerAuto(ResultCall resultCall) {
        Intrinsics.checkParameterIsNotNull(resultCall, "resultCall");
        storeCall(generateRequestCode(), resultCall);
    }

    public final void onActivityResult(ActivityResultData activityResult) {
        Intrinsics.checkParameterIsNotNull(activityResult, "activityResult");
        ResultCall resultCall = getPendingCalls().get(activityResult.getRequestCode());
        if (resultCall != null) {
            logger.debug("onActivityResult requestCode = " + activityResult.getRequestCode());
            resultCall.onActivityResult(activityResult);
            // Removal runs after the callback returns, so if the call re-registers the same code
            // from inside the callback, that new entry is removed here too.
            unregister(activityResult.getRequestCode());
        }

    }

    // Picks a random unused request code in the range 0xF000..0xFFFF.
    private final int generateRequestCode() {
        int requestCode;
        // nextInt(4096) yields 0 to 4095, so adding 0xF000 gives 61440 to 65535; the draw repeats
        // until the code is absent from the map, which can end only while fewer than 4096 calls
        // are pending.
        for (requestCode = getRandom().nextInt(4096) + '\uf000'; getPendingCalls().containsKey(Integer.valueOf(requestCode)); requestCode = getRandom().nextInt(4096) + '\uf000') {
        }

        return requestCode;
    }

    private final Random getRandom() {
        Lazy delegate = this.random$delegate;
        return (Random) delegate.getValue();
    }

    private final Map<Integer, ResultCall> getPendingCalls() {
        Lazy delegate = this.pendingCalls$delegate;
        return (Map<Integer, ResultCall>) delegate.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
