/*
 * Static helpers for integer sport type codes: predicates that group codes into categories, a
 * mapping between short codes and alternate forms, and UI helpers for colours, toasts, bitmaps,
 * guide video links and output files. Mode flags set from outside live in static fields.
 * useTypeMap and suppressGuide change what getGuideVideoUrl, canShowGuide and resolveType return.
 * typeMap is written by mapTypeCode and read by resolveType, so a 1000-1012 code can only be
 * recovered after mapTypeCode has stored it.
 */
package com.dradenor.jump.utils;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.collection.SparseArrayCompat;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.jump.JumpResources;
import com.dradenor.jump.models.DyHelper;

import java.io.File;
import java.util.Arrays;

public final class SportTypeUtils {
    private static boolean useTypeMap;
    private static boolean hasPlanId;
    private static boolean sceneTypeThree;
    private static boolean suppressGuide;
    /**
     * ARGB colours parsed once. The three tinted ones share alpha B8, about 72 percent opaque.
     */
    private static final int WHITE = Color.parseColor("#FFFFFFFF");
    private static final int SHADOW = Color.parseColor("#B8000000");
    private static final int PURPLE = Color.parseColor("#B82D0DD0");
    private static final int RED = Color.parseColor("#B8F54327");
    /**
     * Only key 1 is ever written, and it holds the last code that was collapsed to 1.
     */
    private static final SparseArrayCompat<Integer> typeMap = new SparseArrayCompat<>();

    public static final int getWhiteColor() {
        return WHITE;
    }

    public static final int getShadowColor() {
        return SHADOW;
    }

    public static final int getPurpleColor() {
        return PURPLE;
    }

    public static final int getRedColor() {
        return RED;
    }

    public static final void setHasPlanId(boolean value) {
        hasPlanId = value;
    }

    public static final boolean hasPlanId() {
        return hasPlanId;
    }

    public static final void setSceneTypeThree(boolean value) {
        sceneTypeThree = value;
    }

    public static final boolean isSceneTypeThree() {
        return sceneTypeThree;
    }

    public static final void setUseTypeMap(boolean value) {
        useTypeMap = value;
    }

    public static final boolean isUseTypeMap() {
        return useTypeMap;
    }

    public static final void setSuppressGuide(boolean value) {
        suppressGuide = value;
    }

    public static final boolean isSuppressGuide() {
        return suppressGuide;
    }

    public static final void log(String message) {
        SportLogger.Companion.logWithTag("TTT", message);
    }

    public static final String getGuideVideoUrl(int type) {
        // Guide types 1-7 give guide_1 while useTypeMap is off; other codes, or any code with
        // useTypeMap on, go through resolveType. Examples: type 3 gives guide_1 with the flag off
        // and guide_3 with it on, and type 2017 gives guide_23. A random number from 0 to 100
        // inclusive is appended as a query parameter, so repeated calls usually produce differing
        // URLs.
        return "https://media.example/sports/guide/guide_" + ((isGuideType(type) ? !useTypeMap ? 1 : resolveType(type) : resolveType(type))) + ".mp4?random=" + kotlin.ranges.RangesKt.random(new kotlin.ranges.IntRange(0, 100), (kotlin.random.Random) kotlin.random.Random.Default);
    }

    public static final boolean canShowGuide(int type) {
        // Guides show only for types 1-7 outside dynamic mode, and only while neither useTypeMap
        // nor suppressGuide is set.
        return !DyHelper.INSTANCE.isDynamic() && isGuideType(type) && !useTypeMap && !suppressGuide;
    }

    // 23, 24, 30 and 31 map to their 20xx codes; 1000-1012 collapse to 1 and are remembered in typeMap.
    public static final int mapTypeCode(int sportType) {
        if (sportType == 23) {
            return 2017;
        }
        if (sportType == 24) {
            return 2018;
        }
        if (sportType == 30) {
            return 2015;
        }
        if (sportType == 31) {
            return 2016;
        }
        switch (sportType) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
                // Each call overwrites the stored code: mapping 1003 and then 1007 leaves 1007 for
                // resolveType(1).
                typeMap.put(1, Integer.valueOf(sportType));
                return 1;
            default:
                return sportType;
        }
    }

    // Reverses mapTypeCode.
    public static final int resolveType(int type) {
        if (type == 1) {
            // Returns 1 when useTypeMap is off or nothing has been stored. With the flag on, after
            // mapTypeCode(1007), this returns 1007.
            return useTypeMap ? typeMap.get(type, Integer.valueOf(type)).intValue() : type;
        }
        // Codes other than 1 and 2015-2018 pass through unchanged.
        if (type != 2015) {
            if (type != 2016) {
                if (type == 2017) {
                    return 23;
                }
                return type != 2018 ? type : 24;
            }
            return 31;
        }
        return 30;
    }

    public static final boolean isValidType(int sportType) {
        // Any code is valid while DyHelper reports dynamic mode. Both the short forms (23, 24, 30,
        // 31) and the 20xx forms are accepted, so values from either side of mapTypeCode pass.
        return isGuideType(sportType) || isExtendedType(sportType) || sportType == 11 || sportType == 15 || sportType == 17 || sportType == 18 || sportType == 19 || sportType == 20 || sportType == 16 || sportType == 21 || sportType == 23 || sportType == 2017 || sportType == 24 || sportType == 2018 || sportType == 25 || sportType == 26 || sportType == 27 || sportType == 28 || sportType == 29 || sportType == 30 || sportType == 31 || sportType == 32 || sportType == 2015 || sportType == 2016 || sportType == 33 || sportType == 34 || sportType == 35 || sportType == 36 || sportType == 37 || sportType == 38 || sportType == 39 || sportType == 40 || sportType == 41 || sportType == 42 || sportType == 49 || sportType == 50 || DyHelper.INSTANCE.isDynamic();
    }

    public static final boolean containsPartnerTag(String str) {
        // A null argument fails at length() with NullPointerException. An empty string gives false
        // without searching for the fixed tag text.
        boolean notEmpty = ((CharSequence) str).length() > 0;
        return notEmpty && kotlin.text.StringsKt.contains((CharSequence) str, (CharSequence) "搭子", false);
    }

    public static final boolean isSpecialMode(int type) {
        // Covers isAltType's codes plus 36 and the isNewestType codes 57-59.
        return type == 36 || type == 12 || type == 45 || type == 49 || type == 50 || isNewestType(type);
    }

    public static final boolean isExtendedType(int type) {
        return isAltType(type) || type == 13 || type == 14 || type == 35 || type == 41 || type == 57 || type == 58 || type == 59;
    }

    public static final String createExternalFile(String name, String postfix) {
        String path = null;
        // A file is created only when external storage reports "mounted"; otherwise null is
        // returned.
        if (kotlin.jvm.internal.Intrinsics.areEqual((Object) Environment.getExternalStorageState(), (Object) "mounted")) {
            try {
                File dir = FileUtils.getDirectory(FileUtils.FileDirectory.OUTPUT);
                // Example: name "clip" and postfix "mp4" give clip.mp4 in the output directory.
                String format = String.format("%s.%s", Arrays.copyOf(new Object[]{name, postfix}, 2));
                File file = new File(dir, format);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // createNewFile leaves an existing file in place, so its path is returned whether
                // or not the file is new. Any failure here returns null.
                file.createNewFile();
                path = file.getAbsolutePath();
            } catch (Throwable e) {
                e.printStackTrace();
                path = null;
            }
        }
        return path;
    }

    public static final void loadBitmap(String str, Context context, final kotlin.jvm.functions.Function1<? super Bitmap, Unit> block) {
        boolean isEmpty = true;
        // An empty string returns without loading or calling block. A null string throws at
        // length().
        if (((CharSequence) str).length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            return;
        }
        try {
            // block runs only when Glide delivers the bitmap. A failed load never calls it, and
            // clearing the target does nothing.
            com.bumptech.glide.Glide.with(context).asBitmap().load(str).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    block.invoke(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (Throwable ignored) {
            // Load errors are ignored.
        }
    }

    /**
     * Kotlin default-argument bridge: bit 1 of mask restores tag "jumpRunningState", and bit 2
     * restores an empty state.
     */
    public static void logState$default(String tag, String state, int mask, Object marker) {
        if ((mask & 1) != 0) {
            tag = "jumpRunningState";
        }
        if ((mask & 2) != 0) {
            state = "";
        }
        logState(tag, state);
    }

    public static final void logState(String tag, String state) {
        SportLogger.Companion.logWithTag(tag, state);
    }

    public static final void showToast(String content) {
        LoadingDialog.showToast((CharSequence) content, JumpResources.LayoutRes.common_transient_toast_new);
    }

    public static final boolean isKnownType(int type) {
        // Lists codes one by one, including 1000-1012 and the 20xx forms, but not 2, 3, 5, 6 or
        // 57-59.
        return type == 1 || type == 4 || type == 7 || type == 11 || type == 28 || type == 12 || type == 13 || type == 14 || type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 21 || type == 23 || type == 24 || type == 25 || type == 26 || type == 27 || type == 29 || type == 32 || type == 30 || type == 31 || type == 2015 || type == 2016 || type == 2017 || type == 2018 || type == 33 || type == 34 || type == 35 || type == 36 || type == 37 || type == 38 || type == 39 || type == 40 || type == 41 || type == 42 || type == 45 || type == 1000 || type == 1001 || type == 1002 || type == 1003 || type == 1004 || type == 1005 || type == 1006 || type == 1007 || type == 1008 || type == 1009 || type == 1010 || type == 1011 || type == 1012 || type == 49 || type == 50;
    }

    public static final boolean isPairType(int type) {
        return type == 2 || type == 5;
    }

    public static final boolean isGuideType(int type) {
        // Guide codes 1-7. isPairType (2, 5), isSubType (3, 6) and isMiddleType (4-6) all fall
        // inside this range.
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7;
    }

    public static final boolean isAdType(int type) {
        return type == 21 || type == 18 || type == 24 || type == 23 || type == 2017 || type == 2018 || type == 34 || type == 35 || type == 41;
    }

    public static final boolean isSubType(int type) {
        return type == 3 || type == 6;
    }

    public static final boolean isMiddleType(int type) {
        return type == 4 || type == 5 || type == 6;
    }

    public static final boolean isRankedType(int type) {
        return type == 15 || type == 16 || type == 17 || type == 18 || type == 19 || type == 20 || type == 25 || type == 26 || type == 27 || type == 33 || type == 35 || type == 37 || type == 39 || type == 40;
    }

    public static final boolean isAltType(int type) {
        return type == 12 || type == 45 || type == 49 || type == 50;
    }

    public static final boolean isNewestType(int type) {
        return type == 57 || type == 58 || type == 59;
    }

    public static final boolean isCompetitionType(int type) {
        return type == 21 || type == 28 || type == 34 || type == 38 || type == 42;
    }

    public static final boolean isTimedType(int type) {
        // Timed codes include 23 and 24 but not their 2017 and 2018 forms, unlike isAdType, which
        // accepts both.
        return type == 23 || type == 24 || type == 29 || type == 41 || type == 36 || type == 1000 || type == 1001 || type == 1002 || type == 1003 || type == 1004 || type == 1005 || type == 1006 || type == 1007 || type == 1008 || type == 1009 || type == 1010 || type == 1011 || type == 1012;
    }
}
