/*
 * Saves an image into the public pictures folder, from inline base64 data or from a URL through
 * the host's download bridge. Each branch ends by passing a success flag to answer, which turns it
 * into result 1 or 0 and fires the callback. Requests whose type is not 1, or that lack usable
 * data, fail at once.
 */
package com.syronix.action.plugin;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.dradenor.sports.utils.DownloadUtils;
import com.syronix.action.model.HYCore_downloaderModel;
import com.syronix.export.HybridManager;
import com.syronix.export.IDownloadExport;
import com.syronix.hybrid.plugin.call.PluginCall;

import java.io.File;

/** type 1 saves the image (base64 first, else url) to the pictures folder: result 1 saved, 0 not. */
public class CoreDownloaderPluginAction extends AbsPluginAction<HYCore_downloaderModel.Param, HYCore_downloaderModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_downloaderModel.Param param, final ResponseCallback<HYCore_downloaderModel.Result> callback) {
        // The current time in milliseconds keeps successive saves from sharing a file name; the
        // name always ends in .jpg.
        String name = "downimg_" + System.currentTimeMillis() + ".jpg";
        IDownloadExport download = HybridManager.getInstance().getHost().getBridge().getDownload();
        // Base64 data wins when both it and a URL are present. The URL branch also needs the host
        // to supply a download bridge, or the request falls through to failure.
        if (param.type == 1 && !TextUtils.isEmpty(param.base64)) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            DownloadUtils.saveBase64Image(param.base64, file.getPath(), new DownloadUtils.FileCallback() {
                @Override
                public void onResponse(File file) {
                    answer(callback, true);
                }

                @Override
                public void onError(String error) {
                    answer(callback, false);
                }
            });
        } else if (param.type == 1 && !TextUtils.isEmpty(param.url) && download != null) {
            // The bridge's boolean outcome is passed straight to answer; the 1 and null arguments
            // are forwarded to the bridge unchanged.
            download.download(call.getActivity(), 1, name, null, param.url, success -> answer(callback, success));
        } else {
            answer(callback, false);
        }
    }

    /**
     * Maps the boolean onto the numeric result (true becomes 1, false becomes 0) and delivers it.
     */
    private static void answer(ResponseCallback<HYCore_downloaderModel.Result> callback, boolean saved) {
        HYCore_downloaderModel.Result result = new HYCore_downloaderModel.Result();
        result.result = saved ? 1 : 0;
        callback.callback(result);
    }
}
