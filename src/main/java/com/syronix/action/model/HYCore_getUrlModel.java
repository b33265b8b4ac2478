package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: getUrl
 * label: 获取页面URL
 * description: 根据页面标志获取页面URL
 */
public class HYCore_getUrlModel {
  /**
   * A null pageKey selects the first webview pushed into the OPVC queue.
   */
  static public class Param implements Serializable{
      // 页面标志，默认值：第一个推入OPVC队列的webview（首页）
      public String pageKey;
  }

  static public class Result implements Serializable{
      // 对应的页面url
      public String url;
      // 页面url字符串
      public String urlString;
  }
}
