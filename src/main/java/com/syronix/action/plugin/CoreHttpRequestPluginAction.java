/*
 * Turns the page's request description into an OkHttp request: it parses or resolves the URL, puts
 * params into the query or a form body, and adds headers. It then sends the request
 * asynchronously. Both outcomes fill the single result object created for this call: failures set
 * errCode -1 and errorTips, and replies carry the status and the body parsed as a JSON map.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.dradenor.http.HttpClientProvider;
import com.google.gson.Gson;
import com.syronix.action.model.HYCore_httpRequestModel;
import com.syronix.export.HybridManager;
import com.syronix.hybrid.plugin.call.PluginCall;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the page's request (get or post, params and headers; a path goes to the app's server) and
 * answers with the JSON reply as data: errCode 0, else the HTTP status or -1 with errorTips.
 */
public class CoreHttpRequestPluginAction extends AbsPluginAction<HYCore_httpRequestModel.Param, HYCore_httpRequestModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_httpRequestModel.Param param, final ResponseCallback<HYCore_httpRequestModel.Result> callback) {
        final HYCore_httpRequestModel.Result result = new HYCore_httpRequestModel.Result();
        // An absolute URL parses directly. One that fails, such as "/api/list", is passed through
        // the host's resolveUrl and parsed again.
        HttpUrl url = param.url == null ? null : HttpUrl.parse(param.url);
        if (url == null && param.url != null) {
            url = HttpUrl.parse(HybridManager.getInstance().getHost().resolveUrl(param.url));
        }
        // A null URL, or one still unparseable after resolving, is answered synchronously with -1
        // and "bad url", and no request is sent.
        if (url == null) {
            result.errCode = -1;
            result.errorTips = "bad url";
            callback.callback(result);
            return;
        }
        HttpUrl.Builder query = url.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        // The method is matched case-insensitively, so "POST" also posts; null or any other value
        // sends GET.
        boolean post = "post".equalsIgnoreCase(param.type);
        if (param.params != null) {
            for (Map.Entry<String, Object> e : param.params.entrySet()) {
                // Values become text through String.valueOf. A null value is sent as "null" and a
                // Double 1.0 as "1.0".
                if (post) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                } else {
                    query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        // GET is the builder's default, so only POST needs setting.
        Request.Builder request = new Request.Builder().url(query.build());
        if (post) {
            request.post(form.build());
        }
        if (param.headers != null) {
            for (Map.Entry<String, Object> e : param.headers.entrySet()) {
                // header replaces any earlier value for the same name, so each header name is sent
                // once.
                request.header(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, not on the
        // thread that called this action.
        HttpClientProvider.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                result.errCode = -1;
                result.errorTips = e.getMessage();
                callback.callback(result);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    // A non-2xx reply keeps its status as errCode and still parses the body. For
                    // example, a 404 with a JSON body yields errCode 404 plus data.
                    result.errCode = response.isSuccessful() ? 0 : response.code();
                    // A body that is not a JSON object, or a read error, throws here and turns
                    // into errCode -1 with the exception message.
                    result.data = new Gson().fromJson(response.body().string(), Map.class);
                } catch (RuntimeException | IOException e) {
                    result.errCode = -1;
                    result.errorTips = e.getMessage();
                } finally {
                    // Closing in finally releases the response whether parsing succeeded or not.
                    response.close();
                }
                callback.callback(result);
            }
        });
    }
}
