/*
 * Singleton whose isFlagOn asks NotificationHelper on every call, so the value follows the system
 * setting with no caching.
 */
package com.dradenor.sports.common.notification;

/**
 * The notification switch as the stats report it: on when the user lets the app show
 * notifications (NotificationHelper).
 */
public final class NotificationFlags {

    public static final NotificationFlags INSTANCE = new NotificationFlags();

    private NotificationFlags() {
    }

    public boolean isFlagOn() {
        return NotificationHelper.INSTANCE.isEnabled();
    }
}
