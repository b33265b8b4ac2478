/*
 * Supplies the hybrid web module with everything specific to this app. Events go to StatTracker,
 * pages open as ZybWebActivity intents, URL rules and server settings come from ServerConfig, and
 * it provides small services: image loading, a background executor and an in-memory key-value
 * store. Most getters build a fresh lambda or anonymous object on each call. The executor, the
 * cache map and the bridge are kept for this instance's lifetime. getBridge builds the
 * HybridBridge once, loading each bridge class by name.
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.sports.activity.web.WebActionFactory;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.ServerConfig;
import com.syronix.export.BreakCount;
import com.syronix.export.HybridBridge;
import com.syronix.export.JumpState;
import com.syronix.export.IDebugExport;
import com.syronix.export.IDownloadExport;
import com.syronix.export.IFePayExport;
import com.syronix.export.IFetchImgExport;
import com.syronix.export.IImagePreviewExport;
import com.syronix.export.ILogReportExport;
import com.syronix.export.ILoginExport;
import com.syronix.export.IShareExport;
import com.syronix.export.ImageLoader;
import com.syronix.export.Navigator;
import com.syronix.export.NetworkConfig;
import com.syronix.export.PageLoader;
import com.syronix.export.ResourceManager;
import com.syronix.export.SecurityPolicy;
import com.syronix.export.TaskRunner;
import com.syronix.export.Tracker;
import com.syronix.hybrid.HybridCacheManager;
import com.syronix.page.CacheHybridPageLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app as the hybrid module's host: actions are found through WebActionFactory, pages open in
 * ZybWebActivity, the server is ServerConfig's, and the eight bridges of this package answer
 * what pages ask for. Bridges whose classes are not in a build (they belong to later parts) are
 * left out of the bridge set. Device and platform answers are the default host's (JumpState).
 */
public class HostConfigImpl extends JumpState {

    /**
     * newBridge prepends this prefix to a simple name, for example BRIDGE_PACKAGE +
     * "ShareBridgeImpl".
     */
    private static final String BRIDGE_PACKAGE = "com.dradenor.sports.base.bridge.";

    /**
     * One background thread shared by every TaskRunner from getTaskRunner, so submitted tasks run
     * one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Backs every BreakCount returned by getCacheStore, so they all see the same entries. It lives
     * only in memory, for the life of this instance.
     */
    private final Map<String, String> cacheStore = new ConcurrentHashMap<>();
    /**
     * Marked volatile so a state set on one thread is seen by getLoadState on another.
     */
    private volatile int loadState;
    private HybridBridge bridge;

    @Override
    public void reportEvent(String eventName, int priority, String event) {
        // A null event is sent as the empty string, and priority is sent as its decimal text, for
        // example 3 becomes "3".
        StatTracker.onEventParams(eventName, "priority", String.valueOf(priority), "event", event == null ? "" : event);
    }

    @Override
    public boolean handleAction(WebAction action) {
        // Accepts any non-null action without running it here.
        return action != null;
    }

    @Override
    public void setLoadState(int state) {
        loadState = state;
    }

    public int getLoadState() {
        return loadState;
    }

    @Override
    public void openPage(Activity activity, String url, String title, String source, String pageId, String currentUrl,
                         String returnUrl, List<Integer> supportOrientation, HybridWebView.PageCallback callback) {
        // Nothing opens for a missing activity or an empty url. source, pageId, currentUrl,
        // returnUrl, supportOrientation and callback are not used.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An empty title uses the plain intent; any other title uses the title intent.
        if (TextUtils.isEmpty(title)) {
            activity.startActivity(ZybWebActivity.createIntent(activity, url));
        } else {
            activity.startActivity(ZybWebActivity.createTitleIntent(activity, url, title));
        }
    }

    @Override
    public String getToken() {
        // Returns the empty string, never null, when no token is set.
        String token = NetCallbacks.token;
        return token == null ? "" : token;
    }

    @Override
    public String getNetworkType() {
        return com.syronix.hybrid.stat.NQEConnTypeProvider.INSTANCE.getConnType();
    }

    /** The action for a name as a page calls it; unknown names give DefaultAction. */
    @Override
    public WebAction findAction(String action) {
        return WebActionFactory.createAction(action);
    }

    @Override
    public boolean isAllowedUrl(String url) {
        return url != null && (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("file://")
                || url.startsWith("zyb:"));
    }

    @Override
    public String getQueryParam(String param) {
        // Looks the name up in ServerConfig's common parameters; a null map or an unknown name
        // gives null.
        Map<String, String> params = ServerConfig.commonParams();
        return params == null ? null : params.get(param);
    }

    /** A path on the app's server; the empty path gives the server's base address. */
    @Override
    public String resolveUrl(String url) {
        // For example, resolveUrl("") and resolveUrl(null) both return ServerConfig.getBaseUrl().
        if (TextUtils.isEmpty(url)) {
            return ServerConfig.getBaseUrl();
        }
        return ServerConfig.resolveUrl(url);
    }

    @Override
    public PageLoader getPageLoader() {
        // A new loader on every call; no instance is shared.
        return new CacheHybridPageLoader();
    }

    @Override
    public Navigator getNavigator() {
        // Starts the page the same way as openPage without a title, but reports the outcome: false
        // for a missing activity or url, otherwise true.
        return (activity, url) -> {
            if (activity == null || TextUtils.isEmpty(url)) {
                return false;
            }
            activity.startActivity(ZybWebActivity.createIntent(activity, url));
            return true;
        };
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return new NetworkConfig() {
            @Override
            public String getBaseUrl() {
                return ServerConfig.getBaseUrl();
            }

            @Override
            public Map<String, String> getCommonParams() {
                return ServerConfig.commonParams();
            }
        };
    }

    @Override
    public SecurityPolicy getSecurityPolicy() {
        // Reuses isAllowedUrl, so the policy and the direct check always give the same answer.
        return this::isAllowedUrl;
    }

    @Override
    public ImageLoader getImageLoader() {
        // A missing view or an empty url skips loading and leaves the view unchanged.
        return (view, url) -> {
            if (view != null && !TextUtils.isEmpty(url)) {
                com.bumptech.glide.Glide.with(view).load(url).into(view);
            }
        };
    }

    @Override
    public TaskRunner getTaskRunner() {
        // Hands each runnable to the one shared executor.
        return executor::execute;
    }

    @Override
    public ResourceManager getResourceManager() {
        return () -> HybridCacheManager.getInstance().getCacheRoot();
    }

    @Override
    public Tracker getTracker() {
        // A method reference, so the Tracker's calls go straight to StatTracker.onEventParams.
        return StatTracker::onEventParams;
    }

    @Override
    public synchronized HybridBridge getBridge() {
        // The method holds this instance's lock, so concurrent first calls still build only one
        // HybridBridge. The result, including any null slots, is kept for all later calls.
        if (bridge == null) {
            bridge = new HybridBridge(
                    (IDebugExport) newBridge("DebugBridgeImpl"),
                    (IDownloadExport) newBridge("DownloadBridgeImpl"),
                    (ILogReportExport) newBridge("LogReportBridgeImpl"),
                    (ILoginExport) newBridge("LoginBridgeImpl"),
                    (IImagePreviewExport) newBridge("MorePhotoBridgeImpl"),
                    (IFePayExport) newBridge("PayBridgeImpl"),
                    (IFetchImgExport) newBridge("PhotoBridgeImpl"),
                    (IShareExport) newBridge("ShareBridgeImpl"));
        }
        return bridge;
    }

    private static Object newBridge(String simpleName) {
        try {
            // Needs an accessible no-argument constructor. Any Throwable during lookup or
            // construction gives null, and that slot reaches HybridBridge as null.
            return Class.forName(BRIDGE_PACKAGE + simpleName).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public BreakCount getCacheStore() {
        return new BreakCount() {
            @Override
            public String get(String key) {
                return cacheStore.get(key);
            }

            @Override
            public void put(String key, String value) {
                // Null keys or values are dropped, since ConcurrentHashMap does not accept them.
                if (key != null && value != null) {
                    cacheStore.put(key, value);
                }
            }
        };
    }
}
