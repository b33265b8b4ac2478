/*
 * Looks up a service implementation through ARouter by its interface class, and returns null
 * instead of throwing when the lookup fails in any way.
 */
package com.baidu.homework.common.service;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Finds the implementation of a service interface registered with the router.
 */
public class ServiceLocator {

    public static <T> T getService(Class<T> service) {
        try {
            return ARouter.getInstance().navigation(service);
        } catch (Throwable t) {
            return null;
        }
    }
}
