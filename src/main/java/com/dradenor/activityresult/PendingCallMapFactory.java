/*
 * Supplies the empty map behind a dispatcher's pending-call delegate; the single shared INSTANCE
 * acts as the no-argument function that the lazy delegate invokes.
 */
package com.dradenor.activityresult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

final class PendingCallMapFactory extends Lambda implements Function0 {
    public static final PendingCallMapFactory INSTANCE = new PendingCallMapFactory();

    @Override
    public Object invoke() {
        return createCallMap();
    }

    public final Map<Integer, ResultCall> createCallMap() {
        // Each call returns a new map, so separate dispatchers never share pending calls.
        return (Map) (new LinkedHashMap());
    }

    PendingCallMapFactory() {
        super(0);
    }
}
