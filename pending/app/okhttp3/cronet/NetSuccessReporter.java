/*
 * Counts per-host request outcomes and sends them as "CrSucStat" stats. reportSuccess records each
 * result in a shared NetSucStore, and a host's aggregate is sent at once when its total reaches
 * batchSize. A timer running every delaySeconds flushes stored records through collect with
 * maxAgeSeconds and batchSize. The first report in the process starts that timer and runs one
 * collect straight away. Flushes stop while the app is in the background and resume through
 * onEnterForeground, so lifecycle transitions must be forwarded here; nothing is sent while
 * enabled is false, its value after construction.
 */
package app.okhttp3.cronet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradenor.core.app.AppFacade;

import java.util.List;
import java.util.concurrent.TimeUnit;

import zyb.okhttp3.cronet.succ.NetSucPerfEvent;
import zyb.okhttp3.cronet.succ.NetSucStore;
import zyb.okhttp3.cronet.succ.NetSucStoreProvider;

public class NetSuccessReporter {
    /**
     * Static, so the first-report setup runs once per process even if several instances exist.
     */
    private static boolean firstReport = true;
    private boolean enabled;
    private int batchSize = 50;
    /**
     * Thirty minutes, handed to the store's collect on every flush.
     */
    private long maxAgeSeconds = 30 * 60;
    private final long delaySeconds = 5 * 60;

    /**
     * flushEvents reads these on the scheduler thread, so writes from the lifecycle callbacks must
     * be visible there.
     */
    private volatile boolean inForeground = false;
    private volatile boolean flushPending = false;
    private NetSucStore store;

    private static volatile NetSuccessReporter instance = null;

    public NetSuccessReporter() {
        enabled = false;
    }

    public static NetSuccessReporter getInstance() {
        if (instance == null) {
            synchronized (NetSuccessReporter.class) {
                if (instance == null) {
                    instance = new NetSuccessReporter();
                }
            }
        }
        return instance;
    }

    void onEnterForeground() {
        inForeground = true;
        // Restarts the timer chain that flushEvents ended while in the background; without this no
        // periodic flush would run again.
        if (flushPending) {
            scheduleFlush();
            flushPending = false;
        }
    }

    void onEnterBackground() {
        inForeground = false;
    }

    public void reportSuccess(String origUrl, boolean isSuccess) {
        if (!enabled)
            return;
        // Results are keyed by the first element of the parsed URL, so every path on one host
        // shares a record.
        String host = (String) UrlUtils.parseUrl(origUrl).first;
        NetSucPerfEvent event = NetSucPerfEvent.create(host, isSuccess);
        if (firstReport) {
            startCollecting(event);
        } else {
            recordAndMaybeFlush(event);
        }
    }

    private void recordAndMaybeFlush(NetSucPerfEvent localEvent) {
        NetSucPerfEvent event = getStore().record(localEvent);
        // record returns the updated aggregate; e.g. with batchSize 50, the 50th result for a host
        // sends it. When offline the aggregate stays stored and keeps growing until a later call
        // or flush.
        if (event != null && event.getTotal() >= batchSize) {
            if (!isNetworkConnected(AppFacade.getApplication()))
                return;
            reportEvent(event);
            // Removed only after it is sent, so the next collect does not send it again.
            getStore().remove(localEvent);
        }
    }

    private void startCollecting(NetSucPerfEvent localEvent) {
        scheduleFlush();
        getStore().record(localEvent);
        getStore().collect(maxAgeSeconds, batchSize, this::reportEvents);
        firstReport = false;
    }

    private void scheduleFlush() {
        ThreadPools.getInstance().getScheduler().schedule(this::flushEvents, delaySeconds, TimeUnit.SECONDS);
    }

    // Defers the flush until the app is in the foreground again
    private void flushEvents() {
        // Returning without rescheduling ends the periodic chain; onEnterForeground starts it
        // again.
        if (!inForeground) {
            flushPending = true;
            return;
        }
        if (isNetworkConnected(AppFacade.getApplication())) {
            getStore().collect(maxAgeSeconds, batchSize, this::reportEvents);
        }
        // Rescheduled even when offline, keeping one flush every five minutes while in the
        // foreground.
        scheduleFlush();
    }

    private void reportEvents(List<NetSucPerfEvent> events) {
        for (NetSucPerfEvent event : events) {
            reportEvent(event);
        }
    }

    private void reportEvent(NetSucPerfEvent event) {
        // enabled is checked again because the timer and the collect callback also deliver events
        // here.
        if (event == null || !enabled)
            return;
        StatBuilder stat = StatBuilder.create("CrSucStat");
        stat.put("host", event.getHost());
        stat.put("total", String.valueOf(event.getTotal()));
        stat.put("suc", String.valueOf(event.getSuc()));
        stat.put("crvc", event.getRecordVersion());
        stat.put("crt", String.valueOf(event.getInsertTime()));
        stat.send();
    }

    private NetSucStore getStore() {
        if (store == null) {
            store = NetSucStoreProvider.getInstance();
        }
        return store;
    }

    static boolean isNetworkConnected(final Context context) {
        if (context != null) {
            try {
                final ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
                if (connectivityManager != null) {
                    final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) return activeNetworkInfo.isConnected();
                }
            }
            catch (Exception ex) {Log2.error(ex.getMessage());}
        }
        // A missing context, manager or active network, or any exception, counts as disconnected.
        return false;
    }
}
