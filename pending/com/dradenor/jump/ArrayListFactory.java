package com.dradenor.jump;

import a.f.b.o;

import com.syronix.sport.SportStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the empty list behind EffectManager's effect list, created the first time that list is
 * read.
 */
final class ArrayListFactory extends o implements a.f.a.a_2 {
    public static final ArrayListFactory instance;

    public final List<SportStatus> create() {
        return new ArrayList<>();
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    ArrayListFactory() {
        super(0);
    }

    static {
        ArrayListFactory factory = new ArrayListFactory();
        instance = factory;
    }
}
