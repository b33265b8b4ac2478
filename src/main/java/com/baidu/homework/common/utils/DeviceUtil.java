/*
 * Answers the device questions that screens use to work around ROM and maker quirks. Maker checks
 * read Build.MANUFACTURER in lower case, and MIUI checks read the ro.miui.ui.version.name system
 * property through reflection. Size and memory checks use the application context from
 * AppContextHolder. The notch-exempt and keyboard helpers are combinations of these basic checks,
 * and the screen-size helpers pass through to DisplayUtil.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.ui.util.DisplayUtil;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Device and ROM facts (from Build and system properties), screen sizes and the device quirks the
 * screens work around.
 */
public class DeviceUtil {

    private static String manufacturer() {
        // Locale.ROOT keeps the lower-casing independent of the user's language; a null maker
        // becomes "" so the contains() checks never throw.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /** A system property (android.os.SystemProperties), "" when unknown. */
    static String systemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure, such as a missing class or a denied access, gives "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The method is static, so the receiver is null; the second argument is the default
            // returned for an unset key.
            Object v = get.invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean isHuawei() {
        String m = manufacturer();
        // Substring matching, so any maker name containing either word counts.
        return m.contains("huawei") || m.contains("honor");
    }

    public static boolean isVivo() {
        return manufacturer().contains("vivo");
    }

    public static boolean isMiui() {
        // Any non-empty version name counts as MIUI.
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    private static boolean isMiuiVersion(String v) {
        // Exact comparison: "V6" matches only "V6", so a value such as "V10" or "V6.1" matches
        // none of the V6 to V9 checks.
        return v.equals(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiV6() {
        return isMiuiVersion("V6");
    }

    public static boolean isMiuiV7() {
        return isMiuiVersion("V7");
    }

    public static boolean isMiuiV8() {
        return isMiuiVersion("V8");
    }

    public static boolean isMiuiV9() {
        return isMiuiVersion("V9");
    }

    /** Light (dark-icon) status bars need API 23, or a ROM with its own switch (MIUI, Flyme). */
    public static boolean isLightStatusBarDisabled() {
        // True only below API 23 on a ROM that is neither MIUI nor from a maker whose name
        // contains "meizu".
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isMiui() && !manufacturer().contains("meizu");
    }

    /** Whether the screen of this activity has a display cutout (API 28+). */
    public static boolean hasNotch(Context context) {
        // An Activity is needed because the cutout is read from its window insets; an application
        // context gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // getRootWindowInsets is null while the view is detached from its window, so asking before
        // the window is attached gives false.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** ROMs that report the status-bar height of a notched screen themselves (MIUI). */
    public static boolean isNotchExemptRom() {
        return isMiui();
    }

    /** Makers whose notched devices keep a normal status-bar height (Huawei/Honor, vivo). */
    public static boolean isNotchExemptDevice() {
        return isHuawei() || isVivo();
    }

    /** Models that are tablets (smallest width 600dp and more) keep their status-bar height. */
    public static boolean isNotchExemptModel() {
        // Same answer as isLargeStatusBarDevice.
        return isLargeStatusBarDevice();
    }

    /** Tablets (smallest width 600dp and more) use the large status-bar height. */
    public static boolean isLargeStatusBarDevice() {
        Context c = AppContextHolder.getAppContext();
        // smallestScreenWidthDp is the smaller of the two screen sides, so the answer does not
        // change with rotation.
        return c != null && c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A low-RAM device, or one with less than 2 GB of memory. */
    public static boolean isLowEndDevice() {
        Context c = AppContextHolder.getAppContext();
        if (c == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // The system's own low-RAM flag wins; otherwise total memory decides.
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // A totalMem of 0 (unknown) does not count. 2L keeps the limit in long: 2 GB is
        // 2,147,483,648 bytes, one more than the int maximum.
        return mi.totalMem > 0 && mi.totalMem < 2L * 1024 * 1024 * 1024;
    }

    /** Huawei/Honor ROMs before Android 8 keep a stale soft-input mode across screens. */
    public static boolean needResetSoftInputMode() {
        return isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** On Huawei/Honor and vivo the keyboard only opens after the window has focus. */
    public static boolean needDelayShowKeyboard() {
        return isHuawei() || isVivo();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return DisplayUtil.getDisplayMetrics(context);
    }

    public static int getScreenWidth(DisplayMetrics metrics) {
        // metrics must not be null.
        return metrics.widthPixels;
    }

    /** Screen height in dp. */
    public static float getScreenHeight(Context context) {
        DisplayMetrics m = getDisplayMetrics(context);
        // Example: 1920 px at density 3.0 gives 640 dp; the result is a float, not rounded.
        return m.heightPixels / m.density;
    }

    /** dp to px. */
    public static int toPixel(float dp) {
        return DisplayUtil.dp2px(dp);
    }
}
