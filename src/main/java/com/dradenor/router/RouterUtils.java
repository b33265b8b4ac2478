package com.dradenor.router;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtils {

    public static void init(RouterConfig config) {
        // The log and debug switches are applied before ARouter.init receives the application. Keep that
        // order when adding switches.
        if (config.log) {
            ARouter.openLog();
        }
        if (config.debug) {
            ARouter.openDebug();
        }
        // A host without dex files gets the route tables from the class path (see RouteMapCache).
        RouteMapCache.prepare(config.application);
        ARouter.init(config.application);
    }

    /**
     * 获取服务
     */
    public static <T> T getService(Class<? extends T> interfaceClass) {
        BreakCount.checkNotNull(interfaceClass, "Null interfaceClass.");
        return ARouter.getInstance().navigation(interfaceClass);
    }
}
