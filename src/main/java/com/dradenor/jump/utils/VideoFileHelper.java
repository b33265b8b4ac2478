/*
 * Wraps the device side of workout media. runWithPermission gates a block on storage write
 * permission. openCached opens a local file in a video player and can then copy it into the
 * gallery through saveToGallery. openVideo opens a remote URL directly. Failures end in a toast or
 * in the caller's onFail; exceptions inside the try blocks do not reach the caller.
 */
package com.dradenor.jump.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;

import com.baidu.homework.common.utils.SubscribeStatUtil;
import com.dradenor.permission.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Workout videos and share cards on the device: storage permission first, then a cached video
 * is opened in the system player (or the remote URL when there is none) and files are copied
 * into the gallery.
 */
public final class VideoFileHelper {
    public static final VideoFileHelper INSTANCE = new VideoFileHelper();

    private VideoFileHelper() {
    }

    /** Runs block once storage may be written; a refusal shows a toast and runs nothing. */
    public final void runWithPermission(Activity activity, Function0<Unit> block) {
        // Already granted: the block runs at once on this thread, with no prompt.
        if (PermissionUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            block.invoke();
            return;
        }
        // On a grant the block runs later, after the user answers the system prompt; on a refusal
        // it never runs.
        PermissionUtils.requestPermissions(activity,
                granted -> block.invoke(),
                denied -> SportTypeUtils.showToast("请开启存储权限"),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public final void checkStoragePermission(ComponentActivity activity, Function0<Unit> block) {
        runWithPermission(activity, block);
    }

    public final boolean isCached(File file) {
        // An existing but empty file does not count, so a zero-length partial download is treated
        // as absent.
        return file != null && file.isFile() && file.length() > 0;
    }

    /** Bit 4 of mask leaves saveCopy at its default (false). */
    public static void openCached$default(VideoFileHelper helper, File file, ComponentActivity activity,
                                          boolean saveCopy, Function0<Unit> onFail, int mask, Object marker) {
        // With mask 4 a passed true still becomes false; with mask 0 saveCopy goes through as
        // given. marker is ignored.
        helper.openCached(file, activity, (mask & 4) != 0 ? false : saveCopy, onFail);
    }

    /** Opens the cached video; saveCopy also puts it into the gallery. Failures run onFail. */
    public final void openCached(File file, ComponentActivity activity, boolean saveCopy, Function0<Unit> onFail) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A content URI for the file plus the read grant flag lets the player app open a file
            // it could not reach by path.
            intent.setDataAndType(SubscribeStatUtil.getFileUri(activity, file, null), "video/mp4");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            // The copy starts only after the player opened; if startActivity throws, nothing is
            // copied and onFail runs.
            if (saveCopy) {
                // Always saved as a video here; saveToGallery reports its own failures through the
                // same onFail.
                saveToGallery(file, activity, true, onFail);
            }
        } catch (Exception e) {
            if (onFail != null) {
                onFail.invoke();
            }
        }
    }

    public final void openVideo(Activity activity, String url) {
        // A null or empty URL shows a toast and starts nothing.
        if (url == null || url.length() == 0) {
            SportTypeUtils.showToast("视频不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Reached when no installed app can play the URL, so the caller never sees the
            // exception.
            SportTypeUtils.showToast("无法播放视频");
        }
    }

    /** Copies file into the gallery (video or image collection); failures run onFail. */
    public final void saveToGallery(File file, ComponentActivity activity, boolean isVideo, Function0<Unit> onFail) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The MIME type follows isVideo only, not the file's contents or extension.
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            // The gallery row is created first, and its URI is the target the bytes are copied
            // into.
            Uri target = resolver.insert(collection, values);
            if (target == null) {
                throw new IllegalStateException("no gallery entry");
            }
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(target)) {
                if (out == null) {
                    throw new IllegalStateException("no gallery stream");
                }
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end, so the loop copies 8 KB chunks until then.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The success toast shows only after the whole copy; any exception, I/O ones included,
            // goes to onFail instead.
            SportTypeUtils.showToast("已保存到相册");
        } catch (Exception e) {
            if (onFail != null) {
                onFail.invoke();
            }
        }
    }
}
