/*
 * Supplies a Uri and reports whether it came from camera capture.
 */
package com.syronix.common.web;

import android.net.Uri;

public interface UriProvider {
    Uri getUri();

    boolean isCameraCapture();
}
