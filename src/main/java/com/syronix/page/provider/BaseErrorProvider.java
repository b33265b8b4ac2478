/*
 * Shows an error view in the web view's place when a page fails, and a tap on it restores the web
 * view and reloads. attach() leads to onAttach, which builds the StatusViewHelper; until then
 * showError does nothing. showError swaps visibility one way, hideError swaps it back, and the
 * showing flag tracks which state is current.
 */
package com.syronix.page.provider;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.list.core.StatusViewHelper;

/**
 * The error view of a page: shown in the web view's place when a load fails, a tap reloads.
 */
public class BaseErrorProvider extends ProviderItem {
    protected StatusViewHelper statusHelper;
    private boolean showing;

    @Override
    protected void onAttach() {
        initStatusView();
    }

    public void initStatusView() {
        // hideError runs before reload, so the web view is visible again while it reloads.
        statusHelper = new StatusViewHelper(activity, webView, v -> {
            hideError();
            webView.reload();
        });
    }

    public void showError() {
        if (statusHelper == null) {
            return;
        }
        View statusView = statusHelper.getStatusView();
        if (statusView == null) {
            return;
        }
        // The status view is added only once, with the web view's own layout params so it takes
        // the same place; after that it is reused. If the web view has no ViewGroup parent, the
        // view is never added, though the visibility still changes.
        if (statusView.getParent() == null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).addView(statusView, webView.getLayoutParams());
        }
        statusView.setEnabled(true);
        statusView.setVisibility(View.VISIBLE);
        // INVISIBLE, not GONE, keeps the web view's space in the layout.
        webView.setVisibility(View.INVISIBLE);
        showing = true;
    }

    public void hideError() {
        if (statusHelper != null && statusHelper.getStatusView() != null) {
            statusHelper.getStatusView().setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
