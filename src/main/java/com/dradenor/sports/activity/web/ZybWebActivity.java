/*
 * A web page screen built on the cache-hybrid base activity. It supplies its own params type,
 * settings, URL loader, error provider and page-status listener through the create hooks. The
 * static factories and IntentBuilder pack launch options into extras, which WebHybridParamsInfo
 * reads back. onCreate closes the screen when there is no URL, HTML or data URI to show. Otherwise
 * it attaches title and console handling, plus a renderer-crash handler that can rebuild the web
 * view once. On exit, finish may relaunch the index screen, and onDestroy logs how long the page
 * stayed open.
 */
package com.dradenor.sports.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.action.plugin.CoreShowDialogPluginAction;
import com.syronix.common.web.WebChromeHandler;
import com.syronix.common.web.WebConsoleMessage;
import com.syronix.common.web.WebFlagProvider;
import com.syronix.common.web.WebView;
import com.syronix.hybrid.util.WebViewPoolUtil;
import com.syronix.page.PageLoader;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.page.params.WebPageParams;
import com.syronix.page.provider.DefaultProviderFactory;
import com.syronix.page.provider.ProviderFactory;
import com.syronix.page.provider.ProviderItem;
import com.syronix.page.settings.HybridSettings;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.bfsports.R;
import com.dradenor.sports.activity.base.BaseLibActivity;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.base.ActivityLifecycleTracker;
import com.dradenor.stat.core.EventLogger;

public class ZybWebActivity extends BaseWebActivity {

    /**
     * Called after every page finishes, and it receives the base class's receivedError value; it
     * does nothing here and is left for subclasses to override.
     */
    protected void onScreenFullChanged(boolean fullscreen) {

    }

    public static Intent createIntent(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context);
        builder.setUrl(url);
        return builder.getIntent();
    }

    public static Intent createNoTitleBarIntent(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context);
        builder.setUrl(url);
        builder.setNavStyle(1);
        return builder.getIntent();
    }

    /**
     * stayApp is set to false on the params object, so finish never relaunches the index screen
     * for this page.
     */
    public static Intent createNoStayAppIntent(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context);
        WebHybridParamsInfo hybridParamsInfo = new WebHybridParamsInfo();
        hybridParamsInfo.pageUrl = url;
        hybridParamsInfo.stayApp = false;
        builder.setParamsInfo(hybridParamsInfo);
        return builder.getIntent();
    }

    public static Intent createNoTitleBarFullScreenIntent(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context);
        builder.setUrl(url);
        builder.setNavStyle(1);
        builder.setScreenFull(true);
        return builder.getIntent();
    }

    public static Intent createTitleIntent(Context context, String url, String title) {
        IntentBuilder builder = new IntentBuilder(context);
        builder.setUrl(url);
        builder.setTitle(title);
        return builder.getIntent();
    }

    /**
     * The dialog bean travels inside the params object instead of as a separate extra.
     */
    public static Intent createBackDialogIntent(Context context, String url, CoreShowDialogPluginAction.DialogBean dialogBean) {
        IntentBuilder builder = new IntentBuilder(context);
        WebHybridParamsInfo hybridParamsInfo = new WebHybridParamsInfo();
        hybridParamsInfo.pageUrl = url;
        hybridParamsInfo.dialogBean = dialogBean;
        builder.setParamsInfo(hybridParamsInfo);
        return builder.getIntent();
    }

    public static Intent createAdxIntent(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context);
        builder.setUrl(url);
        builder.setShowShare(true);
        builder.setFromAdx(true);
        return builder.getIntent();
    }

    public static Intent createNotchScreenFullIntent(Context context, String url) {
        IntentBuilder builder = new IntentBuilder(context);
        builder.setUrl(url);
        builder.setNotchScreenFull(true);
        return builder.getIntent();
    }

    /**
     * Targets ZybWebActivity by default, and the two-argument constructor lets a subclass target
     * itself. The extra keys written here must match the ones WebHybridParamsInfo.parseIntent
     * reads.
     */
    public static class IntentBuilder extends BaseCacheHybridActivity.BaseIntentBuilder {

        public IntentBuilder(Context context, Class<? extends BaseCacheHybridActivity> clz) {
            super(context, clz);
        }

        public IntentBuilder(Context context) {
            this(context, ZybWebActivity.class);
        }

        public IntentBuilder setShowShare(boolean show) {
            getIntent().putExtra("ZybShowShare", show);
            return this;
        }

        public IntentBuilder setScreenFull(boolean full) {
            // Written as an int, 1 or 0, because the parser reads ZybScreenFull with getIntExtra.
            getIntent().putExtra("ZybScreenFull", full ? 1 : 0);
            return this;
        }

        public IntentBuilder setDialogText(String title, String subTitle, String postionText, String negativeText, int closeBtn) {
            getIntent().putExtra("dialogTitle", title);
            getIntent().putExtra("dialogSubTitle", subTitle);
            getIntent().putExtra("dialogPositiveText", postionText);
            getIntent().putExtra("dialogNegativeText", negativeText);
            getIntent().putExtra("dialogCloseBtn", closeBtn);
            return this;
        }

        public IntentBuilder setFromAdx(boolean isFromAdx) {
            getIntent().putExtra("isFromAdx", isFromAdx);
            return this;
        }

        public IntentBuilder setNotchScreenFull(boolean notchScreenFull) {
            getIntent().putExtra("notchScreenFull", notchScreenFull);
            return this;
        }
    }

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base setup throws, the screen closes right away instead of crashing the app.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // A data URI counts as content here even when it supplied no url parameter.
        if (null == hybridParamsInfo || (TextUtils.isEmpty(hybridParamsInfo.pageUrl)
                && TextUtils.isEmpty(hybridParamsInfo.htmlData) && getIntent().getData() == null)) {
            LoadingDialog.show(getString(R.string.empty_page));
            finish();
            return;
        }

        // The stay-time clock starts only after the early exits above.
        startTime = SystemClock.elapsedRealtime();

        setupWebListeners();

        setSwapBackEnabled(false);
    }

    /**
     * Also called again after a crash recovery, because the rebuilt web view has none of the
     * listeners set here.
     */
    private void setupWebListeners() {

        WebHybridParamsInfo params = (WebHybridParamsInfo) hybridParamsInfo;
        // layoutInDisplayCutoutMode exists only from API 28, and SHORT_EDGES lets the page draw
        // into the cutout area.
        if (params.notchScreenFull && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        webView.setWebChromeClient(new WebChromeHandler() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the bar text only when the controller is set to
                // use web titles.
                if (mHybridController != null && mHybridController.isUseWebTitle()) {
                    setTitleText(title);
                }
            }

            @Override
            public boolean onConsoleMessage(WebConsoleMessage consoleMessage) {
                // The page marks the end of loading by logging this exact text to the console,
                // which hides the loading indicator; the message is still passed on to super.
                if (consoleMessage != null && "[@WEB_STOP_LOADING]".equals(consoleMessage.message())) {
                    if (mHybridController != null) {
                        mHybridController.getProviderHolder().getLoadingProvider().hideLoading();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // The handler's boolean result reports whether the crash was handled by rebuilding the
        // view.
        webView.setRenderProcessListener(
                (view, detail) -> {
                    return handleRenderProcessGone(view, detail);
                }
        );
    }

    /**
     * 在render进程退出时，最多尝试一次重新创建新的WebView恢复页面
     * 首先回收原来的WebView，然后重新创建一个空的WebView
     * 然后继续加载原来页面
     */

    private boolean handleRenderProcessGone(WebView view, WebFlagProvider detail) {
        boolean reload = false;
        // Recovery needs both an enabled detail and a remaining budget: with retryCount at 1, the
        // first crash rebuilds and drops the budget to 0, and a second crash returns false.
        if (detail != null && detail.isEnabled()) {
            if (hybridParamsInfo != null && ((WebHybridParamsInfo) hybridParamsInfo).retryCount > 0) {
                reload = true;
            }
        }

        if (reload) {
            recoverWebView(view);
        }

        return reload;
    }

    /**
     * The budget is decremented before the rebuild starts. The old view is then detached, the base
     * initWebView builds a new one, and the listeners are attached again.
     */
    protected void recoverWebView(WebView webView) {
        if (mHybridController != null && mHybridController.getProviderHolder().getLoadingProvider() != null) {
            mHybridController.getProviderHolder().getLoadingProvider().hideLoading();
        }
        ((WebHybridParamsInfo) hybridParamsInfo).retryCount--;
        ViewUtils.removeFromParent(webView);
        initWebView();
        setupWebListeners();
    }

    @Override
    protected CacheHybridWebView createWebView() {
        // A pooled web view of the requested kit type is preferred, and a new one is built only
        // when the pool returns null.
        CacheHybridWebView cacheWebView = WebViewPoolUtil.getInstance().getWebView(
                this, hybridParamsInfo.webKitType);
        if (cacheWebView == null) {
            cacheWebView = new CacheHybridWebView(this, hybridParamsInfo.webKitType);
        }

        RelativeLayout wrapper = (RelativeLayout) mRootView.findViewById(R.id.webview_root_layout);
        wrapper.addView(cacheWebView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Uses the runtime class name, so a subclass is labelled with its own name.
        cacheWebView.setContainerName(this.getClass().getName());
        return cacheWebView;
    }

    @Override
    protected void registerAction() {
        super.registerAction();
    }

    @Override
    protected WebPageParams createHybridParamsInfo() {
        return new WebHybridParamsInfo();
    }

    @Override
    protected HybridSettings createHybridSettings() {
        return new WebHybridSettings();
    }

    @Override
    protected PageLoader createUrlLoader() {
        return new WebUrlLoader();
    }

    @Override
    protected PageStatusListener createPageStatusListener() {
        return new PageStatusListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any dialog still showing is dismissed once the page has finished loading.
                if (getDialogUtil().isShowing()) {
                    getDialogUtil().dismiss();
                }
                onScreenFullChanged(receivedError);
            }
        };
    }

    @Override
    protected ProviderFactory createProviderFactory() {
        return new DefaultProviderFactory() {
            @Override
            protected ProviderItem createErrorProvider() {
                return new WebErrorProvider();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Without a controller, for example after a failed base setup, back simply closes the
        // screen.
        if (mHybridController != null) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        if (mHybridController != null && mHybridController.getParamsInfo() != null && mHybridController.getParamsInfo().stayApp) {
            // When this is the only tracked activity and the index screen was never created, the
            // index is launched with clear-top before finishing, so leaving the page does not
            // leave the app without a screen.
            if (!BaseLibActivity.sIndexCreated && ActivityLifecycleTracker.getActivityCount() == 1) {
                startActivity(IndexActivity.createClearTopIntent(this));
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Logs the page URL, or an empty string when there are no params, with the milliseconds
        // since startTime on the monotonic elapsedRealtime clock.
        EventLogger.INSTANCE.onEvent("WEB_STAY_TIME", new String[]{
                "url", hybridParamsInfo == null ? "" : hybridParamsInfo.pageUrl,
                "stayTime", String.valueOf(SystemClock.elapsedRealtime() - startTime)
        });
    }

}
