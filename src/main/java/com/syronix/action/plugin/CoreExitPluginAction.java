/*
 * Closes the calling page, and for certain backWindow values every page in ActivityStack first.
 * The page always gets an empty result.
 */
package com.syronix.action.plugin;

import android.app.Activity;

import com.baidu.homework.base.ResponseCallback;
import com.dradenor.sports.activity.web.ActivityStack;
import com.syronix.action.model.HYCore_exitModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** Closes the page; backWindow -2, -3 and -4 close every web page above the app's screens. */
public class CoreExitPluginAction extends AbsPluginAction<HYCore_exitModel.Param, HYCore_exitModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_exitModel.Param param, ResponseCallback<HYCore_exitModel.Result> callback) {
        // The range check accepts only -2, -3 and -4. Values such as -1, 0 or -5 close just the
        // calling page.
        if (param.backWindow <= -2 && param.backWindow >= -4) {
            for (Activity page : ActivityStack.INSTANCE.list()) {
                page.finish();
            }
        }
        // This runs after the loop, so the calling page is finished even when the loop already
        // covered it. A missing activity is skipped.
        if (call.getActivity() != null) {
            call.getActivity().finish();
        }
        callback.callback(new HYCore_exitModel.Result());
    }
}
