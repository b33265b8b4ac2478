/*
 * Extends the system WebView with its own bookkeeping and an adapter layer. Loads through loadUrl
 * or postUrl record the first real URL. setWebChromeClient wraps the app's WebChromeHandler in a
 * system WebChromeClient that passes this view and the app-side wrapper types.
 * dispatchRenderProcessGone turns a render-process death into a call on the registered listener.
 * The kit type is fixed at construction and only reported back.
 */
package com.syronix.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * The app's web view: the system WebView with the kit type it was made for, the first URL it
 * loaded, a chrome handler of the app's own form and a render-process listener.
 */
public class WebView extends android.webkit.WebView {

    /**
     * Kit type values; this class only stores the chosen one and reports it from useKitType.
     */
    public static final int KIT_SYSTEM = 0;
    public static final int KIT_X5 = 1;
    public static final int KIT_X5_SYSTEM = 2;

    /**
     * Answer true when the app has handled the loss; the flag provider tells whether the process
     * was killed rather than crashed.
     */
    public interface RenderProcessListener {
        boolean onRenderProcessGone(WebView view, WebFlagProvider detail);
    }

    private final int kitType;
    private String firstUrl;
    private WebChromeHandler chromeHandler;
    private RenderProcessListener renderProcessListener;

    /**
     * Delegates to the kit-type constructor with KIT_SYSTEM.
     */
    public WebView(Context context) {
        this(context, KIT_SYSTEM);
    }

    public WebView(Context context, android.util.AttributeSet attrs) {
        // This is the layout inflation path, which always records KIT_SYSTEM.
        super(context, attrs);
        this.kitType = KIT_SYSTEM;
    }

    public WebView(Context context, int kitType) {
        super(context);
        // Only the system kit exists here; other kit types are kept as asked for and shown as such.
        this.kitType = kitType;
    }

    public int useKitType() {
        return kitType;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    protected void recordFirstUrl(String url) {
        // Keeps the first non-null URL that isn't a javascript: call; for
        // loadUrl("javascript:init()") followed by two page loads, only the first page is kept.
        if (firstUrl == null && url != null && !url.startsWith("javascript:")) {
            firstUrl = url;
        }
    }

    @Override
    public void loadUrl(String url) {
        // The URL is recorded before the system load starts.
        recordFirstUrl(url);
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        recordFirstUrl(url);
        super.postUrl(url, postData);
    }

    public android.webkit.WebView getSystemWebView() {
        // Returns this view itself, since the app view is the system view.
        return this;
    }

    public WebChromeHandler getWebChromeHandler() {
        return chromeHandler;
    }

    /**
     * Overloads rather than overrides the system method; passing null clears both the stored
     * handler and the system client.
     */
    public void setWebChromeClient(final WebChromeHandler handler) {
        this.chromeHandler = handler;
        if (handler == null) {
            super.setWebChromeClient(null);
            return;
        }
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                // Each callback hands the handler this app WebView rather than the system view
                // argument.
                handler.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
                handler.onReceivedIcon(WebView.this, icon);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                handler.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // A null message returns false, leaving the system's default handling.
                if (consoleMessage == null) {
                    return false;
                }
                return handler.onConsoleMessage(new WebConsoleMessage(consoleMessage.message(),
                        consoleMessage.sourceId(), consoleMessage.lineNumber()));
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return handler.onJsAlert(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return handler.onJsConfirm(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
                return handler.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult(result));
            }

            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return handler.onCreateWindow(WebView.this, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                handler.onCloseWindow(WebView.this);
            }

            @Override
            public void onShowCustomView(View view, final CustomViewCallback callback) {
                // Adapts the system callback through a method reference so the handler can end the
                // custom view; a null callback stays null.
                handler.onShowCustomView(view, callback == null ? null : callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                handler.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, final FileChooserParams params) {
                // Only createIntent and getAcceptTypes are carried over to the handler's chooser
                // params; a null callback or null params is passed on as null.
                return handler.onShowFileChooser(WebView.this, filePathCallback == null ? null : filePathCallback::onReceiveValue,
                        params == null ? null : new WebChromeHandler.FileChooserParams() {
                            @Override
                            public android.content.Intent createIntent() {
                                return params.createIntent();
                            }

                            @Override
                            public String[] getAcceptTypes() {
                                return params.getAcceptTypes();
                            }
                        });
            }
        });
    }

    /**
     * Replaces any earlier listener; null removes it.
     */
    public void setRenderProcessListener(RenderProcessListener listener) {
        this.renderProcessListener = listener;
    }

    /**
     * Called by the web view client when the render process died; answers whether the app has
     * handled it (true) or the process should go down with it (false).
     */
    public boolean dispatchRenderProcessGone(final RenderProcessGoneDetail detail) {
        // With no listener registered, the loss is reported as unhandled.
        if (renderProcessListener == null) {
            return false;
        }
        // Hands over this view and a flag provider that reads the detail lazily, when isEnabled is
        // called.
        return renderProcessListener.onRenderProcessGone(this, new WebFlagProvider() {
            @Override
            public boolean isEnabled() {
                // Enabled when the process was killed, not crashed: then a new view may load the page.
                return detail == null || !detail.didCrash();
            }
        });
    }
}
