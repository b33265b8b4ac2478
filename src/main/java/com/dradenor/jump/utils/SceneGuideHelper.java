/*
 * A single static check reads the scene-guide flag from JumpPreferenceHelper. It marks the guide
 * as shown under KEY_USER_SHOW_SCENE_GUIDE before answering true.
 */
package com.dradenor.jump.utils;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.jump.JumpPreference;

/**
 * Decides whether the scene panel opens by itself: only until the user has seen it once.
 */
public final class SceneGuideHelper {

    private SceneGuideHelper() {
    }

    /** True the first time only; the guide then counts as seen. */
    public static boolean shouldAutoShow() {
        if (!JumpPreferenceHelper.INSTANCE.shouldShowSceneGuide()) {
            return false;
        }
        // The mark is written before the method returns, so it holds even if the caller then does
        // not open the panel.
        PreferenceHelper.putBoolean(JumpPreference.KEY_USER_SHOW_SCENE_GUIDE, true);
        return true;
    }
}
