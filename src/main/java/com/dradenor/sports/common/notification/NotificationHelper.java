/*
 * isEnabled reads the system notification setting through NotificationManagerCompat on each call;
 * any RuntimeException raised while doing so is reported as off.
 */
package com.dradenor.sports.common.notification;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.homework.base.AppContextHolder;

/**
 * Whether the user lets the app show notifications.
 */
public final class NotificationHelper {

    public static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public boolean isEnabled() {
        try {
            return NotificationManagerCompat.from(AppContextHolder.getAppContext()).areNotificationsEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
