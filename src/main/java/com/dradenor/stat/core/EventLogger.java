/*
 * Collects analytics events in memory and posts them to a reporting server. onEvent builds each
 * event as a JSON object stamped with the time and with the page last set by onPageStart. It
 * appends the event to the shared queue under the queue's lock and calls scheduleSend; init does
 * the same once the listener is known. scheduleSend hands sendQueued to one background thread,
 * which snapshots the queue, posts it as one form and drops exactly that snapshot only on an HTTP
 * success. Per-event callbacks then hear the outcome.
 */
package com.dradenor.stat.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dradenor.nlog.core.NlogFacade;
import com.syronix.nlog.api.NLogListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The stats engine behind every event facade of the app: events are recorded in order and posted
 * in batches to the report URL of the NLogListener given to init. Events recorded before init wait
 * in the queue and go with the first batch after it; a batch that fails stays queued for the next
 * send.
 * <p>
 * A report is a form POST: app, uid, uname, channel, field (when given), the common params, the
 * extra params of NLogListener.onExtraParams and events, a JSON array of
 * {"id", "time", "page", "label" (only when given), "params": {key: value}}.
 */
public final class EventLogger {

    /**
     * The single shared engine; the private constructor keeps every facade on this one queue.
     */
    public static final EventLogger INSTANCE = new EventLogger();

    private static final String TAG = "StatEventLogger";
    /** Oldest events are dropped past this many unsent ones. */
    private static final int MAX_QUEUED = 1000;

    private volatile Application application;
    /**
     * Null until init; while null, scheduleSend and sendQueued do nothing and events only pile up
     * in the queue.
     */
    private volatile NLogListener listener;
    private volatile String field;
    /**
     * Checked only when recording, so turning it off stops new events but does not stop queued
     * ones from being sent.
     */
    private volatile boolean enabled = true;
    /**
     * Class name of the context last passed to onPageStart, copied into each new event's "page";
     * empty before the first page.
     */
    private volatile String currentPage = "";

    /**
     * A ConcurrentHashMap so the sender thread can iterate it while other threads change it; it
     * accepts no null key or value, which is why putCommonParam filters them.
     */
    private final Map<String, String> commonParams = new ConcurrentHashMap<>();
    /**
     * Every access holds this list's own monitor, since events are added on caller threads and
     * removed on the sender thread.
     */
    private final List<Pending> queue = new ArrayList<>();
    /**
     * One thread runs sends one after another, so two sends never post the same events at once;
     * the daemon flag keeps it from holding the process open.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stat-sender");
        t.setDaemon(true);
        return t;
    });
    /**
     * Built lazily by client(), which only sendQueued calls, so only the sender thread touches it.
     */
    private volatile OkHttpClient client;

    /**
     * Pairs an event with its optional callback; removeAll matches these by identity, since equals
     * is not overridden.
     */
    private static final class Pending {
        final JSONObject event;
        final NlogFacade.NlogCallback callback;

        Pending(JSONObject event, NlogFacade.NlogCallback callback) {
            this.event = event;
            this.callback = callback;
        }
    }

    private EventLogger() {
    }

    /**
     * Calling scheduleSend here flushes whatever was recorded before the listener existed; calling
     * init again replaces the listener and field for later sends.
     */
    public void init(Application app, NLogListener nLogListener, String field) {
        this.application = app;
        this.listener = nLogListener;
        this.field = field;
        scheduleSend();
    }

    public Application getApplication() {
        return application;
    }

    public NLogListener getListener() {
        return listener;
    }

    /** True once init has given a listener and reporting is on. */
    public boolean isEnabled() {
        return enabled && listener != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A parameter sent with every later report. */
    public void putCommonParam(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value removes the key, so it stops being sent from the next report on.
        if (value == null) {
            commonParams.remove(key);
        } else {
            commonParams.put(key, value);
        }
    }

    /**
     * Records an event. values are key/value pairs; with an odd count the first value is the
     * event's label and the pairs follow it.
     */
    public void onEvent(String eventId, String... values) {
        onEvent(eventId, null, values);
    }

    /**
     * callback may be null; when set it is called after each send attempt that included this
     * event.
     */
    public void onEvent(String eventId, NlogFacade.NlogCallback callback, String... values) {
        // Events recorded while disabled are lost, not queued.
        if (eventId == null || !enabled) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("id", eventId);
            event.put("time", System.currentTimeMillis());
            event.put("page", currentPage);
            JSONObject params = new JSONObject();
            int start = 0;
            // Example: ("tab", "k", "v") has odd length, so label "tab" and params {k: v}; ("k",
            // "v") gives only params. A null label becomes "".
            if (values != null && values.length % 2 == 1) {
                event.put("label", values[0] == null ? "" : values[0]);
                start = 1;
            }
            if (values != null) {
                // The i + 1 bound drops an unpaired trailing value; pairs with a null key are
                // skipped and a null value is sent as "".
                for (int i = start; i + 1 < values.length; i += 2) {
                    if (values[i] != null) {
                        params.put(values[i], values[i + 1] == null ? "" : values[i + 1]);
                    }
                }
            }
            event.put("params", params);
        } catch (JSONException e) {
            return;
        }
        synchronized (queue) {
            queue.add(new Pending(event, callback));
            // Trims from the front: with 1000 waiting, a new event removes the oldest, even one in
            // a batch now being sent; removeAll later ignores it.
            while (queue.size() > MAX_QUEUED) {
                queue.remove(0);
            }
        }
        // Each event schedules a send; when events arrive faster than uploads finish, later runs
        // find an empty queue or post whatever is left.
        scheduleSend();
    }

    public void onPageStart(Context context) {
        if (context != null) {
            // Set before the listener hears of the start, so events it records carry the new page.
            // A null context keeps the old page but is still passed on.
            currentPage = context.getClass().getName();
        }
        NLogListener l = listener;
        if (l != null) {
            l.onActivityStart(context);
        }
    }

    public void onPageStop(Context context) {
        NLogListener l = listener;
        if (l != null) {
            l.onActivityStop(context);
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** Number of recorded events not yet taken by the server. */
    public int getQueuedCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /**
     * Without a listener nothing is scheduled; the events wait for init.
     */
    private void scheduleSend() {
        if (listener == null) {
            return;
        }
        sender.execute(this::sendQueued);
    }

    /**
     * Ten-second connect and read timeouts bound how long one send can block the single sender
     * thread and with it every later send.
     */
    private OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            c = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            client = c;
        }
        return c;
    }

    private void sendQueued() {
        // Read once so a concurrent init cannot change the listener midway through a send.
        NLogListener l = listener;
        if (l == null) {
            return;
        }
        List<Pending> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // Copied under the lock, then the lock is released so onEvent is not blocked during
            // the upload.
            batch = new ArrayList<>(queue);
        }
        String url = l.getReportUrl();
        // With no URL the send is skipped; events stay queued and no callback is called.
        if (url == null || url.isEmpty()) {
            return;
        }
        JSONArray events = new JSONArray();
        for (Pending p : batch) {
            events.put(p.event);
        }
        // FormBody.Builder.add appends, so a common or extra param named like a fixed field is
        // sent as a second field with that name.
        FormBody.Builder form = new FormBody.Builder()
                .add("app", nonNull(l.getAppName()))
                .add("uid", nonNull(l.getUid()))
                .add("uname", nonNull(l.getUserName()))
                .add("channel", nonNull(l.getUmsChannel()));
        if (field != null) {
            form.add("field", field);
        }
        for (Map.Entry<String, String> e : commonParams.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        HashMap<String, Object> extra = new HashMap<>();
        // The listener fills a fresh map on every send; null keys or values are skipped and other
        // values are sent via String.valueOf.
        l.onExtraParams(extra);
        for (Map.Entry<String, Object> e : extra.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        form.add("events", events.toString());
        boolean uploaded = false;
        // Any 2xx answer counts as accepted; a non-2xx answer or a thrown exception leaves
        // uploaded false.
        try (Response response = client().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            uploaded = response.isSuccessful();
        } catch (Exception e) {
            Log.w(TAG, "report failed: " + e);
        }
        if (uploaded) {
            synchronized (queue) {
                // Removes only this batch's entries; events recorded during the upload stay for
                // the next send.
                queue.removeAll(batch);
            }
        }
        // Callbacks run on the sender thread, one per event of the batch, and a throwing callback
        // is ignored so the rest still hear. An event in a failed batch is told false now and may
        // be told true after a later send.
        for (Pending p : batch) {
            if (p.callback != null) {
                try {
                    p.callback.onLogged(p.event.optString("id"), uploaded);
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
