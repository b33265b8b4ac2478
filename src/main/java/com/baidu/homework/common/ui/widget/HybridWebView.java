/*
 * Lets pages call native actions by name and answers them with JSON text. init turns on JavaScript
 * and DOM storage and registers JsBridge, whose calls move to the main thread and enter
 * dispatchAction. That method drops calls after release, refuses them while the action ban holds
 * for the page's host, hands every call to the ActionListeners when any are registered, and
 * otherwise tries the plugin manager and then the host's action lookup. Answers flow through
 * ReturnCallback to sendCallback, and actions waiting for activity results stay in resultActions
 * until release clears them.
 */
package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.web.actions.WebAction;
import com.syronix.common.web.UriProvider;
import com.syronix.common.web.WebResponse;
import com.syronix.common.web.WebView;
import com.syronix.export.HybridContext;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.DefaultWebViewCommonDelegate;
import com.syronix.hybrid.HybridWebViewSdk;
import com.syronix.hybrid.plugin.HybridPluginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view that carries a page's calls to native actions.
 * <p>
 * A page calls {@code window.HybridBridge.call(action, paramsJson, callbackId)} (the JavaScript
 * interface below). The call reaches {@link #dispatchAction(String, String, String)}: plugin
 * actions (HYCore.*) go to the plugin manager, every other name to the host's action finder
 * (WebActionFactory). The action answers through its {@link ReturnCallback}, which evaluates
 * {@code window.HybridCallback(callbackId, data)} in the page.
 */
public class HybridWebView extends WebView {

    /** Name of the JavaScript interface object a page calls. */
    public static final String JS_INTERFACE_NAME = "HybridBridge";
    /** Name of the page function that receives the answers. */
    public static final String JS_CALLBACK_FUNCTION = "HybridCallback";

    /**
     * Receivers of onActivityResult, filled by runAction for actions with isNeedOnActiviyResult
     * set and by addAction; both check contains, so no action is held twice.
     */
    private final List<WebAction> resultActions = new ArrayList<>();
    /**
     * When non-empty, these listeners take every allowed call instead of the plugin and action
     * lookup.
     */
    private final List<ActionListener> actionListeners = new ArrayList<>();
    private PageStatusListener pageStatusListener;
    private String openWindowClassName;
    /**
     * The domain flags, the unknown-request flag and blackList are only stored and returned within
     * this class.
     */
    private boolean domainMonitorEnabled = false;
    private boolean domainBlockerEnabled = false;
    private boolean hasUnknownRequest = false;
    private final List<String> blackList = new ArrayList<>();
    /**
     * Set once by release; dispatchAction and sendCallback then return at once.
     */
    private boolean released = false;
    private boolean actionBan = false;
    private String[] actionHostWhiteList;

    public HybridWebView(Context context) {
        this(context, KIT_SYSTEM);
    }

    public HybridWebView(Context context, int kitType) {
        super(context, kitType);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        // JavaScript must be on for pages to reach the bridge and for sendCallback's
        // evaluateJavascript answers to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        setWebViewClient(new HybridWebViewClient());
        // Downloads go to the SDK delegate when one is set, otherwise nothing happens.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            DefaultWebViewCommonDelegate delegate = HybridWebViewSdk.getDelegate();
            if (delegate != null) {
                delegate.onWebDownloadStart(HybridWebView.this, url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    // ---------------------------------------------------------------- bridge

    /** The object a page reaches as window.HybridBridge. */
    public final class JsBridge {
        @JavascriptInterface
        public void call(final String action, final String params, final String callbackId) {
            runOnMain(() -> dispatchAction(action, params, callbackId));
        }
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline on the main thread to keep call order; from other threads a new main-looper
        // Handler posts it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The entry point of a page's call: action name, its parameters as JSON text and the id the
     * answer is sent back under.
     */
    public void dispatchAction(String action, String params, String callbackId) {
        JSONObject json;
        try {
            // Empty or malformed parameter text becomes an empty object, so actions reached this
            // way never get null.
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        dispatchAction(action, json, callbackId);
    }

    public void dispatchAction(String action, JSONObject params, String callbackId) {
        // A null action name gets no answer at all, nor does any call after release.
        if (released || action == null) {
            return;
        }
        // A refused call gets the same callResult false answer as an unknown action, so the page
        // cannot tell them apart.
        if (!isActionAllowed()) {
            new ReturnCallback(this, action, callbackId).call(notFoundResult());
            return;
        }
        if (!actionListeners.isEmpty()) {
            // The copy lets a listener add or remove listeners during the loop; every listener
            // receives the call with its own ActionCallback, and the normal lookup is skipped.
            for (ActionListener listener : new ArrayList<>(actionListeners)) {
                listener.onAction(action, params, new ActionCallback(this, action, callbackId));
            }
            return;
        }
        ReturnCallback callback = new ReturnCallback(this, action, callbackId);
        Activity activity = getActivity();
        HybridPluginManager pluginManager = HybridPluginManager.getInstance();
        // Plugins are checked first, so a plugin shadows a host action of the same name.
        if (pluginManager.hasPlugin(action)) {
            pluginManager.dispatch(activity, this, action, params, callback);
            return;
        }
        WebAction webAction = findAction(action);
        if (webAction == null) {
            // Unknown names are still answered, so the page's callback runs with callResult false.
            callback.call(notFoundResult());
            return;
        }
        runAction(webAction, activity, params, callback);
    }

    /**
     * Bans all actions of the pages in this view, except pages whose host is in the white list.
     */
    public void setActionBan(boolean ban, String[] hostWhiteList) {
        // Only stores the values; each later call is checked against the URL loaded at that time.
        this.actionBan = ban;
        this.actionHostWhiteList = hostWhiteList;
    }

    public boolean isActionAllowed() {
        if (!actionBan) {
            return true;
        }
        String url = getUrl();
        // With the ban on, a page without URL or host is refused, and so is every page when no
        // white list is set.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || actionHostWhiteList == null) {
            return false;
        }
        for (String allowed : actionHostWhiteList) {
            // An entry matches its exact host or any subdomain, compared case-sensitively: for
            // entry b.c, host a.b.c passes and host xb.c fails, because the suffix tested is .b.c.
            // Null entries are skipped.
            if (allowed != null && (host.equals(allowed) || host.endsWith("." + allowed))) {
                return true;
            }
        }
        return false;
    }

    /** The action the host finds for a name, or null. */
    public WebAction findAction(String action) {
        HybridContext host = HybridManager.getInstance().getHost();
        // The host is looked up on each call; without one every non-plugin action is unknown.
        return host == null ? null : host.findAction(action);
    }

    public void runAction(WebAction webAction, Activity activity, JSONObject params, ReturnCallback callback) {
        // The action is recorded before it runs, so a result for an activity it starts can reach
        // it.
        if (webAction.isNeedOnActiviyResult && !resultActions.contains(webAction)) {
            resultActions.add(webAction);
        }
        try {
            webAction.onAction(activity, params, callback);
        } catch (JSONException e) {
            callback.call(notFoundResult());
        }
    }

    /**
     * Builds {"callResult":false}, the answer for refused, unknown and failed calls.
     */
    static JSONObject notFoundResult() {
        JSONObject result = new JSONObject();
        try {
            result.put("callResult", false);
        } catch (JSONException ignored) {
        }
        return result;
    }

    /** Sends an answer to the page under the callback id of the call. */
    public void sendCallback(String callbackId, String data) {
        if (released) {
            return;
        }
        // Both values are written as JSON string literals, so quotes and line breaks in them stay
        // inside the strings, and the data reaches the page as text: id cb1 with data {"a":1}
        // becomes window.HybridCallback("cb1","{\"a\":1}"). Pages without the function are
        // skipped, and void(0) leaves the script without a result.
        final String js = "if(window." + JS_CALLBACK_FUNCTION + "){window." + JS_CALLBACK_FUNCTION + "("
                + JSONObject.quote(callbackId == null ? "" : callbackId) + ","
                + JSONObject.quote(data == null ? "" : data) + ")}void(0);";
        // WebView methods belong on the main thread, and sendCallback may be called from any
        // thread.
        runOnMain(() -> evaluateJavascript(js, null));
    }

    public void addAction(WebAction action) {
        if (action != null && !resultActions.contains(action)) {
            resultActions.add(action);
        }
    }

    public void removeAction(WebAction action) {
        resultActions.remove(action);
    }

    public List<WebAction> getResultActions() {
        return new ArrayList<>(resultActions);
    }

    /** Hands an activity result to each action that waits for one. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Iterates a copy so an action may call removeAction while handling the result.
        for (WebAction action : new ArrayList<>(resultActions)) {
            action.onActivityResult(activity, this, requestCode, resultCode, data);
        }
    }

    public void addActionListener(ActionListener listener) {
        if (listener != null) {
            actionListeners.add(listener);
        }
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(listener);
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity appears; an application or service
        // context yields null, which then reaches plugins and actions.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- page state

    public void setPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    public PageStatusListener getPageStatusListener() {
        return pageStatusListener;
    }

    public void setOpenWindowClassName(String className) {
        this.openWindowClassName = className;
    }

    public String getOpenWindowClassName() {
        return openWindowClassName;
    }

    public void setDomainMonitorEnabled(boolean enabled) {
        this.domainMonitorEnabled = enabled;
    }

    public boolean getDomainMontorEnabled() {
        return domainMonitorEnabled;
    }

    public void setDomainBlockerEnabled(boolean enabled) {
        this.domainBlockerEnabled = enabled;
    }

    public boolean getDomainBlockerEnabled() {
        return domainBlockerEnabled;
    }

    public void setHasUnknownRequest(boolean has) {
        this.hasUnknownRequest = has;
    }

    public boolean hasUnknownRequest() {
        return hasUnknownRequest;
    }

    /** Patterns (regular expressions) of requests that are answered empty. */
    public List<String> getBlackList() {
        return blackList;
    }

    public void setBlackList(List<String> list) {
        blackList.clear();
        if (list != null) {
            blackList.addAll(list);
        }
    }

    public boolean isReleased() {
        return released;
    }

    /** Stops the page and frees the view; answers are no longer sent. */
    public void release() {
        if (released) {
            return;
        }
        // The flag is set before teardown so calls arriving during it are dropped.
        released = true;
        resultActions.clear();
        actionListeners.clear();
        pageStatusListener = null;
        // Teardown errors are swallowed; the lists and listener are already cleared and the flag
        // is set.
        try {
            stopLoading();
            removeJavascriptInterface(JS_INTERFACE_NAME);
            destroy();
        } catch (Throwable ignored) {
        }
    }

    /** Client that reports page status and hands requests to the app's delegate. */
    protected class HybridWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (pageStatusListener != null) {
                // Each load clears the listener's flag and an error sets it, so after a load the
                // flag tells whether that load failed.
                pageStatusListener.receivedError = false;
                pageStatusListener.onPageStarted(HybridWebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (pageStatusListener != null) {
                pageStatusListener.onPageFinished(HybridWebView.this, url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            if (pageStatusListener != null) {
                pageStatusListener.receivedError = true;
                pageStatusListener.onReceivedError(HybridWebView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            DefaultWebViewCommonDelegate delegate = HybridWebViewSdk.getDelegate();
            if (delegate != null) {
                delegate.onLoadResource(HybridWebView.this, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, final WebResourceRequest request) {
            DefaultWebViewCommonDelegate delegate = HybridWebViewSdk.getDelegate();
            if (delegate != null && request != null) {
                WebResponse response = delegate.shouldInterceptRequest(HybridWebView.this, new UriProvider() {
                    @Override
                    public Uri getUri() {
                        return request.getUrl();
                    }

                    @Override
                    public boolean isCameraCapture() {
                        return false;
                    }
                });
                if (response != null) {
                    return response.toSystemResponse();
                }
            }
            return null;
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {
            // The result is returned as is; per the platform, false makes the system kill the
            // app's process.
            return dispatchRenderProcessGone(detail);
        }
    }

    // ---------------------------------------------------------------- nested types

    /**
     * Answers one call of a page. call(...) sends the data to the page under the call's id.
     */
    public static class ReturnCallback {
        /**
         * Holds the view it answers for; after release, sendCallback drops the answers.
         */
        private final HybridWebView webView;
        private final String action;
        private final String callbackId;

        public ReturnCallback(HybridWebView webView, String action, String callbackId) {
            this.webView = webView;
            this.action = action;
            this.callbackId = callbackId;
        }

        public void call(JSONObject data) {
            // A null answer is sent as an empty string.
            call(data == null ? "" : data.toString());
        }

        public void call(String data) {
            if (webView != null) {
                webView.sendCallback(callbackId, data);
            }
        }

        public WebView getWebview() {
            return webView;
        }

        public String getAction() {
            return action;
        }

        public String getCallbackId() {
            return callbackId;
        }
    }

    /** The callback a registered ActionListener gets for a call. */
    public static class ActionCallback extends ReturnCallback {
        /**
         * Adds nothing to ReturnCallback; the separate type marks calls routed to an
         * ActionListener.
         */
        public ActionCallback(HybridWebView webView, String action, String callbackId) {
            super(webView, action, callbackId);
        }
    }

    /** Takes over the calls of a page (used by views that run actions themselves). */
    public interface ActionListener {
        void onAction(String action, JSONObject params, ActionCallback original);
    }

    /** Load state of the page. receivedError is set while the current load has failed. */
    public static class PageStatusListener {
        /**
         * Written by HybridWebViewClient: false when a load starts, true on an error.
         */
        protected boolean receivedError = false;

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView view, String url) {
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    /**
     * An empty subclass; the base listener's methods already do nothing.
     */
    public static class PageStatusAdapter extends PageStatusListener {
    }

    /** Result of a page opened for a result. */
    public interface PageCallback {
        void onResult(int resultCode, Intent data);
    }

    /** Result of a share started from a page. */
    public interface ShareListener {
        void onShareResult(int status, String message);
    }
}
