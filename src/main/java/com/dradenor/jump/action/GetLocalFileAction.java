/*
 * Tells a page which locally saved media exist for an id. It checks "<localId>.jpg" and
 * "<localId>.mp4" in the cache directory and replies with pic_url and video_url. Each is the file
 * path prefixed with the custom file scheme, or "" when the file is missing, empty or outside the
 * cache directory. A blank id replies with both keys empty.
 */
package com.dradenor.jump.action;

import kotlin.text.StringsKt;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.annotation.FeAction;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

@FeAction(name = "zyb_getLocalFile")
public final class GetLocalFileAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null) {
            return;
        }

        try {
            // A null params gives the text "null", which is not blank, so "null.jpg" and
            // "null.mp4" are looked up. A missing key makes get throw, and the catch below means
            // no reply is sent.
            String localId = String.valueOf(params != null ? params.get("localId") : null);
            if (!StringsKt.isBlank(localId)) {
                JSONObject result = new JSONObject();
                File file = FileUtils.getDirectory(FileUtils.FileDirectory.CACHE);
                // 本地图片和视频文件
                File videoFile = new File(file, localId + ".jpg");
                File videoFile2 = new File(file, localId + ".mp4");

                // The reported path is the File as built, not its canonical form.
                result.put("pic_url", isInDirectory(file, videoFile) && isValidFile(videoFile) ? "zybfile://" + videoFile : "");
                result.put("video_url", isInDirectory(file, videoFile2) && isValidFile(videoFile2) ? "zybfile://" + videoFile2 : "");

                returnCallback.call(result);
            } else {
                JSONObject result = new JSONObject();
                result.put("pic_url", "");
                result.put("video_url", "");

                returnCallback.call(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-length files count as absent, so half-written media are not reported.
     */
    private final boolean isValidFile(File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * Same rule as the video action: true only if an ancestor of the canonical file equals the
     * canonical dir. IOException yields false.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            File base = (dir != null ? dir : new File("")).getCanonicalFile();
            for (File p = file.getCanonicalFile().getParentFile(); p != null; p = p.getParentFile()) {
                if (p.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

}
