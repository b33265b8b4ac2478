/*
 * Shares one image from an H5 request to QQ, Qzone, WeChat chat, WeChat Moments or Weibo. onAction
 * stores the request values in instance fields and then writes the image to a new jpg file. It
 * decodes a base64 payload when one is given and downloads the URL otherwise, and both paths
 * report to the same Base64DownLoadListener. Once the file exists, the listener chooses a platform
 * from shareType. Every platform outcome goes through returnCallback, which sends the page
 * {status, message}: 1 for success, 0 for failure and 2 for cancel.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.baidu.homework.common.net.FileDownloader;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.share.QQShareHelper;
import com.baidu.homework.share.ShareUtils;
import com.baidu.homework.share.WeixinShareHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.utils.DownloadUtils;
import com.dradenor.sports.utils.share.ShareFacade;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description H5分享图片Action接口实现
 */
@FeAction(name = "commonShareImage")
public class CommonShareImageAction extends WebAction {
    //通用分享图片
    private static final String SHARE_BASE_FILE = "share_base64_file";
    /**
     * Request keys. A non-empty base64 payload takes priority over the image URL.
     */
    private static final String SHARE_IMG_URL = "share_img_url";
    private static final String SHARE_CONTENT = "share_content";
    private static final String SHARE_TYPE = "share_type";
    //分享的目标平台
    private static final int SHARE_QQ = 0;
    private static final int SHARE_QQZONE = 1;
    private static final int SHARE_WEIXIN = 2;
    private static final int SHARE_WEIXIN_CIRCLE = 3;
    private static final int SHARE_WEIBO = 4;

    /**
     * These per-request values are written by onAction and read later by the listener once the
     * image is ready. A second request that starts before the first finishes replaces the values
     * the first listener will use.
     */
    private String content;
    private String imageUrl;
    private int shareType;
    /**
     * One helper per action instance. Its share listener is replaced on every WeChat share.
     */
    private WeixinShareHelper wxShareUtil = new WeixinShareHelper();

    @Override
    public void onAction(final Activity activity, final JSONObject params, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // The current millisecond time makes each call write a new file in the default directory,
        // for example shareimg_1234.jpg.
        File saveFile = new File(FileUtils.getDirectory(FileUtils.FileDirectory.DEFAULT), "shareimg_" + System.currentTimeMillis() + ".jpg");

        //分享content,分享图片地址
        imageUrl = params.optString(SHARE_IMG_URL);
        final String base64 = params.optString(SHARE_BASE_FILE);
        // The default caption applies only when the key is absent. The caption is used only by the
        // Weibo branch.
        content = params.optString(SHARE_CONTENT,"分享图片");
        // -1 when absent, which matches no case and ends in the default branch with status 0.
        shareType = params.optInt(SHARE_TYPE, -1);

        // The URL download runs whenever base64 is empty, even if imageUrl is empty as well.
        if (!StringUtils.isEmpty(base64)) {
            DownloadUtils.saveBase64Image(base64, saveFile.getPath(), new Base64DownLoadListener(activity,returnCallback));
        } else {
            NetCallbacks.getInstance().download(saveFile.getPath(), imageUrl, new Base64DownLoadListener(activity, returnCallback));
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, data);
    }


    /**
     * Keeps the activity and the page callback so the result can be reported after the file is
     * written. Both onError overloads answer status 0 with the message 图片加载失败.
     */
    class Base64DownLoadListener extends FileDownloader.DownloadListener implements DownloadUtils.FileCallback {
        Activity mActivity;
        HybridWebView.ReturnCallback mReturnCallback;

        public Base64DownLoadListener(Activity activity, HybridWebView.ReturnCallback returnCallback) {
            mActivity = activity;
            mReturnCallback = returnCallback;
        }

        @Override
        public void onResponse(File file) {
            super.onResponse(file);
            //下载图片成功后回调
            switch (shareType) {
                case SHARE_QQ:
                    // QQ and Qzone outcomes are mapped by shareCallback.
                    QQShareHelper.shareImageToQQ(mActivity, file, shareCallback(mReturnCallback));
                    break;
                case SHARE_QQZONE:
                    QQShareHelper.shareImageToQzone(mActivity, file, shareCallback(mReturnCallback));
                    break;
                case SHARE_WEIXIN:
                case SHARE_WEIXIN_CIRCLE: //微信
                    // The listener is set before shareImageBytes so that this request's outcome
                    // reaches this page. Both WeChat scenes use the same two codes: 1 and 0.
                    wxShareUtil.setShareListener(new WeixinShareHelper.ShareListener() {
                        @Override
                        public void onSuccess() {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(1, ""));
                        }

                        @Override
                        public void onFail(int i) {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(0, ""));
                        }
                    });
                    // SHARE_WEIXIN (2) shares to SESSION. SHARE_WEIXIN_CIRCLE (3) shares to
                    // TIMELINE.
                    wxShareUtil.shareImageBytes(mActivity, shareType == SHARE_WEIXIN ?
                            WeixinShareHelper.ShareScene.SESSION : WeixinShareHelper.ShareScene.TIMELINE, file);
                    break;
                case SHARE_WEIBO:
                    // Weibo receives the caption, the file and the original imageUrl. The URL is
                    // empty when the image came from base64.
                    ShareFacade.shareToWeibo(mActivity, ShareUtils.ShareMode.SHARE, content, file, "", imageUrl, new ShareUtils.ShareListener() {
                        @Override
                        public void onShareSuccess(ShareUtils.ShareTarget shareTarget) {
                            // Success is reported only for the WEIBO target. A success for any
                            // other target sends nothing to the page.
                            if (ShareUtils.ShareTarget.WEIBO == shareTarget) {
                                returnCallback(mReturnCallback, new ShareWeiboStatus(1, ""));
                            }
                        }

                        @Override
                        public void onShareCancel(ShareUtils.ShareTarget shareTarget) {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(2, ""));
                        }

                        @Override
                        public void onShareFail(ShareUtils.ShareTarget shareTarget, int i, String s) {
                            returnCallback(mReturnCallback, new ShareWeiboStatus(0, ""));
                        }

                        // The two click notifications send nothing to the page.
                        @Override
                        public void onShareCancelClick() {

                        }

                        @Override
                        public void onShareChannelClick(ShareUtils.ShareTarget shareTarget) {

                        }
                    });
                    break;
                // For example, a missing share_type gives -1 and the page gets status 0 with an
                // empty message.
                default:
                    returnCallback(mReturnCallback, new ShareWeiboStatus(0, ""));
            }
        }

        @Override
        public void onError(String errMsg) {
            returnCallback(mReturnCallback, new ShareWeiboStatus(0, "图片加载失败"));
        }

        @Override
        public void onError(VolleyError error) {
            super.onError(error);//下载图片失败
            returnCallback(mReturnCallback, new ShareWeiboStatus(0, "图片加载失败"));
        }
    }

    /**
     * 回调JS
     */
    private void returnCallback(HybridWebView.ReturnCallback returnCallback, ShareWeiboStatus status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If either put throws, call is skipped and the page gets no answer for this share.
            jsonObject.put("status", status.getStatus());
            jsonObject.put("message", status.getMessage());
            returnCallback.call(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * QQ分享的结果回调
     */
    private QQShareHelper.QQShareCallback  shareCallback(final HybridWebView.ReturnCallback returnCallback){
        // Maps QQ outcomes onto the same codes. onError passes the SDK's message through to the
        // page.
        return new QQShareHelper.QQShareCallback() {
            @Override
            public void onComplete() {
                returnCallback(returnCallback, new ShareWeiboStatus(1, ""));
            }

            @Override
            public void onError(String s) {
                returnCallback(returnCallback, new ShareWeiboStatus(0, s));
            }

            @Override
            public void onCancel() {
                returnCallback(returnCallback, new ShareWeiboStatus(2, ""));
            }
        };
    }

}
