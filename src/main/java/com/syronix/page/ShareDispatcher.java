/*
 * Chooses one share source from page params and forwards it to the callback given at construction.
 * A share bean comes first, then share info, then a query-based share.
 */
package com.syronix.page;

import android.util.Log;

import com.syronix.action.core.CoreShareWebAction;
import com.syronix.page.model.WebPageParams;

public class ShareDispatcher {
    private final ShareCallback shareCallback;

    public ShareDispatcher(ShareCallback callback) {
        shareCallback = callback;
    }

    public interface ShareCallback {
        void shareFromQuery();

        void shareFromBean(CoreShareWebAction.CommonShareBean bean);

        void shareFromInfo(WebPageParams.ShareInfo shareInfo);
    }

    /**
     * 分享处理
     *
     */
    public boolean dispatchShare(WebPageParams params) {
        // A set hasShareBean flag with a null bean falls through to shareInfo.
        if (params.hasShareBean && params.shareBean != null) {
            shareCallback.shareFromBean(params.shareBean);
        } else if (params.shareInfo != null) {
            shareCallback.shareFromInfo(params.shareInfo);
        } else if (params.shareQuery == false) {
            Log.w("HybridController", "no share installed!");
            return false;
        } else {
            shareCallback.shareFromQuery();
        }
        return true;
    }
}
