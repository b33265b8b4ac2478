package com.syronix.action.model;

import java.io.Serializable;
import java.util.List;

/*
 * tag: showImgBrowser
 * label: 显示图片浏览器
 * description: 显示图片浏览器，可用于其他Hybrid Action连接调用
 */
public class HYCore_showImgBrowserModel {
  /**
   * index and showDownloadBtn read as 0 when unset, so the download button stays hidden by
   * default.
   */
  static public class Param implements Serializable{
      // 图片列表
      public List<Object> imgUrl;
      // 预览起始图片索引
      public long index;
      // 是否显示下载按钮
      public long showDownloadBtn;
  }

  static public class Result implements Serializable{
  }
}
