/*
 * Sets up on-device paths for config and model files under a given base directory, and copies the
 * bundled asset folders there when the stored version preference differs from the one this code
 * expects. init fills the three static paths and copies if needed. It then appends separators to
 * the two directories and logs any path that fails a status check.
 */
package com.syronix.sport;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syronix.crash.StatReporter;
import com.syronix.log.AssetCopier;
import com.syronix.log.BitmapLoader;
import com.syronix.log.PrefHelper;

import java.io.File;

public class ModelFileManager
{
    public static volatile String configDir;
    public static volatile String tfConfigFile;
    public static volatile String modelDir;

    public static synchronized void init(Context context, File modelFile){
        // Returns at once after a successful init, so later calls keep the first base directory.
        if (modelDir != null && tfConfigFile != null && modelDir != null){
            return;
        }

        configDir = new File(modelFile, "config").getAbsolutePath();
        tfConfigFile = new File(modelFile, "config/tf_model_conf.txt").getAbsolutePath();
        modelDir = new File(modelFile, "model").getAbsolutePath();

        String preSdkVer = PrefHelper.getInstance().getString(context, "sdk_version", "");
        // True on first run (empty preference) or after a version change; the version is stored
        // only after both folders copy.
        if (TextUtils.isEmpty(preSdkVer) ||  !"0.0.18-alpha-44".equals(preSdkVer)) {
            try {
                AssetCopier.copyAssets(context, "config", configDir);
                AssetCopier.copyAssets(context, "model", modelDir);

                PrefHelper.getInstance().putString(context, "sdk_version", "0.0.18-alpha-44");
            } catch (Throwable e) {
                StatReporter.reportThrowable(e);

                // Removes partial copies and nulls the paths, so the guard above lets the next
                // init retry.
                BitmapLoader.delete(configDir);
                BitmapLoader.delete(modelDir);

                configDir = null;
                tfConfigFile = null;
                modelDir = null;
            }
        }

        // E.g. /base/config becomes /base/config/; tfConfigFile is a file and gets none.
        if (!TextUtils.isEmpty(configDir) && !configDir.endsWith(File.separator)) {
            configDir += File.separator;
        }

        if (!TextUtils.isEmpty(modelDir) && !modelDir.endsWith(File.separator)) {
            modelDir += File.separator;
        }
        checkFiles();
    }
    private static void checkFiles() {
        checkFile(tfConfigFile);
        checkFile(modelDir);
    }

    public synchronized static void checkFile(String file) {
        int status = getFileStatus(file);
        if (status < 0) {
            Log.w("SportDebug",  "File " + file+   " status:" + status);
        }
    }

    /**
     * Codes: -1 null or empty, -2 absent, -3 unreadable, 0 readable; directories go through the
     * same checks.
     */
    private static int getFileStatus(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }

        File f = new File(filePath);
        if (!f.exists()) {
            return -2;
        }
        if (!f.canRead()) {
            return -3;
        }

        return 0;
    }

}
