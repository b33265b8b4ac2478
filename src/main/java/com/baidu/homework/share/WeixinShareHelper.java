/*
 * Builds WeChat share messages for web pages, music, images, files and mini programs, and sends
 * them through the WeChat Open SDK. Every public share method first calls createApi, which checks
 * that WeChat is installed, registers the app id and hooks wxCallback into WXAPIEntryActivity;
 * only then is a message built and passed to sendRequest. WeChat's reply comes back through
 * wxCallback into handleWXResponse. All outcomes go to the one shared ShareListener as onSuccess
 * or onFail with codes -1 to -4, alongside toasts and SHARE_ERROR stat events.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.utils.ImageUtils;
import com.baidu.homework.share.callback.WXAPIEntryActivity;
import com.baidu.homework.share.util.ShareToast;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeixinShareHelper {
    /**
     * Single receiver for every outcome of this helper; each setShareListener call replaces it,
     * and while it is null outcomes only produce toasts and stat events.
     */
    private ShareListener listener;

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the entry activity's success or error code into a handleWXResponse call; it is
     * installed on WXAPIEntryActivity by each successful createApi.
     */
    private final WXAPIEntryActivity.ResultCallback wxCallback = new WXAPIEntryActivity.ResultCallback() {
        @Override
        public void onSuccess() {
            handleWXResponse(BaseResp.ErrCode.ERR_OK, "");
        }

        @Override
        public void onFailure(int errorCode) {
            handleWXResponse(errorCode, "");
        }
    };

    public void shareWebPage(Activity activity, ShareScene scene, String title, String desc,
            File thumbFile, String url) {
        IWXAPI api = createApi(activity, scene);
        if (api == null) {
            return;
        }
        
        // The timeline shows desc as the title (see the title line below), so only desc is cut, to
        // 512 chars; a chat share cuts the title to 512 and desc to 1024.
        if (scene == ShareScene.TIMELINE) {
            desc = truncate(desc, 512);
        } else {
            title = truncate(title, 512);
            desc = truncate(desc, 1024);
        }

        WXWebpageObject webpage = new WXWebpageObject();
        if (scene == ShareScene.TIMELINE) {
            // Tags the link with a share-path parameter whose value tells timeline shares apart
            // from chat shares.
            webpage.webpageUrl = appendParam(url, ShareUtils.SHARE_PATH, ShareUtils.SHARE_PATH_WX_CIRCLE);
        } else {
            webpage.webpageUrl = appendParam(url, ShareUtils.SHARE_PATH, ShareUtils.SHARE_PATH_WX);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = scene == ShareScene.TIMELINE ? desc : title;
        msg.description = desc;
        // Null when the thumbnail file is missing or cannot be decoded, so the message is sent
        // without a thumbnail.
        msg.thumbData = thumbnailBytes(thumbFile);
        sendToScene(activity, api, msg, scene, "webPage");
    }

    public void shareMusic(Activity activity, ShareScene scene, String title, String desc,
            File thumbFile, String musicUrl, String musicDataUrl) {
        IWXAPI api = createApi(activity, scene);
        if (api == null) {
            return;
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        // Same title swap as shareWebPage: on the timeline desc is used as the title.
        msg.title = scene == ShareScene.TIMELINE ? desc : title;
        msg.description = desc;
        msg.thumbData = thumbnailBytes(thumbFile);
        sendToScene(activity, api, msg, scene, "audio");
    }

    public void shareImageBytes(final Activity activity, ShareScene scene, File imgFile) {
        IWXAPI api = createApi(activity, scene);
        if (api == null) {
            return;
        }
        try {
            WXImageObject imgObj = new WXImageObject();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // Sends the image both inline, as JPEG bytes bounded to 1280x1280 at quality 90, and
            // as a path. Any exception gives a toast and a SHARE_ERROR event, but the listener is
            // not called.
            imgObj.imageData = compressImage(imgFile, 1280, 1280, 90); // 压缩到指定大小
            msg.thumbData = thumbnailBytes(imgFile);
            imgObj.imagePath = getShareFilePath(activity, api, imgFile);
            sendToScene(activity, api, msg, scene, "image");
        } catch (Exception e) {
            showShareFailure(activity, scene);
        }
    }

    /**
     * Unlike shareImageBytes, only the file path and a thumbnail are sent; there are no inline
     * image bytes.
     */
    public void shareImageFile(Activity activity, ShareScene scene, File imgFile) {
        IWXAPI api = createApi(activity, scene);
        if (api == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        try {
            imgObj.imagePath = getShareFilePath(activity, api, imgFile);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = thumbnailBytes(imgFile);
            sendToScene(activity, api, msg, scene, "image");
        } catch (Exception e) {
            showShareFailure(activity, scene);
        }
    }

    public void shareFile(Activity activity, ShareScene scene, File file) {
        IWXAPI api = createApi(activity, scene);
        if (api == null) {
            return;
        }
        // A null file, or one over 10 * 1024 * 1024 = 10485760 bytes, is refused with a toast and
        // no listener call.
        if (!isFileValid(file)) {
            return;
        }
        WXFileObject fileObj = new WXFileObject();
        try {
            fileObj.filePath = getShareFilePath(activity, api, file);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = fileObj;
            msg.title = file.getName();
            sendToScene(activity, api, msg, scene, "file");
        } catch (Exception e) {
            showShareFailure(activity, scene);
        }
    }

    /**
     * Always sent to the chat scene, and the thumbnail is bounded to 800x600 at quality 80 instead
     * of the 150x150 used by the other shares.
     */
    public void shareMiniProgram(Activity activity, String userName, String title, String desc,
            File thumbFile, String pageUrl, String path, int launchType) {
        IWXAPI api = createApi(activity, ShareScene.SESSION);
        if (api == null) {
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = pageUrl;
        miniProgramObj.miniprogramType = launchType;
        miniProgramObj.userName = userName;
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = compressImage(thumbFile, 800, 600);
        sendWithDefaultScene(activity, api, msg, "miniProgram");
    }

    private void sendWithDefaultScene(Activity activity, IWXAPI api, WXMediaMessage msg, String type) {
        sendRequest(activity, api, msg, SendMessageToWX.Req.WXSceneSession, type);
    }

    /**
     * Any scene other than SESSION maps to the timeline.
     */
    private void sendToScene(Activity activity, IWXAPI api, WXMediaMessage msg, ShareScene scene, String type) {
        sendRequest(activity, api, msg, scene == ShareScene.SESSION ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline, type);
    }

    /**
     * The transaction is the type followed by the current millis, for example "file" plus the
     * time. Passing 0, 0 to overridePendingTransition removes the activity transition animation.
     */
    private void sendRequest(Activity activity, IWXAPI api, WXMediaMessage msg, int scene, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction(type);
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Steps run in this order: create, check, register, then hook the callback. The check is
     * passed SESSION, so in this call only the installed test can reject. A missing app reports
     * -1; a failed registerApp reports -2 through reportShareFailure.
     */
    private IWXAPI createApi(Context context, ShareScene scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().getWxAppId());
        if (checkApiSupport(api, ShareScene.SESSION, context)) {
            notifyFailure();
            return null;
        }
        if (!api.registerApp(ShareConfig.getInstance().getWxAppId())) {
            reportShareFailure(scene);
            return null;
        }
        WXAPIEntryActivity.setResultCallback(wxCallback);
        return api;
    }

    /**
     * Returns true when sharing must stop, after showing the matching toast. The timeline test
     * also needs the installed app's support level to be below the SDK's timeline threshold.
     */
    private boolean checkApiSupport(IWXAPI api, ShareScene scene, Context context) {
        if (!api.isWXAppInstalled()) {
            ShareToast.showResToast(context, R.string.common_weixin_not_installed);
            return true;
        } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT
                && scene == ShareScene.TIMELINE) {
            ShareToast.showResToast(context, R.string.common_timeline_unsupport);
            return true;
        }
        return false;
    }

    /**
     * Returns source unchanged when it is empty or short enough; for example, a 600-char desc with
     * maxLen 512 returns its first 512 chars.
     */
    private String truncate(String source, int maxLen) {
        String result = "";
        if (!TextUtils.isEmpty(source) && source.length() > maxLen) {
            result = source.substring(0, maxLen);
        }
        return TextUtils.isEmpty(result) ? source : result;
    }

    private boolean isFileValid(File file) {
        if (file == null) {
            ShareToast.showToast("分享文件不存在");
            return false;
        } else if (file.length() > 10 * 1024 * 1024) {
            ShareToast.showToast("文件超过10M，暂不支持");
            return false;
        }
        return true;
    }

    private byte[] thumbnailBytes(File file) {
        return compressImage(file, 150, 150);
    }

    private byte[] compressImage(File file, int maxWidth, int maxHeight) {
        return compressImage(file, maxWidth, maxHeight, 80);
    }

    /**
     * Decodes within the bounds, compresses at the given quality, then recycles the bitmap, since
     * only the compressed bytes are kept. A missing or undecodable file yields null.
     */
    private byte[] compressImage(File file, int maxWidth, int maxHeight, int quality) {
        if (file == null || !file.exists()) {
            return null;
        }
        Bitmap bitmap = ImageUtils.decodeBitmap(file, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        byte[] result = ImageUtils.compressBitmap(bitmap, quality);
        bitmap.recycle();
        return result;
    }

    /**
     * Used by the catch blocks of the share methods. It shows the string-resource toast and logs
     * WEIXIN or TIMELINE, but does not notify the listener.
     */
    private void showShareFailure(Context context, ShareScene scene) {
        ShareToast.showResToast(context, R.string.common_share_weixin_fail);
        if (scene == ShareScene.SESSION) {
            StatTracker.onEventAlt("SHARE_ERROR", "WEIXIN");
        } else {
            StatTracker.onEventAlt("SHARE_ERROR", "TIMELINE");
        }
    }

    /**
     * Code -1 is reported when WeChat is not installed, or when the timeline check in
     * checkApiSupport rejects.
     */
    private void notifyFailure() {
        ShareListener l = listener;
        if (l != null)  {
            l.onFail(-1);
        }
    }

    /**
     * Code -2 is reported when registerApp fails. A TIMELINE scene is logged as TIMELINE and
     * anything else as WEIXIN.
     */
    public void reportShareFailure(ShareScene scene) {
        ShareListener listener = this.listener;
        if (listener != null) {
            listener.onFail(-2);
        }
        ShareToast.showToast("分享失败了~");
        if (scene == ShareScene.SESSION) {
            StatTracker.onEventAlt("SHARE_ERROR", "WEIXIN");
        } else {
            StatTracker.onEventAlt("SHARE_ERROR", "TIMELINE");
        }
    }

    /**
     * Maps a result to the listener: ERR_OK gives onSuccess with a success toast, a cancel gives
     * -3, and any other code gives -4. errMsg is not used.
     */
    public void handleWXResponse(int errorCode, String errMsg) {
        switch (errorCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case -3: { // WXAPIEntryActivity passes a cancel on as -3
                ShareListener l = listener;
                if (l != null)  {
                    l.onFail(-3);
                }
                break;
            }
            case BaseResp.ErrCode.ERR_OK: {
                ShareToast.showToast("分享成功");
                ShareListener listener = WeixinShareHelper.this.listener;
                if (listener != null) {
                    listener.onSuccess();
                }
                break;
            }
            default: {
                ShareListener l = listener;
                if (l != null)  {
                    l.onFail(-4);
                }
                break;
            }
        }
    }

    /**
     * Returns null for a missing file. On Android N or later, with a WeChat build that supports
     * it, the path is a FileProvider content URI under the package name plus ".fileprovider", with
     * read access granted to the WeChat package; otherwise it is the plain file path.
     */
    public static String getShareFilePath(Context context, IWXAPI api, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        if (isAndroidN() && supportsFileProvider(api)) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            //sdk版本不低于24时，要授予分享出去的目标uri临时的授权
            context.grantUriPermission("com.tencent.mm", uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } else {
            return file.getPath();
        }
    }

    /**
     * Compares the installed app's support level with a fixed threshold.
     */
    public static boolean supportsFileProvider(IWXAPI api) {
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    public static boolean isAndroidN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * A null type gives only the millis string; otherwise the type is prefixed, for example
     * "image" followed by the millis.
     */
    private String makeTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Example: "page?x=1" with name n and value v becomes "page?x=1&n=v", and "page" becomes
     * "page?n=v". An empty name or value returns url unchanged.
     */
    public static String appendParam(String url, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                url = url + "&" + name + "=" + value;
            } else {
                url = url + "?" + name + "=" + value;
            }
        }
        return url;
    }

    /**
     * SESSION sends to a chat; every other value is treated as a timeline share.
     */
    public enum ShareScene {
        TIMELINE,
        SESSION
    }

    /**
     * onFail codes: -1 not installed or unsupported, -2 registration failed, -3 cancelled, -4 any
     * other error code.
     */
    public interface ShareListener {
        void onSuccess();
        void onFail(int resCode);
    }
}
