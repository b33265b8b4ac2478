/*
 * Process-wide static state that PrivateApis and others read. A context is installed once at
 * start, and the consent flags are set later, when the user agrees. The fields are volatile so
 * that every thread sees the latest values without locking.
 */
package com.dradenor.privacy;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the privacy-sensitive lookups and records whether the user
 * has agreed to the privacy terms. Until setIsInitUserPrivacy(true, ...) is called,
 * {@link #isInitUserPrivacy()} is false and {@link PrivateApis} answers with empty values.
 */
public final class ContextHolder {

    private static volatile Context context;
    private static volatile boolean initUserPrivacy;
    private static volatile boolean qaBuild;

    private ContextHolder() {
    }

    /**
     * Keeps the application context of the given context.
     */
    public static void installAppContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        // The application context lives as long as the process, so keeping it holds no activity
        // alive. When getApplicationContext returns null, the given context is kept as it is.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static PackageManager getPackageManager() {
        // installAppContext must have run with a non-null context first; until then context is
        // null and this throws NullPointerException.
        return context.getPackageManager();
    }

    /**
     * Called once the privacy terms are agreed. qa marks a QA build.
     */
    public static void setIsInitUserPrivacy(boolean init, boolean qa) {
        // Both flags are simply overwritten, so passing false later makes PrivateApis return empty
        // values again.
        initUserPrivacy = init;
        qaBuild = qa;
    }

    public static boolean isInitUserPrivacy() {
        return initUserPrivacy;
    }

    public static boolean isQaBuild() {
        return qaBuild;
    }
}
