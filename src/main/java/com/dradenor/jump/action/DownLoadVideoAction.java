/*
 * Web-page action that plays a recorded rope video. Inside a permission-gated callback it looks in
 * the cache directory for "<localId>.mp4" and opens that file when it is cached and resolves
 * inside that directory. A blank id, a path outside the directory or an uncached file makes it
 * open the page's video_url instead. Activities that are not ComponentActivity are ignored, and
 * returnCallback is never used.
 */
package com.dradenor.jump.action;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.dradenor.annotation.FeAction;
import com.dradenor.jump.utils.VideoFileHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_downRopeVideo")
public final class DownLoadVideoAction extends WebAction {

    @Override
    public void onAction(final Activity activity, final JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        // Missing activity or params ends the call silently, with no reply to the page.
        if (activity == null || params == null) {
            return;
        }

        try {
            // Required because the cached-open call below needs a ComponentActivity.
            if (activity instanceof ComponentActivity) {
                VideoFileHelper.INSTANCE.runWithPermission(activity, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        String localId = params.optString("localId", "");
                        final String videoUrl = params.optString("video_url", "");
                        if (!StringsKt.isBlank(localId)) {
                            File file = FileUtils.getDirectory(FileUtils.FileDirectory.CACHE);
                            final File videoCache = new File(file, localId + ".mp4");
                            // The containment check stops ids such as "../x" from escaping the
                            // cache. Example: cache/../x.mp4 canonicalises to a file whose parent
                            // is the cache's parent, so the remote URL is opened instead.
                            if (isInDirectory(file, videoCache) && VideoFileHelper.INSTANCE.isCached(videoCache)) {
                                // 4：第三个参数使用默认值
                                VideoFileHelper.openCached$default(VideoFileHelper.INSTANCE, videoCache, (ComponentActivity) activity, false, new Function0<Unit>() {
                                    // Fallback that opens the remote URL. When openCached runs it
                                    // is decided inside VideoFileHelper.
                                    @Override
                                    public Unit invoke() {
                                        VideoFileHelper.INSTANCE.openVideo(activity, videoUrl);
                                        return Unit.INSTANCE;
                                    }
                                }, 4, null);
                            } else {
                                VideoFileHelper.INSTANCE.openVideo(activity, videoUrl);
                            }
                        } else {
                            VideoFileHelper.INSTANCE.openVideo(activity, videoUrl);
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions raised during this call are printed and swallowed, and the page gets no
            // error reply.
            e.printStackTrace();
        }
    }

    /**
     * Walks up the canonical parents of file and returns true on the first one equal to the
     * canonical dir. Nested subfolders count; dir itself does not. Example: /c/a/b.mp4 under /c
     * gives /c/a, then /c, so true. A null dir resolves to the working directory, and an
     * IOException yields false.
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
