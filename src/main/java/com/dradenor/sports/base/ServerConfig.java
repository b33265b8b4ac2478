/*
 * Picks the server base URL and builds the request parameters shared by all calls. The active
 * environment defaults to ONLINE. A static block switches it to TEMP, using the host from a system
 * property, when that property is set, and setServerEnv changes it at runtime and notifies
 * BaseUtils. getBaseUrl and resolveUrl turn relative paths into full URLs against the active
 * environment.
 */
package com.dradenor.sports.base;

import android.os.Build;
import android.os.SystemClock;

import com.baidu.homework.base.NetInitializer;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.syronix.baseutil.BaseUtils;
import com.dradenor.lib.LibPreference;
import com.dradenor.sports.utils.CpuAbiUtils;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {
    public static ServerEnv serverEnv = ServerEnv.ONLINE;

    static {
        // A host given to the process (the test launcher's stand-in server) is the TEMP env.
        String host = System.getProperty("bfsports.env_host");
        if (host != null && !host.isEmpty()) {
            ServerEnv.TEMP.url = host;
            serverEnv = ServerEnv.TEMP;
        }
    }


    public static String getBaseUrl() {
        if (serverEnv != ServerEnv.TEMP && PreferenceHelper.getBoolean(LibPreference.HTTPS)) {
            if (serverEnv == ServerEnv.ONLINE) {
                return serverEnv.url.replace("https://app.example", "https://app.example");
            }
            return serverEnv.url.replace("http://", "https://");
        }
        return serverEnv.url;
    }

    public static void initHttp() {
        NetInitializer.init(new SportsNetConfig());
    }

    public enum ServerEnv {
        ONLINE("https://app.example"),
        DOCKER("https://container.example"),
        SHIP("https://staging.example"),
        TIPS("https://hints.example"),
        LYS_SHIP("https://dev-one.example"),
        ANCIENT_SHIP("https://dev-two.example"),
        ZZP_SHIP("https://dev-three.example"),
        ZYJ_SHIP("https://dev-four.example"),
        TEMP("https://app.example");

        /**
         * Mutable, because the static block assigns the host from the system property to TEMP.
         */
        public String url;

        ServerEnv(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Marks the active environment in brackets, so ONLINE prints as [ONLINE] while it is
            // selected and as ONLINE otherwise.
            return this == serverEnv ? "[" + name() + "]" : name();
        }
    }

    public static ServerEnv getServerEnv() {
        return serverEnv;
    }

    public static void setServerEnv(ServerEnv env) {
        // Passing the environment that is already selected does nothing; otherwise the switch time
        // is handed to BaseUtils.markEnvChanged.
        if (serverEnv != env || !serverEnv.url.equals(env.url)) {
            serverEnv = env;
            BaseUtils.markEnvChanged(SystemClock.elapsedRealtime());
        }
    }

    public static boolean isOnline() {
        return serverEnv == ServerEnv.ONLINE;
    }

    public static String resolveUrl(String url) {
        boolean hasScheme = false;
        if (url.startsWith("https")) {
            hasScheme = true;
        }
        if (url.startsWith("zyb:")) {
            hasScheme = true;
        }
        if (!hasScheme) {
            return getBaseUrl() + url;
        }
        return url;
    }

    public static Map<String, String> commonParams() {
        // A new map is built on every call, so callers can add their own entries without affecting
        // others.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "bfsports");
        params.put("androidVersion", Build.VERSION.RELEASE);
        params.put("abis", CpuAbiUtils.INSTANCE.getArm64Flag());
        params.put("appBit", CpuAbiUtils.INSTANCE.getBitness());
        return params;
    }
}
