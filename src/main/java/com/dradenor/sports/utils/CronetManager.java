/*
 * Configures the Cronet networking layer at startup: DoH servers, feature switches, on-disk cache,
 * request monitoring, logging and trace reporting. init reads A/B flags and device facts, then
 * hands everything to CronetConfig and CronetSwitch. The private helpers are the callbacks it
 * registers. Every switch is read from the A/B data at the moment init runs.
 */
package com.dradenor.sports.utils;

import android.content.Context;

import com.baidu.homework.common.utils.ContextUtils;
import com.homework.abtest.AbTestClient;
import com.homework.abtest.model.ABItemBean;
import com.syronix.rlog.logger.AppTraceEvent;
import com.syronix.rlog.logger.BaseEvent;
import com.dradenor.log.LogUtils;
import com.dradenor.perf.monitor.HttpPerfManager;
import com.dradenor.perf.monitor.PreStatus;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.SportsNetConfig;
import com.dradenor.sports.utils.abtest.ABTestUtil;
import com.dradenor.stat.logger.StatEventLogger;

import java.io.File;
import java.util.Random;

import app.okhttp3.cronet.CronetConfig;
import app.okhttp3.cronet.CronetLogger;
import app.okhttp3.cronet.CronetSwitch;
import app.okhttp3.cronet.TraceInfo;

public final class CronetManager {
    public static final CronetManager INSTANCE = new CronetManager();

    private CronetManager() {
    }

    public final void init() {
        // The DoH IP list comes from the experiment only when its type is "1". Any other type
        // yields an empty list, and a missing item falls back to the two built-in IPs.
        ABItemBean abItemBean = AbTestClient.builder.getItem("cronet_doh_ip_config");
        String second;
        if (abItemBean != null) {
            second = kotlin.jvm.internal.Intrinsics.areEqual((Object) "1", (Object) abItemBean.getType()) ? abItemBean.getValue() : "";
        } else {
            // 随机决定两个 DoH 服务器 IP 的先后顺序
            int i = new Random().nextInt(2);
            StringBuilder sb = new StringBuilder();
            // Either order joins the IPs with ";", so i == 1 puts the second address first.
            if (i == 0) {
                sb.append("203.0.113.10").append(";").append("203.0.113.11");
            } else {
                sb.append("203.0.113.11").append(";").append("203.0.113.10");
            }
            String sb2 = sb.toString();
            second = sb2;
        }
        CronetConfig.setDohConfig("bcebos.com;cdn-assets.example;product-a.example;product-b.example;product-c.example;myqcloud.com;vendor-alt.example;vendor.example;vendor-short.example", "https://httpdns.vendor-short.example/dns-query{?dns}", second);

        boolean isSupportedDevice = isSupportedDevice();

        boolean isCroNetInternetEnable = ABTestUtil.INSTANCE.isCroNetInternetEnable();
        boolean isCroNetWebSocketEnable = ABTestUtil.INSTANCE.isCroNetWebSocketEnable();

        // Each transport needs both its A/B flag and a supported device, so an x86 device with
        // both flags on still gets neither.
        CronetSwitch.setInternetEnabled(isCroNetInternetEnable && isSupportedDevice);
        CronetSwitch.setWebSocketEnabled(isCroNetWebSocketEnable && isSupportedDevice);

        File file = new File(AppCore.getApplication().getFilesDir(), "cronet-cache-" + ContextUtils.getCacheKey((Context) AppCore.getApplication()));
        if (!file.exists()) {
            file.mkdirs();
        }
        // mkdirs can fail, so the directory is checked again and the cache path is set only when
        // it exists.
        if (file.exists()) {
            CronetConfig.setCacheDir(file.getAbsolutePath());
        }
        LogUtils.warn("HttpPerfDebug", "Cronet HttpPerfManager.init");
        HttpPerfManager.getInstance().addListener(new PerfListener());
        // Every observed request reports here with a success flag, and only failures reach the
        // log.
        HttpPerfManager.getInstance().observeRequests(SportsNetConfig.includePatterns, SportsNetConfig.excludePatterns, (z, preStatus) -> logFailedRequest(z, preStatus));
        CronetConfig.setLogger((CronetLogger) new CronetLogCallback());
        CronetConfig.setTraceListener(traceInfo -> reportTrace(traceInfo));
    }

    private static final void logFailedRequest(boolean z, PreStatus preStatus) {
        String stripQuery = SportsNetConfig.stripQuery(preStatus.get("url"));
        // Successful requests return without logging. Failures are logged with the query-stripped
        // URL and the whole status.
        if (z) {
            return;
        }
        LogUtils.error("HttpPerfDebug", "Cronet FailedRequest: %s, detail:%s", stripQuery, preStatus);
    }

    private static final void reportTrace(TraceInfo traceInfo) {
        // Trace fields are copied one to one into an AppTraceEvent, with cost cast to int, and the
        // event is then sent through RLogHelper.
        BaseEvent appTraceEvent = new AppTraceEvent(traceInfo.type, traceInfo.subType, traceInfo.name, traceInfo.detail);
        ((AppTraceEvent) appTraceEvent).setCost((int) traceInfo.cost);
        ((AppTraceEvent) appTraceEvent).setErrorCode(traceInfo.errorCode);
        ((AppTraceEvent) appTraceEvent).setErrorReason(traceInfo.errorReason);
        ((AppTraceEvent) appTraceEvent).setTime(traceInfo.time);
        RLogHelper.INSTANCE.sendEvent(appTraceEvent);
    }

    private final boolean isSupportedDevice() {
        String supportAbis = DeviceUtils.getSupportedAbis();

        // Returns false, after logging the ABI list as a device_info event, for the model mipad2
        // in any letter case or for any ABI list containing "x86". For example, "arm64-v8a,x86_64"
        // is rejected.
        if (!kotlin.text.StringsKt.equals("mipad2", DeviceUtils.getDeviceModel(), true)) {
            if (!kotlin.text.StringsKt.contains((CharSequence) supportAbis, (CharSequence) "x86", false)) {
                return true;
            }
        }
        StatEventLogger.INSTANCE.onEvent("device_info", new String[]{"abi", supportAbis});
        return false;
    }
}
