/*
 * Builds a tel: URI from the phone and hands it to startView, which CoreOpenBrowserPluginAction
 * also uses. The page gets an empty result whether or not a dialer opened.
 */
package com.syronix.action.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_dialModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** Opens the system dialer with the phone number. */
public class CoreDialPluginAction extends AbsPluginAction<HYCore_dialModel.Param, HYCore_dialModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_dialModel.Param param, ResponseCallback<HYCore_dialModel.Result> callback) {
        // The phone text is concatenated as given, so a null phone yields "tel:null".
        startView(call.getActivity(), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + param.phone)));
        callback.callback(new HYCore_dialModel.Result());
    }

    /**
     * Returns false instead of throwing when startActivity throws a RuntimeException, for example
     * when no app handles the intent. A null activity also ends here, through its
     * NullPointerException.
     */
    static boolean startView(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
