/*
 * Declares one shared public integer constant whose value is zero.
 */
package com.dradenor.jump.models;

public final class JumpResultKt {
    public static final int DEFAULT_SCENE_ID = 0;
}
