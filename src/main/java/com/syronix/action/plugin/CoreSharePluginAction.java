/*
 * Copies the page's share parameters into a CommonShareBean and hands the bean to the host's share
 * bridge. The bridge's outcome comes back as result 1 or 0 with the channel. Without a bridge, the
 * page gets a default result and nothing is shared.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.model.HYCore_shareModel;
import com.syronix.export.HybridManager;
import com.syronix.export.IShareExport;
import com.syronix.hybrid.plugin.call.PluginCall;

import java.util.ArrayList;

/** Shares through the host's share bridge; answers result 1 and the channel when shared, else 0. */
public class CoreSharePluginAction extends AbsPluginAction<HYCore_shareModel.Param, HYCore_shareModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_shareModel.Param param, final ResponseCallback<HYCore_shareModel.Result> callback) {
        CoreShareWebAction.CommonShareBean bean = new CoreShareWebAction.CommonShareBean();
        // The numeric parameters are truncated to int by these casts.
        bean.shareStyle = (int) param.style;
        bean.shotScreen = (int) param.shotScreen;
        bean.imgBase64 = param.imgBase64;
        bean.directChannel = (int) param.directChannel;
        bean.fileExtension = param.fileExtension;
        bean.shareUrl = param.url;
        bean.shareTitle = param.title;
        bean.shareContent = param.content;
        // contentWeibo is preferred; contentWeiBo is used only when the first is null or empty.
        bean.shareTextWeibo = android.text.TextUtils.isEmpty(param.contentWeibo) ? param.contentWeiBo : param.contentWeibo;
        bean.shareOrigin = param.origin;
        bean.shareImg = param.imgUrl;
        // Only Number entries are kept, through intValue. For example, [1, "2", 3.0] becomes [1,
        // 3], and a null array leaves typeArr unset.
        if (param.channelArray != null) {
            bean.typeArr = new ArrayList<>();
            for (Object channel : param.channelArray) {
                if (channel instanceof Number) {
                    bean.typeArr.add(((Number) channel).intValue());
                }
            }
        }
        IShareExport share = HybridManager.getInstance().getHost().getBridge().getShare();
        if (share == null) {
            callback.callback(new HYCore_shareModel.Result());
            return;
        }
        // The callback fires only when the bridge reports back, with success mapped to 1 and the
        // channel copied.
        share.share(call.getActivity(), bean, (success, channel) -> {
            HYCore_shareModel.Result result = new HYCore_shareModel.Result();
            result.result = success ? 1 : 0;
            result.shareType = channel;
            callback.callback(result);
        });
    }
}
