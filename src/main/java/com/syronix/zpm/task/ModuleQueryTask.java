/*
 * Runnable that asks the server for one module's current version over HTTP, blocking the thread it
 * runs on, and delivers the outcome to a DownloadCallback on the main thread. run builds a GET URL
 * from QueryConfig and app identity values and executes it synchronously with OkHttp. It hands a
 * successful body to onQueryResult, which copies the parsed answer into a ZPMBean module. Failures
 * go through dispatchError with a numeric code. The query's start, success and failure are logged
 * as UpcQueryRatio events.
 */
package com.syronix.zpm.task;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.NetworkUtils2;
import com.baidu.homework.common.utils.StringUtil;
import com.syronix.zpm.bean.QueryConfig;
import com.syronix.zpm.bean.QueryModuleBean;
import com.syronix.zpm.bean.UpdateModuleBean;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.Environment2;
import com.syronix.zpm.core.RouterDispatcher;
import com.syronix.zpm.core.callback.DownloadCallback;
import com.syronix.zpm.storage.JsonUtil;
import com.syronix.zpm.storage.StatLogger;
import com.dradenor.concurrent.MainThread;
import com.dradenor.http.HttpClientProvider;
import com.dradenor.log.LogManager;
import com.dradenor.log.Logger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * desc : 【注意】在工作线程运行的 Http Query Task，内部状态等发出后会回到主线程
 */
public class ModuleQueryTask implements Runnable {

    /**
     * May be null, in which case neither success nor error is posted.
     */
    private DownloadCallback listener;
    private static Logger logger = LogManager.getLogger("zpm");
    private QueryConfig queryConfig;
    private RouterDispatcher controller;

    public ModuleQueryTask(QueryConfig config, DownloadCallback l, RouterDispatcher controller) {
        this.queryConfig = config;
        this.listener = l;
        this.controller = controller;
    }

    @Override
    public void run() {
        Response response = null;
        try {

            // Without network the request is skipped and -10006 is reported, the same code used
            // for a non-successful HTTP response.
            if (NetworkUtils2.isNetworkAvailable()) {

                UpdateModuleBean moduleBean = new UpdateModuleBean(queryConfig.name, queryConfig.updateVersion,
                        queryConfig.runtime, queryConfig.runtimeVersion);
                String url = Environment2.getConfig().getServerHost() + "/zpm/module/moduleversion";

                StatLogger.event("UpcQueryRatio")
                        .put("module", moduleBean.name)
                        .put("status", "start")
                        .put("err", "0")
                        .put("errMsg", "")
                        .send();

                Map<String, Object> queryParams = new HashMap<>();
                queryParams.put("appId", AppContextHolder.getAppId());
                queryParams.put("moduleName", moduleBean.name);
                queryParams.put("updateVersion", moduleBean.updateVersion);
                queryParams.put("runtime", queryConfig.runtime);
                queryParams.put("runtimeVersion", queryConfig.runtimeVersion);
                queryParams.put("vc", String.valueOf(AppContextHolder.getVersionCode()));
                queryParams.put("cuid", StringUtil.normalize(AppContextHolder.getCuid()));
                queryParams.put("osType", "android");

                Request newRequest = new Request.Builder().url(buildUrl(url, queryParams)).build();// 拼接URL
                // Derives a client from the shared one with connection-failure retry enabled for
                // this call. execute blocks until the response headers arrive.
                response = HttpClientProvider.getInstance().newBuilder().retryOnConnectionFailure(true).build().newCall(newRequest).execute();

                // onSuccess
                if (response.isSuccessful() && response.body() != null) {
                    // "suc" means only that the HTTP call succeeded. A body that then fails to
                    // parse still logs "suc" and afterwards reports -10014.
                    StatLogger.event("UpcQueryRatio")
                            .put("module", moduleBean.name)
                            .put("status", "suc")
                            .put("err", "0")
                            .put("errMsg", "")
                            .send();
                    // Reads the whole body into memory. An IOException here falls into the catch
                    // below and becomes -10001.
                    String result = response.body().string();
                    onQueryResult(result);
                }
                // onFail 收尾处理
                else {
                    // err carries the HTTP status, for example "404", and errMsg the status
                    // message.
                    StatLogger.event("UpcQueryRatio")
                            .put("module", moduleBean.name)
                            .put("status", "fail")
                            .put("err", response.code() + "")
                            .put("errMsg", response.message())
                            .send();
                    dispatchError(-10006);
                }
            } else {
                dispatchError(-10006);
            }

        } catch (Exception e) {
            // Any exception from building the URL, executing the call or reading the body ends
            // here as -10001.
            dispatchError(-10001);
            e.printStackTrace();
        } finally {
            // Closes the response on every path that obtained one, releasing its connection.
            try {
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 处理不同的query结果
    void onQueryResult(String result) {
        // fromJson returns null for empty or malformed text, which falls into the -10014 branch
        // along with any response lacking data.
        final QueryModuleBean moduleBean = JsonUtil.fromJson(result, QueryModuleBean.class);// 解析请求结果
        // onSuccess
        if (moduleBean != null && moduleBean.data != null) {
            if (listener != null) {
                // Fields are copied one by one into a new Module, so any field not listed here
                // keeps its default value.
                ZPMBean.Data.Module module = new ZPMBean.Data.Module();
                module.moduleName = moduleBean.data.moduleName;
                module.updateTime = moduleBean.data.updateTime;
                module.updateVersion = moduleBean.data.updateVersion;
                module.version = moduleBean.data.version;
                module.url = moduleBean.data.url;
                module.hash = moduleBean.data.hash;
                module.size = moduleBean.data.size;
                module.diffUrl = moduleBean.data.diffUrl;
                module.diffHash = moduleBean.data.diffHash;
                module.diffSize = moduleBean.data.diffSize;
                module.mdataConfig = moduleBean.data.mdataConfig;
                module.vdataConfig = moduleBean.data.vdataConfig;
                MainThread.post(() -> notifySuccess(module));
            }
        }
        // onFail
        else {
            // Logs the raw body so the unparsable reply can be inspected.
            logger.info("download content json is:%s", result);
            dispatchError(-10014);
        }
    }

    private void notifySuccess(ZPMBean.Data.Module module) {
        listener.onModuleDownloadSuccess(module);
    }

    private void dispatchError(int errCode) {
        if (listener != null) {
            MainThread.post(() -> reportError(errCode));
        }
    }

    private void reportError(int errCode) {
        listener.onError(errCode, queryConfig.name);
    }

    public String buildUrl(String url, Map<String, Object> params) {
        // HttpUrl.get throws for a malformed url, which run turns into -10001.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null && params.size() > 0) {
            // Each entry becomes one encoded query parameter, for example osType=android. Values
            // go through String.valueOf, so a null becomes the text "null". HashMap iteration
            // order is unspecified, so the parameter order in the URL can vary.
            for (String key : params.keySet()) {
                String value = String.valueOf(params.get(key));
                urlBuilder.addQueryParameter(key, value);
            }
        }
        return urlBuilder.build().toString();
    }
}
