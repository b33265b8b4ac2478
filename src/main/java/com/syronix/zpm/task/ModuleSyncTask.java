/*
 * Fetches the module list from the sync server, merges it into the cached router config and
 * reports what changed. run posts a form describing the device and the modules to check, then
 * passes a successful body to handleResponse. handleResponse overlays the server's header fields
 * and changed modules onto the last saved config, saves it, stores the server's duration as the
 * sync period, and builds a Record per changed module. The ModuleUpdateCallback gets the bean and
 * change list on success, or two nulls on no network, an exception or a parse failure. A static
 * flag lets only one instance run at a time.
 */
package com.syronix.zpm.task;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.NetworkUtils2;
import com.baidu.homework.common.utils.StringUtil;
import com.google.gson.JsonParseException;
import com.syronix.zpm.bean.Record;
import com.syronix.zpm.bean.UpdateModuleBean;
import com.syronix.zpm.bean.ZPMBean;
import com.syronix.zpm.core.Environment2;
import com.syronix.zpm.core.callback.ModuleUpdateCallback;
import com.syronix.zpm.storage.JsonUtil;
import com.syronix.zpm.storage.Logger;
import com.syronix.zpm.storage.ModuleFileCache;
import com.syronix.zpm.storage.RouterPrefs;
import com.syronix.zpm.storage.StatLogger;
import com.dradenor.http.HttpClientProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public class ModuleSyncTask implements Runnable {

    /**
     * Shared by all instances: while one run is in progress, any other run returns at once without
     * calling the callback.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    private ArrayList<UpdateModuleBean> modules;
    /**
     * Names of managed modules. A remote module in this list gets isManageResource true and, with
     * autoUpdate 1, full download fields.
     */
    private ArrayList<String> managedNames;
    private ModuleUpdateCallback callback;

    public ModuleSyncTask(ArrayList<UpdateModuleBean> modules, ArrayList<String> auto) {
        this.modules = modules;
        this.managedNames = auto;
    }

    public void setCallback(ModuleUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (running.compareAndSet(false, true)) {
            Response response = null;
            try {
                // step1: 请求服务器,获取配置文件
                if (!NetworkUtils2.isNetworkConnected()) {
                    if (callback != null) {
                        callback.update(null, null);
                    }
                } else {
                    // The host comes from the current config, with a fixed path appended.
                    String url = Environment2.getConfig().getServerHost() + "/zpm/module/modulelist";
                    StatLogger.event("UpcReqRatio").put("url", url).put("status", "start").put("err", "0").put("errMsg", "").send();
                    Request.Builder builder = new Request.Builder().url(url);
                    builder.post(buildRequestBody());
                    // Built on a fresh client from the shared provider with
                    // retryOnConnectionFailure on; execute blocks this thread until the reply
                    // arrives.
                    response = HttpClientProvider.getInstance().newClientBuilder().retryOnConnectionFailure(true).build().newCall(builder.build()).execute();
                    // step2: 如果下载成功 进行配置文件和相关资源更新
                    if (response.isSuccessful() && response.body() != null) {
                        String confJson = response.body().string();
                        Logger.log(" %s 总路由下载成功 : %s", "SyncTask", confJson);
                        StatLogger.event("UpcReqRatio").put("url", url).put("status", "suc").put("err", "0").put("errMsg", "").send();
                        handleResponse(confJson);
                    } else {
                        Logger.log(" %s 总路由下载失败 ", "SyncTask");
                        StatLogger.event("UpcReqRatio").put("url", url).put("status", " fail").put("err", "" + response.code()).put("errMsg", response.message()).send();
                    }
                }
            } catch (Exception e) {
                // Failures from the request itself, such as an IOException from execute, end here
                // with two nulls.
                if (callback != null) {
                    callback.update(null, null);
                }
                e.printStackTrace();
            } finally {
                // Cleared in finally, so a later run can start even after a failure.
                running.set(false);
                if (response != null) {
                    try {
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 构建参数
     *
     * @return 请求表单
     */
    private FormBody buildRequestBody() {
        // Fields added before an exception are kept and the rest are skipped. For example, if the
        // cuid lookup throws, only appId, vc and appVer are sent.
        FormBody.Builder builder = new FormBody.Builder();
        try {
            builder.add("appId", AppContextHolder.getAppId());
            builder.add("vc", String.valueOf(AppContextHolder.getVersionCode()));
            builder.add("appVer", AppContextHolder.getVersionName());
            builder.add("cuid", StringUtil.sanitize(AppContextHolder.getCuid()));
            builder.add("osType", "android");
            builder.add("osVer", String.valueOf(android.os.Build.VERSION.SDK_INT));
            builder.add("sdkVer", Environment2.getSdkVersion());
            builder.add("phoneType", Build.MODEL);
            builder.add("channel", StringUtil.sanitize(AppContextHolder.getChannel()));
            // The update list passed to the constructor, serialised as JSON.
            String modulesJson = JsonUtil.toJson(modules);
            Logger.log(" %s: modules  %s ", "SyncTask", modulesJson);
            builder.add("modules", modulesJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    // 配置文件更新
    void handleResponse(String confJson) {
        // An empty body, a non-zero errNo or data without modules each return early with no
        // callback.
        if (TextUtils.isEmpty(confJson)) {
            return;
        }
        try {
            JSONObject original = new JSONObject(confJson);
            if (original.optInt("errNo") != 0) return;
            JSONObject remoteData = original.getJSONObject("data");
            if (!remoteData.has("modules")) return;
            // The base is the last saved config, or a debug bean when none is saved, so modules
            // the server leaves out stay in the merged config.
            String lastJson = ModuleFileCache.loadRouterConfig();
            if (TextUtils.isEmpty(lastJson)) {
                lastJson = JsonUtil.toJsonSafe(ZPMBean.createDebugBean());
            }
            JSONObject lastObject = new JSONObject(lastJson);
            // Top-level and data header fields are overwritten with the server's values. The opt
            // getters give an empty string or 0 when a key is missing.
            lastObject.put("errNo", original.getInt("errNo"));
            lastObject.put("errstr", original.optString("errstr"));
            JSONObject lastData = lastObject.getJSONObject("data");
            lastData.put("app", remoteData.optString("app"));
            lastData.put("desc", remoteData.optString("desc"));
            lastData.put("duration", remoteData.optInt("duration"));
            lastData.put("updateTime", remoteData.optString("updateTime"));
            lastData.put("updateVersion", remoteData.optInt("updateVersion"));
            JSONObject newModules = remoteData.optJSONObject("modules");
            JSONObject oldModules = lastData.optJSONObject("modules");
            Iterator<String> keyNodes = newModules.keys();
            List<Record> formatModules = new ArrayList<>();
            Record record = null;
            while (keyNodes.hasNext()) {
                String key = keyNodes.next();
                JSONObject m = newModules.getJSONObject(key);
                // isManageResource is written into the module JSON, so it is saved with the
                // config.
                boolean managed = managedNames.contains(key);
                m.put("isManageResource", managed);
                // A module is skipped only when the saved one has the same updateVersion and its
                // file is found in the cache. For example, saved 3 and remote 3 with the file
                // present is skipped; remote 4, or a missing file, is replaced and reported.
                if (oldModules.has(key)) {
                    long updateVersion = oldModules.getJSONObject(key).optLong("updateVersion");
                    String url = oldModules.getJSONObject(key).optString("url");
                    long newVersion = m.optLong("updateVersion");
                    File oldFile = ModuleFileCache.findModuleFile(url, key);
                    if (updateVersion == newVersion && oldFile != null) {
                        continue;
                    }
                }
                // remove then put replaces the saved module with the remote one.
                oldModules.remove(key);
                oldModules.put(key, m);
                record = new Record();
                record.name = key;
                record.upversion = m.optLong("updateVersion");
                record.isManageResource = managed;
                // getInt throws when autoUpdate is absent or not numeric, which aborts the whole
                // merge and ends in the failure callback.
                int auto = m.getInt("autoUpdate");
                // Only managed modules with autoUpdate 1 get download fields and status 1; other
                // records carry just the name, the version and the managed flag.
                if (managed && auto == 1) {
                    record.diffMode = m.getInt("diffMode");
                    record.net = m.optString("net");
                    record.autoUpdate = m.getInt("autoUpdate");
                    record.url = m.optString("url");
                    record.hash = m.optString("hash");
                    record.size = m.optInt("size");
                    record.dUrl = m.optString("diffUrl");
                    record.dHash = m.optString("diffHash");
                    record.diffSize = m.optInt("diffSize");
                    record.status = 1;
                    record.httpErrorRetry = true;
                }
                formatModules.add(record);
            }
            // The merged config is parsed back into a bean. It is saved and reported only when it
            // holds at least one module; otherwise nothing is saved and no callback runs.
            String finalJson = lastObject.toString();
            ZPMBean zpmBean = JsonUtil.parseZpmBean(finalJson);
            if (hasModules(zpmBean)) {
                ModuleFileCache.saveRouterConfig(finalJson);
                // Stored under the key RouterManager reads as its sync period in minutes.
                RouterPrefs.putInt("period", zpmBean.data.duration);
                if (callback != null) {
                    // formatModules is empty when every module was unchanged.
                    callback.update(zpmBean, formatModules);
                }
            }
        } catch (JsonParseException e) {
            if (callback != null) {
                callback.update(null, null);
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (callback != null) {
                callback.update(null, null);
            }
            e.printStackTrace();
        }
    }

    private boolean hasModules(ZPMBean zpmBean) {
        return zpmBean != null && zpmBean.data.modules != null && !zpmBean.data.modules.isEmpty();
    }

}
