/*
 * Maps page action names of the form HYCore.<name> to a plugin's onPluginAction method found by
 * reflection, and runs that method per call. init walks the built-in table and skips classes
 * absent from the build; register keeps the first public three-parameter onPluginAction of a
 * class. dispatch makes a fresh plugin for each call, turns the page's JSON into the method's
 * second parameter type with Gson, and sends the plugin's result back to the page as JSON. Unknown
 * actions and failures go to JSPluginCall.onActionNotFound, and calls over 500 ms are reported to
 * stats.
 */
package com.syronix.hybrid.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.google.gson.Gson;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.plugin.exception.PluginLoadException;
import com.syronix.hybrid.stat.HybridStat;
import com.syronix.hybrid.util.HybridLogUtils;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin actions pages call as HYCore.&lt;name&gt;. Each plugin class has
 * onPluginAction(PluginCall, &lt;Model&gt;.Param, ResponseCallback&lt;&lt;Model&gt;.Result&gt;): the page's JSON
 * becomes the Param, the Result goes back to the page as JSON.
 */
public final class HybridPluginManager {

    public static final String PREFIX = "HYCore.";

    /** Page name → plugin class name. */
    private static final String[][] PLUGINS = {
            {"showDialog", "com.syronix.action.plugin.CoreShowDialogPluginAction"},
            {"showToast", "com.syronix.action.plugin.CoreShowToastPluginAction"},
            {"storage", "com.syronix.action.plugin.CoreStoragePluginAction"},
            {"removeLoading", "com.syronix.action.plugin.CoreRemoveLoadingPluginAction"},
            {"showDebuger", "com.syronix.action.plugin.CoreShowDebuggerPluginAction"},
            {"openUrl", "com.syronix.action.plugin.CoreOpenUrlPluginAction"},
            {"openWindow", "com.syronix.action.plugin.CoreOpenUrlPluginAction"},
            {"canIUse", "com.syronix.action.plugin.CoreCanIUsePluginAction"},
            {"checkPushPermission", "com.syronix.action.plugin.CoreCheckPushPermissionPluginAction"},
            {"applyPushPermission", "com.syronix.action.plugin.CoreApplyPushPermissionPluginAction"},
            {"applyCameraPermission", "com.syronix.action.plugin.CoreApplyCameraPermissionPluginAction"},
            {"applyRecordAudioPermission", "com.syronix.action.plugin.CoreApplyRecordAudioPermissionPluginAction"},
            {"applyStoragePermission", "com.syronix.action.plugin.CoreApplyStoragePermissionPluginAction"},
            {"audioDisplay", "com.syronix.action.plugin.CoreAudioDisplayPluginAction"},
            {"checkCameraPermission", "com.syronix.action.plugin.CoreCheckCameraPermissionPluginAction"},
            {"checkRecordAudioPermission", "com.syronix.action.plugin.CoreCheckRecordAudioPermissionPluginAction"},
            {"checkStoragePermission", "com.syronix.action.plugin.CoreCheckStoragePermissionPluginAction"},
            {"commonData", "com.syronix.action.plugin.CoreCommonDataPluginAction"},
            {"copyToClipboard", "com.syronix.action.plugin.CoreCopyToClipboardPluginAction"},
            {"dial", "com.syronix.action.plugin.CoreDialPluginAction"},
            {"downloader", "com.syronix.action.plugin.CoreDownloaderPluginAction"},
            {"exit", "com.syronix.action.plugin.CoreExitPluginAction"},
            {"fetchImg", "com.syronix.action.plugin.CoreFetchImgPluginAction"},
            {"getStorage", "com.syronix.action.plugin.CoreGetStoragePluginAction"},
            {"getUrl", "com.syronix.action.plugin.CoreGetUrlPluginAction"},
            {"httpRequest", "com.syronix.action.plugin.CoreHttpRequestPluginAction"},
            {"isAppInstalled", "com.syronix.action.plugin.CoreIsAppInstalledPluginAction"},
            {"isLogin", "com.syronix.action.plugin.CoreIsLoginPluginAction"},
            {"login", "com.syronix.action.plugin.CoreLoginPluginAction"},
            {"netStatus", "com.syronix.action.plugin.CoreNetStatusPluginAction"},
            {"openBrowser", "com.syronix.action.plugin.CoreOpenBrowserPluginAction"},
            {"openWxApplet", "com.syronix.action.plugin.CoreOpenWxAppletPluginAction"},
            {"removeStorage", "com.syronix.action.plugin.CoreRemoveStoragePluginAction"},
            {"share", "com.syronix.action.plugin.CoreSharePluginAction"},
            {"showImgBrowser", "com.syronix.action.plugin.CoreShowImgBrowserPluginAction"},
            {"windowConfig", "com.syronix.action.plugin.CoreWindowConfigPluginAction"},
    };

    /**
     * Threshold for the slow-call stat. It measures only the synchronous invoke, so work a plugin
     * finishes later through its callback is not counted.
     */
    private static final long SLOW_ACTION_MS = 500;
    private static final HybridPluginManager INSTANCE = new HybridPluginManager();
    private static final Gson GSON = new Gson();

    /**
     * Full action name, prefix included, mapped to its method. Registering the same name again
     * replaces the earlier method.
     */
    private final Map<String, Method> plugins = new ConcurrentHashMap<>();

    private HybridPluginManager() {
    }

    public static HybridPluginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the plugin classes of this build. */
    public void init(Context context) throws PluginLoadException {
        // openUrl and openWindow name the same class, so both resolve to the same method.
        for (String[] plugin : PLUGINS) {
            Class<?> clz;
            try {
                // A class missing from the build is logged and skipped. Only register's
                // PluginLoadException stops init, which leaves later entries unregistered.
                clz = Class.forName(plugin[1]);
            } catch (ClassNotFoundException e) {
                HybridLogUtils.e("plugin not in this build: " + plugin[1]);
                continue;
            }
            register(PREFIX + plugin[0], clz);
        }
    }

    public void register(String name, Class<?> clz) throws PluginLoadException {
        // getMethods lists only public methods, inherited ones included. Bridge methods are
        // skipped because a generic override also appears as a synthetic bridge whose second
        // parameter is the erased type, and Gson would then build the wrong class.
        for (Method method : clz.getMethods()) {
            if ("onPluginAction".equals(method.getName()) && method.getParameterTypes().length == 3
                    && !method.isBridge()) {
                plugins.put(name, method);
                return;
            }
        }
        throw new PluginLoadException("no onPluginAction(PluginCall, Param, callback) in " + clz.getName());
    }

    public boolean hasPlugin(String name) {
        return name != null && plugins.containsKey(name);
    }

    public void dispatch(Activity activity, HybridWebView webView, String name, JSONObject params,
                         final HybridWebView.ReturnCallback callback) {
        Method method = plugins.get(name);
        // The call wrapper is made before the lookup so an unknown name can still answer the page
        // through it.
        JSPluginCall call = new JSPluginCall(activity, callback);
        if (method == null) {
            call.onActionNotFound();
            return;
        }
        long start = SystemClock.elapsedRealtime();
        try {
            // Needs an accessible no-argument constructor; a new plugin object is made on every
            // call, so nothing is kept on the instance between calls.
            Object plugin = method.getDeclaringClass().newInstance();
            Class<?> paramType = method.getParameterTypes()[1];
            // Parameter index 1 is the Param model. A null params object is read as "{}", so an
            // action called without arguments gets a Param with default field values.
            Object param = GSON.fromJson(params == null ? "{}" : params.toString(), paramType);
            // Whatever result the plugin hands back, now or later, is serialized with Gson and
            // passed to the page's callback.
            ResponseCallback<Object> response = result -> callback.call(GSON.toJson(result));
            method.invoke(plugin, call, param, response);
        } catch (InvocationTargetException e) {
            HybridLogUtils.e("plugin " + name + " failed: " + e.getCause());
            call.onActionNotFound();
        } catch (Exception e) {
            HybridLogUtils.e("plugin " + name + " failed: " + e);
            call.onActionNotFound();
        }
        // Timing covers instance creation, JSON parsing and the invoke, even when the call failed.
        long cost = SystemClock.elapsedRealtime() - start;
        if (cost > SLOW_ACTION_MS) {
            // webView may be null; then an empty page URL is sent with the action name and
            // duration.
            HybridStat.onePercentStat("HybridPluginActionCostTimeHigh")
                    .put("actionName", name)
                    .put("duration", String.valueOf(cost))
                    .pageUrl(webView == null ? "" : webView.getUrl())
                    .send();
        }
    }
}
