// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no reachable registry
// serves. Only the runtime-permission chain the app calls is here. A host has no system permission
// prompt, so start() answers from the current grant state: all granted -> onGranted, else onDenied
// with the permissions that are not granted.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static Options with(Context context) {
        return new Options(context);
    }

    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }

    public static final class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        /** The app's permission settings page, for a permission that was always denied. */
        public SettingRequest setting() {
            return new SettingRequest(context);
        }
    }

    public static final class SettingRequest {
        private final Context context;
        private Runnable comeback;

        SettingRequest(Context context) {
            this.context = context;
        }

        /** Runs when the user is back from the settings page. */
        public SettingRequest onComeback(Runnable action) {
            this.comeback = action;
            return this;
        }

        /** Opens the settings page; no user changes anything on this host, so the user is back at once. */
        public void start() {
            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (RuntimeException ignored) {
                // no settings app
            }
            // The comeback runs right after the settings page is opened, unlike AndPermission,
            // which runs it once the user returns from that page.
            if (comeback != null) {
                comeback.run();
            }
        }
    }

    public static final class PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequest onGranted(Action<List<String>> action) {
            this.granted = action;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> action) {
            this.denied = action;
            return this;
        }

        public void start() {
            // No prompt is shown: the answer comes at once from the current grant state.
            // AndPermission asks the user for the missing permissions before calling onGranted or
            // onDenied.
            List<String> refused = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(context, p)) {
                    refused.add(p);
                }
            }
            if (refused.isEmpty()) {
                if (granted != null) {
                    granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
                }
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    /**
     * Requester for a process other than the main one (the permission prompt belongs to the main
     * process). On this host every process answers from the grant state, as start() does.
     */
    public static RemoteRequester remote() {
        return REMOTE;
    }

    private static final RemoteRequester REMOTE = new RemoteRequester();

    public static final class RemoteRequester {
        RemoteRequester() {
        }

        public void request(Context context, Action<List<String>> granted, Action<List<String>> denied,
                            String... permissions) {
            new PermissionRequest(context, permissions).onGranted(granted).onDenied(denied).start();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
