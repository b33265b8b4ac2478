/*
 * Controls the status bar across API levels and vendor ROMs: its color, transparency, light or
 * dark icons, and its height in pixels. Light-icon support is probed once through reflection hooks
 * or the platform flag, and the method that works is remembered in darkModeType so later set and
 * clear calls reuse it. Height is read lazily and cached in statusBarHeight. It is then either
 * passed to a HeightAdjuster or corrected for notched screens, with a 25dp fallback. All state is
 * static and shared by every Activity.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.homework.common.ui.util.DisplayUtil;
import com.dradenor.lib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * -1 means not yet computed; getStatusBarHeight recomputes only while the value stays -1.
     */
    private static int statusBarHeight = -1;

    /**
     * 0 means not detected, 1 setMiuiLightStatusBar, 2 setMeizuLightStatusBar and 3
     * setSystemLightStatusBar. It is written by setLightStatusBar and read by clearLightStatusBar.
     */
    private static int darkModeType = 0;

    /**
     * On API 21+ the window color is set directly. On API 19-20 translucent status is turned on
     * and a View of status bar height is added to the decor view. Later calls find that View again
     * by R.id.status_bar_holder_view, so only one is added and it is just recolored. Below API 19
     * nothing changes.
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup decorViewGroup = (ViewGroup) activity.getWindow()
                    .getDecorView();
            View statusView = decorViewGroup.findViewById(
                    R.id.status_bar_holder_view);
            if (statusView == null) {
                activity.getWindow()
                        .addFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                int statusBarHeight = getStatusBarHeight(activity);

                statusView = new View(activity);
                statusView.setId(R.id.status_bar_holder_view);

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        statusBarHeight);

                statusView.setLayoutParams(params);
                decorViewGroup.addView(statusView);
            }
            statusView.setBackgroundColor(color);
        }
    }

    /**
     * 设置状态栏透明
     * @param activity 当前activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with translucent status off and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Lays content out under the bar. This call replaces every other visibility flag on
            // the decor view.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * -1 means unset. initStatusBarHeight then uses DisplayUtil.dp2px for the 25dp fallback and
     * passes -1 on to any HeightAdjuster.
     */
    public static float density = -1F;
    public static float densityScale = -1F;

    /**
     * When non-null, it alone decides the final height, and the notch and fallback rules are
     * skipped.
     */
    private static HeightAdjuster heightAdjuster;

    /**
     * 设置状态栏为浅色模式（深色文字和图标），识别出的方式会被记录下来
     * @param activity 当前activity
     * @return 是否设置成功
     */
    public static boolean setLightStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (DeviceUtil.isLightStatusBarDisabled()) {
            return false;
        }
        // 下面例举了不同型号
        if (darkModeType != 0) {
            // 已经识别处厂商手机
            return setLightStatusBarByType(activity, darkModeType);
        }
        // The probe order is the MIUI hook, only when shouldUseLightStatusBar allows it, then the
        // meizuFlags field, then the API 23 platform flag, and the first success is cached. On API
        // 23+ type 3 is always reached. Below API 23 with no vendor hook, false is returned
        // without caching, so the next call probes again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (shouldUseLightStatusBar() && setMiuiLightStatusBar(activity.getWindow(), true)) {// 小米
                darkModeType = 1;
                return true;
            }
            // This applies the platform flags before its reflection step, so LIGHT_STATUS_BAR is
            // already on the decor view even when it returns false.
            if (setMeizuLightStatusBar(activity.getWindow(), true)) {// 魅族
                darkModeType = 2;
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setSystemLightStatusBar(activity.getWindow(), true);
                darkModeType = 3;
                return true;
            }
        }
        return false;

    }

    /**
     * Replays the cached probe result; an unknown type returns false.
     */
    private static boolean setLightStatusBarByType(Activity activity, int type) {
        if (type == 1) {
            return setMiuiLightStatusBar(activity.getWindow(), true);
        } else if (type == 2) {
            return setMeizuLightStatusBar(activity.getWindow(), true);
        } else if (type == 3) {
            return setSystemLightStatusBar(activity.getWindow(), true);
        }
        return false;
    }

    public static boolean clearLightStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }

        // 0 means light mode was never applied here, so there is nothing to undo and success is
        // reported.
        if (darkModeType == 0) {
            return true;
        } else if (darkModeType == 1) {
            return setMiuiLightStatusBar(activity.getWindow(), false);
        } else if (darkModeType == 2) {
            return setMeizuLightStatusBar(activity.getWindow(), false);
        } else if (darkModeType == 3) {
            return setSystemLightStatusBar(activity.getWindow(), false);
        }

        return true;
    }

    // 保留窗口当前已设置的全屏、隐藏导航栏等可见性标志
    private static int buildVisibilityFlags(Window window, int intVisibility) {
        int vis = intVisibility;
        vis = applyFlagIf(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = applyFlagIf(window, vis, View.SYSTEM_UI_FLAG_FULLSCREEN);
        vis = applyFlagIf(window, vis, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        vis = applyFlagIf(window, vis, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        vis = applyFlagIf(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        vis = applyFlagIf(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        return vis;
    }

    public static int applyFlagIf(Window window, int vis, int flag) {
        // A flag is added only when all of its bits are set on the decor view.
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag) {
            vis |= flag;
        }
        return vis;
    }

    private static boolean setSystemLightStatusBar(Window window,
            boolean statusLight) {
        // Clearing uses LAYOUT_STABLE as the base, so LIGHT_STATUS_BAR is left out of the rebuilt
        // mask.
        int intVisibility = statusLight ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int vis = buildVisibilityFlags(window, intVisibility);
        window.getDecorView().setSystemUiVisibility(vis);

        if (DeviceUtil.isMiui()) {// MIUI 上同时设置 MIUI 的标志
            setMiuiLightStatusBar(window, statusLight);
        }
        // Returns true whether or not the API level honors the flag.
        return true;
    }

    // 判断MIUI以及浅色修改，
    public static boolean setMiuiLightStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The class exists only on some ROMs. Elsewhere this throws, and the method
                // returns false with the window untouched. With dark false, 0 is passed in place
                // of darkModeFlag as the first argument.
                Class layoutParams = Class.forName(

                        "android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod(
                        "setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag,
                            darkModeFlag);// 状态栏
                    // 字体 颜色
                    // 变为
                    // 深色
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);

                }
                return true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    private static boolean shouldUseLightStatusBar() {
        // Allows the MIUI hook for any MIUI below API 23, or wherever one of DeviceUtil's isMiuiV6
        // to isMiuiV9 checks is true.
        return (DeviceUtil.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || DeviceUtil.isMiuiV6()
                || DeviceUtil.isMiuiV7() || DeviceUtil.isMiuiV8() || DeviceUtil.isMiuiV9();
    }

    public static boolean setMeizuLightStatusBar(Window window, boolean statusLight) {
        boolean result = false;
        if (window != null) {
            // The platform flags stay set even if the reflection below fails, in which case the
            // method still returns false.
            result = setSystemLightStatusBar(window, statusLight);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field field = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field intputFiled = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                field.setAccessible(true);
                intputFiled.setAccessible(true);
                // The mask is read from a static field, and meizuFlags is read from this window's
                // LayoutParams. The bit is ORed in or masked out, and setAttributes pushes the
                // changed params back to the window.
                int flags = field.getInt(null);
                int origin = intputFiled.getInt(lp);
                if (statusLight) {
                    origin |= flags;
                } else {
                    origin &= ~flags;
                }
                intputFiled.setInt(lp, origin);
                window.setAttributes(lp);

                return true;
            } catch (Exception e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取状态栏高度（单位像素）
     * @param context 上下文
     * @return 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        // Computed once per process, so the Context of the first call decides the value for all
        // later callers.
        if (statusBarHeight == -1) {
            initStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    private static boolean isKnownDarkModeRom() {
        // True for ROMs, devices or models that DeviceUtil reports as notch-exempt; these keep a
        // tall measured height.
        return DeviceUtil.isNotchExemptRom() || DeviceUtil.isNotchExemptDevice() || DeviceUtil.isNotchExemptModel();
    }

    private static void initStatusBarHeight(Context context) {
        // API 29+ reads the public android dimen through getIdentifier; earlier levels read the
        // internal R$dimen class by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            statusBarHeight = getStatusBarHeightRes(context);
        } else {
            Class<?> c = null;
            Object obj = null;
            Field field = null;
            int tempHeight = 0;
            try {
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                // Devices flagged by isLargeStatusBarDevice try status_bar_height_large first and
                // fall back to status_bar_height when that field is absent.
                if (DeviceUtil.isLargeStatusBarDevice()) {
                    try {
                        field = c.getField("status_bar_height_large");
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }
                if (field == null) {
                    field = c.getField("status_bar_height");
                }
                // The static field holds a resource id, which getDimensionPixelSize turns into
                // pixels. Any failure here leaves statusBarHeight at -1.
                int resId = Integer.parseInt(field.get(obj).toString());
                tempHeight = context.getResources().getDimensionPixelSize(resId);
                statusBarHeight = tempHeight;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // 外部设置了修正器时由其决定最终高度
        if (heightAdjuster != null) {
            statusBarHeight = heightAdjuster.adjustHeight(context, statusBarHeight, density);
        } else {
            // A notched, non-exempt screen whose measured height is over 25dp gets 0 when the
            // display is wider than DisplayUtil's standard width; otherwise the measured value
            // stays.
            if (DeviceUtil.hasNotch(context) && statusBarHeight > DisplayUtil.dp2px(context, 25F) && !isKnownDarkModeRom()) {
                // 高度明显偏大时按屏幕尺寸判断是否置为 0
                int dw = DisplayUtil.getDisplayWidth();
                int standardWidth = DisplayUtil.getStandardWidth();
                if (dw > standardWidth) {
                    statusBarHeight = 0;
                }

            } else if (statusBarHeight <= 0) {
                // 获取失败时使用默认高度 25dp
                if (density == -1F) {
                    statusBarHeight = DisplayUtil.dp2px(context, 25F);
                } else {
                    // Example: density 3.0 gives 25 * 3.0 + 0.5 = 75.5, which the cast truncates
                    // to 75 px; the + 0.5 rounds to the nearest pixel.
                    final float defaultStatusBarHeight = 25 * density + 0.5f;
                    statusBarHeight = (int) defaultStatusBarHeight;
                }
            }
        }
    }

    private static int getStatusBarHeightRes(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource yields 0, which initStatusBarHeight treats as failure and replaces
        // with 25dp when no HeightAdjuster is set.
        if (resourceId <= 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Its result is cached as the final height. Before API 29 it can receive -1 when reflection
     * failed.
     */
    public interface HeightAdjuster {
        /**
         * 系统状态栏高度适配, 由实现方修正计算出来的系统状态栏高度
         * @param context 上下文
         * @param origin 原始获取到的状态栏高度
         * @param density 屏幕密度
         * @return 修正后的状态栏高度
         */
        int adjustHeight(Context context, int origin, float density);
    }
}
