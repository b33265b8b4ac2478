/*
 * Sets up the answer callback, then fails at once if the image bridge, activity or page callback
 * is missing. Otherwise it registers a result handler through awaitResult to get a request code,
 * and opens the host's picker with that code. When the picker returns OK, the handler uploads with
 * the same options and the same answer; any other result code sends the failure answer.
 */
package com.syronix.action.plugin;

import android.app.Activity;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_fetchImgModel;
import com.syronix.export.FetchImgCallback;
import com.syronix.export.FetchImgOptions;
import com.syronix.export.HybridManager;
import com.syronix.export.IFetchImgExport;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Lets the user take or pick a photo through the host's image bridge and uploads it when the
 * picker returns: status 0 with pid, width and height, or 1 when cancelled or failed.
 */
public class CoreFetchImgPluginAction extends AbsPluginAction<HYCore_fetchImgModel.Param, HYCore_fetchImgModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_fetchImgModel.Param param, final ResponseCallback<HYCore_fetchImgModel.Result> callback) {
        final IFetchImgExport fetch = HybridManager.getInstance().getHost().getBridge().getFetchImg();
        // Every path ends here: success maps to status 0 and failure to 1. The failure paths pass
        // a fresh empty FetchImgResult, so img is not null there.
        final FetchImgCallback answer = (success, img) -> {
            HYCore_fetchImgModel.Result result = new HYCore_fetchImgModel.Result();
            result.status = success ? 0 : 1;
            result.pid = img.getPid();
            result.width = img.getWidth();
            result.height = img.getHeight();
            callback.callback(result);
        };
        // When any piece is missing, the failure answer goes out without opening the picker or
        // registering a handler.
        if (fetch == null || call.getActivity() == null || call.getCallback() == null) {
            answer.fetchImgCallback(false, new com.syronix.export.FetchImgResult());
            return;
        }
        final FetchImgOptions options = new FetchImgOptions();
        // The casts truncate, so a maxWidth of 800.9 becomes 800.
        options.maxWidth = (int) param.maxWidth;
        options.maxHeight = (int) param.maxHeight;
        // Quality is copied only when it is positive; 0 or a negative value leaves the
        // FetchImgOptions default.
        if (param.quality > 0) {
            options.quality = (int) param.quality;
        }
        // The handler is registered before the picker opens so that its request code exists to
        // pass along. The handler receives a page and a result code, and only RESULT_OK leads to
        // an upload.
        int requestCode = awaitResult(call, (activity, res) -> {
            if (res == Activity.RESULT_OK) {
                fetch.uploadImg(activity, options, answer);
            } else {
                answer.fetchImgCallback(false, new com.syronix.export.FetchImgResult());
            }
        });
        // The host's picker takes the pick mode (0: ask camera or album) and the request code here.
        fetch.fetchImg(call.getActivity(), 0, requestCode, options, answer);
    }
}
