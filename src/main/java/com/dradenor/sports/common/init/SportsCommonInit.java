/*
 * init stores the application in a volatile static, so getApplication on other threads sees it
 * once init has run, and creates the image directory when FileUtils returns one that is missing.
 */
package com.dradenor.sports.common.init;

import android.app.Application;

import com.baidu.homework.common.utils.FileUtils;

import java.io.File;

/**
 * Start of the common module (photos, downloads, shared models): keeps the application and makes
 * sure the image directory that the photo helpers write into exists.
 */
public final class SportsCommonInit {

    private static volatile Application application;

    private SportsCommonInit() {
    }

    public static void init(Application app) {
        application = app;
        File images = FileUtils.getDirectory(FileUtils.FileDirectory.IMAGE);
        // A null directory is skipped; the mkdirs result is not checked, so a failed create is
        // silent.
        if (images != null && !images.exists()) {
            images.mkdirs();
        }
    }

    /**
     * The application given to init, or null before it.
     */
    public static Application getApplication() {
        return application;
    }
}
