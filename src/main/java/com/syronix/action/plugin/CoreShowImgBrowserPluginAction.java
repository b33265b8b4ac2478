/*
 * Answers a page's image-browser call by handing the image list and start index to the host's
 * image preview, then always replies with an empty result.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_showImgBrowserModel;
import com.syronix.export.HybridManager;
import com.syronix.export.IImagePreviewExport;
import com.syronix.hybrid.plugin.call.PluginCall;

/** Shows the images full screen from index, through the host's image preview. */
public class CoreShowImgBrowserPluginAction extends AbsPluginAction<HYCore_showImgBrowserModel.Param, HYCore_showImgBrowserModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_showImgBrowserModel.Param param, ResponseCallback<HYCore_showImgBrowserModel.Result> callback) {
        IImagePreviewExport preview = HybridManager.getInstance().getHost().getBridge().getImagePreview();
        // With no preview export or no images nothing is shown, but the callback below still runs.
        if (preview != null && param.imgUrl != null && !param.imgUrl.isEmpty()) {
            String[] urls = new String[param.imgUrl.size()];
            for (int i = 0; i < urls.length; i++) {
                // Each entry goes through String.valueOf, so a null element becomes the text
                // "null" instead of failing.
                urls[i] = String.valueOf(param.imgUrl.get(i));
            }
            preview.showImages(call.getActivity(), urls, (int) param.index, 0);
        }
        callback.callback(new HYCore_showImgBrowserModel.Result());
    }
}
