/*
 * Function object returning a new insertion-ordered map from shader id to renderer; EffectManager
 * hands its shared instance to lazy, so the shader map is built on first access and iterates in
 * first-insertion order.
 */
package com.dradenor.jump;

import kotlin.jvm.internal.Lambda;

import com.syronix.view.BaseRenderer;

import java.util.LinkedHashMap;
import java.util.Map;

final class LinkedHashMapFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final LinkedHashMapFactory instance;

    public final Map<Integer, BaseRenderer> create() {
        return new LinkedHashMap<>();
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    LinkedHashMapFactory() {
        super(0);
    }

    static {
        LinkedHashMapFactory factory = new LinkedHashMapFactory();
        instance = factory;
    }
}
