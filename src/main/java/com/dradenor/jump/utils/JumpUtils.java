/*
 * Static facade that maps the session view model's type checks and helpers onto SportTypeUtils,
 * DyHelper and SportLogger. Several checks share one rule, so they always agree. The count-target,
 * countdown, count-mode and double-mode checks all use isPairType, and both scene checks use
 * isGuideType.
 */
package com.dradenor.jump.utils;

/**
 * Type rules of the session view model. Count-target types (2, 5) end at the target count and
 * show what is left of it; free types (3, 6) are capped at 600; plan sessions run as type 999 and
 * report their resolved type; competition types report as online jumps.
 */
public final class JumpUtils {
    public static final int PLAN_TYPE = 999;

    private JumpUtils() {
    }

    public static boolean isCountTargetType(int type) {
        // Changing isPairType changes this check together with isCountdownType, isCountMode and
        // isDoubleMode.
        return SportTypeUtils.isPairType(type);
    }

    public static boolean isCountdownType(int type) {
        return SportTypeUtils.isPairType(type);
    }

    public static boolean isTimeCapType(int type) {
        return SportTypeUtils.isSubType(type);
    }

    public static boolean isPlanType(int type) {
        return type == PLAN_TYPE;
    }

    public static int toPlanType(int type) {
        return SportTypeUtils.resolveType(type);
    }

    public static boolean isOnlineType(int type) {
        return SportTypeUtils.isCompetitionType(type);
    }

    /** Partner props are left out of an online PK. */
    public static boolean isExcludedInPk(String name) {
        // The test is whether the prop name carries a partner tag, checked by
        // SportTypeUtils.containsPartnerTag.
        return SportTypeUtils.containsPartnerTag(name);
    }

    public static void log(String message) {
        SportLogger.Companion.log(message);
    }

    /** Count-mode sessions run to a target count. */
    public static boolean isCountMode(int type) {
        return isCountTargetType(type);
    }

    /** Pair types detect two people. */
    public static boolean isDoubleMode(int type) {
        return SportTypeUtils.isPairType(type);
    }

    /** Rope types carry the scene effects and animations. */
    public static boolean supportSceneEffect(int type) {
        return SportTypeUtils.isGuideType(type);
    }

    public static boolean supportSceneAnim(int type) {
        return SportTypeUtils.isGuideType(type);
    }

    public static String getTypeName(int type) {
        String name = com.dradenor.jump.models.DyHelper.INSTANCE.getSportName();
        // When DyHelper gives a null or empty name, the type number is used as text, so type 3
        // gives "3".
        return name == null || name.length() == 0 ? String.valueOf(type) : name;
    }

    public static String createFilePath(String name, String postfix) {
        return SportTypeUtils.createExternalFile(name, postfix);
    }

    public static void loadBitmap(String url, android.content.Context context,
                                  kotlin.jvm.functions.Function1<? super android.graphics.Bitmap, kotlin.Unit> block) {
        // block receives the loaded Bitmap; SportTypeUtils.loadBitmap does the loading with the
        // given context.
        SportTypeUtils.loadBitmap(url, context, block);
    }

    public static void toast(String message) {
        SportTypeUtils.showToast(message);
    }

    public static void logWithTag(String tag, String msg) {
        SportLogger.Companion.logWithTag(tag, msg);
    }

    /** Kotlin callers name only msg; the tag is then "jump". */
    public static void logWithTag(String msg) {
        logWithTag("jump", msg);
    }
}
