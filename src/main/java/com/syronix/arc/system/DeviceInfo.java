/*
 * Static helpers that turn Android build constants and system services into short strings: brand
 * and model, screen size in pixels, OS release and SDK level, ABI, RAM, and cache-storage figures.
 * Byte counts pass through formatSize, which rounds up to a power of 1000 and returns only the
 * number, with no unit. getStorageInfo uses the external cache directory, or the internal one if
 * that is missing, and asks StatFs for its free and total bytes.
 */
package com.syronix.arc.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class DeviceInfo {

    /**
     * 获取手机型号
     */
    public static String getBrandAndModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取分辨率信息
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The result reads as width*height in pixels, e.g. "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 获取OS版本
     */
    public static String getOsVersion() {
        return "Android" + Build.VERSION.RELEASE + " sdk " + Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 取得内存信息
     */
    public static String getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryinfo);
        if (memoryinfo.lowMemory) {
            // Total memory comes first, then the available-memory label and the free figure, both
            // through formatSize.
            return formatSize(memoryinfo.totalMem) + "" + " 系统可用内存：" + formatSize(memoryinfo.availMem) + "";
        }
        return formatSize(memoryinfo.totalMem) + "" + " 系统可用内存：" + formatSize(memoryinfo.availMem) + "";
    }

    /**
     * 返回Abi
     */
    public static String getCpuAbi() {
        String abi = "";
        // From Lollipop the first entry of SUPPORTED_ABIS is used; older releases only offer
        // CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.SUPPORTED_ABIS[0];
        } else {
            abi = Build.CPU_ABI;
        }
        return abi;
    }

    private static long getTotalSize(String path) {
        StatFs statFs = new StatFs(path);
        // The long getters exist only from JELLY_BEAN_MR2; older releases use the int getters,
        // widened to long so the product below is computed in long.
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        long blockCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockCountLong() : statFs.getBlockCount();
        long result = blockCount * blockSize;
        // A zero product is replaced by 1024*1024*1024 bytes (1 GiB); that value still fits in an
        // int.
        if (result == 0) {
            return 1024 * 1024 * 1024;
        }
        return result;
    }

    private static long getAvailableSize(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        long blockCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
        long result = blockCount * blockSize;
        // Same 1 GiB fallback as getTotalSize when StatFs reports no available blocks.
        if (result == 0) {
            return 1024 * 1024 * 1024;
        }
        return result;
    }

    /**
     * 取得内置存储卡内存信息(SDCARD)。获取默认文件夹剩余空间和总容量（内存）
     */
    public static String getStorageInfo(Context context) {
        String cache = "";
        File diskPath = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (diskPath == null) {
            diskPath = context.getCacheDir();
        }
        cache = diskPath.getPath();

        long availableSize = getAvailableSize(cache);
        long totalSize = getTotalSize(cache);

        // The two numbers are joined with no separator: available "12.0" and total "64.0" give
        // "12.064.0".
        return formatSize(availableSize) + "" + formatSize(totalSize);
    }

    /**
     * Divides by powers of 1000, not 1024, rounds up, and appends no unit. 7,800,000,000 gives
     * ceil(7.8) = "8.0", 1,500 gives "2.0", and 999 gives "999". Each test uses >, so exactly
     * 1,000,000 takes the 1000 branch and yields "1000.0".
     */
    private static String formatSize(long size) {
        if (size > 1000 * 1000 * 1000) {
            return Math.ceil(size * 1.0 / (1000 * 1000 * 1000)) + "";
        }
        if (size > 1000 * 1000) {
            return Math.ceil(size * 1.0 / (1000 * 1000)) + "";
        }
        if (size > 1000) {
            return Math.ceil(size * 1.0 / 1000) + "";
        }
        return size + "";
    }

    //空信息
    public static String getEmptyInfo(Context context) {
        return "";
    }
}
