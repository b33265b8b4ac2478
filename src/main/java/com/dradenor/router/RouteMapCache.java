/*
 * prepare calls findTables to collect table class names, reads the package version, and stores the
 * names and version under the keys ARouter reads, so it has to run before ARouter's init.
 * findTables walks each class-path root of the route package and lists directory files or jar
 * entries. addIfTable turns the matching file names into class names.
 */
package com.dradenor.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables (the classes in com.alibaba.android.arouter.routes) by scanning
 * the app's dex files and keeps the list in the SP_AROUTER_CACHE preferences under ROUTER_MAP,
 * together with the app version the list was made for; while the version is unchanged it reads
 * the list from there. Where the tables are plain class files on a class path (a JVM host, which
 * has no dex files), {@link #prepare(Context)} lists them from the class path and stores that list
 * the same way, so ARouter's init loads them from its cache. On a device the class path holds no
 * such files, nothing is stored and ARouter scans the dex files itself.
 */
public final class RouteMapCache {

    /**
     * These must be the preferences file and keys that ARouter reads its cache from, or its init
     * would not find the stored map.
     */
    static final String SP_NAME = "SP_AROUTER_CACHE";
    static final String KEY_MAP = "ROUTER_MAP";
    static final String KEY_VERSION_NAME = "LAST_VERSION_NAME";
    static final String KEY_VERSION_CODE = "LAST_VERSION_CODE";
    static final String ROUTE_PACKAGE = "com.alibaba.android.arouter.routes";
    static final String TABLE_PREFIX = "ARouter$$";

    private RouteMapCache() {
    }

    /**
     * Stores the route tables found on the class path as ARouter's route map for the current app
     * version and returns them; returns an empty set (and stores nothing) when none are found.
     */
    public static Set<String> prepare(Context context) {
        // Nothing is stored for an empty set, so on a device ARouter's own cache and dex scan are
        // left untouched.
        Set<String> tables = findTables(context.getClassLoader());
        if (tables.isEmpty()) {
            return tables;
        }
        String versionName = "";
        int versionCode = -1;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            return new HashSet<>();
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, unlike apply, so the cache is on disk before prepare
        // returns and the ARouter init that follows can read it.
        sp.edit()
                .putStringSet(KEY_MAP, tables)
                .putString(KEY_VERSION_NAME, versionName)
                .putInt(KEY_VERSION_CODE, versionCode)
                .commit();
        return tables;
    }

    /**
     * Names of the top-level classes in the route package, in class-path directories and jars.
     */
    static Set<String> findTables(ClassLoader loader) {
        Set<String> names = new HashSet<>();
        String path = ROUTE_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    // Decoding turns escapes such as %20 back into characters, so the File points
                    // at the real directory.
                    File dir = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
                    // list() gives only the names directly in this directory, or null when it
                    // can't be read; nothing below it is searched.
                    String[] files = dir.list();
                    if (files != null) {
                        for (String file : files) {
                            addIfTable(names, file);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    URLConnection connection = url.openConnection();
                    if (connection instanceof JarURLConnection) {
                        JarFile jar = ((JarURLConnection) connection).getJarFile();
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String entry = entries.nextElement().getName();
                            // Keeps top-level entries only. With p as the path,
                            // "p/ARouter$$Root$$app.class" passes because no slash follows "p/",
                            // while "p/sub/X.class" fails. The part after "p/" goes to addIfTable.
                            if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0) {
                                addIfTable(names, entry.substring(path.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan, and the names found up to that point are returned.
            e.printStackTrace();
        }
        return names;
    }

    private static void addIfTable(Set<String> names, String fileName) {
        // For "ARouter$$Root$$app.class" this adds
        // "com.alibaba.android.arouter.routes.ARouter$$Root$$app"; names without the prefix or the
        // ".class" ending are skipped.
        if (fileName.startsWith(TABLE_PREFIX) && fileName.endsWith(".class")) {
            names.add(ROUTE_PACKAGE + "." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }
}
