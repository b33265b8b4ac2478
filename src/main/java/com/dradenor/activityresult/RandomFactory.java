/*
 * Creates a new java.util.Random on each call; a dispatcher's lazy delegate calls it once to get
 * the generator for its random request codes.
 */
package com.dradenor.activityresult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Random;

final class RandomFactory extends Lambda implements Function0 {
    public static final RandomFactory INSTANCE = new RandomFactory();

    @Override
    public Object invoke() {
        return createRandom();
    }

    public final Random createRandom() {
        return new Random();
    }

    RandomFactory() {
        super(0);
    }
}
