/*
 * Forwards home-key and recent-apps presses to one OnHomeKeyListener, reading them from the reason
 * extra of ACTION_CLOSE_SYSTEM_DIALOGS. The receiver stays live from the constructor until
 * unregister(). Other reasons, other actions and a null listener are ignored.
 */
package com.dradenor.sports.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system-dialog close broadcast that the launcher sends when the home key or the
 * recent-apps key is pressed, and reports which one. Registered on construction; call
 * unregister() when done.
 */
public class HomeKeyWatcher extends BroadcastReceiver {

    static final String KEY_REASON = "reason";
    static final String REASON_HOME_KEY = "homekey";
    static final String REASON_RECENT_APPS = "recentapps";

    public interface OnHomeKeyListener {
        void onHomeKey();

        void onRecentApps();
    }

    private final Context context;
    private final OnHomeKeyListener listener;
    private boolean registered;

    public HomeKeyWatcher(Context context, OnHomeKeyListener listener) {
        // Registering on the application context keeps the registration separate from the lifetime
        // of a passed activity. The same context is kept because unregisterReceiver must be called
        // on it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || listener == null) {
            return;
        }
        String reason = intent.getStringExtra(KEY_REASON);
        if (REASON_HOME_KEY.equals(reason)) {
            listener.onHomeKey();
        } else if (REASON_RECENT_APPS.equals(reason)) {
            listener.onRecentApps();
        }
    }

    public void unregister() {
        if (registered) {
            // The flag is cleared first, so a second call does nothing instead of making
            // unregisterReceiver throw IllegalArgumentException for a receiver that is no longer
            // registered.
            registered = false;
            context.unregisterReceiver(this);
        }
    }
}
