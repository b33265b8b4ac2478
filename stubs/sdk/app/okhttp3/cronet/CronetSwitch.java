// Stand-in for the private Cronet bridge's feature switches (app.okhttp3.cronet.CronetSwitch). The
// switches are kept and can be read back; with no Cronet engine on this host nothing else changes.
package app.okhttp3.cronet;

public final class CronetSwitch {

    private static volatile boolean internetEnabled;
    private static volatile boolean webSocketEnabled;

    private CronetSwitch() {
    }

    public static void setInternetEnabled(boolean enabled) {
        internetEnabled = enabled;
    }

    public static void setWebSocketEnabled(boolean enabled) {
        webSocketEnabled = enabled;
    }

    public static boolean isInternetEnabled() {
        return internetEnabled;
    }

    public static boolean isWebSocketEnabled() {
        return webSocketEnabled;
    }
}
