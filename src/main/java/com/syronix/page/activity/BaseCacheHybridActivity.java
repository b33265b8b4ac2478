/*
 * Hosts one web page. onCreate parses WebPageParams from the intent, applies orientation and
 * fullscreen, and inflates the layout under the title bar. initWebView then builds the web view,
 * applies settings, attaches the loading and error providers, hooks the page callbacks and loads
 * the page. The protected create* methods are the points where subclasses swap each piece. Page
 * callbacks drive the loading and error views through mHybridController and receivedError, and a
 * static list of live containers lets finishTopPages close the newest ones.
 */
package com.syronix.page.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.bfsports.R;
import com.syronix.action.plugin.CoreShowDialogPluginAction;
import com.syronix.common.web.WebView;
import com.syronix.export.HybridEnv;
import com.syronix.page.HybridController;
import com.syronix.page.LoadViewController;
import com.syronix.page.PageLoader;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.page.params.WebPageParams;
import com.syronix.page.provider.BaseErrorProvider;
import com.syronix.page.provider.DefaultProviderFactory;
import com.syronix.page.provider.LoadingProvider;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.page.provider.ProviderHolder;
import com.syronix.page.provider.ProviderItem;
import com.syronix.page.settings.BaseHybridSettings;
import com.syronix.page.settings.HybridSettings;
import com.syronix.widget.CacheHybridWebView;

/**
 * A web page container: reads its page params from the intent, makes the web view, applies the
 * settings, loads the page through the page loader, shows loading and error views, forwards
 * activity results to the page's actions and asks before leaving when the page set a
 * back-confirm dialog.
 */
public class BaseCacheHybridActivity extends CompatTitleActivity implements LoadViewController {

    /**
     * Holds every container between onCreate and onDestroy in creation order, so the last entry is
     * the newest. The list is not synchronized and is meant to be touched from the main thread.
     */
    private static final java.util.List<BaseCacheHybridActivity> sPages = new java.util.ArrayList<>();

    protected WebPageParams hybridParamsInfo;
    protected HybridController mHybridController;
    protected CacheHybridWebView webView;
    protected View mRootView;
    /**
     * This is reset on each page start and set by onReceivedError. It is read at page finish to
     * pick between showing and hiding the error view.
     */
    protected boolean receivedError;
    private PageStatusListener pageStatusListener;

    // ------------------------------------------------------------------ intent builders

    public static class BaseIntentBuilder {
        private final Intent intent;

        public BaseIntentBuilder(Context context, Class<? extends BaseCacheHybridActivity> clz) {
            intent = new Intent(context, clz);
        }

        /**
         * Targets a container by class name, which lets IntentBuilder open whatever class
         * HybridEnv names without referring to it directly.
         */
        protected BaseIntentBuilder(Context context, String className) {
            intent = new Intent();
            intent.setClassName(context, className);
        }

        public BaseIntentBuilder setUrl(String url) {
            intent.putExtra(WebPageParams.EXTRA_URL, url);
            return this;
        }

        public BaseIntentBuilder setTitle(String title) {
            intent.putExtra(WebPageParams.EXTRA_TITLE, title);
            return this;
        }

        public BaseIntentBuilder setNavStyle(int navStyle) {
            intent.putExtra(WebPageParams.EXTRA_NAV_STYLE, navStyle);
            return this;
        }

        public BaseIntentBuilder setHideNav(int hideNav) {
            intent.putExtra(WebPageParams.EXTRA_HIDE_NAV, hideNav);
            return this;
        }

        public BaseIntentBuilder setHtmlData(String html) {
            intent.putExtra(WebPageParams.EXTRA_HTML, html);
            return this;
        }

        public BaseIntentBuilder setPostData(String postData) {
            intent.putExtra(WebPageParams.EXTRA_POST_DATA, postData);
            // Also sets load type 1, which makes the default loader post postData to the url
            // instead of loading it.
            intent.putExtra(WebPageParams.EXTRA_LOAD_TYPE, 1);
            return this;
        }

        public BaseIntentBuilder setParamsInfo(WebPageParams params) {
            // Stores the whole params object, which parseIntent copies first before any single
            // extras override it.
            intent.putExtra(WebPageParams.EXTRA_PARAMS, params);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }

        public Intent build() {
            return intent;
        }
    }

    /** Builder for the app's default page container. */
    public static class IntentBuilder extends BaseIntentBuilder {
        public IntentBuilder(Context context) {
            super(context, HybridEnv.getDefaultContainerClassName());
        }
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is registered before anything else, so finishTopPages can reach it as soon as
        // it is created.
        sPages.add(this);
        hybridParamsInfo = createHybridParamsInfo();
        // The params must be parsed before the layout, title and web view steps below, because
        // each of them reads them.
        hybridParamsInfo.parse(getIntent());
        // The orientation and fullscreen flags are set before setContentView, so the first layout
        // already uses them.
        if (hybridParamsInfo.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (hybridParamsInfo.screenFull == 1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The root is inflated with no parent. setContentView (from CompatTitleActivity) puts it
        // under the title bar and creates mRightButton, so initTitle must run after it.
        mRootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mRootView);
        initTitle();
        initTest();
        initWebView();
    }

    protected int getLayoutId() {
        return R.layout.hybrid_cache_activity;
    }

    protected void initTitle() {
        // Fullscreen (screenFull 1) hides the title bar even when showTitleBar is true.
        setTitleVisible(hybridParamsInfo.showTitleBar && hybridParamsInfo.screenFull != 1);
        if (!TextUtils.isEmpty(hybridParamsInfo.title)) {
            setTitleText(hybridParamsInfo.title);
        }
        // mRightButton is only set once setContentView has built the title bar, hence the null
        // check.
        if (mRightButton != null) {
            mRightButton.setVisibility(hybridParamsInfo.showShare ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void initTest() {
    }

    /** Makes the web view, applies the settings and loads the page. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void initWebView() {
        webView = createWebView();
        // The ban flag and host list go to the web view before any settings or loading, so the
        // rules are in force when the first page runs.
        webView.setActionBan(hybridParamsInfo.banAllHybridAction, hybridParamsInfo.hostWhiteList);
        HybridSettings settings = createHybridSettings();
        // Subclasses may return null to skip applying settings.
        if (settings != null) {
            settings.apply(this, webView, hybridParamsInfo);
        }
        // The factory must not be null, but either provider it makes may be null. Each null
        // provider is simply not attached and is skipped in the callbacks.
        ProviderFactory factory = createProviderFactory();
        LoadingProvider loading = factory.createLoading();
        ProviderItem error = factory.createError();
        if (loading != null) {
            loading.attach(this, webView);
        }
        if (error != null) {
            error.attach(this, webView);
        }
        // The controller has to exist before the page callbacks below fire, because they read the
        // providers from it.
        mHybridController = new HybridController(hybridParamsInfo, new ProviderHolder(loading, error));
        // This is created before the web view listener is set. A subclass returning null only
        // loses the forwarded callbacks.
        pageStatusListener = createPageStatusListener();
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseCacheHybridActivity.this.receivedError = false;
                mHybridController.setPageLoadFinished(false);
                LoadingProvider lp = mHybridController.getProviderHolder().getLoadingProvider();
                // Loading is shown only when there is a provider, closeLoading is false and
                // loadingMode is not "none". For example, a url carrying hyNoLoading sets
                // closeLoading, so the page starts with no loading view.
                if (lp != null && !hybridParamsInfo.closeLoading && !"none".equals(hybridParamsInfo.loadingMode)) {
                    lp.showLoading();
                }
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Loading is always hidden at finish. The error view is only shown or hidden when
                // the error provider is a BaseErrorProvider, based on whether an error arrived
                // since the last page start.
                mHybridController.setPageLoadFinished(true);
                LoadingProvider lp = mHybridController.getProviderHolder().getLoadingProvider();
                if (lp != null) {
                    lp.hideLoading();
                }
                ProviderItem ep = mHybridController.getProviderHolder().getErrorProvider();
                if (ep instanceof BaseErrorProvider) {
                    if (BaseCacheHybridActivity.this.receivedError) {
                        ((BaseErrorProvider) ep).showError();
                    } else {
                        ((BaseErrorProvider) ep).hideError();
                    }
                }
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the flag is set here; the error view waits until onPageFinished.
                BaseCacheHybridActivity.this.receivedError = true;
                if (pageStatusListener != null) {
                    pageStatusListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        // This runs before the loader, so the open-window class is in place before the page is
        // loaded.
        registerAction();
        PageLoader loader = createUrlLoader();
        if (loader != null) {
            loader.load(hybridParamsInfo, webView);
        }
    }

    protected CacheHybridWebView createWebView() {
        // The view is added to webview_root_layout of the inflated root, so any layout returned by
        // getLayoutId must contain that id.
        CacheHybridWebView cacheWebView = new CacheHybridWebView(this, hybridParamsInfo.webKitType);
        ViewGroup wrapper = mRootView.findViewById(R.id.webview_root_layout);
        wrapper.addView(cacheWebView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The container's class name is handed to the web view as its container name.
        cacheWebView.setContainerName(getClass().getName());
        return cacheWebView;
    }

    /** Pages opened from this page open in this container unless one was set. */
    protected void registerAction() {
        // A class name the web view already has is kept, and only a missing one is filled with
        // this container's class.
        if (webView != null && webView.getOpenWindowClassName() == null) {
            webView.setOpenWindowClassName(getClass().getName());
        }
    }

    protected WebPageParams createHybridParamsInfo() {
        return new WebPageParams();
    }

    protected HybridSettings createHybridSettings() {
        return new BaseHybridSettings<>();
    }

    protected PageLoader createUrlLoader() {
        // The url wins over htmlData. It is posted only when loadType is 1 and postData is not
        // null, and otherwise loaded. HTML is loaded only when there is no url. When both are
        // empty, nothing is loaded.
        return (params, view) -> {
            if (!TextUtils.isEmpty(params.url)) {
                if (params.loadType == 1 && params.postData != null) {
                    // getBytes() encodes postData with the platform default charset.
                    view.postUrl(params.url, params.postData.getBytes());
                } else {
                    view.loadUrl(params.url);
                }
            } else if (!TextUtils.isEmpty(params.htmlData)) {
                // The HTML is loaded against HybridEnv's base url, so relative links in it resolve
                // against that address.
                view.loadDataWithBaseURL(HybridEnv.getBaseUrl(), params.htmlData, "text/html", "utf-8", "");
            }
        };
    }

    protected PageStatusListener createPageStatusListener() {
        return new PageStatusListener();
    }

    protected ProviderFactory createProviderFactory() {
        return new DefaultProviderFactory();
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public WebPageParams getHybridParamsInfo() {
        return hybridParamsInfo;
    }

    public HybridController getHybridController() {
        return mHybridController;
    }

    /** Called when the app comes back to the foreground with this page on top. */
    public void onEnterForeground() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /** Called when the app goes to the background with this page on top. */
    public void onEnterBackground() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the page's actions after the superclass has handled them, and only once
        // the web view exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            webView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A back-confirm dialog with a title or description takes priority over web history. Every
        // back press then shows the dialog instead of going back a page.
        CoreShowDialogPluginAction.DialogBean bean = hybridParamsInfo == null ? null : hybridParamsInfo.dialogBean;
        if (bean != null && (!TextUtils.isEmpty(bean.title) || !TextUtils.isEmpty(bean.description))) {
            showBackDialog(bean);
            return;
        }
        // Next, back steps through the web view's history, and only with no history left does the
        // activity finish through the superclass.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    protected AlertDialog showBackDialog(CoreShowDialogPluginAction.DialogBean bean) {
        // Empty button texts fall back to the system OK and Cancel strings. Positive finishes the
        // activity, and negative only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(bean.title)
                .setMessage(bean.description)
                .setPositiveButton(TextUtils.isEmpty(bean.positive) ? getString(android.R.string.ok) : bean.positive,
                        (dialog, which) -> finish())
                .setNegativeButton(TextUtils.isEmpty(bean.negative) ? getString(android.R.string.cancel) : bean.negative,
                        (dialog, which) -> dialog.dismiss());
        // The dialog can be cancelled (back key or outside touch) only when cancelOutSide is 1.
        builder.setCancelable(bean.cancelOutSide == 1);
        return builder.show();
    }

    /** Hides the loading view of the page (HYCore.removeLoading). */
    @Override
    public void hideLoadView() {
        // Does nothing when called before initWebView has created the controller or when there is
        // no loading provider.
        if (mHybridController != null && mHybridController.getProviderHolder().getLoadingProvider() != null) {
            mHybridController.getProviderHolder().getLoadingProvider().hideLoading();
        }
    }

    /** Finishes the given number of open page containers, the most recent first. */
    public static void finishTopPages(int count) {
        // Walks from the newest entry and uses up one count per entry, whether or not that page is
        // already finishing. For example, with 3 pages and count 2, pages 2 and 1 are finished. A
        // count of 0 or less does nothing.
        for (int i = sPages.size() - 1; i >= 0 && count > 0; i--, count--) {
            BaseCacheHybridActivity page = sPages.get(i);
            // Pages stay in sPages until onDestroy, so one that is already finishing can still be
            // found here and is skipped.
            if (!page.isFinishing()) {
                page.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The page leaves the list before teardown, so finishTopPages never meets a destroyed
        // container.
        sPages.remove(this);
        if (webView != null) {
            // The web view is detached from its parent before release is called on it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.release();
        }
        super.onDestroy();
    }
}
