/*
 * Gathers app, device, host and screen values into one result and returns it synchronously. The
 * values come from AppContextHolder, the HybridContext host, the display metrics and Build.
 * Several values are written under two field names so that either name works.
 */
package com.syronix.action.plugin;

import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_commonDataModel;
import com.syronix.export.HybridContext;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.plugin.call.PluginCall;

/** The app, device and user data that pages add to their requests (as page URLs carry them). */
public class CoreCommonDataPluginAction extends AbsPluginAction<HYCore_commonDataModel.Param, HYCore_commonDataModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_commonDataModel.Param param, ResponseCallback<HYCore_commonDataModel.Result> callback) {
        // The host is dereferenced below without a null check, so HybridManager must already hold
        // a host when a page calls this.
        HybridContext host = HybridManager.getInstance().getHost();
        DisplayMetrics metrics = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        HYCore_commonDataModel.Result result = new HYCore_commonDataModel.Result();
        result.vc = AppContextHolder.getVersionCode();
        result.vcname = AppContextHolder.getVersionName();
        // The chained assignments give both names of a pair the same value: channel/pad here, and
        // did/devid and nt/networkid below.
        result.channel = result.pad = AppContextHolder.getChannel();
        result.token = host.getToken();
        result.cuid = AppContextHolder.getCuid();
        result.did = result.devid = host.getDeviceId();
        result.appid = AppContextHolder.getAppId();
        result.nt = result.networkid = host.getNetworkType();
        result.width = String.valueOf(metrics.widthPixels);
        result.height = String.valueOf(metrics.heightPixels);
        result.density = String.valueOf(metrics.density);
        result.os = "android";
        result.os_version = Build.VERSION.RELEASE;
        result.devicemodel = Build.MODEL;
        result.brand = Build.BRAND;
        result.pkgname = AppContextHolder.getAppContext().getPackageName();
        // This converts the host's status bar height from pixels to density-independent units and
        // drops the fraction. For example, 72 px at density 3.0 gives 24, and 75 px at 2.75 gives
        // 27.27, so 27.
        result.statusBarHeight = (long) (host.getStatusBarHeight() / metrics.density);
        // Wall-clock milliseconds at the moment of the call. devtStr holds the same number as
        // decimal text.
        result.devt = System.currentTimeMillis();
        result.devtStr = String.valueOf(result.devt);
        callback.callback(result);
    }
}
