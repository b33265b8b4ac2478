/*
 * Sends images, files and links to QQ and Qzone through the Tencent SDK. Each share method first
 * asks getQQApi for a Tencent instance. When that instance is null, the method reports the
 * common_qq_not_installed string to the callback and stops. Otherwise it fills a Bundle and passes
 * it to the SDK along with a listener from attachListener, which adapts SDK events to
 * QQShareCallback; the file share instead starts QQ directly with an ACTION_SEND intent. Link
 * shares first tag the target URL through appendQueryParam, and each share method catches any
 * Throwable, so such failures never reach the callback.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.SubscribeStatUtil;
import com.baidu.homework.share.util.ActivityMethodInvoker;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QQShareHelper {

  public interface QQShareCallback {
    void onComplete();
    void onCancel();
    void onError(String msg);
  }

  /**
   * Wraps the callback, passes the listener to ActivityMethodInvoker with the activity, the name
   * setIUiListener and the IUiListener type, then returns that same instance, so the SDK call and
   * the activity share one listener.
   */
  private static IUiListener attachListener(Activity activity, QQShareCallback callback) {
    IUiListener listener = createListener(callback);
    ActivityMethodInvoker.invokeActivityMethod(activity, "setIUiListener", IUiListener.class, listener);
    return listener;
  }

  public static void shareImageToQQ(Activity activity, File file, QQShareCallback callback) {
    try {
      Tencent mTencent = getQQApi(activity);
      if (mTencent == null) {
        callback.onError(activity.getString(R.string.common_qq_not_installed));
        return;
      }
      final Bundle params = new Bundle();
      params.putInt("req_type", 5);
      params.putString("appName", activity.getString(R.string.app_name));
      // A null or non-existent file still sends the bundle, just without imageLocalUrl.
      if (file != null && file.exists()) {
        params.putString("imageLocalUrl", file.getAbsolutePath());
      }
      mTencent.shareToQQ(activity, params, attachListener(activity, callback));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void shareFileToQQ(Activity activity, File file, QQShareCallback callback) {
    try {
      Tencent mTencent = getQQApi(activity);
      if (mTencent == null) {
        callback.onError(activity.getString(R.string.common_qq_not_installed));
        return;
      }
      if (file == null) {
        LoadingDialog.showToast(activity, "暂不支持该版本QQ文件分享。", false);
        return;
      }
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      shareIntent.putExtra(Intent.EXTRA_STREAM, SubscribeStatUtil.getFileUri(activity, file, shareIntent));

      ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
      shareIntent.setComponent(comp);
      shareIntent.setPackage("com.tencent.mobileqq");
      shareIntent.setType("*/*");
      activity.startActivity(shareIntent);
      // Passing 0 for both animations suppresses the window transition.
      activity.overridePendingTransition(0, 0);
    } catch (Throwable throwable) {
      LoadingDialog.showToast(activity, "暂不支持该版本QQ文件分享。", false);
      throwable.printStackTrace();
    }
  }

  public static void shareUrlToQQ(Activity activity, String title, String summary, String imageUrl, String targetUrl, QQShareCallback callback) {
    try {
      Tencent mTencent = getQQApi(activity);
      if (mTencent == null) {
        callback.onError(activity.getString(R.string.common_qq_not_installed));
        return;
      }
      final Bundle params = new Bundle();
      params.putInt("req_type", 1);
      // Adds sharePath=2: a target of /a becomes /a?sharePath=2, and /a?x=1 becomes
      // /a?x=1&sharePath=2.
      targetUrl = appendQueryParam(targetUrl, ShareUtils.SHARE_PATH, ShareUtils.SHARE_PATH_QQ);
      params.putString("targetUrl", targetUrl);
      params.putString("appName", activity.getString(R.string.app_name));
      params.putString("title", title);
      params.putString("imageUrl", imageUrl);
      params.putString("summary", summary);
      mTencent.shareToQQ(activity, params, attachListener(activity, callback));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Same bundle as shareImageToQQ plus cflag 0x01; it still goes through shareToQQ, not
   * shareToQzone.
   */
  public static void shareImageToQzone(Activity mActivity, File file, QQShareCallback callback) {
    try {
      Tencent mTencent = getQQApi(mActivity);
      if (mTencent == null) {
        callback.onError(mActivity.getString(R.string.common_qq_not_installed));
        return;
      }
      final Bundle params = new Bundle();
      params.putInt("req_type", 5);
      params.putString("appName", mActivity.getString(R.string.app_name));
      params.putInt("cflag", 0x01);
      if (file != null && file.exists()) {
        params.putString("imageLocalUrl", file.getAbsolutePath());
      }
      mTencent.shareToQQ(mActivity, params, attachListener(mActivity, callback));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public static void shareUrlToQzone(Activity mActivity, String title, String shareSummary, String imageUrl, String targetUrl, QQShareCallback callback) {
    try {
      Tencent mTencent = getQQApi(mActivity);
      if (mTencent == null) {
        callback.onError(mActivity.getString(R.string.common_qq_not_installed));
        return;
      }
      final Bundle params = new Bundle();
      params.putInt("req_type", 1);
      params.putString("title", title);
      ArrayList<String> imageUrls = new ArrayList<String>(1);
      // Adds _dc_ with a random double, after & if the URL already has a query and after ?
      // otherwise, so each call sends a different image URL; a null imageUrl throws here and is
      // swallowed without a callback.
      if (imageUrl.contains("?")) {
        imageUrls.add(imageUrl + "&_dc_=" + Math.random());
      } else {
        imageUrls.add(imageUrl + "?_dc_=" + Math.random());
      }
      params.putStringArrayList("imageUrl", imageUrls);
      // Same tagging as the QQ link share, with sharePath=3.
      targetUrl = appendQueryParam(targetUrl, ShareUtils.SHARE_PATH, ShareUtils.SHARE_PATH_QZ);
      params.putString("targetUrl", targetUrl);
      params.putString("summary", shareSummary);
      mTencent.shareToQzone(mActivity, params, attachListener(mActivity, callback));
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Creates the instance from ShareConfig's QQ app id, the application context rather than the
   * activity, and the file-provider authority. It returns null when b(activity) is false, which
   * every caller reports as not installed.
   */
  private static Tencent getQQApi(Activity activity) {
    Tencent mTencent = Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), activity.getApplicationContext(), SubscribeStatUtil.FILE_PROVIDER_AUTHORITY);
    Tencent.a(true);
    // 未安装手Q时返回 null
    if (!mTencent.b(activity)) {
      return null;
    }
    return mTencent;
  }

  /**
   * Forwards completion and cancel as they come, drops the completion response object, and passes
   * only the error's b field as the message. Warnings are ignored because QQShareCallback has no
   * matching method.
   */
  private static IUiListener createListener(final QQShareCallback callback) {
    IUiListener listener = new IUiListener() {
      @Override
      public void onComplete(Object response) {
        callback.onComplete();
      }

      @Override
      public void onError(UiError uiError) {
        callback.onError(uiError.b);
      }

      @Override
      public void onCancel() {
        callback.onCancel();
      }

      @Override
      public void onWarning(int code) {

      }
    };
    return listener;
  }

  /**
   * Uses & when url already contains ? and ? otherwise; key and value are appended unencoded, and
   * nothing changes when either is null or empty. A null url falls to the else branch and, by Java
   * string concatenation, becomes null?key=value.
   */
  public static String appendQueryParam(String url, String key, String value) {
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      if (!TextUtils.isEmpty(url) && url.contains("?")) {
        url += ("&" + key + "=" + value);
      } else {
        url += ("?" + key + "=" + value);
      }
    }

    return url;
  }
}
