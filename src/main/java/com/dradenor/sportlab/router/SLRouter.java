package com.dradenor.sportlab.router;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Static entry point. It resolves the ISportLabRoute provider from ARouter on every call instead
 * of holding on to it.
 */
public final class SLRouter {

    public static final SLRouter INSTANCE = new SLRouter();

    public static final String PATH_SPORT_SHARE = "/sportlab/path/share";

    private SLRouter() {
    }

    /**
     * 跳转到网页
     *
     * @param activity 上下文
     * @param url      跳转需要的url
     */
    public final void startWebActivity(Activity activity, String url) {
        // When no provider is registered, the web jump is skipped without error.
        ISportLabRoute iSportLabRoute = route();
        if (iSportLabRoute != null) {
            iSportLabRoute.startWebActivity(activity, url);
        }
    }

    /**
     * 是否开启镜面投屏功能
     */
    public final boolean isMirrorScreenEnable() {
        return route().isMirrorScreenEnable();
    }

    /**
     * 是否开启跟跳功能
     */
    public final boolean isFollowJumpEnable() {
        return route().isFollowJumpEnable();
    }

    /**
     * The provider registered with ARouter, else the app's own {@link SportLabRoute} (no route
     * table is generated in this build, and ARouter may not be initialised).
     */
    private static ISportLabRoute route() {
        ISportLabRoute route = null;
        try {
            route = ARouter.getInstance().navigation(ISportLabRoute.class);
        } catch (RuntimeException e) {
            // ARouter not initialised
        }
        return route != null ? route : SportLabRoute.INSTANCE;
    }
}
