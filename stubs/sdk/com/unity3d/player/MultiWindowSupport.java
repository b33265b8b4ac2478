// Stand-in for the Unity engine's multi-window helper (com.unity3d.player): whether the activity
// may be resized (manifest meta-data "unity.allow-resizable-window") and the last saved
// multi-window mode.
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.WeakHashMap;

/**
 * Reads the resizable-window meta-data flag, false on any lookup failure, and weakly keeps each
 * activity's saved multi-window state to spot a switch into it.
 */
public class MultiWindowSupport {

    private static final String RESIZABLE_WINDOW = "unity.allow-resizable-window";
    private static final WeakHashMap<Activity, Boolean> savedModes = new WeakHashMap<>();

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getBoolean(RESIZABLE_WINDOW, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedModes.put(activity, isInMultiWindow(activity));
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        Boolean saved = savedModes.get(activity);
        return (saved == null || !saved) && isInMultiWindow(activity);
    }

    private static boolean isInMultiWindow(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }
}
