/*
 * Collects a web screen's launch options from several sources. parseIntent first copies values
 * from a VIEW intent's data URI, then runs the base parsing, then reads specific extras.
 * parseUrlParams reads the same kinds of options from query parameters of the page URL. Where two
 * steps set the same field, the later one wins, so an extra overrides the matching value from the
 * data URI. The class also adds a retry budget for renderer crashes and the fromAdx and
 * notchScreenFull flags that the activity reads.
 */
package com.dradenor.sports.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syronix.page.params.WebPageParams;
import com.syronix.page.util.UrlParamUtils;

public class WebHybridParamsInfo extends WebPageParams {

    /**
     * 网页崩溃重试次数
     */
    int retryCount = 1;

    /**
     * These defaults hold unless a later parsing step sets the same fields.
     */
    public WebHybridParamsInfo() {
        showTitleBar = true;
        navStyle = 1;
    }

    public boolean fromAdx;
    public boolean notchScreenFull;

    @Override
    protected void parseIntent(Intent intent) {
        // Runs first, so the base parsing and the extras read below are applied after the data URI
        // values.
        applyViewIntent(intent);
        super.parseIntent(intent);
        if (intent.hasExtra("ZybShowShare")) {
            showShare = intent.getBooleanExtra("ZybShowShare", false);
        }
        if (intent.hasExtra("ZybScreenFull")) {
            // The stored value is an int, 1 or 0, matching how IntentBuilder.setScreenFull writes
            // it.
            screenFull = intent.getIntExtra("ZybScreenFull", 0);
        }
        if (intent.hasExtra("ZybStatusBarStyle")) {
            String b;
            b = intent.getStringExtra("ZybStatusBarStyle");
            // Only the exact string "dark" gives 1; any other value, or null, gives 0.
            if (b != null && b.equals("dark")) {
                statusBarStyle = 1;
            } else {
                statusBarStyle = 0;
            }
        }

        if (intent.hasExtra("isFromAdx")) {
            fromAdx = intent.getBooleanExtra("isFromAdx", false);
        }

        if (intent.hasExtra("notchScreenFull")) {
            notchScreenFull = intent.getBooleanExtra("notchScreenFull", false);
        }
    }

    @Override
    protected void parseUrlParams() {
        super.parseUrlParams();

        if (UrlParamUtils.contains(pageUrl, "ZybScreenFull")) {
            screenFull = UrlParamUtils.getInt(pageUrl, "ZybScreenFull", 0);
        }
        if (UrlParamUtils.contains(pageUrl, "ZybStatusBarStyle")) {
            // Applies only while statusBarStyle is -1, so a style already set to 0 or 1 from the
            // intent is kept.
            if (statusBarStyle == -1) {
                String b = UrlParamUtils.getString(pageUrl, "ZybStatusBarStyle", "");
                if (b != null && b.equals("dark")) {
                    statusBarStyle = 1;
                } else {
                    statusBarStyle = 0;
                }
            }
        }
        // When hyNoLoading is present, ZybCloseLoading is ignored and closeLoading keeps whatever
        // value it already had.
        if (UrlParamUtils.contains(pageUrl, "hyNoLoading")) {
        } else {
            if (UrlParamUtils.contains(pageUrl, "ZybCloseLoading")) {
                closeLoading = UrlParamUtils.getBoolean(pageUrl, "ZybCloseLoading", false);
            }
        }
    }

    private void applyViewIntent(Intent intent) {
        // Each query parameter is copied only when it is non-empty, so "?url=&land=1" leaves
        // pageUrl alone but still sets landscape.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                    pageUrl = uri.getQueryParameter("url");
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("land"))) {
                    landscape = UrlParamUtils.getValue(uri.toString(), "land");
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("isshare"))) {
                    showShare = UrlParamUtils.isTrue(uri.toString(), "isshare");
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("stayApp"))) {
                    stayApp = UrlParamUtils.getBoolean(uri.toString(), "stayApp", false);
                }
            }
        }
    }
}
