/*
 * Maps the active network to a numeric status using the deprecated NetworkInfo API, which the
 * annotation silences.
 */
package com.syronix.action.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_netStatusModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** status 1 no network, 2 wifi, 3 4g, 4 5g, 5 2g, 7 any other network. */
public class CoreNetStatusPluginAction extends AbsPluginAction<HYCore_netStatusModel.Param, HYCore_netStatusModel.Result> {
    @Override
    @SuppressWarnings("deprecation")
    public void onPluginAction(PluginCall call, HYCore_netStatusModel.Param param, ResponseCallback<HYCore_netStatusModel.Result> callback) {
        NetworkInfo info = ((ConnectivityManager) AppContextHolder.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        HYCore_netStatusModel.Result result = new HYCore_netStatusModel.Result();
        // No active network, or one that is not connected, gives 1 before any type check.
        if (info == null || !info.isConnected()) {
            result.status = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            result.status = 2;
        } else {
            // LTE maps to 3, NR to 4, and GPRS, EDGE and CDMA to 5. Any other subtype, such as
            // UMTS, gives 7. The status is therefore always 1, 2, 3, 4, 5 or 7.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_LTE: result.status = 3; break;
                case TelephonyManager.NETWORK_TYPE_NR: result.status = 4; break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA: result.status = 5; break;
                default: result.status = 7;
            }
        }
        callback.callback(result);
    }
}
