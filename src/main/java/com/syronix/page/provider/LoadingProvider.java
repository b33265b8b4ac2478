/*
 * Shows and hides one ProgressBar for a page. The bar is made on the first showLoading after
 * attach and added to the web view's parent at wrap-content size; later calls reuse it and only
 * change its visibility.
 */
package com.syronix.page.provider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * The loading spinner over a page while it loads.
 */
public class LoadingProvider extends ProviderItem {
    private ProgressBar progressBar;
    private boolean showing;

    public void showLoading() {
        // Before attach both fields are null, so showLoading does nothing and isShowing stays
        // false.
        if (webView == null || activity == null) {
            return;
        }
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        showing = true;
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
