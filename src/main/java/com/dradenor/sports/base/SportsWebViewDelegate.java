/*
 * Customises hybrid web view behaviour: downloads go to the public downloads folder, file choosing
 * is declined, and resource requests are filtered before loading. shouldInterceptRequest tries, in
 * order, app-scheme hand-off, local file serving, payment-page exit, the view's regex blacklist
 * and an image-blocking rule for one first-page domain. It returns null to let the web view load
 * normally. The UriProvider overload unwraps the URI and delegates to it. When a view has domain
 * monitoring on, onLoadResource reports resources from hosts outside a fixed domain list.
 */
package com.dradenor.sports.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.FileUtils;
import com.syronix.common.web.WebView;
import com.syronix.common.web.UriProvider;
import com.syronix.common.web.WebResponse;
import com.syronix.hybrid.DefaultWebViewCommonDelegate;
import com.dradenor.sports.utils.DownloadUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SportsWebViewDelegate extends DefaultWebViewCommonDelegate {

    @Override
    public void onWebDownloadStart(final HybridWebView webView, final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        // Falls back to AppCore's current activity when the web view was built on a non-Activity
        // context; with neither, nothing is downloaded.
        Activity activity = null;
        if (webView.getContext() instanceof Activity) {
            activity = (Activity) webView.getContext();
        } else {
            activity = AppCore.getCurrentActivity();
        }

        if (activity != null) {
            DownloadUtils.downloadFile(activity, 0, null, url, Environment.DIRECTORY_DOWNLOADS);
        }
    }

    @Override
    public boolean showWebChooseDialog(HybridWebView view, String[] acceptType) {
        return false;
    }

    @Override
    public WebResponse shouldInterceptRequest(HybridWebView view, String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("file")) {
            if (url.toLowerCase().startsWith("fudao://") || url.toLowerCase().startsWith("homework://") || url.toLowerCase().startsWith("airclass://")) {
                // The link is handed to another app and the hosting activity finishes without a
                // transition. A missing handler is swallowed, and the empty response is served in
                // place of the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                try {
                    view.getContext().startActivity(intent);
                    if (view.getContext() instanceof Activity) {
                        ((Activity) view.getContext()).finish();
                        ((Activity) view.getContext()).overridePendingTransition(0, 0);
                    }
                } catch (Exception e) {
                }

                return emptyResponse();
            } else if (url.startsWith("zybfile://")) {
                File file = new File(url.replace("zybfile://", ""));
                try {
                    // Only the folders that zyb_getLocalFile (cache) and zyb_getGameLocalFile (output) hand out.
                    String path = file.getCanonicalPath();
                    if (!path.startsWith(FileUtils.getDirectory(FileUtils.FileDirectory.CACHE).getCanonicalPath() + File.separator)
                            && !path.startsWith(FileUtils.getDirectory(FileUtils.FileDirectory.OUTPUT).getCanonicalPath() + File.separator)) {
                        return emptyResponse();
                    }
                    // The type is chosen by URL suffix alone: ".mp4" is served as video/mp4,
                    // everything else as image/jpg.
                    if (url.endsWith(".mp4")) { //视频
                        return new WebResponse("video/mp4", "UTF-8", new FileInputStream(file));
                    } else {
                        return new WebResponse("image/jpg", "UTF-8", new FileInputStream(file));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any URL containing the netpay path closes the hosting activity and gets an empty body.
        if (!TextUtils.isEmpty(url) && url.contains("www.acmeone.example/netpay")) {
            try {
                if (view.getContext() instanceof Activity) {
                    ((Activity) view.getContext()).finish();
                    ((Activity) view.getContext()).overridePendingTransition(0, 0);
                }
            } catch (Exception e) {

            }

            return emptyResponse();
        }
        List<String> blackList = view.getBlackList();
        if (blackList != null && !blackList.isEmpty()) {
            int size = blackList.size();
            for (int i = 0; i < size; ++i) {
                try {
                    // String.matches needs the whole URL to match the pattern. An invalid pattern
                    // throws and is skipped, so the next one is tried; a match gets a response
                    // with no stream.
                    if (!TextUtils.isEmpty(url) && url.matches(blackList.get(i))) {
                        return new WebResponse("", "", null);
                    }
                } catch (Exception e) {
                }
            }
        }

        //乐乐课堂不展示图片
        String firstUrl = view.getFirstUrl();
        // When the page's first URL is on the given domain, subresources from other hosts, apart
        // from the listed exempt ones, are replaced. Image paths get the embedded GIF data, and
        // anything else gets an empty body.
        if (firstUrl != null
                && firstUrl.contains("leleketang.com")
                && !firstUrl.equals(url)
                && !url.contains("leleketang.com")
                && !url.contains("hm.baidu.com")
                && !url.contains("bpc.baidu.com")
                && !url.contains("searchbox.baidu.com")) {
            try {
                URL u = new URL(url);
                String path = u.getPath();
                // Only the path is checked, so a query such as "?f=.png" does not count as an
                // image.
                if (path.endsWith(".png") || path.endsWith(".gif") || path.endsWith(".jpg")
                        || path.endsWith(".jpeg") || path.endsWith(".webp") ) {
                    String imageData = "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7";
                    ByteArrayInputStream buffin = new ByteArrayInputStream(Base64.decode(imageData, Base64.DEFAULT));
                    WebResponse response = new WebResponse("image/gif", "UTF-8", buffin);
                    return response;
                } else {
                    ByteArrayInputStream buffin = new ByteArrayInputStream(new byte[0]);
                    WebResponse response = new WebResponse("", "", buffin);
                    return response;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }

        // Null lets the web view load the URL itself.
        return null;
    }

    @Override
    public WebResponse shouldInterceptRequest(WebView view, UriProvider uriProvider) {
        if (uriProvider == null || uriProvider.getUri() == null
                || TextUtils.isEmpty(uriProvider.getUri().toString())) {
            return null;
        }
        // Assumes the view is a HybridWebView; the cast fails otherwise.
        return shouldInterceptRequest((HybridWebView) view, uriProvider.getUri().toString());
    }

    WebResponse emptyResponse() {
        String text = "";
        ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
        WebResponse response = new WebResponse("text/plain", "UTF-8", stream);
        return response;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (view instanceof HybridWebView) {
            HybridWebView webView = (HybridWebView)view;
            if (webView.getDomainMontorEnabled()) {
                try {
                    URL u = new URL(url);
                    String host = u.getHost();
                    // Each suffix starts with a dot, so only subdomains count as known and a bare
                    // listed domain is flagged. An unknown host flags the view and logs an event
                    // with the URL and the context's class name.
                    if (!host.endsWith(".acme.example") && !host.endsWith(".baidu.com") && !host.endsWith(".acmeone-cc.example")
                            && !host.endsWith(".acmetwo.example") && !host.endsWith(".acmeone.example") && !host.endsWith(".tingyun.com")) {
                        webView.setHasUnknownRequest(true);
                        StatTracker.onEventParams("UNKNOWN_DOMAIN",
                                new String[]{"info_tag", url, "from", webView.getContext() != null ? webView.getContext().getClass().getSimpleName() : ""});
                    }
                } catch (MalformedURLException e ) {
                    e.printStackTrace();
                }

            }
        }
    }
}
