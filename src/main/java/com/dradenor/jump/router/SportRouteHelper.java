/*
 * Gives the rest of the code one static entry point to the ISportRoute provider. Each method asks
 * ARouter for the provider again on every call, and this class keeps no reference to it, so a
 * provider registered later is picked up. Some methods guard against a missing provider and fall
 * back to fixed values or do nothing. isEnabled, isDebugMode, isCompliant, isVideoEnabled,
 * isSportsOpen, launchSport, getSportName and getApplication use the lookup result directly, so
 * they need the provider to be registered.
 */
package com.dradenor.jump.router;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由服务助手类
 */
public final class SportRouteHelper {

    /**
     * Sole instance; the private constructor keeps other instances from being created.
     */
    public static final SportRouteHelper INSTANCE = new SportRouteHelper();

    private SportRouteHelper() {
    }

    public final boolean isEnabled() {
        return ARouter.getInstance().navigation(ISportRoute.class).isEnabled();
    }

    public final boolean isDebugMode() {
        return ARouter.getInstance().navigation(ISportRoute.class).isDebugMode();
    }

    public final boolean isCompliant() {
        return ARouter.getInstance().navigation(ISportRoute.class).isCompliant();
    }

    public final void launchSport(Activity context, int planIconPos) {
        ARouter.getInstance().navigation(ISportRoute.class).launchSport(context, planIconPos);
    }

    public final boolean isVideoEnabled() {
        return ARouter.getInstance().navigation(ISportRoute.class).isVideoEnabled();
    }

    public final boolean isSportsOpen() {
        return ARouter.getInstance().navigation(ISportRoute.class).isSportsOpen();
    }

    public final String getSportName() {
        return ARouter.getInstance().navigation(ISportRoute.class).getSportName();
    }

    /**
     * Does nothing when no provider is registered; openSchema below behaves the same way.
     */
    public final void openUrl(Activity activity, String url) {
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            iSportRoute.openUrl(activity, url);
        }
    }

    public final void openSchema(Activity activity, String url) {
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            iSportRoute.openSchema(activity, url);
        }
    }

    public final Application getApplication() {
        return ARouter.getInstance().navigation(ISportRoute.class).getApplication2();
    }

    /** The energy value shows wherever the optional features are on. */
    public final boolean isEnergyEnabled() {
        return isFeatureOn();
    }

    /**
     * Returns false when the provider is absent, which also makes isEnergyEnabled false.
     */
    public final boolean isFeatureOn() {
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            return iSportRoute.isFeatureOn();
        }
        return false;
    }

    /**
     * Falls back to 2 when no provider is registered; getSportId and getIdentityType follow the
     * same pattern with 13 and 3.
     */
    public final int getSportType() {
        int intValue;
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            intValue = iSportRoute.getSportType();
        } else {
            intValue = 2;
        }
        return intValue;
    }

    public final int getSportId() {
        int intValue;
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            intValue = iSportRoute.getSportId();
        } else {
            intValue = 13;
        }
        return intValue;
    }


    public final int getIdentityType() {
        int intValue;
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            intValue = iSportRoute.getIdentityType();
        } else {
            intValue = 3;
        }
        return intValue;
    }

    /**
     * An empty nickname from the provider is replaced by defaultNickname(), and with no provider
     * the default is returned as well. For example, identity type 1 with an empty nickname yields
     * the first of the two fixed names in defaultNickname.
     */
    public final String getNickname() {
        String str;
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            String nickname = iSportRoute.getNickname();
            boolean z = true;
            if (!(((CharSequence) nickname).length() == 0)) {
                z = false;
            }
            if (z) {
                nickname = INSTANCE.defaultNickname();
            }
            str = nickname;
            if (str != null) {
                return str;
            }
        }
        return INSTANCE.defaultNickname();
    }

    /**
     * Turns a missing provider or a null URL into an empty string, so callers never receive null.
     */
    public final String getAvatarUrl() {
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        if (iSportRoute != null) {
            String avatarUrl = iSportRoute.getAvatarUrl();
            if (avatarUrl != null) {
                return avatarUrl;
            }
        }
        return "";
    }

    /**
     * Chooses between two fixed nicknames by identity type. 1 or 2 picks the first name; any other
     * value picks the second, including the fallback 3 used when no provider exists.
     */
    private final String defaultNickname() {
        ISportRoute iSportRoute = ARouter.getInstance().navigation(ISportRoute.class);
        int identityType = iSportRoute != null ? iSportRoute.getIdentityType() : 3;
        boolean z = true;
        if (!(identityType == 1 || identityType == 2)) {
            z = false;
        }
        return z ? "大栗同学" : "运动少年";
    }
}
