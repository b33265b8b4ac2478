/*
 * Defines the shared vocabulary of the share feature: the sharePath codes added to shared links,
 * SHARE_TYPE_* channel ints, and a fixed list of channel entries built once at class load. It also
 * holds the ShareParams builder and the listener, interceptor and enum types for targets, modes,
 * logos and sources. The static block fills STATIC_SHARE_COMM_ITEM in SHARE_TYPE order, and
 * ShareItem.position ties each entry back to its type. QQShareHelper reads SHARE_PATH and the QQ
 * and Qzone codes when tagging links.
 */
package com.baidu.homework.share;

import android.app.Activity;

import com.baidu.homework.common.utils.INoProguard;
import com.syronix.design.dialog.DesignDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils implements INoProguard {
  /**
   * Query key that QQShareHelper.appendQueryParam adds to shared links. Each SHARE_PATH_* value is
   * its SHARE_TYPE_* counterpart plus two: QQ type 0 pairs with "2", and copy type 5 pairs with
   * "7".
   */
  public static final String SHARE_PATH = "sharePath";
  public static final String SHARE_PATH_QQ = "2";
  public static final String SHARE_PATH_QZ = "3";
  public static final String SHARE_PATH_WX = "4";
  public static final String SHARE_PATH_WX_CIRCLE = "5";
  public static final String SHARE_PATH_WEIBO = "6";
  public static final String SHARE_PATH_COPY = "7";


  /**
   * These ints line up with ShareTarget ordinals, QQ_FRIEND 0 through COPY 5, and are what
   * ShareItem.position stores.
   */
  public static final int SHARE_TYPE_QQ = 0;
  public static final int SHARE_TYPE_QZ = 1;
  public static final int SHARE_TYPE_WX = 2;
  public static final int SHARE_TYPE_WX_CIRCLE = 3;
  public static final int SHARE_TYPE_WEIBO = 4;
  public static final int SHARE_TYPE_COPY = 5;

  /**
   * Not final, so reassigning it changes the default title of every ShareParams created
   * afterwards; existing instances keep the value they copied at construction.
   */
  public static String SHARE_DEFAULT_TITLE = "百分运动";

  /**
   * Filled once by the static block in SHARE_TYPE order 0 to 5. The list and its ShareItem objects
   * are mutable and shared, so a change made by any same-package caller is seen by every reader.
   */
  static List<ShareItem> STATIC_SHARE_COMM_ITEM = new ArrayList();

  static {
    addShareItemToStatic(SHARE_TYPE_QQ, com.baidu.homework.share.R.drawable.common_share_dialog_qq_icon2, "QQ");
    addShareItemToStatic(SHARE_TYPE_QZ, com.baidu.homework.share.R.drawable.common_share_dialog_qq_zone_icon2, "QQ空间");
    addShareItemToStatic(
        SHARE_TYPE_WX, com.baidu.homework.share.R.drawable.common_share_dialog_wechat_friends_icon2, "微信");
    addShareItemToStatic(
        SHARE_TYPE_WX_CIRCLE, com.baidu.homework.share.R.drawable.common_share_dialog_wechat_circle_icon2, "朋友圈");
    addShareItemToStatic(
        SHARE_TYPE_WEIBO, com.baidu.homework.share.R.drawable.common_share_dialog_sina_weibo_icon2, "新浪微博");
    addShareItemToStatic(
        SHARE_TYPE_COPY, com.baidu.homework.share.R.drawable.common_share_dialog_copy_url, "复制链接");
  }

  /**
   * Each entry's position is the SHARE_TYPE_* value rather than its list index, though the static
   * block's order makes the two equal.
   */
  private static void addShareItemToStatic(int type, int iconRes, String name) {
    ShareItem item = new ShareItem();
    item.setTitle(name);
    item.setIconRes(iconRes);
    item.setPosition(type);
    STATIC_SHARE_COMM_ITEM.add(item);
  }

  public interface ShareInterceptor {

    boolean intercept(Activity activity, int shareType, ShareParams shareParams,
                      ShareExtra extra);
  }

  /**
   * Declares no methods, so any object can implement it and be passed as the extra argument of
   * ShareInterceptor.intercept.
   */
  public interface ShareExtra {

  }

  /**
   * Mutable builder for one share request: fields are package-private so same-package code reads
   * them directly, and each setter returns this for chaining. Every string field except fileName
   * starts non-null. The file, activity, listener, binders and types stay null until set, logo
   * starts as LAUNCHER and mode starts as SHARE.
   */
  public static class ShareParams {
    String title = SHARE_DEFAULT_TITLE;
    String summary = "";
    String targetUrl = "";
    String imageUrl = "";
    File file;
    String fileName;
    String programId = "";
    String userName = "";
    Activity activity;
    int shareCount = 0;
    int width;
    int height;
    String path = "";
    /**
     * Stays -1 unless same-package code assigns it, since only a getter is exposed.
     */
    int channelIndex = -1;
    String extra1 = "";
    String extra2 = "";
    String extra3 = "";
    List<? extends ShareItemInfo> extraItems;
    CharSequence extraText = "";
    ShareLogo logo = ShareLogo.LAUNCHER;

    ShareInterceptor interceptor = null;

    @Deprecated
    String legacyText = "";

    ShareItemBinder extraItemBinder;

    ShareItemBinder itemBinder;

    int requestCode;

    String miniProgramPath = "";

    ShareListener listener;

    /**
     * Null until setTypes, which stores the caller's list itself rather than a copy, so later
     * edits to that list show through.
     */
    List<Integer> types;

    private boolean autoDismiss = true;
    ShareMode mode = ShareMode.SHARE;

    int shareType;

    /**
     * Each instance gets its own empty list, separate from STATIC_SHARE_COMM_ITEM.
     */
    List<ShareItem> items = new ArrayList();

    public ShareParams setActivity(Activity activity) {
      this.activity = activity;
      return this;
    }

    public String getTitle() {
      return title;
    }

    public ShareParams setTitle(String title) {
      this.title = title;
      return this;
    }

    public String getSummary() {
      return summary;
    }

    public ShareParams setSummary(String summary) {
      this.summary = summary;
      return this;
    }

    public String getTargetUrl() {
      return targetUrl;
    }

    public ShareParams setTargetUrl(String targetUrl) {
      this.targetUrl = targetUrl;
      return this;
    }

    public ShareParams setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }

    public File getFile() {
      return file;
    }

    public ShareParams setFile(File file) {
      this.file = file;
      return this;
    }

    public ShareParams setExtra1(String extra1) {
      this.extra1 = extra1;
      return this;
    }

    public ShareParams setExtra2(String extra2) {
      this.extra2 = extra2;
      return this;
    }

    public ShareParams setExtra3(String extra3) {
      this.extra3 = extra3;
      return this;
    }

    public ShareParams setPath(String path) {
      this.path = path;
      return this;
    }

    public ShareParams setMiniProgramPath(String miniProgramPath) {
      this.miniProgramPath = miniProgramPath;
      return this;
    }

    public ShareParams setMode(ShareMode mode) {
      this.mode = mode;
      return this;
    }

    public int getChannelIndex() {
      return channelIndex;
    }

    public ShareParams setListener(ShareListener listener) {
      this.listener = listener;
      return this;

    }

    public ShareParams setTypes(List<Integer> types) {
      this.types = types;
      return this;
    }

    public ShareParams setShareType(int shareType) {
      this.shareType = shareType;
      return this;
    }
  }

  /**
   * Each logo pairs a drawable resource with an image URL, and resId is -1 for the two URL-only
   * entries. Both fields are public and non-final, so an assignment changes that constant for the
   * whole process.
   */
  public enum ShareLogo {
    VACATION_ICON_URL_TEMP(-1, "http://a1.qpic.cn/psb?/a6e53227-7695-447a-b499-70fd4c15529d/CPUKAMWu1eJJ7MO*bw4zqz5K2WRUvf4aCSLP9vYzkFs!/b/dBoBAAAAAAAA&bo=kACQAJAAkAAFACM!&rf=viewer_4&t=5"),
    ICON_URL(-1, "https://static.example/sports/other/icon.jpg"),
    LAUNCHER(com.baidu.homework.share.R.mipmap.icon, "https://static.example/sports/other/icon.jpg"),
    VACATION(com.baidu.homework.share.R.mipmap.vacation, "http://a1.qpic.cn/psb?/a6e53227-7695-447a-b499-70fd4c15529d/CPUKAMWu1eJJ7MO*bw4zqz5K2WRUvf4aCSLP9vYzkFs!/b/dBoBAAAAAAAA&bo=kACQAJAAkAAFACM!&rf=viewer_4&t=5"),
    Q_COIN(com.baidu.homework.share.R.mipmap.qcoin_invite, "http://group.store.qq.com/qun/V1377kmE1R9N8A/V3t94SZEnBON1WA4cMW/800?w5=144&h5=144&rf=viewer_421");
    public int resId;
    public String url;

    ShareLogo(int resId, String url) {
      this.resId = resId;
      this.url = url;
    }
  }

  /**
   * Order matches SHARE_TYPE_*: ordinal 0 is QQ_FRIEND and 5 is COPY, so ordinal() equals the
   * matching int constant.
   */
  public enum ShareTarget {
    QQ_FRIEND,
    QQ_CIRCLE,
    WEIXIN_FRIEND,
    WEIXIN_CIRCLE,
    WEIBO,
    COPY
  }

  /**
   * Reports each outcome with the ShareTarget it concerns; onShareCancelClick alone carries no
   * target, and onShareFail adds an error code and message.
   */
  public interface ShareListener {

    void onShareSuccess(ShareTarget target);

    void onShareCancel(ShareTarget target);

    void onShareFail(ShareTarget target, int errCode, String msg);

    void onShareChannelClick(ShareTarget target);

    void onShareCancelClick();

  }

  public enum ShareMode {
    SHARE,
    SHARE_URL2IMG,
    SHARE_NG,
    INVITE,
    SHARE_FILE,
    SHARE_MINIPROGRAM
  }


  public enum ShareSource {
    FROM_PICSEARCH,
    FROM_UGCDETAILPAGER,
    FROM_UGCDETAILPAGER_MAIN,
    FROM_DEFAULT;
  }


  /**
   * Returns a new DesignDialog on every call; this class keeps no reference to it.
   */
  public DesignDialog getDialogUtil() {
    return new DesignDialog();
  }
  public void dismissDialog(){

  }
  public void shareToWeibo(Activity activity, ShareMode mode, String title, File file, String summary, String targetUrl, ShareListener listener) {

  }
  public void shareUrlToWeibo(Activity activity, String title, File file, String summary, String targetUrl, ShareListener listener) {

  }


  public void showShareDialog(ShareParams params, ShareSource shareSource) {

  }

  public void showShareDialog(ShareParams params) {

  }

  public void showShareDialog(ShareParams params, boolean needCover, ShareSource shareSource) {

  }
  public void directShare(ShareParams params) {

  }
  public void shareUrlToQQ(Activity mActivity, String title, String summary, String imageUrl, String targetUrl, String sharePath, ShareListener listener) {

  }

  public void shareImageToQQ(Activity mActivity, File file, String title, ShareListener listener) {

  }

  public void shareImageToQQ(Activity mActivity, String imageUrl, String title, ShareListener listener) {

  }

  public void shareFileToQQ(Activity mActivity, File file, String fileName, ShareListener listener) {

  }

  public void shareFileToQQ(Activity mActivity, String fileUrl, String fileName, String title, String summary, ShareListener listener) {

  }

  public void shareImageToQzone(Activity mActivity, String imageUrl, String title, ShareListener listener) {

  }

  public void shareImageToQzone(Activity mActivity, File file, String title, ShareListener listener) {

  }

  public void shareUrlToQzone(Activity mActivity, String title, String summary, String imageUrl, String targetUrl, String sharePath, ShareListener listener) {

  }

  public void shareUrlToWX(Activity mActivity, String title, String summary, File thumbFile, String targetUrl, String imageUrl, ShareListener listener) {

  }

  public void shareImageToWx(Activity mActivity, File file, String title, ShareListener listener) {

  }

  public void shareImageToWx(Activity mActivity, String imageUrl, String title, ShareListener listener) {

  }

  public void shareFileToWx(Activity mActivity, File file, String fileName, ShareListener listener) {

  }

  public void shareFileToWx(Activity mActivity, String fileUrl, String fileName, String title, String summary, ShareListener listener) {

  }

  public void shareAudioToWX(Activity mActivity, String title, String summary, File thumbFile, String audioUrl, String targetUrl, String imageUrl, ShareListener listener) {

  }

  public void shareUrlToWXCircle(Activity mActivity, String title, String summary, File thumbFile, String targetUrl, String imageUrl, ShareListener listener) {

  }

  public void shareImageToWXCircle(Activity mActivity, File file, String title, ShareListener listener) {

  }

  public void shareImageToWXCircle(Activity mActivity, String imageUrl, String title, ShareListener listener) {

  }

  public void shareAudioToWXCircle(Activity mActivity, String title, String summary, File thumbFile, String audioUrl, String targetUrl, String imageUrl, ShareListener listener) {

  }

  public void shareBigImageWXCircle(Activity mActivity, File file, String title, ShareListener listener) {

  }

  public void shareBigImageToWx(Activity mActivity, File file, String title, ShareListener listener) {

  }

  public void shareProgramToWx(Activity mActivity, String title, String summary, String targetUrl, File thumbFile, String userName, String path, ShareListener listener) {

  }

  public void shareProgramToWx(Activity mActivity, String title, String summary, String targetUrl, File thumbFile, String userName, String path, int shareType, ShareListener listener) {

  }

  public void shareProgramToWx(Activity mActivity, String title, String summary, String targetUrl, String imageUrl, String userName, String path, int shareType, ShareListener listener) {

  }
}
