/*
 * Forwards to AppContextHolder on every call and keeps nothing itself; getContext and
 * getApplicationContext return the very same value.
 */
package com.baidu.homework.base;

import android.app.Application;
import android.content.Context;

/**
 * The application under another name; {@link AppContextHolder} holds it.
 */
public class ContextProvider {

    public static Application getApplication() {
        return AppContextHolder.getApplication();
    }

    public static Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public static Context getApplicationContext() {
        return AppContextHolder.getAppContext();
    }
}
