package com.syronix.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.google.gson.Gson;
import com.syronix.export.HybridConfig;
import com.syronix.export.HybridManager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline page packages: each module is a directory under files/hybrid/&lt;module&gt;/ that
 * holds the module's pages (page/path.html or page/path/index.html). Only files whose names match
 * an entry of the hybrid whitelist (HybridConfig.getWhitelist, e.g. "html") are served locally.
 */
public final class HybridCacheManager {

    public static final String CACHE_DIR = "hybrid";

    private static final HybridCacheManager INSTANCE = new HybridCacheManager();
    private static final Gson GSON = new Gson();

    /**
     * Concurrent map so lookups on other threads don't fail while scan() rebuilds it; between the
     * clear and the puts a lookup may see fewer modules.
     */
    private final Map<String, File> modules = new ConcurrentHashMap<>();

    private HybridCacheManager() {
    }

    public static HybridCacheManager getInstance() {
        return INSTANCE;
    }

    public static String jsonToString(Object object) {
        // Null becomes an empty string instead of Gson's "null".
        return object == null ? "" : GSON.toJson(object);
    }

    public File getCacheRoot() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        // Null when AppContextHolder has no context yet; the directory is not created here.
        return new File(context.getFilesDir(), CACHE_DIR);
    }

    /** Reads the installed modules from disk. */
    public void scan() {
        // Clears first, so directories deleted since the last scan disappear. Plain files at the
        // top level are not modules and are skipped.
        modules.clear();
        File root = getCacheRoot();
        if (root == null) {
            return;
        }
        File[] dirs = root.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves no
        // modules.
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (dir.isDirectory()) {
                modules.put(dir.getName(), dir);
            }
        }
    }

    public boolean hasModule(String module) {
        return module != null && modules.containsKey(module);
    }

    public int getModuleCount() {
        return modules.size();
    }

    /** file:// address of an installed page, or null when the page is not installed. */
    public String getLocalPageUrl(String module, String path) {
        if (TextUtils.isEmpty(module) || path == null) {
            return null;
        }
        HybridConfig config = HybridManager.getInstance().getConfig();
        if (config != null && config.isForceOnline()) {
            return null;
        }
        File dir = modules.get(module);
        if (dir == null) {
            return null;
        }
        // Tried in order. For module "m" and path "a/b": m/a/b.html, then m/a/b/index.html, then
        // m/a/b itself. The first existing file with a whitelisted name wins.
        File[] candidates = new File[]{new File(dir, path + ".html"), new File(new File(dir, path), "index.html"), new File(dir, path)};
        for (File file : candidates) {
            if (file.isFile() && isWhitelisted(file.getName())) {
                return "file://" + file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Substring match on the file name, not an extension check: the entry "html" accepts
     * "index.html" and also "html.js". A missing or empty whitelist serves nothing locally, and
     * empty entries are skipped.
     */
    static boolean isWhitelisted(String fileName) {
        HybridConfig config = HybridManager.getInstance().getConfig();
        String[] whitelist = config == null ? null : config.getWhitelist();
        if (whitelist == null || whitelist.length == 0) {
            return false;
        }
        for (String entry : whitelist) {
            if (entry != null && entry.length() > 0 && fileName.contains(entry)) {
                return true;
            }
        }
        return false;
    }
}
