/*
 * An immutable holder for a replacement response's MIME type, encoding and body stream.
 */
package com.syronix.common.web;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * A response that a web view delegate returns instead of loading a request from the network.
 */
public class WebResponse {
    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    public WebResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }

    /**
     * Builds a new system response on each call, but every one shares the same stream, which can
     * be read only once.
     */
    public WebResourceResponse toSystemResponse() {
        return new WebResourceResponse(mimeType, encoding, data);
    }
}
