/*
 * Fetches experiment values over HTTP and turns the answer into the current set. The constructor
 * loads the kept set through ReportState first. fetch runs post on a new daemon thread, checks the
 * answer with parse and swaps the set through ReportState.replace. It then posts to the main
 * thread, where changed keys go to the ActionCallback before the RequestCallback hears the
 * ResultCode.
 */
package com.homework.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.NetInitializer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.homework.abtest.api.ABAction;
import com.homework.abtest.api.ActionCallback;
import com.homework.abtest.api.CustomParams;
import com.homework.abtest.api.RequestCallback;
import com.homework.abtest.model.ABItemBean;
import com.homework.abtest.params.DeviceParams;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A registered client: fetch asks the experiment server for the current experiments.
 * <p>
 * Request: POST {host}/abtest/api/fetch, form fields appId, uid, channel, umsChannel, grade,
 * model, osVersion, osName, clientType, networkType, operatorId, region, env ("online" or
 * "offline"), versionMajor, versionMinor. host is AbTestConfig's host, or the app's base URL when
 * none is set. Answer: {errNo, errstr, data: {list: [{key, type, value}]}}; errNo 0 replaces the
 * experiments in ReportState.
 */
public final class AbTestResult {

    static final String PATH = "/abtest/api/fetch";

    /**
     * One client shared by all instances; each connect and read may wait five seconds before the
     * fetch fails as NET_ERROR.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    private final Context context;
    /**
     * Read on the worker thread when the form is built, so set it before calling fetch.
     */
    private Environment environment = Environment.ONLINE;

    public AbTestResult(Context context) {
        this.context = context;
        // Loads at most once per process, so later instances reuse the experiments already in
        // memory.
        ReportState.instance.load(context);
    }

    public AbTestResult setEnvironment(Environment environment) {
        if (environment != null) {
            this.environment = environment;
        }
        return this;
    }

    /**
     * Sends the request on a worker thread; actionCallback hears of each changed experiment and
     * requestCallback of the outcome, both on the main thread.
     */
    public void fetch(RequestCallback requestCallback, ActionCallback actionCallback) {
        // A fresh thread per call; two fetches can overlap, and whichever calls replace last
        // decides the stored set.
        Thread worker = new Thread(() -> {
            ResultCode code;
            Map<String, ABItemBean> previous = null;
            List<ABItemBean> list = null;
            try {
                String body = post();
                list = parse(body);
                // parse returns null both for an error number and for a malformed body; either way
                // the stored experiments are untouched.
                if (list == null) {
                    code = ResultCode.DATA_ERROR;
                } else {
                    previous = ReportState.instance.replace(context, list);
                    code = ResultCode.SUCCESS;
                }
            } catch (Exception e) {
                AbLogger.instance.logError("AbTestResult fetch failed: " + e);
                code = ResultCode.NET_ERROR;
            }
            // Copied into effectively final locals so the main-thread lambda can capture them.
            ResultCode result = code;
            Map<String, ABItemBean> before = previous;
            List<ABItemBean> after = list;
            new Handler(Looper.getMainLooper()).post(() -> {
                // before and after are both set whenever result is SUCCESS, so the loop never sees
                // them null.
                if (result == ResultCode.SUCCESS && actionCallback != null) {
                    for (ABItemBean bean : after) {
                        if (bean == null) {
                            continue;
                        }
                        ABItemBean old = before.get(bean.getKey());
                        String oldValue = old == null ? null : old.getValue();
                        // Example: before {a: "1"}, answer [{a: "2"}, {b: "x"}] gives actions (a,
                        // "1", "2") and (b, null, "x"); a key dropped from the answer gives no
                        // action, nor does an unchanged one.
                        if (old == null || !String.valueOf(oldValue).equals(String.valueOf(bean.getValue()))) {
                            actionCallback.onAction(new ABAction(bean.getKey(), oldValue, bean.getValue()));
                        }
                    }
                }
                // Called after all actions, once per fetch, whatever the outcome.
                if (requestCallback != null) {
                    requestCallback.onResult(result);
                }
            });
        }, "abtest-fetch");
        worker.setDaemon(true);
        worker.start();
    }

    private String post() throws Exception {
        AbTestConfig config = AbTestConfig.instance;
        // An empty or null host in the config falls back to the network layer's base URL.
        String host = config.getHost();
        if (host == null || host.isEmpty()) {
            host = NetInitializer.getConfig().getBaseUrl();
        }
        FormBody.Builder form = new FormBody.Builder();
        CustomParams custom = config.getCustomParams();
        // Without custom or device params those fields are left out of the form, unlike null
        // values, which are sent empty.
        if (custom != null) {
            add(form, "appId", custom.getAppId());
            add(form, "uid", custom.getUid());
            add(form, "channel", custom.getChannel());
            add(form, "umsChannel", custom.getUmsChannel());
            add(form, "grade", custom.getGrade());
        }
        DeviceParams device = config.getDeviceInfo();
        if (device != null) {
            add(form, "model", device.getModel());
            add(form, "osVersion", device.getOsVersion());
            add(form, "osName", device.getOsName());
            add(form, "clientType", device.getClientType());
            add(form, "networkType", device.getNetworkType());
            add(form, "operatorId", device.getOperatorId());
        }
        add(form, "region", config.getRegion());
        add(form, "env", environment == Environment.ONLINE ? "online" : "offline");
        // Sent as decimal text via String.valueOf.
        add(form, "versionMajor", String.valueOf(config.getVersionMajor()));
        add(form, "versionMinor", String.valueOf(config.getVersionMinor()));
        Request request = new Request.Builder().url(host + PATH).post(form.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx status or missing body becomes an IOException, which fetch reports as
            // NET_ERROR.
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /** The experiment list of an answer, or null when it is not a good one. */
    static List<ABItemBean> parse(String body) {
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            // A missing or nonzero errNo rejects the whole answer; with errNo 0 an empty list is
            // accepted and clears every experiment.
            if (!root.has("errNo") || root.get("errNo").getAsInt() != 0) {
                return null;
            }
            JsonElement data = root.get("data");
            if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("list")) {
                return null;
            }
            List<ABItemBean> list = new Gson().fromJson(data.getAsJsonObject().get("list"),
                    new TypeToken<List<ABItemBean>>() { }.getType());
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Every field is always present; null becomes the empty string.
     */
    private static void add(FormBody.Builder form, String name, String value) {
        form.add(name, value == null ? "" : value);
    }
}
