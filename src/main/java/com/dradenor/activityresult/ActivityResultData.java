package com.dradenor.activityresult;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

/**
 * Carries the result of one activity launch. data may be null and is not checked.
 */
public class ActivityResultData {

    private final Activity activity;
    private final int requestCode;
    private final int resultCode;
    private Intent data;

    /**
     * resultCode and data are stored as given, without any range or null check.
     */
    public ActivityResultData(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * 获取 activity
     */
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * 获取 requestCode
     */
    public final int getRequestCode() {
        return this.requestCode;
    }

    /**
     * 获取 resultCode
     */
    public final int getResultCode() {
        return this.resultCode;
    }

    /**
     * 获取 data
     */
    public final Intent getData() {
        return this.data;
    }
}
