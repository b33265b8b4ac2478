/*
 * Static switches read on demand. The scene switch asks SportRouteHelper, and the record switch
 * reads the consent that RecordPermissionHelper stores under KEY_USER_ALLOW_RECORD. The type
 * config comes from DyHelper.
 */
package com.dradenor.jump.utils;

import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.jump.JumpPreference;
import com.dradenor.jump.models.DyHelper;
import com.dradenor.jump.router.SportRouteHelper;

/**
 * Switches of the dynamic workout: scenes follow the app's feature switch, recording the user's
 * consent; the type config is the loaded dynamic package's mode.
 */
public final class JumpAbConfig {
    private JumpAbConfig() {
    }

    public static boolean isSceneOpen() {
        return SportRouteHelper.INSTANCE.isFeatureOn();
    }

    public static boolean isRecordOpen() {
        return PreferenceHelper.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD);
    }

    public static Object getTypeConfig(int type) {
        return DyHelper.INSTANCE.getSportMode();
    }
}
