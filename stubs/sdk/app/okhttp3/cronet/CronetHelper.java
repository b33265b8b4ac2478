// Stand-in for the private OkHttp-over-Cronet bridge (app.okhttp3.cronet): no Cronet engine exists on
// this host, so init only records the context; requests keep going through the app's plain OkHttp path.
package app.okhttp3.cronet;

import android.content.Context;

public final class CronetHelper {

    private static volatile Context context;

    private CronetHelper() {
    }

    /**
     * Remembers the application context. No native engine is loaded.
     */
    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }
}
