/*
 * Renders a URL in an invisible web view added to the activity's content frame, draws the whole
 * page into a bitmap and saves it as a JPEG. Capture starts on onPageFinished, or on a
 * "loadFinish" action when the URL contains "webload=1". The shared handled flag keeps the capture
 * and the error report to one each, and a 20-second timer reports -1 if neither has run. The
 * callback receives 0 on a successful save and -1 otherwise; the web view is destroyed on every
 * path.
 */
package com.baidu.homework.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.async.ThreadUtils;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ImageUtils;
import com.baidu.homework.common.utils.ViewUtils;
import com.syronix.action.HybridActionManager;
import com.syronix.widget.CacheHybridWebView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareScreenshot {
    
    public static void captureWebPage(final Activity activity, final String url, final File file,
            final ResponseCallback<Integer> callback) {
        FrameLayout rootView = ((FrameLayout) activity.findViewById(android.R.id.content));
        // Lets draw() render the whole document rather than only the visible part. Must be set
        // before the first web view in the process is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        // The web view sits inside a ScrollView so that it can be measured at its full content
        // height, and alpha 0 keeps it invisible over the current screen.
        final CacheHybridWebView webView = new CacheHybridWebView(activity);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setAlpha(0f);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setDomainMonitorEnabled(true);
        webView.setDomainBlockerEnabled(true);

        // A one-element array lets the anonymous listeners share and set one flag, so the first
        // trigger wins and later page-finished, loadFinish or error events are ignored.
        final boolean[] handled = new boolean[1];
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageFinished(com.syronix.common.web.WebView view, String loadedUrl) {
                super.onPageFinished(view, loadedUrl);
                if (!url.contains("webload=1") && !handled[0]) { // 带webload=1的页面用loadFinish通知渲染完成, 否则直接截图
                    handled[0] = true;
                    captureAndSave(webView, file, callback);
                }
            }

            @Override
            public void onReceivedError(com.syronix.common.web.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error after a capture has already started is ignored; otherwise -1 is
                // reported and the views are torn down.
                if (handled[0]) {
                    return;
                }
                handled[0] = true;
                if (callback != null) {
                    callback.callback(-1);
                }
                try {
                    destroyWebView(webView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        webView.addActionListener(new HybridWebView.ActionListener() {
            @Override
            public void onAction(String action, JSONObject params, HybridWebView.ActionCallback original) {
                // Page actions are still dispatched to their registered handlers, so the page can
                // run its own actions while it loads off screen.
                WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
                if (webAction != null) {
                    try {
                        webAction.onAction(activity, params, original);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 用 loadfinish 通知渲染完成
                if (TextUtils.equals(action, "loadFinish") && url.contains("webload=1") && !handled[0]) {
                    handled[0] = true;
                    captureAndSave(webView, file, callback);
                }
            }
        });

        webView.loadUrl(url);
        
        // The timeout is 20 * 1000 ms. It reports -1 only if the view is still attached and
        // nothing has been handled yet; a JSONException from the handlers above does not stop it.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null  && webView.getParent() != null && !handled[0]) {
                        if (callback != null) {
                            callback.callback(-1);
                        }
                        destroyWebView(webView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20 * 1000);
    }

    /**
     * Waits 500 ms after the trigger before drawing, then saves on a background thread and reports
     * the result on onPostExecute.
     */
    private static void captureAndSave(final com.syronix.common.web.WebView webView, final File file, final ResponseCallback<Integer> callback) {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The width is capped at 720 and the height keeps the aspect ratio. For
                    // example, a 1080x3000 view gives outW 720, outH 2000 and scale 0.667. A zero
                    // width makes createBitmap throw, which the catch reports as -1.
                    int outW = webView.getMeasuredWidth();
                    if (outW > 720) {
                        outW = 720;
                    } else {
                        outW = webView.getMeasuredWidth();
                    }
                    int outH = (int) (outW / (float) webView.getMeasuredWidth() * webView.getMeasuredHeight());
                    float scale = outW / (float) webView.getMeasuredWidth();
                    final Bitmap bitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.scale(scale, scale);
                    // The drawing is done on the main thread; only the JPEG encode at quality 70
                    // runs in the background, on this bitmap, which does not depend on the view.
                    webView.draw(canvas);

                    ThreadUtils.executeAsync(new ThreadUtils.BackgroundTask<Boolean>() {
                        @Override
                        public Boolean doInBackground() {
                            return ImageUtils.saveBitmap(bitmap, file, 70);
                        }

                        @Override
                        public void onPostExecute(Boolean saveOK) {
                            if (callback != null) {
                                callback.callback(saveOK ? 0 : -1);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    if (callback != null) {
                        callback.callback(-1);
                    }
                } finally {
                    try {
                        destroyWebView(webView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500); 
    }
    
    /**
     * Recycles the wrapping ScrollView, when there is one, and the web view before destroying it.
     */
    private static void destroyWebView(com.syronix.common.web.WebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ScrollView) {
            ViewUtils.recycle((View) parent);
        }
        ViewUtils.recycle(webView);
        webView.destroy();
    }
    
}
