/*
 * Static shortcut returning the same object as ShareConfig.getInstance.
 */
package com.baidu.homework.share;

/**
 * 返回 ShareConfig 单例
 */
public class ShareConfigProvider {

  public static ShareConfig getShareConfig() {
    return ShareConfig.getInstance();
  }
}
