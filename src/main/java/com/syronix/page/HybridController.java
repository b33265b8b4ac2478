/*
 * Keeps one container page's params and providers together with a flag that tells whether the
 * current load has finished. BaseCacheHybridActivity creates one after attaching its providers and
 * flips the flag from its page-start and page-finish callbacks.
 */
package com.syronix.page;

import android.text.TextUtils;

import com.syronix.page.params.WebPageParams;
import com.syronix.page.provider.ProviderHolder;

/**
 * Load state of a container's page: its params, its providers and whether it has finished
 * loading.
 */
public class HybridController {
    private final WebPageParams paramsInfo;
    private final ProviderHolder providerHolder;
    /**
     * This stays false until a page finish is reported, and it goes back to false on each new page
     * start.
     */
    private boolean pageLoadFinished;

    public HybridController(WebPageParams paramsInfo, ProviderHolder providerHolder) {
        this.paramsInfo = paramsInfo;
        this.providerHolder = providerHolder;
    }

    public WebPageParams getParamsInfo() {
        return paramsInfo;
    }

    public ProviderHolder getProviderHolder() {
        return providerHolder;
    }

    public boolean isPageLoadFinished() {
        return pageLoadFinished;
    }

    public void setPageLoadFinished(boolean finished) {
        this.pageLoadFinished = finished;
    }

    /** The page's own title is shown when the container was given none. */
    public boolean isUseWebTitle() {
        // A null params object counts as having no title, so this returns true in that case as
        // well.
        return paramsInfo == null || TextUtils.isEmpty(paramsInfo.title);
    }
}
