/*
 * Opens a URL through the shared startView helper and always answers with an empty result.
 */
package com.syronix.action.plugin;

import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_openBrowserModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** Opens the url in the system browser. */
public class CoreOpenBrowserPluginAction extends AbsPluginAction<HYCore_openBrowserModel.Param, HYCore_openBrowserModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_openBrowserModel.Param param, ResponseCallback<HYCore_openBrowserModel.Result> callback) {
        // A null URL is skipped. Launch failures are swallowed inside startView, so the page
        // cannot tell whether a browser opened.
        if (param.url != null) {
            CoreDialPluginAction.startView(call.getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(param.url)));
        }
        callback.callback(new HYCore_openBrowserModel.Result());
    }
}
