// Stand-in for the private Cronet bridge's configuration (app.okhttp3.cronet.CronetConfig). It keeps
// the values it is given so they can be read back; no DNS-over-HTTPS lookup or engine start happens.
package app.okhttp3.cronet;

public final class CronetConfig {

    /**
     * Receives request traces. With no Cronet engine on this host, traces come only from report().
     */
    public interface TraceListener {
        void onTrace(TraceInfo traceInfo);
    }

    private static volatile String dohDomains;
    private static volatile String dohTemplate;
    private static volatile String dohServers;
    private static volatile String cacheDir;
    private static volatile CronetLogger logger;
    private static volatile TraceListener traceListener;
    private static final java.util.Set<String> excludedHosts =
            java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>());

    private CronetConfig() {
    }

    public static void setDohConfig(String domains, String template, String servers) {
        dohDomains = domains;
        dohTemplate = template;
        dohServers = servers;
    }

    /**
     * Keeps a host off the Cronet engine: ArcUploader names the hosts of its own OkHttp upload client
     * (blanked in the code, so empty values are ignored). With no engine, every request uses OkHttp.
     */
    public static void addExcludedHost(String host) {
        if (host != null && !host.isEmpty()) {
            excludedHosts.add(host);
        }
    }

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    public static void setLogger(CronetLogger l) {
        logger = l;
    }

    public static void setTraceListener(TraceListener listener) {
        traceListener = listener;
    }

    public static String getDohDomains() {
        return dohDomains;
    }

    public static String getDohTemplate() {
        return dohTemplate;
    }

    public static String getDohServers() {
        return dohServers;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static CronetLogger getLogger() {
        return logger;
    }

    public static TraceListener getTraceListener() {
        return traceListener;
    }

    /**
     * Hands a trace to the listener set, if any.
     */
    public static void report(TraceInfo info) {
        TraceListener l = traceListener;
        if (l != null && info != null) {
            l.onTrace(info);
        }
    }
}
