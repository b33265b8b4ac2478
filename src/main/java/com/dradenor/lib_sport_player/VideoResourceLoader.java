/*
 * Turns a video URL into a playable location and reports it to a PlaybackUrlListener on the main
 * thread. HLS URLs (containing ".m3u8") go to M3u8Loader, whose callback either replaces videoUrl
 * with the returned file path or reports an error. MP4 URLs are reported unchanged, and any other
 * URL is an error. Resolution starts from loadResource, and only when startOnLoad was set.
 */
package com.dradenor.lib_sport_player;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * 视频资源加载器
 */
public final class VideoResourceLoader {
    private Context context;
    //视频播放链接
    private String videoUrl;
    private String resourceKey;
    private PlaybackUrlListener listener;
    //是否自动加载
    private boolean startOnLoad;
    //是否使用本地缓存
    private boolean useCache;
    private final Handler mainHandler;
    private M3u8Loader downloader;
    private String resolution;

    public VideoResourceLoader(Context context, String videoUrl, String resourceKey, boolean startOnLoad, boolean useCache) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        Intrinsics.checkNotNullParameter(resourceKey, "key");
        this.context = context;
        this.videoUrl = videoUrl;
        this.resourceKey = resourceKey;
        this.startOnLoad = startOnLoad;
        this.useCache = useCache;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.resolution = "";
        this.downloader = new M3u8Loader();
    }

    /**
     * 加载视频资源
     *
     * @param resolutionType 需要加载的清晰度
     */
    public final void loadResource(String resolutionType, PlaybackUrlListener playbackUrlListener) {
        Intrinsics.checkNotNullParameter(resolutionType, "resolutionType");
        Intrinsics.checkNotNullParameter(playbackUrlListener, "listener");
        this.resolution = resolutionType;
        this.listener = playbackUrlListener;
        // With startOnLoad false, this call only stores the resolution and the listener.
        if (startOnLoad) {
            startResolve();
        }
    }

    private final void startResolve() {
        // HLS is checked first, so a URL containing both ".m3u8" and ".mp4" takes the download
        // path; both checks are case-sensitive.
        if (isHls()) {
            downloadFile(useCache, resourceKey, videoUrl);
        } else if (isMp4()) {
            this.postSuccess();
        } else {
            this.postError(videoUrl, "download", "没有对应的下载链接，请重试");
        }
    }

    private final boolean isHls() {
        return StringsKt.contains((CharSequence) this.videoUrl, (CharSequence) ".m3u8", false);
    }

    private final boolean isMp4() {
        return StringsKt.contains((CharSequence) this.videoUrl, (CharSequence) ".mp4", false);
    }

    private final void downloadFile(boolean useCache, String resourceKey, String videoKey) {
        M3u8Loader m3u8Loader = this.downloader;
        if (m3u8Loader != null) {
            m3u8Loader.load(useCache, resourceKey, videoKey, new ResourceCallback() {
                /*
                加载的回调
                */
                public final void callback(String filePath, String type) {
                    Intrinsics.checkNotNullParameter(filePath, "filePath");
                    Intrinsics.checkNotNullParameter(type, "type");
                    // A type of "error" fails whatever the path is; otherwise an empty path also
                    // fails. Both cases report the original videoKey.
                    if (Intrinsics.areEqual((Object) "error", (Object) type)) {
                        postError(videoKey, "", "资源请求失败，请重试");
                    } else if (!TextUtils.isEmpty(filePath)) {
                        // Set before postSuccess, because the runnable reads videoUrl only when it
                        // runs, and it must report the local path.
                        videoUrl = filePath;
                        postSuccess();
                    } else {
                        postError(videoKey, "", "资源请求失败 请重试");
                    }
                }
            });
        }
    }

    private final void postSuccess() {
        this.mainHandler.post(new Runnable() {
            public final void run() {
                // The listener is read when the runnable runs, so a listener set by a later
                // loadResource call receives the result.
                PlaybackUrlListener urlListener = listener;
                if (urlListener != null) {
                    urlListener.onUrlReady(videoUrl);
                }
            }
        });
    }

    /**
     * Reports the failing URL, a type ("download" for an unsupported URL, empty for a failed HLS
     * load) and a message.
     */
    private final void postError(String videoKey, String type, String error) {
        this.mainHandler.post(new Runnable() {
            public final void run() {
                PlaybackUrlListener urlListener = listener;
                if (urlListener != null) {
                    urlListener.onUrlError(videoKey, type, error);
                }
            }
        });
    }
}
