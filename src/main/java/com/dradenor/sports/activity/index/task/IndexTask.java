/*
 * Base class for home tasks that IndexTaskManager runs one at a time. Before launch the manager
 * injects the result listener, activity and loading dialog; it sets active around each run and
 * orders tasks by comparePriority. Subclasses override onLaunch, report back through
 * getResultListener, and may override isReady and isForegroundOnly, which the manager uses to
 * filter tasks out.
 */
package com.dradenor.sports.activity.index.task;

import android.app.Activity;

import com.baidu.homework.common.ui.dialog.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

/** 首页任务基类：定义优先级、启动回调及任务前后状态管理。 */
public class IndexTask implements Comparable<IndexTask> {
    private final int priority;
    private boolean active;
    private IndexTaskManager.TaskResultListener resultListener;
    private Activity activity;
    private LoadingDialog dialogUtil;

    public IndexTask(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(IndexTask other) {
        return comparePriority(other);
    }

    public final void setActive(boolean z) {
        this.active = z;
    }

    public final boolean isActive() {
        return this.active;
    }

    protected final IndexTaskManager.TaskResultListener getResultListener() {
        return this.resultListener;
    }

    public final void setResultListener(IndexTaskManager.TaskResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.resultListener = listener;
    }

    public final void setActivity(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
    }

    public final void setDialogUtil(LoadingDialog dialogUtil) {
        Intrinsics.checkNotNullParameter(dialogUtil, "dialogUtil");
        this.dialogUtil = dialogUtil;
    }

    public final void dismissDialog() {
        // The dialog is dismissed only while this task is marked active; once the manager clears
        // active on a result, this call does nothing.
        if (this.active) {
            LoadingDialog dialogUtil = this.dialogUtil;
            if (dialogUtil != null) {
                dialogUtil.dismiss();
            }
        }
    }

    public void release() {
        // Clearing the listener means results from callbacks still in flight go nowhere, because
        // subclasses null-check it.
        this.resultListener = null;
        dismissDialog();
    }

    public int comparePriority(IndexTask other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Ascending order: priorities 2 and 5 give -3, so the task with 2 sorts first.
        return this.priority - other.priority;
    }

    /** 子类启动时执行的逻辑，默认为空实现。 */
    public void onLaunch(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    /** 是否已准备好执行，默认恒为 true。 */
    public boolean isReady() {
        return true;
    }

    /** 是否只能在前台启动，默认 true。 */
    public boolean isForegroundOnly() {
        return true;
    }
}
