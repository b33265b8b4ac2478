/*
 * A subclass does its work in onAction and answers through the ReturnCallback; one that opens
 * another activity takes a code from generateRequestCode and receives the result in
 * onActivityResult.
 */
package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A native action that a page calls by name. The web view creates one per call, runs onAction and
 * keeps it while isNeedOnActiviyResult is set, so that activity results reach it.
 */
public abstract class WebAction {

    /**
     * Shared by all actions and threads; the first code handed out is 5001.
     */
    private static final AtomicInteger sRequestCode = new AtomicInteger(5000);

    /** Set by the factory when the class declares onActivityResult. */
    public boolean isNeedOnActiviyResult = false;

    public abstract void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException;

    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }

    /** A request code of its own for each call, so results of different actions do not mix. */
    public static int generateRequestCode() {
        // FragmentActivity accepts only the lower 16 bits of a request code, so the mask keeps the
        // value between 0 and 65535; a counter of 65541 gives 5, so codes repeat once the counter
        // passes 65535.
        return sRequestCode.incrementAndGet() & 0xFFFF;
    }
}
