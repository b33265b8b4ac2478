package com.dradenor.router;

import com.alibaba.android.arouter.c.a_2;

public class RouterUtils {

    public static void init(RouterConfig config) {
        // The log and debug switches are applied before a_2.a receives the application. Keep that
        // order when adding switches.
        if (config.log) {
            a_2.b();
        }
        if (config.debug) {
            a_2.d();
        }
        a_2.a(config.application);
    }

    /**
     * 获取服务
     */
    public static <T> T getService(Class<? extends T> interfaceClass) {
        BreakCount.checkNotNull(interfaceClass, "Null interfaceClass.");
        return a_2.a().a(interfaceClass);
    }
}
