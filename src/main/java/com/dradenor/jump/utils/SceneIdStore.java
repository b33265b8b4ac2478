/*
 * Static pass-through to JumpPreferenceHelper with the category fixed, so every read and write
 * here shares one seen list and one new list. isFirstLoad and markLoaded wrap the first-try flag.
 */
package com.dradenor.jump.utils;

import java.util.List;

/**
 * Prop ids already seen and prop ids still marked new, over all categories (the total lists of
 * JumpPreferenceHelper).
 */
public final class SceneIdStore {
    /**
     * Passed as the category on every call below.
     */
    private static final int TOTAL = -1;

    private SceneIdStore() {
    }

    public static boolean isFirstLoad() {
        return JumpPreferenceHelper.INSTANCE.isFirstTrySceneNew();
    }

    public static void markLoaded() {
        JumpPreferenceHelper.INSTANCE.resetFirstTrySceneNew();
    }

    public static void saveLocalSceneIds(List<Integer> ids) {
        JumpPreferenceHelper.INSTANCE.saveLocalSceneIds(ids, TOTAL);
    }

    public static List<Integer> getLocalSceneIds() {
        return JumpPreferenceHelper.INSTANCE.getLocalSceneIds(TOTAL);
    }

    public static void saveNewSceneIds(List<Integer> ids) {
        JumpPreferenceHelper.INSTANCE.saveNewSceneIds(ids, TOTAL);
    }

    public static List<Integer> getNewSceneIds() {
        return JumpPreferenceHelper.INSTANCE.getNewSceneIds(TOTAL);
    }
}
