/*
 * Base handler for web page chrome events whose methods default to no-ops or to returning false or
 * null, so subclasses override only what they need. The exceptions are the two deprecated quota
 * hooks, which hand the current quota straight back, requestPermissions, which grants or denies a
 * page's capture request based on the app's runtime permissions, and onShowFileChooserLegacy,
 * which forwards its error details to the deprecated onReceivedError.
 */
package com.syronix.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.baidu.homework.base.AppContextHolder;

public class WebChromeHandler {

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    @Deprecated
    public void onExceededDatabaseQuota(String url, String databaseName, long quota, long estimatedSize, long totalQuota, QuotaHolder.QuotaCallback quotaCallback) {
        // Reports the existing quota unchanged; the estimated size and total quota play no part.
        quotaCallback.onQuotaExceeded(quota);
    }

    public void onGeolocationPermissionsShowPrompt(String origin, WebCallbackHolder.PageListener pageListener) {
    }

    @Deprecated
    public void onReceivedError(String message, int code, String source) {
    }

    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }

    public boolean onConsoleMessage(WebConsoleMessage consoleMessage) {
        return false;
    }

    public void onRequestPermissionsResult(ResultCallback<String[]> resultCallback) {
    }

    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredSize, long quota, QuotaHolder.QuotaCallback quotaCallback) {
        // Reports the existing quota unchanged; the required size is ignored.
        quotaCallback.onQuotaExceeded(quota);
    }

    public void requestPermissions(PermissionRequest permissionRequest) {
        // getResources must not return null, since its length is read directly.
        String[] resources = permissionRequest.getResources();
        int length = resources.length;
        boolean hasVideoCapture = false;
        boolean hasAudioCapture = false;
        // Only video and audio capture are recognised; any other resource string is neither
        // checked nor removed.
        for (int index = 0; index < length; index++) {
            String resource = resources[index];
            if (resource.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                hasVideoCapture = true;
            } else if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                hasAudioCapture = true;
            }
        }
        // With no video requested this starts true; otherwise CAMERA must be granted (0 is
        // PackageManager.PERMISSION_GRANTED). For a request of video and audio with camera granted
        // but microphone not, the next check turns it false and the request is denied.
        boolean granted = !hasVideoCapture || ContextCompat.checkSelfPermission(AppContextHolder.getContext(), "android.permission.CAMERA") == 0;
        if (granted && hasAudioCapture && ContextCompat.checkSelfPermission(AppContextHolder.getContext(), "android.permission.RECORD_AUDIO") != 0) {
            granted = false;
        }
        // The whole array is granted, so a request naming only unrecognised resources is granted
        // as is.
        if (granted) {
            permissionRequest.grant(resources);
        } else {
            permissionRequest.deny();
        }
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    @Deprecated
    public boolean isLoadingAllowed() {
        return true;
    }

    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        return false;
    }

    public boolean onShowFileChooser(WebView webView, ResultCallback<Uri[]> uriResultCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean onShowFileChooserLegacy(LegacyChooserParams legacyChooserParams) {
        // The legacy chooser's message, code and source reach onReceivedError, which does nothing
        // unless a subclass overrides it.
        onReceivedError(legacyChooserParams.getMessage(), legacyChooserParams.getCode(), legacyChooserParams.getSource());
        return false;
    }

    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
    }

    @Deprecated
    public void onShowCustomView(View view, int orientation, CustomViewCallback customViewCallback) {
    }

    public void onHideCustomView() {
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public abstract static class FileChooserParams {
        public abstract Intent createIntent();

        public abstract String[] getAcceptTypes();

        public FileChooserParams() {
        }
    }

    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
    }

    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return false;
    }

    public void onFocusRequested(WebView webView) {
    }

    public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onCloseWindow(WebView webView) {
    }

    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        return false;
    }

    public void onExitFullScreen() {
    }
}
