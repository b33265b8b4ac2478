/*
 * Manages on-disk state under files/zpm: a router config JSON file with a .bak copy that survives
 * interrupted writes, and per-module directories holding downloaded packages and patches. Config
 * writes go through saveRouterConfig and reads through loadRouterConfig, which are static
 * synchronized, so their rename and backup steps cannot interleave. Downloads are written to a
 * .tmp sibling, synced and then renamed into place. Package and patch names are parsed by
 * getUrlSuffix, getPatchVersion, applyBsPatch and clearOldResources: a package is named
 * "version.ext" and a diff patch "new.old.ext". Failures are reported as StatLogger events.
 */
package com.syronix.zpm.storage;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.IoUtils;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.Environment2;
import com.dradenor.bspatch.BsPatchUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ModuleFileCache {

    /**
     * Lives in a subdirectory named by getCfgDirName, files/zpm/cfg/<name>/zpmrouter.json, so each
     * config name keeps its own router file.
     */
    private static final File routerFile;
    /**
     * The backup path is routerFile's path plus ".bak". If it exists when a load starts, the last
     * save did not finish cleaning up, and loadRouterConfig then prefers it.
     */
    private static final File routerBackupFile;
    public static final File modulesDir;

    static {
        routerFile = new File(Environment2.getContext().getFilesDir() + File.separator +
                "zpm" + File.separator + "cfg" + File.separator+ Environment2.getConfig().getCfgDirName(),
                "zpmrouter.json");
        routerBackupFile = new File(routerFile + ".bak");
        modulesDir = new File(Environment2.getContext().getFilesDir() + File.separator + "zpm" + File.separator + "modules");
    }

    /**
     * Preserves the last good copy before overwriting. If routerFile exists and there is no backup
     * yet, routerFile is renamed to the backup. If a backup already exists, that backup stays as
     * the good copy and the current file, possibly a partial write, is deleted. A failed rename
     * returns without writing anything.
     */
    public static synchronized void saveRouterConfig(String text) {
        // Rename the current file so it may be used as a backup during the next
        // read
        if (routerFile.exists()) {
            if (!routerBackupFile.exists()) {
                if (!routerFile.renameTo(routerBackupFile)) {
                    // 移动旧的文件失败....
                    return;
                }
            } else {
                // Backup already exists, delete the old one.
                routerFile.delete();
            }
        }

        // writeTextFile writes in place and syncs the descriptor, so true means the bytes were
        // flushed to the device.
        boolean success = writeTextFile(routerFile.getPath(), text);
        // On success the backup is no longer needed. On failure the partial file is removed so
        // that the next load falls back to the backup.
        if (success) {
            // Writing was successful, delete the backup file if there is one.
            routerBackupFile.delete();
        } else {
            // Clean up an unsuccessfully written file
            if (routerFile.exists()) {
                if (!routerFile.delete()) {
                    ZpmLogger.info(" Couldn't clean up partially-written file %s ", routerFile);
                }
            }
        }
    }

    /**
     * A lingering backup replaces routerFile before reading, because it is the last fully written
     * copy. With no file at all the result is "". The bytes are decoded with the platform default
     * charset, matching the getBytes call in writeTextFile.
     */
    public static synchronized String loadRouterConfig() {

        if (routerBackupFile.exists()) {
            routerFile.delete();
            routerBackupFile.renameTo(routerFile);
        }

        String content = "";
        if (routerFile.exists()) {
            content = new String(FileUtils.readFile(routerFile));
        }

        return content;
    }

    /**
     * Returns null when the file is missing, empty or unparsable, because parseZpmBean maps all of
     * those to null. Any Throwable thrown while loading or parsing is caught and printed, not
     * propagated.
     */
    public static ZPMBean loadConfigBean() {
        ZPMBean zpmBean = null;
        // Load the file contents
        try {
            String content = loadRouterConfig();
            zpmBean = JsonUtil.parseZpmBean(content);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (zpmBean != null) {//缓存新的轮询周期
            RouterPrefs.putInt("period", zpmBean.data.duration);
        }
        return zpmBean;
    }

    /**
     * 删除路由表的缓存 目录
     *
     * @param uname 目录
     * @return 删除的结果
     */
    public static boolean deleteConfigDir(String uname) {
        // Only an empty name yields false. Any other name yields true once deleteFile has run.
        boolean s = false;
        if (TextUtils.isEmpty(uname)) {
            return s;
        }

        // The path mirrors routerFile's parent directory, so passing the current cfg dir name
        // removes the router file together with its backup.
        File cfgDir = new File(Environment2.getContext().getFilesDir() + File.separator +
                "zpm" + File.separator + "cfg" + File.separator + uname);
        s = true;
        FileUtils.deleteFile(cfgDir);
        ZpmLogger.info("清理router result: %s ", "s");
        return s;
    }

    public static boolean hasRouterConfig() {
        return routerFile.exists();
    }

    /**
     * Module directories sit flat under modulesDir, and moduleName is used as a path component
     * exactly as given.
     */
    public static File getModuleDir(String moduleName) {
        return new File(modulesDir, moduleName);
    }

    /**
     * 以流的形式保存data:
     *
     * @param targetFile 文件
     * @param inputStream 数据流
     * @return 是否成功
     */
    public static boolean saveStreamToFile(File targetFile, InputStream inputStream) {

        // Null arguments return false without touching the file system or reporting an event.
        if (targetFile == null || inputStream == null) {
            return false;
        }

        try {
            boolean result = writeStreamAtomically(inputStream, targetFile);
            return result;
        } catch (Exception e) {
            ZpmLogger.error(" %s:  saveCacheToLocalDir  %s fail : %s ", "CacheFileUtil", targetFile.getAbsolutePath(), e.toString());
        }

        return false;
    }

    /**
     * 文件完整性：临时文件保存所有内容后，才renam到目标文件
     *
     * @param inputStream 流
     * @param targetFile  目标文件
     * @return 是否成功
     */
    private static boolean writeStreamAtomically(InputStream inputStream, File targetFile) {
        // The temp file sits beside the target, so the final rename stays within one directory.
        // The descriptor is synced before the rename, so the content is flushed before it appears
        // under the target name.
        File tmpFile = new File(targetFile.getAbsolutePath() + ".tmp");
        String fileName = "";
        FileOutputStream tmpFileOutputStream = null;

        try {
            fileName = targetFile.getName();
            tmpFileOutputStream = new FileOutputStream(tmpFile);
            byte[] buff = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1.
            while ((len = inputStream.read(buff, 0, buff.length)) != -1) {
                tmpFileOutputStream.write(buff, 0, len);
            }
            tmpFileOutputStream.getFD().sync();
        } catch (Exception e) {
            // Any read, write or sync error is reported with position "3". The finally block
            // closes both streams, including the caller's inputStream, on every path.
            reportRenameFail(fileName, e.toString(), "3");
            return false;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(tmpFileOutputStream);
        }
        String pos;
        boolean result = false;
        // An unreadable or zero-byte temp file is never renamed and is reported with position "2".
        // A rename that fails is reported with position "1". For example, an empty download
        // returns false with position "2".
        if (tmpFile.canRead() && tmpFile.length() > 0) {
            result = tmpFile.renameTo(targetFile);
            pos = "1";
        } else {
            pos = "2";
        }
        if (!result) {
            reportRenameFail(fileName, "", pos);
        }
        return result;
    }

    private static void reportRenameFail(String fileName, String exceText, String pos) {
        StatLogger.event("ZpmRenameFail")
                .put("error", exceText)
                .put("fileName", fileName)
                .put("position", pos)
                .send();
    }

    /**
     * Looks for moduleDir/<suffix>, where the suffix comes from getUrlSuffix. Returns null for an
     * empty module name, a URL without a dotted last segment, or a file that is absent.
     */
    public static File findModuleFile(String url, String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        String urlSuffix = getUrlSuffix(url);
        if (TextUtils.isEmpty(urlSuffix)) {
            return null;
        }
        File moduleDir = ModuleFileCache.getModuleDir(moduleName);
        File localFile = new File(moduleDir, urlSuffix);
        if (localFile.exists()) {
            return localFile;
        }
        return null;
    }

    /**
     * 清理本地老的资源
     *
     * @param moduleName      模块名
     * @param currentVersion  当前版本
     * @param oldVersion      老的版本
     */
    public static void clearOldResources(String moduleName, String currentVersion, String oldVersion, String url) {
        // 开始清理 目录不存在或无内容 直接返回
        File moduleDir = ModuleFileCache.getModuleDir(moduleName);
        // Example with currentVersion "5", oldVersion "4" and a url ending in ".tar": the entries
        // "5", "5.tar", "4.tar" and one named like the module are kept, while "3.tar" or "5.4.tar"
        // are deleted. Keeping "4.tar" leaves a base file for applyBsPatch. The extension is the
        // text after the last dot of the whole url.
        File[] dirFiles = moduleDir.listFiles();
        if (dirFiles != null && dirFiles.length > 0) {
            for (File file : dirFiles) {
                String fileName = file.getName();
                if (TextUtils.equals(currentVersion, fileName) ||
                        TextUtils.equals(fileName, currentVersion + ModuleFileCache.getExtension(url))) {
                    // skip
                } else if (!TextUtils.isEmpty(oldVersion)
                        && TextUtils.equals(fileName, oldVersion + ModuleFileCache.getExtension(url))) {// 保留一个.tar资源
                    ZpmLogger.info(" %s clearOldResource 保留old.tar  %s ", "CacheFileUtil", file.getPath());
                } else if (!TextUtils.equals(moduleName, fileName)) {
                    ZpmLogger.info(" %s clearOldResource  %s ", "CacheFileUtil", file.getPath());
                    FileUtils.deleteFile(file);
                }
            }
        }
    }

    /**
     * Returns the text after the first dot of the last path segment. For example, ".../abc.12.tar"
     * gives "12.tar" and ".../abc.12.11.tar" gives "12.11.tar". An invalid URL, or a last segment
     * with no dot, gives "".
     */
    public static String getUrlSuffix(String url) {
        if (!URLUtil.isValidUrl(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        if (fileName == null || !fileName.contains(".")) {
            return "";
        }
        return fileName.substring(fileName.indexOf(".") + 1);
    }

    /**
     * 根据URL获取 bspatch 的对应版本
     *
     * @param url 补丁包 下载 URL
     * @return 对应的版本
     */
    public static String getPatchVersion(String url) {
        // For a URL ending "abc.12.11.tar", the suffix "12.11.tar" splits into three parts, and
        // the middle one, "11", is returned: the old version that applyBsPatch patches from. A
        // suffix that does not split into exactly three parts gives "".
        String patchVersion = "";
        if (!TextUtils.isEmpty(url)) {
            String urlSuffix = getUrlSuffix(url);
            if (TextUtils.isEmpty(urlSuffix)) {
                return patchVersion;
            }

            String[] splits = urlSuffix.split("\\.");
            if (splits.length != 3) {
                return patchVersion;
            }
            String newVersion = splits[0];
            patchVersion = splits[1];
        }
        return patchVersion;
    }

    // extension 文件后缀，如 .tar
    public static boolean applyBsPatch(String moduleName, String urlSuffix, String extension) {
        // The start event is sent before validation, so every call logs "start" followed by either
        // a "fail" event from reportPatchFail or the "suc" event after patching.
        StatLogger.event("UpcPatchRatio")
                .put("tar", moduleName)
                .put("patch", urlSuffix)
                .put("status", "start")
                .put("err", "0")
                .put("errMsg", "")
                .send();

        if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(urlSuffix)) {
            reportPatchFail(moduleName, urlSuffix, "moduleName is empty");
            return false;
        }
        String[] splits = urlSuffix.split("\\.");
        if (splits.length != 3) {
            reportPatchFail(moduleName, urlSuffix, "wrong patchName");
            return false;
        }
        String newVersion = splits[0];
        String oldVersion = splits[1];

        File moduleDir = ModuleFileCache.getModuleDir(moduleName);
        // With urlSuffix "12.11.tar" and extension "tar" or ".tar", this resolves to old 11.tar,
        // patch 12.11.tar and new 12.tar, all inside the module directory.
        File oldFile = new File(moduleDir, oldVersion + ModuleFileCache.getExtension(extension));
        File patchFile = new File(moduleDir, urlSuffix);
        File newFile = new File(moduleDir, newVersion + ModuleFileCache.getExtension(extension));

        ZpmLogger.info("%s: 合并bsPatch check oldFile: %s ; patchFile: %s", "CacheFileUtil",
                oldFile.exists(), patchFile.exists());

        if (!oldFile.exists() || !patchFile.exists()) {
            reportPatchFail(moduleName, urlSuffix, "file not found");
            return false;
        }
        // The native patch writes newFile from oldFile plus patchFile. Only a return of 0 counts
        // as success.
        int result = BsPatchUtils.patch(oldFile.getAbsolutePath(), newFile.getAbsolutePath(), patchFile.getAbsolutePath());
        ZpmLogger.info("%s: 合并bsPatch return =  %s ", "CacheFileUtil", result);

        StatLogger.event("UpcPatchRatio")
                .put("tar", moduleName)
                .put("patch", urlSuffix)
                .put("status", "suc")
                .put("err", "0")
                .put("errMsg", "")
                .send();

        return result == 0;
    }

    private static void reportPatchFail(String moduleName, String patch, String errMsg) {
        StatLogger.event("UpcPatchRatio")
                .put("tar", moduleName)
                .put("patch", patch)
                .put("status", "fail")
                .put("err", "-10008")
                .put("errMsg", errMsg)
                .send();
    }

    /**
     * Takes the text after the last dot and prefixes a dot, so "tar", ".tar" and "x.12.tar" all
     * give ".tar". A string with no dot gives "." plus the whole string. The argument must not be
     * null.
     */
    public static String getExtension(String url) {
        String[] splits = url.split("\\.");
        String extension = "." + splits[splits.length - 1];
        return extension;
    }

    /**
     * 把{@code text}写入到{@code filePath}文件中。
     *
     * @param filePath 文件
     * @param text     文本
     * @return 写入成功或者失败
     */
    static boolean writeTextFile(String filePath, String text) {

        // The write is in place, with no temp file, so saveRouterConfig's backup is what protects
        // against a torn write. getBytes uses the platform default charset.
        if (text == null) {
            return false;
        }
        FileOutputStream tmpFileOutputStream = null;
        try {
            // Returns false before opening the file if the parent directories cannot be created.
            if (!FileUtils.makeDirs(new File(filePath).getParentFile())) {
                return false;
            }
            tmpFileOutputStream = new FileOutputStream(filePath);
            tmpFileOutputStream.write(text.getBytes());
            tmpFileOutputStream.getFD().sync();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (tmpFileOutputStream != null) {
                    tmpFileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
