package com.dradenor.jump;

import a.f.b.g;
import a.f.b.o;

/**
 * This is the lazy initializer that builds the single EffectManager on the first getInstance call.
 */
final class InstanceFactory extends o implements a.f.a.a_2 {
    public static final InstanceFactory instance;

    public final EffectManager create() {
        return new EffectManager((g)null);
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
