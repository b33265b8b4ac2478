/*
 * Declares app-wide PreferenceHelper keys. Each constant's default is held as an Object, so
 * String, Boolean and Integer defaults sit side by side in one enum. All constants report the same
 * namespace.
 */
package com.dradenor.sports.base;

import com.baidu.homework.common.utils.PreferenceHelper;

/**
 * Keys of the app-wide preferences (file "com.baidu.homework.Preference.CommonPreference"), each
 * with its default value.
 */
public enum CommonPreference implements PreferenceHelper.DefaultValueProvider {
    /** "1" once the user agreed to the privacy terms; empty until then. */
    KEY_PERMISSION_AGREEMENT(""),
    /** versionCode_versionName of the last install/update that was reported. */
    UPDATE_APP_VERSION_CODE_NAME(""),
    /** Attribution url whose upload failed, retried on the next start. */
    KEY_IPUA_UPLOAD_FAILURE_URL(""),
    /** Whether the network tip was already shown. */
    KEY_TIPS2(false),
    /** Number of the network tip last shown. */
    KEY_TIPSNO(0),
    /** Server url plus app version the anti-spam init last ran for. */
    SERVER_VC_NAME(""),
    /** Version name of the last update offered. */
    KEY_UPDATE_LAST_VERSION_NAME(""),
    /** Whether the last update offered was forced. */
    FORCE_UPDATE(false),
    /** Output width of a cropped photo when the caller gives none. */
    PHOTO_WIDTH(720);

    private final Object defaultValue;

    CommonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        // Returns the constructor argument unchanged: for example, PHOTO_WIDTH yields the Integer
        // 720 and KEY_TIPS2 yields Boolean false.
        return defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        // A single static value shared by every constant. The first call computes it from the
        // enum's simple name and later calls reuse it; concurrent first calls would all store the
        // same string.
        return namespace == null ? namespace = getDeclaringClass().getSimpleName() : namespace;
    }
}
