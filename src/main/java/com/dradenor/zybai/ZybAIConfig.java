/*
 * A singleton backed by static fields that holds the model and config paths and the cached device
 * level, which ZybAIPort.launchUnity puts into the launch JSON. It also forwards results and the
 * game callback to ZybAIPort. setRootDir must run before launch, or the paths are null and drop
 * out of the JSON.
 */
package com.dradenor.zybai;

import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;

public class ZybAIConfig {
    private final String chiyuConfigName = "config/chiyu_config.json";
    private final String tfModelConfigName = "config/tf_model_conf.txt";
    private final String configDirName = "config";
    private final String modelDirName = "model";
    private static String chiyuConfigPath;
    private static String tfModelConfigPath;
    private static String modelDirPath;

    /**
     * -1 means not yet computed; DeviceInfo only returns 0 to 2, so the first result is kept for
     * the rest of the process.
     */
    private static int cachedDeviceLevel = -1;

    private static final ZybAIConfig INSTANCE = new ZybAIConfig();

    public static ZybAIConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Joins rootDir without a separator, so it should end with one: "/data/ai/" gives
     * "/data/ai/model". Calling this again resets modelDirPath, so appendModelDirSeparator must
     * follow it.
     */
    public void setRootDir(String rootDir) {
        tfModelConfigPath = rootDir + "config/tf_model_conf.txt";
        modelDirPath = rootDir + "model";
        chiyuConfigPath = rootDir + "config/chiyu_config.json";
    }

    public void appendModelDirSeparator() {
        if (!TextUtils.isEmpty(modelDirPath) && !modelDirPath.endsWith(File.separator)) {
            modelDirPath += File.separator;
        }
    }

    public void sendResult(String json, long priority, long msgId) {
        ZybAIPort.sendResult(json, priority, msgId);
    }

    public void sendAsyncResult(String s, String id, long mTimeout, long retry) {
        ZybAIPort.asyncCommonActionResult(s, id, mTimeout, retry);
    }

    public void setGameCallBack(ZybAIPort.GameCallBack listener) {
        ZybAIPort.setGameCallBack(listener);
    }

    protected int getDeviceLevel() {
        if (cachedDeviceLevel == -1) {
            cachedDeviceLevel = DeviceInfo.getDeviceLevel(AppContextHolder.getContext());
        }
        return cachedDeviceLevel;
    }

    protected String getChiyuConfigPath() {
        return chiyuConfigPath;
    }

    protected String getTfModelConfigPath() {
        return tfModelConfigPath;
    }

    protected String getModelDirPath() {
        return modelDirPath;
    }


}
