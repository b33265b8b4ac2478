/*
 * Saves a media item from the page to public storage once storage permission is held or granted,
 * answering the page with {"result":1} on success or {"result":0} on failure. onAction goes
 * through PermissionTip with a write-storage request and a fixed tip. The hasPermissions and
 * confirm callbacks both lead to the save, while cancel answers 0. The save prefers media_base64,
 * written as a timestamped JPEG through DownloadUtils.saveBase64Image, and otherwise downloads
 * media_url with DownloadUtils.downloadFile.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.os.Environment;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.utils.DownloadUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "saleDownloadMedia")
public class SaleDownloadMediaAction extends WebAction {
    private static final String MEDIA_BASE64 = "media_base64";
    private static final String MEDIA_TYPE = "media_type";
    /**
     * Values of the page's media_type field; only the picture value selects a different folder.
     */
    private static final int MEDIA_TYPE_COMMON = 0;
    private static final int MEDIA_TYPE_MUSIC = 2;
    private static final int MEDIA_TYPE_PICTURE = 1;
    private static final int MEDIA_TYPE_VIDEO = 3;
    private static final String MEDIA_URL = "media_url";

    @Override
    public void onAction(final Activity activity, final JSONObject params, final HybridWebView.ReturnCallback returnCallback) throws JSONException {
        PermissionTip.checkAndGrantPermissionTips(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, "\u5982\u9700\u6b63\u5e38\u4f7f\u7528\u6279\u6539\u3001\u4e0b\u8f7d\u9519\u9898\u3001\u4fdd\u5b58\u53d1\u9001\u5b66\u4e60\u62a5\u544a\u3001\u4e0a\u4f20\u56fe\u7247\u3001\u4fdd\u5b58\u56fe\u7247\u3001\u5206\u4eab\u56fe\u7247\u3001\u7f13\u5b58\u8d44\u6599\u3001\u89c2\u770b\u8bfe\u7a0b\u56de\u653e\u3001\u4e0a\u4f20\u5934\u50cf\u3001\u622a\u56fe\u3001\u91cd\u70b9\u6807\u8bb0\u3001\u8bed\u97f3\u6d4b\u8bc4\u7b49\uff0c\u9700\u5f00\u542f\u5b58\u50a8\u6743\u9650\u3002", new PermissionTip.ICallback() {
            @Override
            public void hasPermissions() {
                // When the permissions are already held, the dialog is skipped and the same save
                // runs as after a grant.
                confirm();
            }

            @Override
            public void confirm() {
                try {
                    final String mediaBase64 = params.optString(SaleDownloadMediaAction.MEDIA_BASE64);
                    String mediaUrl = params.optString(SaleDownloadMediaAction.MEDIA_URL);
                    // optInt gives 0 when media_type is missing, which keeps the Downloads folder.
                    int mediaType = params.optInt(SaleDownloadMediaAction.MEDIA_TYPE);
                    String directory = Environment.DIRECTORY_DOWNLOADS;
                    // Example: media_type 1 goes to Pictures, while 0, 2, 3 or any other value
                    // goes to Downloads.
                    if (mediaType != MEDIA_TYPE_COMMON) {
                        if (mediaType != MEDIA_TYPE_PICTURE) {
                            directory = mediaType != MEDIA_TYPE_VIDEO ? Environment.DIRECTORY_DOWNLOADS : Environment.DIRECTORY_DOWNLOADS;
                        } else {
                            directory = Environment.DIRECTORY_PICTURES;
                        }
                    }
                    // When both media_base64 and media_url are empty, neither branch runs and the
                    // page gets no answer.
                    if (!StringUtils.isEmpty(mediaBase64)) {
                        // The file is named "downimg_" followed by the current time in
                        // milliseconds and ".jpg", so each save gets its own name. The answer
                        // comes through FileCallback.
                        DownloadUtils.saveBase64Image(mediaBase64, new File(Environment.getExternalStoragePublicDirectory(directory), "downimg_" + System.currentTimeMillis() + ".jpg").getPath(), new DownloadUtils.FileCallback() {
                            @Override
                            public void onResponse(File file) {
                                returnCallback.call("{\"result\":1}");
                            }

                            @Override
                            public void onError(String error) {
                                returnCallback.call("{\"result\":0}");
                            }
                        });
                    } else if (!StringUtils.isEmpty(mediaUrl)) {
                        // A return value of -1 from downloadFile counts as failure; any other
                        // value counts as success.
                        if (DownloadUtils.downloadFile(activity, 0, null, mediaUrl, directory) != -1) {
                            returnCallback.call("{\"result\":1}");
                        } else {
                            returnCallback.call("{\"result\":0}");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the parameters or saving answers 0.
                    returnCallback.call("{\"result\":0}");
                }
            }

            @Override
            public void cancel() {
                returnCallback.call("{\"result\":0}");
            }
        });
    }
}
