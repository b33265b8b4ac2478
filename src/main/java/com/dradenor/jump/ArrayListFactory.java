/*
 * Zero-argument function object returning a new empty SportStatus list on each call; EffectManager
 * passes its shared instance to lazy to build its effect list.
 */
package com.dradenor.jump;

import kotlin.jvm.internal.Lambda;

import com.syronix.sport.SportStatus;

import java.util.ArrayList;
import java.util.List;

final class ArrayListFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ArrayListFactory instance;

    public final List<SportStatus> create() {
        return new ArrayList<>();
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    ArrayListFactory() {
        // Arity 0 matches Function0.
        super(0);
    }

    static {
        ArrayListFactory factory = new ArrayListFactory();
        instance = factory;
    }
}
