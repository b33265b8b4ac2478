/*
 * Process-wide holder for the Application. Companion.init wraps it in a new AppHolder kept in a
 * volatile static, and Companion.getInstance reads it back, throwing RuntimeException when nothing
 * is stored. Each init call replaces the previous holder.
 */
package com.dradenor.core.app.holder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

public final class AppHolder {
    public final static Companion Companion = new Companion(null);
    /**
     * Null until Companion.init or setInstance runs; volatile so a holder stored on one thread is
     * visible to readers on other threads.
     */
    private static volatile AppHolder instance = null;
    private final Application application;

    /**
     * Public and unchecked, so it can also store null, after which Companion.getInstance throws
     * again.
     */
    public final static void setInstance(AppHolder instance) {
        AppHolder.instance = instance;
    }

    public final static AppHolder getInstance() {
        return instance;
    }

    public AppHolder(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;
    }

    public final Application getApplication() {
        return this.application;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void init(Application context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            AppHolder.setInstance(new AppHolder(context));
        }

        public final AppHolder getInstance() {
            AppHolder holder = AppHolder.getInstance();
            if (!(holder != null)) {
                throw new RuntimeException("AbsApplication 没有初始化，需要升级lib_common库 或 调用 CommonCoreConfig.init 初始化");
            }
            return holder;
        }

    }
}
