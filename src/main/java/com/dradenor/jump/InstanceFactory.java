/*
 * Function object that builds a new EffectManager; EffectManager's static lazy holder invokes it
 * to create the shared instance returned by getInstance.
 */
package com.dradenor.jump;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

final class InstanceFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final InstanceFactory instance;

    public final EffectManager create() {
        // Goes through the marker constructor because the no-argument one is private.
        return new EffectManager((DefaultConstructorMarker)null);
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    InstanceFactory() {
        super(0);
    }

    static {
        InstanceFactory factory = new InstanceFactory();
        instance = factory;
    }
}
