/*
 * Process-wide holder of the QQ and WeChat app ids, reached through getInstance. The first call
 * loads ShareConfigHolder and creates the single instance, and getQQApi reads the QQ id from it.
 */
package com.baidu.homework.share;

public class ShareConfig {

  private static String qqAppId = "YOUR_QQ_APP_ID";
  private static String wxAppId = "YOUR_WX_APP_ID";
  private static String weiboAppId = "YOUR_WEIBO_APP_KEY";
  private boolean initialized = false;

  private ShareConfig(){ }

  public String getQqAppId() {
    return qqAppId;
  }

  /**
   * Writes the static field, so every reference sees the new value, and returns this so setters
   * can be chained.
   */
  public ShareConfig setQqAppId(String qqAppId) {
    ShareConfig.qqAppId = qqAppId;
    return this;
  }

  public String getWxAppId() {
    return wxAppId;
  }

  public ShareConfig setWxAppId(String wxAppId) {
    ShareConfig.wxAppId = wxAppId;
    return this;
  }


  public boolean isInitialized() {
    return initialized;
  }

  public static ShareConfig getInstance() {
    return ShareConfig.ShareConfigHolder.instance;
  }

  public static class ShareConfigHolder {
    private static final ShareConfig instance = new ShareConfig();
  }
}
