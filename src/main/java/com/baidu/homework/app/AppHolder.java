/*
 * Returns whatever AppContextHolder holds, so the result is null until the app has built its
 * AppContextHolder.
 */
package com.baidu.homework.app;

import android.app.Application;

import com.baidu.homework.base.AppContextHolder;

/**
 * The application under another name; {@link AppContextHolder} holds it.
 */
public class AppHolder {

    public static Application getApplication() {
        return AppContextHolder.getApplication();
    }
}
