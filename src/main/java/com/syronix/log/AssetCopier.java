package com.syronix.log;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Asset copying, dp conversion and clock text of the sport engine.
 */
public class AssetCopier {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /** Seconds as "mm:ss". */
    public static String formatTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Seconds as "mm:ss", the same clock text as formatTime. */
    public static String formatSeconds(int seconds) {
        return formatTime(seconds);
    }

    /**
     * Copies the asset directory assetDir (recursively) to destDir. A plain asset file is copied
     * to destDir itself. Throws when an asset can't be read or a file can't be written.
     */
    public static void copyAssets(Context context, String assetDir, String destDir) throws IOException {
        AssetManager assets = context.getAssets();
        String[] names = assets.list(assetDir);
        File dest = new File(destDir);
        if (names == null || names.length == 0) {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            copyFile(assets, assetDir, dest);
            return;
        }
        if (!dest.exists() && !dest.mkdirs()) {
            throw new IOException("can't create " + destDir);
        }
        for (String name : names) {
            copyAssets(context, assetDir + "/" + name, new File(dest, name).getAbsolutePath());
        }
    }

    private static void copyFile(AssetManager assets, String assetPath, File dest) throws IOException {
        try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
