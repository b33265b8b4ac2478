/*
 * Hosts a cached hybrid web page for the sports home tab and keeps it in step with the fragment's
 * lifecycle. setupWebView runs from initViews. It builds the start URL from the static category
 * and jumpFrom values, loads it, and maps page results to a ListStateController overlay. Show and
 * hide changes are routed into onResume and onPause, which call the page's JavaScript resume and
 * pause hooks. The static fields are shared by every instance, so other code sets them through
 * Companion, and raising categoryPending makes the next visible resume push them to the loaded
 * page.
 */
package com.dradenor.sports.activity.sport;

import kotlin.Lazy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.list.core.ListStateController;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.UrlTracker;
import com.google.gson.JsonObject;
import com.syronix.common.web.WebView;
import com.syronix.export.HybridEnv;
import com.syronix.rlog.logger.AppDotEvent;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.bfsports.R;
import com.dradenor.parent.base.RootViewProvider;
import com.dradenor.parent.ext.ViewFinder;
import com.dradenor.sports.activity.base.BaseFragment;
import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.web.UrlUtils;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.RLogHelper;

public final class SportFragment extends BaseFragment implements IndexActivity.IndexPageListener {

    public static final Companion Companion = new Companion();
    /**
     * Static, so a value set before the fragment exists is used by the next buildHomeUrl or
     * resume; an empty string means no category parameter is added.
     */
    private static String category = "";
    private static String jumpFrom = "newtab";
    // Set when the category has to be pushed to the already loaded page on the next resume
    private static boolean categoryPending = false;

    /**
     * Finds the view with id sport_web_view in the root view the first time getWebView is called,
     * so it must not be read before the layout is inflated.
     */
    private final Lazy webView$delegate = ViewFinder.bind((RootViewProvider) this, R.id.sport_web_view);
    private ListStateController statusView;
    private boolean viewCreated = false;
    private boolean hidden = false;

    /**
     * Static bridge that the page listener below uses to reach the private showViewState.
     */
    public static final void applyViewState(SportFragment fragment, ListStateController.ViewState viewState) {
        fragment.showViewState(viewState);
    }

    public static final void setCategory(String s) { category = s; }
    public static final void setJumpFrom(String s) { jumpFrom = s; }
    public static final void setCategoryPending(boolean z) { categoryPending = z; }

    /**
     * Gives callers one entry point for the shared static fields; each setter forwards to the
     * static method of the same name.
     */
    public static final class Companion {
        private Companion() {}
        public final void setCategory(String s) { SportFragment.setCategory(s); }
        public final void setJumpFrom(String s) { SportFragment.setJumpFrom(s); }
        public final void setCategoryPending(boolean z) { SportFragment.setCategoryPending(z); }
        /**
         * Puts back the same starting values the static fields are declared with.
         */
        public final void resetDefaults() {
            setCategory("");
            setJumpFrom("newtab");
            setCategoryPending(false);
        }
    }

    private final CacheHybridWebView getWebView() {
        return (CacheHybridWebView) webView$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatUtilsKt.sendStatArgs("SPORT_FRAGMENT_onCreate");
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("SPORT_FRAGMENT_onCreate"));
        // Only runs when the fragment is recreated from saved state. The fragment that
        // IndexActivity reports at index 1 is then removed with commitAllowingStateLoss, which
        // does not throw if state was already saved. Nothing happens if the host is not an
        // IndexActivity or has no such fragment.
        if (bundle != null) {
            FragmentActivity activity = getActivity();
            IndexActivity indexActivity = activity instanceof IndexActivity ? (IndexActivity) activity : null;
            Fragment existing = (indexActivity != null) ? indexActivity.getFragment(1) : null;
            if (existing != null) {
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.remove(existing);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void initViews() {
        StatUtilsKt.sendStatArgs("SPORT_FRAGMENT_initViews");
        setupWebView();
    }

    private final void setupWebView() {
        // onHiddenChanged reads this flag to skip lifecycle forwarding until the web view is set
        // up.
        viewCreated = true;
        HybridEnv.initWebView((HybridWebView) getWebView(), 1);
        SportFragment fragment = this;
        // The overlay's retry action reloads the current page rather than rebuilding the home URL.
        statusView = new ListStateController(getContext(), (View) getWebView(), view -> reloadWebView(fragment, view));
        CacheHybridWebView cacheHybridWebView = getWebView();
        if (cacheHybridWebView != null) {
            cacheHybridWebView.setPageStatusListener((HybridWebView.PageStatusListener) new HybridWebView.PageStatusAdapter() {
                @Override
                public void onPageFinished(WebView webView, String str) {
                    // If an error was flagged during the load, a finished page still shows the
                    // no-network view. So onReceivedError followed by onPageFinished ends on
                    // NO_NETWORK_VIEW instead of MAIN_VIEW.
                    boolean hasError = receivedError;
                    if (hasError) {
                        applyViewState(SportFragment.this, ListStateController.ViewState.NO_NETWORK_VIEW);
                    } else {
                        applyViewState(SportFragment.this, ListStateController.ViewState.MAIN_VIEW);
                    }
                }

                @Override
                public void onReceivedError(WebView webView, int i, String str, String str2) {
                    applyViewState(SportFragment.this, ListStateController.ViewState.NO_NETWORK_VIEW);
                }
            });
        }
        CacheHybridWebView cacheHybridWebView2 = getWebView();
        if (cacheHybridWebView2 != null) {
            // The listener is set before loading so the first page's results also reach the
            // overlay.
            cacheHybridWebView2.loadUrl(buildHomeUrl());
        }
    }

    private static final void reloadWebView(SportFragment sportFragment, View view) {
        CacheHybridWebView cacheHybridWebView = sportFragment.getWebView();
        if (cacheHybridWebView != null) {
            cacheHybridWebView.reload();
        }
    }

    /**
     * Records the hidden state first, because onResume and onPause read it to decide whether to
     * talk to the page. Hiding sets hidden to true and calls onPause, which passes its guard and
     * sends fePagePause. Showing sets it to false and calls onResume, which sends fePageResume.
     */
    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        hidden = z;
        // Before setupWebView has run there is no page to notify, so only the flag is kept.
        if (!viewCreated) {
            return;
        }
        if (z) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While hidden, a resume coming from the host activity neither notifies the page nor sends
        // the resume stats.
        if (hidden) {
            return;
        }
        CacheHybridWebView cacheHybridWebView = getWebView();
        // Reports the page's current URL to UrlTracker; null is passed if the view cannot be
        // found.
        UrlTracker.setCurrentUrl(cacheHybridWebView != null ? cacheHybridWebView.getUrl() : null);
        CacheHybridWebView cacheHybridWebView2 = getWebView();
        if (cacheHybridWebView2 != null) {
            // The script calls the page hook only if it exists, and void(0) keeps the javascript
            // URL from replacing the page content.
            cacheHybridWebView2.loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);");
        }
        // The flag is cleared before sending, so each setCategoryPending(true) delivers the values
        // at most once. For category "run" and the default source, the argument is
        // {"category":"run","jumpfrom":"newtab"}.
        if (categoryPending) {
            categoryPending = false;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("category", category);
            jsonObject.addProperty("jumpfrom", jumpFrom);
            CacheHybridWebView cacheHybridWebView3 = getWebView();
            if (cacheHybridWebView3 != null) {
                cacheHybridWebView3.loadUrl("javascript:if(window&&window.feSportCategory){window.feSportCategory(" + jsonObject + ")}void(0);");
            }
        }
        StatUtilsKt.sendStatArgs("SPORT_FRAGMENT_onResume");
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("SPORT_FRAGMENT_onResume"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause hook is only sent while hidden. A pause while visible, such as the host
        // activity going to the background, returns here without notifying the page.
        if (!hidden) {
            return;
        }
        CacheHybridWebView cacheHybridWebView = getWebView();
        if (cacheHybridWebView != null) {
            cacheHybridWebView.loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
        }
    }

    @Override
    public void onDestroy() {
        StatUtilsKt.sendStatArgs("SPORT_FRAGMENT_onDestroy");
        RLogHelper.INSTANCE.sendEventIfEnabled(new AppDotEvent("SPORT_FRAGMENT_onDestroy"));
        super.onDestroy();
    }

    @Override
    public void onTabRefresh() {
    }

    /**
     * statusView is null until setupWebView runs, so state changes before then are ignored.
     */
    private final void showViewState(ListStateController.ViewState viewState) {
        ListStateController listStateController = statusView;
        if (listStateController != null) {
            listStateController.showViewState(viewState);
        }
    }

    /**
     * With jumpFrom "newtab" and an empty category, the query ends in jumpfrom=newtab; with
     * category "run", it ends in jumpfrom=newtab&category=run. The string then passes through
     * UrlUtils.resolveUrl before loading.
     */
    private final String buildHomeUrl() {
        String str = "zyb://bf-sport-v3/page/sport-home/index?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&jumpfrom=" + jumpFrom;
        if (category.length() > 0) {
            str = str + "&category=" + category;
        }
        String resolveUrl = UrlUtils.resolveUrl(str);
        return resolveUrl;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        FragmentActivity activity = getActivity();
        if (activity instanceof ZybBaseActivity) {
            // Results reach the web view only when the host is a ZybBaseActivity; other hosts skip
            // this step.
            getWebView().onActivityResult((ZybBaseActivity) activity, i, i2, intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sport;
    }
}
