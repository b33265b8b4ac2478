/*
 * Walks ActivityStack's list in its own order and reports the URL of the first hybrid page that
 * matches.
 */
package com.syronix.action.plugin;

import android.app.Activity;

import com.baidu.homework.base.ResponseCallback;
import com.dradenor.sports.activity.web.ActivityStack;
import com.syronix.action.model.HYCore_getUrlModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.page.activity.BaseCacheHybridActivity;

/** The url of the open page with that pageKey; no pageKey: the first page opened. */
public class CoreGetUrlPluginAction extends AbsPluginAction<HYCore_getUrlModel.Param, HYCore_getUrlModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_getUrlModel.Param param, ResponseCallback<HYCore_getUrlModel.Result> callback) {
        HYCore_getUrlModel.Result result = new HYCore_getUrlModel.Result();
        // When nothing matches, url and urlString keep the Result's defaults.
        for (Activity page : ActivityStack.INSTANCE.list()) {
            // Pages that are not BaseCacheHybridActivity are skipped even without a pageKey. The
            // key is compared with the "pageKey" intent extra that WindowIntentBuilder.setPageKey
            // writes.
            if (page instanceof BaseCacheHybridActivity && (param.pageKey == null
                    || param.pageKey.equals(page.getIntent().getStringExtra("pageKey")))) {
                // Both result fields receive the same web view URL.
                result.url = result.urlString = ((BaseCacheHybridActivity) page).getWebView().getUrl();
                break;
            }
        }
        callback.callback(result);
    }
}
