/*
 * Minimal data a share entry exposes for display: a title and an icon resource id.
 */
package com.baidu.homework.share;

/**
 * 分享item 信息
 *
 */
public interface ShareItemInfo {

  String getTitle();

  int getIconRes();
}
