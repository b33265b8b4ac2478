/*
 * The constructor stores the Application and Config in static volatile fields that every static
 * getter reads; each getter first copies the field into a local so its null check and its use see
 * the same object. readChannelFromAssets is an instance method, so it runs only on a built
 * instance, and a channel it finds takes precedence over the Config's in getChannel. Missing
 * strings and numbers come back as "" or 0, while the Application, Context and top activity can be
 * null.
 */
package com.baidu.homework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the Application and the host's {@link Config} for library code.
 * <p>
 * The app builds one instance at start ({@code new AppContextHolder(app, config)}); the static
 * getters read it from then on. Values come from the Config first; the Application and its
 * PackageManager are the fallback. Before the constructor has run, getApplication, getAppContext
 * and getContext return null.
 */
public class AppContextHolder {

    /**
     * Returned when no channel is found; never stored in assetChannel.
     */
    private static final String NO_CHANNEL = "nochannel";

    /**
     * volatile so values set by the constructor on one thread are seen by getters on other
     * threads.
     */
    private static volatile Application application;

    private static volatile Config config;

    /**
     * Channel read by {@link #readChannelFromAssets()}; empty until then.
     */
    private static volatile String assetChannel = "";

    /**
     * A second instance replaces both values for every reader; a null Config sends the getters to
     * their fallbacks.
     */
    public AppContextHolder(Application application, Config config) {
        AppContextHolder.application = application;
        AppContextHolder.config = config;
    }

    /**
     * Reads the first line of assets/channel as UTF-8 and keeps it for {@link #getChannel()}. A
     * missing or empty file or any error yields "nochannel".
     */
    public String readChannelFromAssets() {
        String channel = "";
        Application app = application;
        // Without an Application the file is not read and the result is "nochannel".
        if (app != null) {
            // try-with-resources closes both streams; only the first line is read and trimmed, so
            // "  abc  " followed by more lines gives "abc".
            try (InputStream is = app.getAssets().open("channel");
                 BufferedReader in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
                String line = in.readLine();
                channel = line == null ? "" : line.trim();
            } catch (Throwable ignore) {
            }
        }
        // An empty result leaves assetChannel untouched, so getChannel keeps asking the Config.
        if (TextUtils.isEmpty(channel)) {
            return NO_CHANNEL;
        }
        assetChannel = channel;
        return channel;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static String getAppId() {
        Config c = config;
        // A missing Config or a null app id both become "".
        String appId = c == null ? null : c.getAppId();
        return appId == null ? "" : appId;
    }

    /**
     * The channel from assets/channel once it has been read, otherwise the Config's channel;
     * "nochannel" when neither has one.
     */
    public static String getChannel() {
        String channel = assetChannel;
        // assetChannel starts empty, so before readChannelFromAssets finds a channel the Config
        // decides.
        if (TextUtils.isEmpty(channel)) {
            Config c = config;
            channel = c == null ? null : c.getChannel();
        }
        // Example: no channel file and a Config returning "" give "nochannel".
        return TextUtils.isEmpty(channel) ? NO_CHANNEL : channel;
    }

    /**
     * The device id; this app has no separate cuid.
     */
    public static String getCuid() {
        return getDeviceId();
    }

    public static String getDeviceId() {
        Config c = config;
        String deviceId = c == null ? null : c.getDeviceId();
        // A missing Config or a null device id both become "", which getCuid also returns.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * The Config's value when above 0, otherwise the PackageManager's; 0 if neither is known.
     */
    public static int getVersionCode() {
        Config c = config;
        int versionCode = c == null ? 0 : c.getVersionCode();
        // A Config returning 0 or -1 hands the decision to the PackageManager.
        if (versionCode <= 0) {
            PackageInfo info = packageInfo();
            versionCode = info == null ? 0 : info.versionCode;
        }
        return versionCode;
    }

    /**
     * The Config's value when not empty, otherwise the PackageManager's; "" if neither is known.
     */
    public static String getVersionName() {
        Config c = config;
        String versionName = c == null ? null : c.getVersionName();
        // Both null and "" from the Config count as absent.
        if (TextUtils.isEmpty(versionName)) {
            PackageInfo info = packageInfo();
            versionName = info == null ? null : info.versionName;
        }
        return versionName == null ? "" : versionName;
    }

    public static boolean isDebug() {
        return !isReleased();
    }

    /**
     * The Config's isReleaseBuild(); without a Config, true unless the app is debuggable.
     */
    public static boolean isReleased() {
        Config c = config;
        // With a Config, its answer wins even when the application's debuggable flag says
        // otherwise.
        if (c != null) {
            return c.isReleaseBuild();
        }
        Application app = application;
        // Without an Application the build counts as released, so isDebug is false.
        return app == null || (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * The activity the Config reports as current, or null.
     */
    public static Activity getTopActivity() {
        Config c = config;
        // Without a Config there is no way to know the top activity, so null comes back.
        return c == null ? null : c.getCurrentActivity();
    }

    /**
     * Not cached: each version getter that falls back asks the PackageManager again.
     */
    private static PackageInfo packageInfo() {
        Application app = application;
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Values the host app supplies.
     */
    public abstract static class Config {

        public abstract String getVersionName();

        public abstract int getVersionCode();

        public abstract boolean isReleaseBuild();

        public abstract boolean isQaBuild();

        public abstract String getUmsChannel();

        public abstract boolean isEnabled();

        public abstract String getChannel();

        public abstract Activity getCurrentActivity();

        public abstract String getDeviceId();

        public abstract String getDeviceInfo();

        public abstract String getAppId();

        /**
         * The network settings; BaseNetConfig gives a starting implementation.
         */
        public abstract NetConfig getNetConfig();
    }
}
