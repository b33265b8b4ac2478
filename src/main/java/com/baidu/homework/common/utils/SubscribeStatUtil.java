/*
 * Creates notification channels and turns files into uris that other apps can open. Channels and
 * fileToUri both take the app context from AppContextHolder. Without a context, no channel is made
 * and a file uri is returned. Content uris come only from Android 7 on, and only when the
 * FileProvider accepts the file.
 */
package com.baidu.homework.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;

/**
 * Notification channels and content uris for files shared with other apps. Uris come from the
 * app's FileProvider ({@link #FILE_PROVIDER_AUTHORITY}); without one (or before Android 7) a
 * file uri is used.
 */
public class SubscribeStatUtil {

    /**
     * FileProvider.getUriForFile looks the provider up by this authority, so a value that matches
     * no provider makes every call land in the catch and return a file uri.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.dradenor.bfsports.fileprovider";

    /** Creates (or updates) a notification channel of default importance. */
    public static void createNotificationChannel(String channelId, String name) {
        Context context = AppContextHolder.getAppContext();
        // Channels exist only from Android 8 (API 26); on older versions, or before a context is
        // available, the call returns without doing anything.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Creating a channel whose id already exists makes no second channel; the system keeps
            // the existing one.
            nm.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void register(String channelId, String name) {
        createNotificationChannel(channelId, name);
    }

    public static Uri fileToUri(File file) {
        // No intent is passed, so no read grant is added here.
        return getFileUri(AppContextHolder.getAppContext(), file, null);
    }

    /** A uri for the file; a content uri also gets read permission on the intent (if given). */
    public static Uri getFileUri(Context context, File file, Intent intent) {
        if (file == null) {
            return null;
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths. Catching Throwable also covers a missing provider, and both
                // cases fall through to the file uri below.
                Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
                if (intent != null) {
                    // The grant flag is added only after the uri is built, so a failed lookup
                    // leaves the intent untouched.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                return uri;
            } catch (Throwable t) {
                // no provider for this file: fall back to a file uri
            }
        }
        return Uri.fromFile(file);
    }
}
