/*
 * Lists preference keys with their default values for PreferenceHelper: the deny flags default to
 * Boolean false and the counters to Integer 0.
 */
package com.dradenor.sports.permission;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Permission-related preferences: the "always denied" flags per permission and the counters of
 * the teen-protection dialog.
 */
public enum PermissionPreference implements PreferenceHelper.DefaultValueProvider {
    PERMISSION_READ_PHONE_ALWAYS_DENY(false),
    PERMISSION_RECORD_VIDEO_ALWAYS_DENY(false),
    PERMISSION_CAMERA_ALWAYS_DENY(false),
    PERMISSION_STORAGE_ALWAYS_DENY(false),
    /** Times the guardian-consent step was shown. */
    TEEN_GUARDIAN_DIALOG_SHOW(0),
    /** Times "guardian agreed" was tapped. */
    TEEN_GUARDIAN_AGREEMENT_CLICK(0),
    /** Times "exit app" was tapped in the guardian step. */
    TEEN_GUARDIAN_EXIT_APP_CLICK(0),
    /** Times the age check was shown. */
    TEEN_PROTECT_DIALOG_SHOW(0),
    /** Times "14 or older" was tapped. */
    TEEN_PROTECT_14_HIGHER_CLICK(0),
    /** Times "under 14" was tapped. */
    TEEN_PROTECT_14_LOWER_CLICK(0);

    private final Object defaultValue;

    PermissionPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Shared by all the constants and filled in on the first getNameSpace call.
     */
    static String namespace;

    @Override
    public String getNameSpace() {
        // Every constant reports the enum's simple name, "PermissionPreference", as its namespace.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
