// Stand-in for the device-id SDK (com.baidu.device), which no registry serves. It issues the id
// itself: a random id made on the first request and kept in the app's "did_stand_in" preferences,
// so it stays the same for the app's data like an issued device id; getDid is "" until then.
package com.baidu.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DidClient {

    public static final DidClient INSTANCE = new DidClient();

    private volatile String appName = "";
    private volatile String appId = "";
    private volatile String did = "";

    private DidClient() {
    }

    public DidClient prepare() {
        return this;
    }

    public DidClient setAppInfo(String appName, String appId) {
        this.appName = appName;
        this.appId = appId;
        return this;
    }

    public void requestDid(Context context, DidListener listener) {
        String id;
        synchronized (this) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences("did_stand_in", Context.MODE_PRIVATE);
            id = prefs.getString("did", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("did", id).apply();
            }
            did = id;
        }
        if (listener != null) {
            listener.onDidReceived(context, new DidData(id));
        }
    }

    public String getDid() {
        return did;
    }
}
