package com.dradenor.lib_sport_player;

/**
 * 资源加载完成的回调
 */
public interface ResourceCallback {
    /*
    回调
     */
    void callback(String filePath, String type);
}
