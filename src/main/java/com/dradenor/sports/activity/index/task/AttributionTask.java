/*
 * Home task that sends the system user agent to the attribution endpoint and acts on the link it
 * returns. A type-1 response whose link is non-empty and differs from the stored failed link opens
 * that link in a web page, notifies the server and reports success. Otherwise the task reports
 * failure, first resending the notice when the link equals the stored failed link. The failed
 * link, kept in preferences, is cleared when a notice succeeds and set when one fails. Every path,
 * errors and exceptions included, reports to the result listener so the manager can dispatch the
 * next task.
 */
package com.dradenor.sports.activity.index.task;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.common.net.model.v1.Gtacitivy_attribution_notice;
import com.dradenor.sports.common.net.model.v1.Gtactivity_attribution_ipua;
import com.dradenor.sports.stat.StatUtilsKt;
import com.dradenor.sports.utils.UserAgentUtils;

import kotlin.jvm.internal.Intrinsics;

/** 归因任务：上报 IPUA，拿到新链接时打开详情页并通知服务端，通知失败的链接记录在本地。 */
public final class AttributionTask extends IndexTask {

    public AttributionTask() {
        // Priority 2; the manager sorts in ascending order, so this task runs before tasks with
        // larger values.
        super(2);
    }

    @Override
    public void onLaunch(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            Gtactivity_attribution_ipua.Input input = Gtactivity_attribution_ipua.Input.buildInput(
                    UserAgentUtils.getSystemUserAgent(),
                    "bfsports");
            NetCallbacks.request(activity, input,
                    new NetCallbacks.ResponseListener<Gtactivity_attribution_ipua>() {
                        @Override
                        public void onResponse(Gtactivity_attribution_ipua response) {
                            handleResponse(response);
                        }

                        public final void handleResponse(Gtactivity_attribution_ipua response) {
                            // Example: with stored failed link u1, a type-1 response with link u2
                            // opens u2, while the same response with link u1 takes the path below.
                            if (hasNewUrl(response)) {
                                Intrinsics.checkNotNull(response);
                                String url = response.url;
                                openDetail(activity, url);
                                requestNotice(activity, url);
                                // Success is reported right after the page and the notice request
                                // are started, without waiting for the notice result.
                                IndexTaskManager.TaskResultListener taskResultListener = getResultListener();
                                if (taskResultListener != null) {
                                    taskResultListener.onTaskResult(AttributionTask.this, true);
                                    return;
                                }
                                return;
                            }
                            // Reached for a null response, a type other than 1, an empty link, or
                            // a link equal to the stored failed link; only the last case sends a
                            // request.
                            handleIpua(activity, response);
                            IndexTaskManager.TaskResultListener taskResultListener2 = getResultListener();
                            if (taskResultListener2 != null) {
                                taskResultListener2.onTaskResult(AttributionTask.this, false);
                            }
                        }
                    },
                    new NetCallbacks.ErrorListener() {
                        @Override
                        public void onErrorResponse(NetError error) {
                            IndexTaskManager.TaskResultListener taskResultListener = getResultListener();
                            if (taskResultListener != null) {
                                taskResultListener.onTaskResult(AttributionTask.this, false);
                            }
                        }
                    });
        } catch (Throwable th) {
            // A synchronous exception still reports failure, so the manager's dispatch chain does
            // not stall.
            IndexTaskManager.TaskResultListener taskResultListener = getResultListener();
            if (taskResultListener != null) {
                taskResultListener.onTaskResult(this, false);
            }
        }
    }

    /** 通知服务端该链接：成功则清除本地记录的失败链接，失败则记录该链接。 */
    private final void requestNotice(Context context, String url) {
        NetCallbacks.request(context, Gtacitivy_attribution_notice.Input.buildInput(url),
                new NetCallbacks.ResponseListener<Gtacitivy_attribution_notice>() {
                    @Override
                    public void onResponse(Gtacitivy_attribution_notice response) {
                        handleNoticeResponse(response);
                    }

                    public final void handleNoticeResponse(Gtacitivy_attribution_notice gtacitivy_attribution_notice) {
                        // A missing body or a false ret counts as a failure, the same as a network
                        // error, so the link is kept for a later retry.
                        if (gtacitivy_attribution_notice == null || !gtacitivy_attribution_notice.ret) {
                            saveFailureUrl(url);
                        } else {
                            clearFailureUrl();
                        }
                    }
                },
                new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        saveFailureUrl(url);
                    }
                });
    }

    private final void openDetail(Context context, String url) {
        context.startActivity(ZybWebActivity.createIntent(context, url));
        StatUtilsKt.sendStatArgs("FO8_029", "detailUrl", url);
        // Starting the web page stops the host activity. This flag makes the manager ignore that
        // one onStop, so it stays visible and keeps dispatching.
        IndexTaskManager.Companion.setSkipStop(true);
    }

    private final void handleIpua(Context context, Gtactivity_attribution_ipua response) {
        String failureUrl = loadFailureUrl();
        // Nothing is sent unless the response is type 1 with a non-empty link.
        if (response == null || response.type != 1) {
            return;
        }
        CharSequence charSequence = response.url;
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        if (Intrinsics.areEqual(failureUrl, response.url)) {
            requestNotice(context, failureUrl);
        }
    }

    private final void clearFailureUrl() {
        // An empty value marks that no failed link is pending. Because response links are checked
        // for emptiness first, an empty stored value never matches one.
        saveFailureUrl("");
    }

    private final void saveFailureUrl(String url) {
        PreferenceHelper.putString(CommonPreference.KEY_IPUA_UPLOAD_FAILURE_URL, url);
    }

    private final String loadFailureUrl() {
        String string = PreferenceHelper.getString(CommonPreference.KEY_IPUA_UPLOAD_FAILURE_URL);
        Intrinsics.checkNotNullExpressionValue(string, "getString(CommonPreferen…_IPUA_UPLOAD_FAILURE_URL)");
        return string;
    }

    private final boolean hasNewUrl(Gtactivity_attribution_ipua response) {
        if (response == null) {
            return false;
        }
        String failureUrl = loadFailureUrl();
        if (response.type == 1) {
            CharSequence charSequence = response.url;
            if (charSequence == null || charSequence.length() == 0 || Intrinsics.areEqual(failureUrl, response.url)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
