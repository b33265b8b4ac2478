package com.dradenor.doraemon.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.dradenor.doraemon.tracker.model.TrackerEvent;
import com.dradenor.stat.core.EventLogger;
import com.dradenor.stats.config.StatsConfig;
import com.syronix.nlog.api.NLogListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The user-action tracker: tracked actions go to the stats engine (event id = the action's
 * event id, params key, page and its own params) and the last ones are kept as the track data.
 * init loads the tracker config file named by the listener's StatsConfig; setTrackTest turns
 * the track test mode on or off at the listener's tool test URL.
 */
public final class TrackerFacade {

    public static final TrackerFacade INSTANCE = new TrackerFacade();

    private static final int KEEP = 50;

    private final ArrayDeque<JSONObject> recent = new ArrayDeque<>();
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tracker-io");
        t.setDaemon(true);
        return t;
    });
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile NLogListener listener;
    private volatile String configJson = "{}";

    private TrackerFacade() {
    }

    public void init(Application app, NLogListener nLogListener) {
        this.listener = nLogListener;
        StatsConfig config = nLogListener == null ? null : nLogListener.getStatsConfig();
        if (config == null) {
            return;
        }
        io.execute(() -> {
            try (Response response = client.newCall(new Request.Builder().url(config.getConfigUrl()).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String body = response.body().string();
                    new JSONObject(body);
                    configJson = body;
                }
            } catch (Exception ignored) {
                // The tracker runs with the empty config.
            }
        });
    }

    /** The tracker config as JSON ("{}" until loaded). */
    public static String getConfigJson() {
        return INSTANCE.configJson;
    }

    /**
     * Asks the tool test URL to turn track test mode on or off; on success the config's
     * isTrackTest becomes the new mode and listener gets it, else errorListener gets the error.
     */
    public static void setTrackTest(boolean trackTest, NetCallbacks.ResponseListener<Boolean> listener,
                                    NetCallbacks.ErrorListener errorListener) {
        NLogListener l = INSTANCE.listener;
        if (l == null || l.getToolTestUrl() == null) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new NetError(ErrorCode.PARAM_ERROR));
            }
            return;
        }
        INSTANCE.io.execute(() -> {
            FormBody body = new FormBody.Builder()
                    .add("app", String.valueOf(l.getAppName()))
                    .add("uid", String.valueOf(l.getUid()))
                    .add("isTrackTest", trackTest ? "1" : "0")
                    .build();
            NetError error = null;
            try (Response response = INSTANCE.client.newCall(new Request.Builder().url(l.getToolTestUrl()).post(body).build()).execute()) {
                if (response.isSuccessful()) {
                    JSONObject config = new JSONObject(INSTANCE.configJson);
                    config.put("isTrackTest", trackTest);
                    INSTANCE.configJson = config.toString();
                } else {
                    error = new NetError(ErrorCode.NETWORK_BUSY);
                }
            } catch (Exception e) {
                error = new NetError(ErrorCode.NETWORK_BUSY, e);
            }
            NetError result = error;
            INSTANCE.main.post(() -> {
                if (result == null) {
                    if (listener != null) {
                        listener.onResponse(trackTest);
                    }
                } else if (errorListener != null) {
                    errorListener.onErrorResponse(result);
                }
            });
        });
    }

    public void track(TrackerEvent event) {
        if (event == null || event.getEventId() == null) {
            return;
        }
        JSONObject item = new JSONObject();
        try {
            item.put("id", event.getEventId());
            item.put("key", event.getKey());
            item.put("page", event.getPage());
            item.put("time", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
        synchronized (recent) {
            recent.addLast(item);
            while (recent.size() > KEEP) {
                recent.removeFirst();
            }
        }
        String[] values = new String[4 + event.getParams().size() * 2];
        values[0] = "key";
        values[1] = event.getKey() == null ? "" : event.getKey();
        values[2] = "page";
        values[3] = event.getPage();
        int i = 4;
        for (Map.Entry<String, String> e : event.getParams().entrySet()) {
            values[i++] = e.getKey();
            values[i++] = e.getValue();
        }
        EventLogger.INSTANCE.onEvent(event.getEventId(), values);
    }

    public void track(String eventId, String key) {
        track(new TrackerEvent(eventId, key));
    }

    /** An action on a screen: the event id is the key, the page is the screen's class. */
    public void track(Activity activity, String key) {
        track(new TrackerEvent(key, key).setPage(activity == null ? "" : activity.getClass().getName()));
    }

    /** The last tracked actions, oldest first, as a JSON array. */
    public String getTrackData() {
        synchronized (recent) {
            return new JSONArray(recent).toString();
        }
    }
}
