/*
 * Applies a page's window settings when its activity is a CompatTitleActivity, and always replies
 * with an empty result, even when nothing could be applied.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_windowConfigModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.page.activity.CompatTitleActivity;

/** Sets the page's title and shows or hides its title bar (hideNavBar 1 hides, 0 shows, -1 leaves). */
public class CoreWindowConfigPluginAction extends AbsPluginAction<HYCore_windowConfigModel.Param, HYCore_windowConfigModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_windowConfigModel.Param param, ResponseCallback<HYCore_windowConfigModel.Result> callback) {
        if (call.getActivity() instanceof CompatTitleActivity) {
            CompatTitleActivity page = (CompatTitleActivity) call.getActivity();
            if (param.title != null) {
                page.setTitleText(param.title);
            }
            // Trace: hideNavBar 1 gives setTitleVisible(false), 0 gives true, and any other value
            // besides -1, such as 2, also shows the bar.
            if (param.hideNavBar != -1) {
                page.setTitleVisible(param.hideNavBar != 1);
            }
        }
        callback.callback(new HYCore_windowConfigModel.Result());
    }
}
